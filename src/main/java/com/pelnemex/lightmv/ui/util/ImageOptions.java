/*
 * Holds the Universal Image Loader display settings for portrait, album and photo images as one
 * app-wide instance bound to the application context. The three option sets share caching, EXIF,
 * scaling and color settings. They differ only in the placeholder drawable shown while loading,
 * for an empty URI and on failure.
 */
package com.pelnemex.lightmv.ui.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelnemex.lightmv.GlobalApplication;
import com.pelnemex.lightmv.ui.frame.SimpleImageLoader;
import com.pelnemex.sheyingtup.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageOptions {
    private Context appContext;

    public static class SingletonHolder{
        /**
         * Created on the first getInstance call, and GlobalApplication's context is read at that
         * moment.
         */
        public static final ImageOptions INSTANCE = new ImageOptions(GlobalApplication.getAppContext());
    }
    public static ImageOptions getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private DisplayImageOptions portraitOptions;
    private SimpleImageLoader.ImageLoadListener portraitListener;
    private DisplayImageOptions albumOptions;
    private SimpleImageLoader.ImageLoadListener albumListener;
    private DisplayImageOptions photoOptions;


    private ImageOptions(Context context){
        appContext = context;

        portraitListener = new SimpleImageLoader.ImageLoadListener() {
        };
        // IN_SAMPLE_INT makes decoding subsample by an integer factor, and MediaImageLoader's
        // thumbnail decoder requires this scale type before it uses its resized-file cache.
        // RGB_565 uses 2 bytes per pixel instead of 4, so a 480x800 bitmap takes 768,000 bytes.
        portraitOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.user_portrait_df)
                .showImageForEmptyUri(R.mipmap.user_portrait_df)
                .showImageOnFail(R.mipmap.user_portrait_df).cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        albumListener = new SimpleImageLoader.ImageLoadListener() {
        };

        // Same settings as the portrait set; only the placeholder differs.
        albumOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.album_df)
                .showImageForEmptyUri(R.mipmap.album_df)
                .showImageOnFail(R.mipmap.album_df)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        //图片规格设定
        photoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.photo_df)
                .showImageForEmptyUri(R.mipmap.photo_df)
                .showImageOnFail(R.mipmap.photo_df)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Each getter returns the same shared options object on every call.
     */
    public DisplayImageOptions getAlbumOptions() {
        return albumOptions;
    }

    public DisplayImageOptions getPhotoOptions() {
        return photoOptions;
    }

    public DisplayImageOptions getPortraitOptions() {
        return portraitOptions;
    }
}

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
        public static final ImageOptions INSTANCE = new ImageOptions(GlobalApplication.getAppContext());
    }
    public static ImageOptions getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private DisplayImageOptions portraitOptions;
    private SimpleImageLoader.LoadListener portraitListener;
    private DisplayImageOptions albumOptions;
    private SimpleImageLoader.LoadListener albumListener;
    private DisplayImageOptions photoOptions;


    private ImageOptions(Context context){
        appContext = context;

        portraitListener = new SimpleImageLoader.LoadListener() {
        };
        portraitOptions = new DisplayImageOptions.Builder()
                .a(R.mipmap.user_portrait_df)
                .b(R.mipmap.user_portrait_df)
                .c(R.mipmap.user_portrait_df).a(true)
                .b(true)
                .c(true)
                .displayer(new com.nostra13.universalimageloader.core.b.b())
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .a();

        albumListener = new SimpleImageLoader.LoadListener() {
        };

        albumOptions = new DisplayImageOptions.Builder()
                .a(R.mipmap.album_df)
                .b(R.mipmap.album_df)
                .c(R.mipmap.album_df)
                .a(true)
                .b(true)
                .c(true)
                .displayer(new com.nostra13.universalimageloader.core.b.b())
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .a();

        //图片规格设定
        photoOptions = new DisplayImageOptions.Builder()
                .a(R.mipmap.photo_df)
                .b(R.mipmap.photo_df)
                .c(R.mipmap.photo_df)
                .a(true)
                .b(true)
                .c(true)
                .displayer(new com.nostra13.universalimageloader.core.b.b())
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .a();
    }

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

/*
 * Configures the app-wide Universal Image Loader for local media and adds three hooks. A
 * downloader turns video files into thumbnail streams, a decoder downsizes local images and keeps
 * each resized result as a file for reuse, and a disk cache refuses to copy local files. init must
 * be called once with a context before any image is loaded. It stores the context and cache
 * directory that the decoder later reads, then registers the configuration with ImageLoader.
 */
package com.pelnemex.lightmv.ui.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.pelnemex.common.bitmap.BitmapUtils;
import com.pelnemex.common.threading.ThreadPools;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 媒体库图片缓存入口
 */

public class MediaImageLoader {
    /**
     * Both are set by init; ThumbnailDecoder reads appContext in its constructor and cacheDir in
     * decode, so init must run first.
     */
    private Context appContext;
    /**
     * The library's default name generator, shared by the disk cache and the decoder's own
     * resized-image files.
     */
    private FileNameGenerator fileNameGenerator;
    private File cacheDir;

    private static class SingletonHolder{
        public static final MediaImageLoader INSTANCE = new MediaImageLoader();
    }
    public static MediaImageLoader getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private MediaImageLoader(){
        fileNameGenerator = DefaultConfigurationFactory.createFileNameGenerator();
    }

    //初始化图片加载配置
    public void init(Context context) {
        appContext = context;
        cacheDir = StorageUtils.getCacheDirectory(context);
        // Caps cached sizes at 480x800, runs 3 loader threads in FIFO order and keeps only one
        // size per image in memory. With a 256 MB heap the memory cache gets 32 MB.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(3)
                .threadPriority(3)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                //设定memory cache大小，最大值为当前应用可用内存的1/8
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache((int) (Runtime.getRuntime().maxMemory()/8)))
                //设置自定义的文件下载读取方式
                .imageDownloader(new MediaImageDownloader(context))
                //自定义解码方式
                .imageDecoder(new ThumbnailDecoder(false));

        // If getting the cache directory throws IOException, the error is logged and the builder's
        // disk cache is left unset.
        File diskCacheDir = null;
        try {
            // The size limit 80 * 1024 * 1024 is 83,886,080 bytes; this directory is obtained
            // separately from cacheDir, which the decoder writes to.
            diskCacheDir = StorageUtils.getIndividualCacheDirectory(context);
            //设置disk缓存模式和缓存大小
            builder.diskCache(new FilteredDiskCache(
                    diskCacheDir,
                    fileNameGenerator,
                    80 * 1024 * 1024));
        } catch (IOException e) {
            L.e(e);
        }

        ImageLoader.getInstance().init(builder.build());
    }

    /**
     * Decoder that, for local files, decodes straight to the requested size and stores the result
     * in cacheDir. Other URIs, and any null result, go to the standard decoder.
     */
    private class ThumbnailDecoder extends BaseImageDecoder {

        private final int maxWidth = 480;
        private final int maxHeight = 800;

        /**
         * Starts true and becomes false only when the API reports otherwise on KitKat or later.
         * Older devices, or a failed lookup, therefore always take the half-size path.
         */
        private boolean lowRamDevice = true;

        public ThumbnailDecoder(boolean loggingEnabled) {
            super(loggingEnabled);
            //获取当前设备是否为低内存设备
            try {
                ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    lowRamDevice = am.isLowRamDevice();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * 当前可用内存是否过低
         */
        private boolean isLowMemory(){
            // freeMemory is free space in the currently allocated heap, not the maximum heap;
            // anything below 3,145,728 bytes counts as low.
            return (Runtime.getRuntime().freeMemory() < 3 * 1024 * 1024);
        }

        private boolean isLowRamDevice(){
            return lowRamDevice;
        }

        private boolean isValidSize(ImageSize size){
            if (size.getWidth() == 0 ||
                    size.getHeight() == 0){
                return false;
            }

            return true;
        }

        //目标尺寸，如果超了这个尺寸就需要存入缓存，供下次调用
        private boolean isTargetSize(ImageSize size){
            if (size.getWidth() == maxWidth &&
                    size.getHeight() == maxHeight){
                return true;
            }
            return false;
        }

        private boolean exceedsTarget(ImageSize size){
            return size.getWidth() > maxWidth ||
                    size.getHeight() > maxHeight;
        }

        @Override
        public Bitmap decode(ImageDecodingInfo imageDecodingInfo) throws IOException {
            String imgUri = imageDecodingInfo.getImageUri();
            String originalImageUri = imageDecodingInfo.getOriginalImageUri();

            Log.d("decode","imageUri:" + imgUri);
            Log.d("decode", "originalImageUri:" + originalImageUri);

            Bitmap bitmap;
            // Only FILE URIs with IN_SAMPLE_INT and a nonzero target size other than exactly
            // 480x800 use the file cache. The key combines the URI and target size, so each size
            // of one image gets its own file in cacheDir.
            switch (ImageDownloader.Scheme.ofUri(originalImageUri)) {
                case FILE:

                    ImageSize targetSize = imageDecodingInfo.getTargetSize();
                    if (imageDecodingInfo.getImageScaleType() == ImageScaleType.IN_SAMPLE_INT &&
                            isValidSize(targetSize) &&
                            !isTargetSize(targetSize)) {
                        final String imageKey = MemoryCacheUtils.generateKey(originalImageUri, targetSize);
                        final String cacheFileName = fileNameGenerator.generate(imageKey);
                        final File cacheFile = new File(cacheDir, cacheFileName);

                        //读取compress后的缓存，如果直接读取缓存，就不写缓存了
                        if (cacheFile.exists()) {
                            bitmap =  BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), null);
                        } else {
                            String cleanedUri = ImageDownloader.Scheme.FILE.crop(originalImageUri);
                            //判断是否低内存设备，还有当前可用内存是否很紧张
                            if (isLowRamDevice() || (isLowMemory() && exceedsTarget(targetSize))) {//如果是低内存机器，尺寸太大加载的bitmap减小
                                bitmap = BitmapUtils.decodeScaled(cleanedUri, targetSize.getWidth() / 2, targetSize.getHeight() / 2);
                            } else{
                                bitmap = BitmapUtils.decodeScaled(cleanedUri, targetSize.getWidth(), targetSize.getHeight());
                            }

                            //写入缓存
                            if (bitmap != null) {
                                // The save runs on a pool thread at quality 80 while the same
                                // bitmap is returned for display. The file is only read by a later
                                // decode of the same URI and size.
                                final Bitmap snapshot = bitmap;
                                //将bitmap保存成文件
                                ThreadPools.fivePool().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        BitmapUtils.saveBitmap(snapshot, cacheFile.getAbsolutePath(), 80);
                                    }
                                });

                            }
                        }

                        // A null bitmap from either branch falls through to the standard decoder.
                        if (bitmap != null){
                            return bitmap;
                        }
                    }
                    break;
                // Content and all other schemes use the standard decoder.
                case CONTENT:
                case UNKNOWN:
                default:
                    break;
            }

            try {
                return super.decode(imageDecodingInfo);
            } catch (Exception e) {
                e.printStackTrace();
                // Rethrown after printing, so the loader still sees the failure.
                throw e;
            }
        }


    }

    //自定义媒体库图片读取方式，视频文件读取为缩略图
    public class MediaImageDownloader extends BaseImageDownloader {

        private String logTag = "MediaDownloader";

        public MediaImageDownloader(Context context) {
            super(context);
        }

        @Override
        public InputStream getStream(String imageUri, Object extra) throws IOException {
            // Only file URIs of video type (FileTypes code 4) are replaced with a thumbnail.
            // Anything else, or a null thumbnail, uses the standard stream.
            if (ImageDownloader.Scheme.FILE.equals(ImageDownloader.Scheme.ofUri(imageUri))) {
                String filePath = ImageDownloader.Scheme.FILE.crop(imageUri);

                if (FileTypes.getFileType(filePath) == 4){
                    Bitmap bitmap = BitmapUtils.createVideoThumbnail(filePath, false);

                    if (bitmap != null){

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality 80 has no effect. The bitmap is recycled
                        // once its bytes are in the buffer, and the decoder then reads this
                        // in-memory PNG.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
                        BitmapUtils.recycle(bitmap);
                        return new ByteArrayInputStream(baos.toByteArray());
                    }
                }

            }

            return super.getStream(imageUri, extra);
        }

    }

    /**
     * 文件缓存过滤类，根据图片不同需求在这个类实现
     */
    private class FilteredDiskCache extends LruDiskCache {
        public FilteredDiskCache(File cacheDir, FileNameGenerator fileNameGenerator, long cacheMaxSize) throws IOException {
            super(cacheDir, fileNameGenerator, cacheMaxSize);
        }

        @Override
        public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {

            // Returning false for file URIs keeps local images out of the LRU disk cache; every
            // other scheme is stored normally.
            ImageDownloader.Scheme scheme = ImageDownloader.Scheme.ofUri(imageUri);
            switch (scheme) {
                case FILE:
                    return false;
                
                case UNKNOWN:
                default:
                    return super.save(imageUri, imageStream, listener);
            }
        }

    }
}

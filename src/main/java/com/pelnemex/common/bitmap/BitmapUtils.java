package com.pelnemex.common.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.pelnemex.common.logger.Logger;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * 回收bitmap
     *
     * @param bmp
     */
    public static void recycle(Bitmap bmp) {
        // Null and already-recycled bitmaps are ignored, so calling this twice does nothing the
        // second time.
        if (bmp == null) return;
        if (!bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    /**
     * 获取图片的旋转角度
     *
     * @param picturePath
     * @return
     */
    public static int readRotation(String picturePath) {
        // Only the three pure rotations map to degrees. A missing tag (read as normal), flipped
        // orientations and unreadable files all give 0.
        try {
            final ExifInterface exifInterface = new ExifInterface(picturePath);
            final int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        }
        catch (final IOException ex) {
            return 0;
        }
    }

    /**
     * 读取图片尺寸，并返回按目标宽高缩放后用于解码的options
     */
    public static BitmapFactory.Options decodeOptions(final String path, final int targetWidth, final int targetHeight) {
        // This first decodeFile reads only outWidth/outHeight because inJustDecodeBounds is set.
        // calculateSampleSize then clears that flag, so the returned options decode real pixels.
        BitmapFactory.Options options = createDecodeOptions();
        BitmapFactory.decodeFile(path, options);
        calculateSampleSize(options, targetWidth, targetHeight);
        return options;
    }

    /**
     * 创建加载Bitmap的options，这里关闭了BitmapFactory
     * 从缩放分辨率到求Bitmap的密度的自动计算，这里是由于自己会计算最小的缩放比例来加载图片
     *
     * @return
     */
    private static BitmapFactory.Options createDecodeOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Density scaling is turned off so the decoded size depends only on inSampleSize.
        options.inScaled = false;
        options.inDither = false;
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return options;
    }

    /**
     * 根据输入的目标宽高，计算options.inSampleSize的数值
     *
     * @param targetWidth  缩放后的宽度
     * @param targetHeight 缩放后的高度
     * @param options      到目前的options
     */
    private static void calculateSampleSize(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        options.inDither = false;
        options.inJustDecodeBounds = false;
        // Reset to 1 first, so an unreadable file or a non-positive target decodes at full size.
        options.inSampleSize = 1;
        final int width = options.outWidth;
        final int height = options.outHeight;
        if (width <= 0 || height <= 0 || targetWidth <= 0 || targetHeight <= 0) {
            return;
        }
        float widthRatio = width * 1.0f / targetWidth;
        float heightRatio = height * 1.0f / targetHeight;
        // Truncates the smaller ratio and adds 1. For a 4000x3000 source and a 1000x1000 target:
        // widthRatio=4, heightRatio=3, so the sample size is 4. The decoded image is about 1000x750,
        // and centerCrop scales it up to fill the target.
        options.inSampleSize = (int) Math.min(widthRatio, heightRatio) + 1;
    }

    /**
     * 创建图片，包括图片缩放，居中剪切
     *
     * @param path         文件地址
     * @param targetWidth  图片目标宽
     * @param targetHeight 图片目标高
     * @return 最终的图片
     */
    public static Bitmap decodeScaled(String path, int targetWidth, int targetHeight) {
        return decodeWithRotation(path, targetWidth, targetHeight, true);
    }

    public static Bitmap decodeWithRotation(String path, int targetWidth, int targetHeight, boolean rotate) {
        Bitmap result = null;
        try {
            final BitmapFactory.Options options = decodeOptions(path, targetWidth, targetHeight);
            Bitmap bmp;
            try {
                // On failure this retries once with a sample size one larger. An Exception from
                // the retry falls to the outer catch and returns null. An Error from the retry
                // leaves this method.
                bmp = BitmapFactory.decodeFile(path, options); //创建沿用原来的options的缩放
            }
            catch (Exception oom) {
                options.inSampleSize += 1;
                bmp = BitmapFactory.decodeFile(path, options); //创建沿用原来的options的缩放
            }
            catch (Error oom) {
                options.inSampleSize += 1;
                bmp = BitmapFactory.decodeFile(path, options); //创建沿用原来的options的缩放
            }
            // Null when the file cannot be decoded.
            if (bmp == null) return null;
            if (rotate) {
                final int rotation = readRotation(path);
                Matrix matrix = new Matrix();
                // The photo is turned upright first, so the crop fills a target of any shape.
                matrix.setRotate(rotation);
                Bitmap upright = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                result = centerCrop(upright, targetWidth, targetHeight, null);
                if (upright != bmp && upright != result) {
                    upright.recycle();
                }
            }
            else {
                result = centerCrop(bmp, targetWidth, targetHeight, null);
            }
            // 解码出的原图不再返回时将其回收
            if (result != bmp && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * create a center crop bitmap with target size
     *
     * @param srcBmp       target bitmap
     * @param targetWidth  the target width of final bitmap
     * @param targetHeight the target height of final bitmap
     * @param matrix       to scale and rotate
     * @return the final center crop bitmap
     */
    public static Bitmap centerCrop(Bitmap srcBmp, final int targetWidth, int targetHeight, Matrix matrix) {
        // For non-positive targets the source itself is returned, not a new bitmap.
        if (srcBmp == null) return null;
        if (targetWidth < 1 || targetHeight < 1) return srcBmp;
        int width = srcBmp.getWidth();
        int height = srcBmp.getHeight();
        Bitmap dst = null;
        try {
            // The output is always exactly targetWidth x targetHeight in ARGB_8888. Running out of
            // memory here returns null.
            dst = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        }
        catch (OutOfMemoryError error) {
            error.printStackTrace();
            return null;
        }
        Canvas canvas = new Canvas(dst);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, targetWidth, targetHeight);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        if (matrix != null) {
            canvas.setMatrix(matrix);
        }

        //按目标宽高比例从原图中间截取区域，再绘制到目标大小
        if (width * 1.0f / targetWidth < height * 1.0f / targetHeight) {
            int cropHeight = (int) (targetHeight * width * 1.0f / targetWidth);
            int markTop = (height - cropHeight) / 2;
            int markBottom = (height + cropHeight) / 2;
            Rect targetRect = new Rect(0, markTop, width, markBottom);
            canvas.drawBitmap(srcBmp, targetRect, rect, paint);
        }
        else {
            int cropWidth = (int) (targetWidth * height * 1.0f / targetHeight);
            int markLeft = (width - cropWidth) / 2;
            int markRight = (width + cropWidth) / 2;
            Rect targetRect = new Rect(markLeft, 0, markRight, height);
            canvas.drawBitmap(srcBmp, targetRect, rect, paint);
        }

        return dst;
    }

    /**
     * 保存图片文件
     *
     * @param bitmap
     * @param path
     * @param quality
     */
    public static void saveBitmap(Bitmap bitmap, String path, int quality) {
        FileOutputStream os = null;
        try {
            // A null bitmap throws here and is logged by the catch below, like any other failure.
            if (bitmap.isRecycled()) {
                return;
            }
            os = new FileOutputStream(path);
            // PNG is lossless, so compress ignores quality.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, os);
            os.flush();
        }
        catch (Exception ex) {
            Logger.exception(ex, "saveBitmap ex");
        }
        finally {
            if (os != null) {
                try {
                    os.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * create video thumbnail
     *
     * @param filePath video file
     * @param isSmall  if we get a small thumbnail
     * @return thumbnail of a video
     */
    public static Bitmap createVideoThumbnail(String filePath, boolean isSmall) {
        // MICRO_KIND gives the smaller thumbnail and MINI_KIND the larger. Both return null when
        // the video cannot be read.
        if (isSmall)
            return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MICRO_KIND);

        return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
    }
}

package com.pelnemex.lightmv.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Draws a bitmap into a rectangle with rounded corners for RoundedCornersTransformation.
 */
final class RoundedCornersUtils {

    // Corner types: which corners get rounded. Any other value rounds all four.
    private static final int ALL = 0;
    private static final int TOP_LEFT = 1;
    private static final int TOP_RIGHT = 2;
    private static final int BOTTOM_LEFT = 3;
    private static final int BOTTOM_RIGHT = 4;
    private static final int TOP = 5;
    private static final int BOTTOM = 6;
    private static final int LEFT = 7;
    private static final int RIGHT = 8;

    private RoundedCornersUtils() {
    }

    /**
     * Returns an outWidth x outHeight bitmap from the pool holding the source centre-cropped to
     * that size, cut to a rectangle inset by margin on every side whose corners named by cornerType
     * are rounded with radius; the rest is transparent. diameter is not needed for the drawing and
     * only takes part in the transformation's cache key.
     */
    static Bitmap roundCorners(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight,
                               int radius, int diameter, int margin, int cornerType) {
        int srcWidth = toTransform.getWidth();
        int srcHeight = toTransform.getHeight();
        // A non-positive output size falls back to the source size. For example, outWidth 0 with a
        // 400-wide source gives 400.
        int width = outWidth > 0 ? outWidth : srcWidth;
        int height = outHeight > 0 ? outHeight : srcHeight;

        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Needed so the margin and unrounded-away corners stay transparent, since a pooled bitmap
        // may have alpha turned off.
        result.setHasAlpha(true);

        // Centre crop: scale until the source covers the output, then centre it.
        float scale = Math.max((float) width / srcWidth, (float) height / srcHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - srcWidth * scale) / 2f, (height - srcHeight * scale) / 2f);
        // CLAMP repeats edge pixels if rounding leaves a sliver of the output uncovered.
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);

        // The margin is clamped to 0..half the shorter side, so the rect never inverts. For
        // example, margin 150 on 200x200 becomes 100, which gives an empty rect.
        int inset = Math.max(0, Math.min(margin, Math.min(width, height) / 2));
        RectF rect = new RectF(inset, inset, width - inset, height - inset);
        // The radius is clamped to half the shorter side of the inset rect, so the r x r corner
        // squares never overlap. For example, radius 80 on a 100x60 rect becomes 30.
        float r = Math.max(0, Math.min(radius, Math.min(rect.width(), rect.height()) / 2f));

        boolean topLeft;
        boolean topRight;
        boolean bottomLeft;
        boolean bottomRight;
        switch (cornerType) {
            case TOP_LEFT:
                topLeft = true; topRight = false; bottomLeft = false; bottomRight = false;
                break;
            case TOP_RIGHT:
                topLeft = false; topRight = true; bottomLeft = false; bottomRight = false;
                break;
            case BOTTOM_LEFT:
                topLeft = false; topRight = false; bottomLeft = true; bottomRight = false;
                break;
            case BOTTOM_RIGHT:
                topLeft = false; topRight = false; bottomLeft = false; bottomRight = true;
                break;
            case TOP:
                topLeft = true; topRight = true; bottomLeft = false; bottomRight = false;
                break;
            case BOTTOM:
                topLeft = false; topRight = false; bottomLeft = true; bottomRight = true;
                break;
            case LEFT:
                topLeft = true; topRight = false; bottomLeft = true; bottomRight = false;
                break;
            case RIGHT:
                topLeft = false; topRight = true; bottomLeft = false; bottomRight = true;
                break;
            case ALL:
            default:
                topLeft = true; topRight = true; bottomLeft = true; bottomRight = true;
                break;
        }

        Canvas canvas = new Canvas(result);
        canvas.drawRoundRect(rect, r, r, paint);
        // Corners that stay square are filled back in with plain squares.
        if (!topLeft) {
            // Drawn with the same shader paint, so the square patch lines up with the image under
            // it.
            canvas.drawRect(rect.left, rect.top, rect.left + r, rect.top + r, paint);
        }
        if (!topRight) {
            canvas.drawRect(rect.right - r, rect.top, rect.right, rect.top + r, paint);
        }
        if (!bottomLeft) {
            canvas.drawRect(rect.left, rect.bottom - r, rect.left + r, rect.bottom, paint);
        }
        if (!bottomRight) {
            canvas.drawRect(rect.right - r, rect.bottom - r, rect.right, rect.bottom, paint);
        }
        // Detaches the canvas from the result before it is returned; the result belongs to the
        // caller.
        canvas.setBitmap(null);
        return result;
    }
}

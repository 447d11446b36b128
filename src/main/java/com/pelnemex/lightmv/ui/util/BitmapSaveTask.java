/*
 * Runnable saving bitmap to path at quality, skipping null or recycled bitmaps; assign all three
 * fields before running.
 */
package com.pelnemex.lightmv.ui.util;

import android.graphics.Bitmap;

import com.pelnemex.common.bitmap.BitmapUtils;

class BitmapSaveTask implements Runnable {
    Bitmap bitmap;
    String path;
    int quality;

    @Override
    public void run() {
        if(bitmap != null && !bitmap.isRecycled()){
            BitmapUtils.saveBitmap(bitmap, path, quality);
        }
    }
}

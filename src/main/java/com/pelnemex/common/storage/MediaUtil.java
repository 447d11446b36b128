/*
 * Keeps the Android media store in step with files on disk and wraps a few audio and screen
 * settings. scanFiles asks the system scanner to index paths. When asked, removeMediaEntry then
 * drops the entry again for a path that is missing or empty. The delete helpers remove rows whose
 * DATA column equals one of the given paths, first on the external volume and then on the internal
 * one if fewer rows than paths were removed. They send the paths as bound arguments of an
 * IN(?,...) clause in batches of at most 100.
 */
package com.pelnemex.common.storage;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.pelnemex.common.logger.Logger;

import java.io.File;

/**
 * 媒体文件管理工具类
 */
public class MediaUtil {

    /**
     * 扫描多媒体文件，加入媒体库。
     * 
     * @param removeEntry
     *            删除多媒体接口文件
     */
    public static void scanFiles(final Context context, String[] srcMediaPath,
            final boolean removeEntry) {
        if (srcMediaPath == null || srcMediaPath.length == 0) {
            return;
        }
        // Scanning is asynchronous: this returns at once and the listener runs later, once for
        // each scanned path, with a null uri when a path could not be added.
        MediaScannerConnection.scanFile(context, srcMediaPath, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Logger.logMessage("MediaUtil scanFileSync path:" + path);
                        Logger.logMessage("MediaUtil scanFileSync uri:" + uri);
                        if (removeEntry) {
                            removeMediaEntry(context, path, uri);
                        }
                    }
                });
    }

    /**
     * 删除多媒体接口文件
     */
    private static int removeMediaEntry(Context context, String path, Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.toString())
                || TextUtils.isEmpty(path)) {
            return -1;
        }
        // 判断文件是否存在，主要是判断文件是否为0kb
        File checkScanFile = new File(path);
        // A file that exists and has data keeps its entry; only a missing or 0-byte file is
        // removed, and -1 means nothing was attempted.
        if (checkScanFile.exists() && checkScanFile.length() > 0) {
            return -1;
        }
        int deletedRow = -1;
        String uriUsed = uri.toString();
        // The table is chosen from the content URI the scanner returned: one containing
        // /images/media goes to deleteImages, and URIs matching none of the three use the generic
        // files table.
        if (uriUsed.contains("/images/media")) {
            deletedRow = deleteImages(context, new String[] { path });
        } else if (uriUsed.contains("/audio/media")) {
            deletedRow = deleteAudio(context, new String[] { path });
        } else if (uriUsed.contains("/video/media")) {
            deletedRow = deleteVideos(context, new String[] { path });
        } else {
            deletedRow = deleteFiles(context, new String[] { path });
        }
        Logger.logMessage("MediaUtil checkScan deleted Row:" + deletedRow);
        // If no row matched by path, the scanned URI itself is deleted without a where clause.
        if (deletedRow < 1) {
            deletedRow = deleteRows(context, uri, null, null);
            Logger.logMessage("MediaUtil checkScan 2 deleted Row:" + deletedRow);
        }
        return deletedRow;
    }

    /**
     * Deletes the audio media entries of a list of files, in batches.
     */
    public static int deleteAudio(Context context, String[] paths) {
        if (paths == null || paths.length < 1) {
            return 0;
        }
        int deletedRow = 0;
        deletedRow += deleteInBatches(context,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA,
                paths);
        // The internal volume is tried only when the external pass removed fewer rows than there
        // are paths; deleteImages, deleteVideos and deleteFiles follow the same pattern.
        if (deletedRow < paths.length) {
            deletedRow += deleteInBatches(context,
                    MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                    MediaStore.Audio.Media.DATA, paths);
        }
        return deletedRow;
    }

    /**
     * Deletes the image media entries of a list of files, in batches.
     */
    public static int deleteImages(Context context, String[] paths) {
        if (paths == null || paths.length < 1) {
            return 0;
        }
        int deletedRow = 0;
        deletedRow += deleteInBatches(context,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA,
                paths);
        if (deletedRow < paths.length) {
            deletedRow += deleteInBatches(context,
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA, paths);
        }
        return deletedRow;
    }

    /**
     * Deletes the video media entries of a list of files, in batches.
     */
    public static int deleteVideos(Context context, String[] paths) {
        if (paths == null || paths.length < 1) {
            return 0;
        }
        int deletedRow = 0;
        deletedRow += deleteInBatches(context,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA,
                paths);
        if (deletedRow < paths.length) {
            deletedRow += deleteInBatches(context,
                    MediaStore.Video.Media.INTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATA, paths);
        }
        return deletedRow;
    }

    /**
     * Deletes the media store file entries of a list of files, in batches.
     */
    public static int deleteFiles(Context context, String[] paths) {
        if (paths == null || paths.length < 1) {
            return 0;
        }
        int deletedRow = 0;
        deletedRow += deleteInBatches(context,
                MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.DATA,
                paths);
        if (deletedRow < paths.length) {
            deletedRow += deleteInBatches(context,
                    MediaStore.Files.getContentUri("internal"),
                    MediaStore.MediaColumns.DATA, paths);
        }
        return deletedRow;
    }

    /**
     * Splits paths into groups of at most 100 so each delete binds a bounded number of arguments,
     * and sums the rows each group removes.
     */
    private static int deleteInBatches(Context context, Uri uri, String columnName,
            String[] paths) {
        if (paths.length < 100) {
            String inclause = buildInClause(paths);
            String where = columnName + inclause;
            return deleteRows(context, uri, where, paths);
        }
        // Rounds up: 250 paths give 3 batches of 100, 100 and 50; 200 paths give 2 full batches.
        int batchCount = paths.length % 100 == 0 ? paths.length / 100
                : paths.length / 100 + 1;
        String[] batch = new String[100];
        int pos = 0;
        int len = 100;

        int deletedRow = 0;
        for (int i = 0; i < batchCount; i++) {
            // The last batch gets an array of exactly the remaining length, because the IN clause
            // has one placeholder per array slot and a longer array would bind leftover paths from
            // the previous batch.
            if (i == batchCount - 1) {
                len = paths.length - pos;
                batch = new String[len];
            }
            System.arraycopy(paths, pos, batch, 0, len);
            pos += len;

            String inclause = buildInClause(batch);
            String where = columnName + inclause;

            deletedRow += deleteRows(context, uri, where, batch);
        }
        return deletedRow;

    }

    /**
     * Returns -1 when there is no context or resolver, else the row count from
     * ContentResolver.delete; with a null where clause the delete applies to every row the uri
     * addresses.
     */
    private static int deleteRows(Context context, Uri uri, String where, String[] paths) {
        if (context == null || context.getContentResolver() == null) {
            return -1;
        }
        return context.getContentResolver().delete(uri, where, paths);
    }

    /**
     * One placeholder per value: three values give " IN(?,?,?)", and null or an empty array gives
     * " IN()".
     */
    public static String buildInClause(String[] values) {
        StringBuilder builder = new StringBuilder();
        builder.append(" IN(");
        if (values != null) {
            for (int i = 0, length = values.length; i < length; i++) {
                builder.append("?");
                if (i != length - 1) {
                    builder.append(",");
                }
            }
        }
        builder.append(")");
        return builder.toString();
    }

    /**
     * 获取音量大小
     */
    public static float getStreamVolume(Context context, int streamType) {
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // AudioManager returns an integer index from 0 to the stream's maximum, widened here to
        // float.
        return audioManager.getStreamVolume(streamType);
    }

    /**
     * 获取某项的，最大音量
     */
    public static float getStreamMaxVolume(Context context, int streamType) {
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamMaxVolume(streamType);
    }

    public static void adjustVolume(Context context, int streamType,
            int direction) {
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // Flags 0 changes the volume by one step in the given direction without showing the volume
        // UI or playing a sound.
        audioManager.adjustStreamVolume(streamType, direction, 0);
    }

    /**
     * 获取当前的屏幕亮度
     */
    public static float getScreenBrightness(Activity activity) {
        // This is the window's own override, not the system setting: -1 means the window follows
        // the system, otherwise it is a value from 0 to 1.
        return activity.getWindow().getAttributes().screenBrightness;
    }

    /**
     * 获取系统屏幕亮度值
     */
    public static int getScreenBrightnessSetting(Context context) {
        int screenBrightness = 0;
        try {
            // Reads the system-wide brightness, an integer from 0 to 255; 0 is returned if the
            // setting cannot be found.
            screenBrightness = Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return screenBrightness;
    }

    /**
     * 设置屏幕亮度
     */
    public static void setScreenBrightness(Activity activity, float value) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window
                .getAttributes();
        // Applies only to this window and leaves the system setting unchanged; pass 0 to 1, or a
        // negative value to go back to the system brightness.
        params.screenBrightness = value;
        window.setAttributes(params);
    }

}

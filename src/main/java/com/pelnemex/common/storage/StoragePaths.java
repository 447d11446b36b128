package com.pelnemex.common.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the app keeps its files: the primary external storage, the secondary SD cards found in
 * the mount table, and the app's own files directory.
 */
public class StoragePaths {

    /**
     * The primary external storage root, or null when it is not mounted.
     */
    public static String getPrimaryRoot() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Writable SD card mount points, possibly empty.
     */
    public static List<String> getSdCardPaths() {
        MountsParser parser = new MountsParser();
        parser.readMounts();
        List<String> mounts = parser.getWritableMounts();
        // Callers always get a list, never null.
        return mounts == null ? new ArrayList<String>() : mounts;
    }

    public static boolean isOnSdCard(String path) {
        for (String sdCardPath : getSdCardPaths()) {
            // Matches on string prefix only. Each call reads the mount table again.
            if (path.startsWith(sdCardPath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The app's external files directory, or its internal one when there is no external storage.
     */
    public static File getFallbackRoot(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable.
        return dir != null ? dir : context.getFilesDir();
    }

    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * A directory of the app's own beside (not inside) its files directory, created when missing.
     */
    public static File getDataDir(Context context, String name) {
        // The mkdirs result is ignored, so the File comes back whether the directory existed, was
        // created or could not be made.
        File dir = new File(context.getFilesDir().getParentFile(), name);
        dir.mkdirs();
        return dir;
    }

    public static String describe(Context context) {
        MountsParser parser = new MountsParser();
        parser.readMounts();
        // One parse of the mount table serves both the writable list and the full description.
        return "primary:" + getPrimaryRoot() + ", sdcards:" + parser.getWritableMounts()
                + ", files:" + getFilesDir(context) + "\n" + parser.describeMounts();
    }
}

/*
 * Caches a List in the app's private files directory using Java serialization and reads it back.
 * Each save first deletes the existing file, so saving a null or empty list leaves no cache and a
 * later readList returns null. readList also returns null on any failure and then deletes the
 * file, so an unreadable cache is discarded.
 */
package com.pelnemex.common.storage;

import android.content.Context;

import com.pelnemex.common.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 缓存类
 */
public class CacheUtil {

    /**
     * Returns true unless opening or writing throws, for instance when an element is not
     * Serializable; the result does not report whether the old file was deleted.
     */
    public static <T> boolean saveList(Context context, List<T> list, String filename) {

        ObjectOutputStream os = null;
        try {
            File cacheFile = new File(context.getFilesDir(), filename);
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            // 空列表只删除旧缓存
            if (list != null && list.size() > 0) {
                os = new ObjectOutputStream(new FileOutputStream(cacheFile));
                os.writeObject(list);
            }
            return true;
        } catch (Exception e) {
            Logger.logException(e, "CacheUtil saveList ex ");
        } finally {
            if (os != null)
                try {
                    os.close();
                } catch (Exception ex) {
                }
        }
        return false;
    }

    public static <T> List<T> readList(Context context, String filename) {
        ObjectInputStream is = null;
        File cacheFile = null;
        try {
            cacheFile = new File(context.getFilesDir(), filename);
            if (!cacheFile.exists()) {
                return null;
            }

            is = new ObjectInputStream(new FileInputStream(cacheFile));
            // The cast is unchecked, so a different element type is only noticed when the caller
            // uses the elements.
            List<T> list = (List<T>) is.readObject();
            Logger.logWithTag("CacheUtil", "readList: " + (list == null ? "null" : list.size()));
            return list;
        } catch (Exception e) {
            Logger.logException(e, "CacheUtil readList ex ");
            try {
                if (cacheFile != null && cacheFile.exists())
                    cacheFile.delete();
            } catch (Exception ex) {
                Logger.logException(e, "CacheUtil readList delete ex2 ");
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                }
            }
        }
        return null;
    }
}

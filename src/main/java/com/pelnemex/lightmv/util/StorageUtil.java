/*
 * Resolves the app's storage directories into static fields when the class first loads, creates
 * the shared-storage ones, and offers recursive deletion of old files. initPaths picks a root,
 * derives the DCIM, Camera, video and music folders from it, and takes the files and Logs
 * directories from StoragePaths. GlobalApplication's context must be available before this class
 * is first used.
 */
package com.pelnemex.lightmv.util;

import android.text.TextUtils;

import com.pelnemex.common.storage.StoragePaths;
import com.pelnemex.lightmv.GlobalApplication;
import com.melvovan.odbc.entity.FileItem;

import java.io.File;
import java.util.Comparator;

public class StorageUtil {

    private static String TAG = "StorageUtil";

    public static String rootPath;//外置sd卡根目录
    public static String videoPath;
    public static String musicPath;
    public static String dcimPath;
    public static String cameraPath;

    public static String appFilesPath;//android:apk内部存储目录
    public static String logPath;
    public static String savePath;

    static {
        initPaths();
    }

    /**
     * 初始化所有文件的存储目录
     */
    public static void initPaths() {

        //外置sd卡根目录
        rootPath = StoragePaths.getPrimaryRoot();
        // The root is chosen in this order: the primary root, else the first SD card path, else
        // the fallback root for the app context.
        if (TextUtils.isEmpty(rootPath) && StoragePaths.getSdCardPaths().size() > 0) {
            rootPath = StoragePaths.getSdCardPaths().get(0);
        }

        if (TextUtils.isEmpty(rootPath)) {
            rootPath = StoragePaths.getFallbackRoot(GlobalApplication.getAppContext()).getAbsolutePath();
        }

        dcimPath = rootPath + File.separator + "DCIM";
        cameraPath = dcimPath + File.separator + "Camera";
        videoPath = rootPath + "/pelnemex/lightmv/video";
        musicPath = rootPath + "/pelnemex/lightmv/music";

        // ensureDir results are ignored, so initPaths finishes even when a directory cannot be
        // created or written.
        ensureDir(dcimPath);//不存在应创建
        ensureDir(cameraPath);

        ensureDir(videoPath);
        ensureDir(musicPath);

        appFilesPath = StoragePaths.getFilesDir(GlobalApplication.getAppContext()).getAbsolutePath();
        logPath = StoragePaths.getDataDir(GlobalApplication.getAppContext(), "Logs").getAbsolutePath();

        savePath = rootPath;
        ensureDir(savePath);
    }

    /**
     * 检查目录是否存在,不存在则创建,并测试是否可写
     *
     * @param dirPath 目录路径
     * @return 是否存在或创建成功了
     */
    public static boolean ensureDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The result of mkdirs is not checked. This final test reports whether the directory
        // exists and is writable, so an existing read-only directory gives false.
        return dir.exists() && dir.canWrite();
    }

    /**
     * 删除老的文件
     *
     * @param dir
     */
    public static boolean deleteOldFiles(String dir, long expiredTime) {
        if (TextUtils.isEmpty(dir)) {
            return false;
        }
        File dirFile = new File(dir);
        return deleteFileOlderThan(dirFile, expiredTime);
    }

    /**
     * Works depth-first: children are processed before the file itself, so a directory emptied by
     * the recursion can then be deleted. Returns true for a null or missing file and when this
     * file is deleted; results for children are ignored. Example with expiredTime 86400000: a
     * writable file modified two days ago is deleted, while one modified an hour ago is kept and
     * false is returned.
     */
    public static boolean deleteFileOlderThan(File file, long expiredTime) {
        if (file == null || !file.exists()) return true;

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteFileOlderThan(child, expiredTime);
                }
            }

        }
        long now = System.currentTimeMillis();
        if (now - file.lastModified() > expiredTime && file.canWrite()) {
            try {
                return file.delete();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * These give case-insensitive orderings by display name and by file name, so "apple" sorts
     * before "Banana".
     */
    private static Comparator<FileItem> titleComparator = new Comparator<FileItem>() {
        @Override
        public int compare(FileItem item1, FileItem item2) {
            return item1.showName.compareToIgnoreCase(item2.showName);
        }
    };

    private static Comparator<File> fileNameComparator = new Comparator<File>() {
        @Override
        public int compare(File item, File item1) {
            return item.getName().compareToIgnoreCase(item1.getName());
        }
    };

}

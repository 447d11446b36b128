/*
 * Works on file paths as strings: splitting off and stripping the part after the last dot, joining
 * a parent and a name, and finding a free numbered name. isWritable probes a path by creating and
 * deleting a test file, and uses uniquePath for the probe name when it is given a file.
 */
package com.pelnemex.common.storage;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * 文件管理工具类
 */
public class FileHelper {
    private static String secureDir = "/mnt/sdcard/.android_secure";

    /**
     * 判断一个路径是否可写
     */
    public static boolean isWritable(String dirPath) {
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.canWrite()) {
            return false;
        }

        File testFile;
        if (dirFile.isFile()) {
            // For a file, the probe is a free sibling such as name(1).ext, so the file itself is
            // not touched.
            testFile = new File(uniquePath(dirFile));
        } else {
            testFile = new File(dirPath, ".test");
        }

        boolean created = false;
        try {
            // Only a probe that this call created is deleted, and that outcome is the result.
            created = testFile.createNewFile();
            if (created) {
                testFile.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return created;
    }

    /**
     * 取得一个文件名的后缀名，例如MyPicture.jpg，得到的结果就是jpg
     * 
     * @param fullPath
     *            文件路径
     */
    public static String getExtension(String fullPath) {
        // Uses the last dot in the whole string, so "a.tar.gz" gives "gz" and a path with no dot
        // gives an empty string.
        int dot = fullPath.lastIndexOf('.');
        if (dot != -1) {
            dot++;
            return fullPath.substring(dot, fullPath.length());
        }
        return "";
    }

    /**
     * 去除文件路径的文件后缀名
     * 
     * @param fullPath
     *            文件路径
     */
    public static String removeExtension(String fullPath) {
        if (fullPath == null) {
            return "";
        }
        // "a.tar.gz" becomes "a.tar"; "name." becomes "name".
        int dot = fullPath.lastIndexOf('.');
        if (dot != -1) {
            return fullPath.substring(0, dot);
        }
        return fullPath;
    }

    /**
     * 拼接路径
     * 
     * @param parent
     *            父路径
     * @param name
     *            文件名
     */
    public static String joinPath(String parent, String name) {
        // Adds a separator only when it is missing: "/data" and "/data/" both join with "x" to
        // "/data/x".
        if (parent.endsWith(File.separator)) {
            return parent + name;
        }
        return parent + File.separator + name;
    }

    /**
     * 返回一个文件不冲突的路径。例如：MyPicture.jpg，如果已经存在，则会变成MyPicture(1).jpg，MyPicture(2).jpg等
     */
    public static String uniquePath(File file) {
        if (file == null) {
            return "";
        }
        String path = file.getAbsolutePath();
        String directory = file.getParent();
        String filename = file.getName();
        String filenameWithoutExtension = removeExtension(filename);
        String extension = getExtension(filename);

        String newPart;
        String newFilename;
        int i = 1;
        // Each candidate is built from the original base name, so suffixes don't stack: if a.jpg
        // and a(1).jpg exist, the result is a(2).jpg. A file that does not exist returns its own
        // absolute path.
        while (file.exists()) {
            newPart = "(" + String.valueOf(i) + ")";
            if (TextUtils.isEmpty(extension)) {
                newFilename = filenameWithoutExtension + newPart;
            } else {
                newFilename = filenameWithoutExtension + newPart + "."
                        + extension;
            }
            path = joinPath(directory, newFilename);
            file = new File(path);
            i++;
        }
        return path;
    }
}

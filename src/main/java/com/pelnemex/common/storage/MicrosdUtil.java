package com.pelnemex.common.storage;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 辅助（外部）存储（SD卡）读写工具类。Android 5.0及以上在SD卡路径上通过Document API读写。
 */
@SuppressLint("NewApi")
public class MicrosdUtil {

    private static String sdCardRoot;

    /**
     * @return SD根目录URI，未设置时为null。
     */
    public static String getSdCardRoot() {
        return sdCardRoot;
    }

    public static boolean hasSdCardRoot() {
        return !TextUtils.isEmpty(getSdCardRoot());
    }

    /**
     * @param path
     *            需要转换的路径，若没有设置URI则返回null
     * @return 已经设置URI，且转换成功则返回Uri，否则null
     */
    public static Uri toDocumentUri(String path) {
        String sdCardRoot = getSdCardRoot();
        if (TextUtils.isEmpty(sdCardRoot)) {
            return null;
        }

        String sdCardPath = StoragePaths.getSdCardPaths().get(0);
        // The /mnt form that isSdCardPath accepts is turned into the SD card path first.
        String mntPath = "/mnt/" + new File(sdCardPath).getName();
        // With SD path /storage/card1, /mnt/card1/a.txt becomes /storage/card1/a.txt.
        if (!path.startsWith(sdCardPath) && path.startsWith(mntPath)) {
            path = sdCardPath + path.substring(mntPath.length());
        }
        // A path shorter than the SD card path cannot lie under it.
        if (path.length() < sdCardPath.length()) {
            return null;
        }
        if (path.equals(sdCardPath)) {
            return Uri.parse(sdCardRoot);
        }
        if (!sdCardPath.endsWith("/")) {
            sdCardPath += File.separator;
        }
        // Continuing the example, /storage/card1/dir/a.txt leaves dir/a.txt, which Uri.encode
        // turns into dir%2Fa.txt before it is appended to the root string.
        path = path.substring(sdCardPath.length());
        return Uri.parse(sdCardRoot + Uri.encode(path));
    }

    private static Uri createDocument(ContentResolver resolver, Uri uri,
                                      String mimeType, String displayName) {
        try {
            uri = DocumentsContract.createDocument(resolver, uri, mimeType,
                    displayName);
        } catch (FileNotFoundException e) {
            Log.d("MicrosdUtil", "createDocument：" + e.getMessage());
            return null;
        }

        return uri;
    }

    /**
     * 创建文件
     */
    public static boolean createFile(Context context, File file) {
        // On the document path an existing file gives false, as createNewFile does on the java.io
        // path.
        if (isLollipopOrLater() && isSdCardPath(file.getAbsolutePath())) {
            if (file.exists()) {
                return false;
            }
            // The parent folder must already exist as a document; createDocument makes only the
            // named child.
            Uri uri = toDocumentUri(file.getParent());
            if (uri != null) {
                uri = createDocument(context.getContentResolver(), uri,
                        getMimeType(file.getName()), file.getName());
                Log.d("MicrosdUtil", "createNewFile：" + uri);

                return uri != null;
            }
            return false;
        } else {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * 创建目录
     */
    public static boolean makeDirs(Context context, File file) {
        try {
            // Unlike mkdirs, the document path creates only the last folder and fails if the
            // parent is missing; any exception gives false.
            if (isLollipopOrLater() && isSdCardPath(file.getAbsolutePath())) {
                Uri uri = toDocumentUri(file.getParent());
                if (uri == null) {
                    return false;
                }
                uri = createDocument(context.getContentResolver(), uri,
                        DocumentsContract.Document.MIME_TYPE_DIR,
                        file.getName());
                return uri != null;
            } else {
                return file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 先递归创建不存在的上级目录，再创建该目录。
     */
    public static boolean makeDirsRecursive(Context context, File folder) {
        // Climbs to the nearest existing ancestor, then creates each level on the way back down,
        // so /a/b/c with only /a present makes b and then c.
        if (!folder.getParentFile().exists()) {
            makeDirsRecursive(context, folder.getParentFile());
        }
        return makeDirs(context, folder);
    }

    /**
     * @throws FileNotFoundException
     */
    public static OutputStream openOutputStream(Context context, File file)
            throws FileNotFoundException {
        // java.io is used below Android 5.0, off the SD card, or when no root URI is set.
        if (!isLollipopOrLater() || !isSdCardPath(file.getAbsolutePath())
                || !hasSdCardRoot()) {
            return new FileOutputStream(file);
        }

        // Parents and the file are created as documents first because the document URI can only be
        // opened for a document that exists.
        if (!file.getParentFile().exists()) {
            makeDirsRecursive(context, file.getParentFile());
        }
        if (!file.exists()) {
            createFile(context, file);
        }
        Uri uri = toDocumentUri(file.getPath());
        if (uri != null) {
            return context.getContentResolver().openOutputStream(uri);
        }
        // Fallback when no document URI could be built.
        return new FileOutputStream(file);
    }

    /**
     * 根据文件扩展名取得Mime类型，未知时返回application/octet-stream
     */
    private static String getMimeType(String filename) {
        String extension = FileHelper.getExtension(filename);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // Fixed types for these extensions are checked before MimeTypeMap and compare exactly, so
        // "MKV" is left to MimeTypeMap; a name without a dot has an empty extension and gets
        // application/octet-stream.
        if ("rm".equals(extension)) {
            return "video/rm";
        } else if ("html".equals(extension)) {
            return "text/html";
        } else if ("epub".equals(extension)) {
            return "application/epub+zip";
        } else if ("jar".equals(extension)) {
            return "application/java-archive";
        } else if ("jad".equals(extension)) {
            return "text/vnd.sun.j2me.app-descriptor";
        } else if ("umd".equals(extension)) {
            return "application/umd";
        } else if ("chm".equals(extension)) {
            return "application/vnd.ms-htmlhelp";
        } else if ("pdb".equals(extension)) {
            return "application/vnd.palm";
        } else if ("rmvb".equals(extension)) {
            return "video/rmvb";
        } else if ("mkv".equals(extension)) {
            return "video/x-matroska";
        } else if ("flv".equals(extension)) {
            return "video/x-flv";
        } else if ("aac".equals(extension)) {
            return "audio/x-aac";
        } else if (extension.equals("js")) {
            return "application/x-javascript";
        } else if ("ogg".equals(extension)) {
            return "audio/x-ogg";
        } else if (mime.hasExtension(extension)) {
            return mime.getMimeTypeFromExtension(extension);
        }
        return "application/octet-stream";
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * @return true表示path是辅助存储（一般是SD卡）上的路径
     */
    public static boolean isSdCardPath(String path) {
        // A path qualifies only if StoragePaths.isOnSdCard accepts it and it starts with the first
        // SD card path, or its part after /mnt starts with that path's folder name: with SD path
        // /storage/card1, /mnt/card1/x is accepted.
        if (TextUtils.isEmpty(path) || !StoragePaths.isOnSdCard(path)) {
            return false;
        }

        if (path.equals("/")) {
            return false;
        }
        String sdCardPath = StoragePaths.getSdCardPaths().get(0);
        if (sdCardPath == null) {
            return false;
        }
        if (path.startsWith(sdCardPath)) {
            return true;
        }

        // 路径以/mnt开头时，比较去掉/mnt后的部分与SD卡目录名
        if (!path.startsWith("/mnt")) {
            return false;
        }
        path = path.substring(4);
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        File sdCardDir = new File(sdCardPath);
        return path.startsWith(sdCardDir.getName());
    }
}

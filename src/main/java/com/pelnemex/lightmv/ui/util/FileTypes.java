/*
 * Maps a path's extension to an integer type code through a static lookup table built once at
 * class load.
 */
package com.pelnemex.lightmv.ui.util;

import java.util.HashMap;
import java.util.Map;

public class FileTypes {
    private final static String[] imageExts = new String[]{".jpg", ".jpeg", ".gif", ".png", ".bmp", ".wbmp"};
    private final static String[] audioExts = new String[]{".mp3", ".wav", ".ape", ".ogg", ".midi", ".wma", ".aac",
            ".m4p", ".m4a", ".amr", ".flac"};
    private final static String[] videoExts = new String[]{".mp4", ".avi", ".rmvb", ".rm", ".asf", ".mkv", ".3gp",
            ".mov", ".flv", ".divx", ".navi", ".mpg", ".mpeg", ".mpe", ".wmv", ".m4v", ".3gpp",
            ".3g2", ".3gpp2"};
    private final static String[] wordExts = new String[]{".doc", ".docx"};
    private final static String[] pptExts = new String[]{".ppt", ".pptx"};
    private final static String[] excelExts = new String[]{".xls", ".xlsx"};
    private final static String[] pdfExts = new String[]{".pdf"};
    private final static String[] textExts = new String[]{".txt"};
    private final static String[] archiveExts = new String[]{".zip", ".rar", ".7z", ".gz"};
    private final static String[] apkExts = new String[]{".apk"};
    /**
     * Keys are extensions with a leading dot, lowercased. Codes: 2 image, 3 audio, 4 video, 5
     * .doc/.docx, 6 .ppt/.pptx, 7 .xls/.xlsx, 8 .pdf, 9 .txt, 10 .apk, 11 archive.
     */
    private static Map<String, Integer> extensionMap;

    static {
        extensionMap = new HashMap<String, Integer>();
        registerExtensions(FileTypes.wordExts, 5);
        registerExtensions(FileTypes.pptExts, 6);
        registerExtensions(FileTypes.excelExts, 7);
        registerExtensions(FileTypes.textExts, 9);
        registerExtensions(FileTypes.pdfExts, 8);
        registerExtensions(FileTypes.archiveExts, 11);
        registerExtensions(FileTypes.apkExts, 10);
        registerExtensions(FileTypes.imageExts, 2);
        registerExtensions(FileTypes.audioExts, 3);
        registerExtensions(FileTypes.videoExts, 4);
    }

    /**
     * A later registration of the same extension would overwrite the earlier code.
     */
    private static void registerExtensions(String[] exts, int type) {
        if (exts != null) {
            for (String ext : exts) {
                extensionMap.put(ext.toLowerCase(), type);
            }
        }
    }

    /**
     * Takes everything from the last dot, so "/a/B.JPG" gives ".jpg" and 2, and "x.tar.gz" gives
     * ".gz" and 11. "/dir.v2/file" gives ".v2/file", which is unknown, so 0, and a path without a
     * dot also returns 0. A null path throws NullPointerException.
     */
    public static int getFileType(String filePath) {
        int idx = filePath.lastIndexOf(".");
        if (idx > -1) {
            String ext = filePath.substring(idx).toLowerCase();
            Integer type = extensionMap.get(ext);
            if (type != null) {
                return type;
            }
        }
        return 0;
    }
}

/*
 * Reads /proc/mounts into a static cache shared by every instance and derives lists of candidate
 * external storage folders from it. readMounts must succeed at least once before the other
 * methods, which return null while the cache is empty. Each line is split into fields where, per
 * the /proc/mounts format, index 1 is the mount point, 2 the file system type and 3 the mount
 * options.
 */
package com.pelnemex.common.storage;

import android.text.TextUtils;

import com.pelnemex.common.StringMatcher;
import com.pelnemex.common.logger.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MountsParser {
    /**
     * 支持的文件系统类型。
     */
    public static final String validFsTypes[] = new String[]{"vfat", "fuse", "sdcardfs", "esdfs"};

    /**
     * 排除的挂载点前缀。
     */
    public static final String excludedMounts[] = new String[]{"/mnt/secure", "/mnt/asec",
            "/mnt/asec"};

    /**
     * 需要排除的SD卡挂载点路径，如/mnt/shell/emulated
     */
    public static final String sdCardPaths[] = new String[]{"/mnt/sdcard", "/mnt/sdcard/",
            "/sdcard", "/sdcard/",
            "/storage/sdcard0", "/storage/sdcard0/", "/mnt/shell/emulated", "/storage/emulated"};

    /**
     * 外部存储挂载点路径的关键字
     */
    public static final String[] sdCardKeywords = new String[]{"sd", "card", "ext", "storage"};

    /**
     * 挂载点内容缓存
     */
    private static String mountsContent = null;

    public MountsParser() {
    }

    /**
     * 返回 cat /proc/mounts 内容。如果出现异常，返回上次缓存的内容，下次调用会继续尝试读取。
     *
     * @return mountsContent 挂载点内容。
     */
    public String readMounts() {
        Runtime runtime = Runtime.getRuntime();
        BufferedInputStream in = null;
        BufferedReader reader = null;
        try {
            Process proc = runtime.exec("cat /proc/mounts");
            in = new BufferedInputStream(proc.getInputStream());
            reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append("\n");
            }
            // The cache is replaced only after the whole output has been read, so a failed call
            // keeps the previous content.
            mountsContent = builder.toString();
        } catch (Exception e) {
            Logger.logException(e, "MountsParser catProcMounts exception:" + e.getMessage());
        } catch (Error error) {
            Logger.logException(error, "MountsParser catProcMounts error:" + error.getMessage());
        } finally {
            // 关闭全部流
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null if no read has succeeded yet.
        return mountsContent;
    }

    /**
     * 取得可写的挂载点
     *
     * @return 可写的挂载点目录名。挂载点内容为空时返回null
     */
    public List<String> getWritableMounts() {
        if (TextUtils.isEmpty(mountsContent)) {
            return null;
        }

        String[] lines = mountsContent.split("\n");
        if (lines == null) {
            return null;
        }
        List<String> mounts = new ArrayList<String>();
        for (String item : lines) {
            // Splits on single whitespace characters; at least four fields are needed because the
            // options in field 3 are read below.
            String[] arr = item.split("\\s");
            if (arr == null || arr.length <= 3) {
                continue;
            }

            // 排除不支持的文件系统
            if (!StringMatcher.equalsAny(arr[2], MountsParser.validFsTypes)) {
                continue;
            }

            // 排除非外部存储关键字的挂载点
            if (!StringMatcher.containsAny(arr[1], MountsParser.sdCardKeywords)) {
                continue;
            }

            // 排除异常的挂载点
            if (StringMatcher.startsWithAny(arr[1], MountsParser.excludedMounts)) {
                continue;
            }

            // 排除特殊的挂载点
            if (StringMatcher.equalsAny(arr[1], MountsParser.sdCardPaths)) {
                continue;
            }

            File mountPoint = new File(arr[1]);

            // 保证存在而且是目录
            if (!mountPoint.exists() || !mountPoint.isDirectory()) {
                continue;
            }

            // 只要可读写的挂载点
            if (!arr[3].startsWith("rw,")) {
                continue;
            }

            // 排除根目录下的挂载点
            if (File.separator.equals(mountPoint.getParent())) {
                continue;
            }

            mounts.add(arr[1]);
        }
        return mounts;
    }

    /**
     * 匹配可见的SD卡目录名
     */
    public List<String> getExistingSdCardDirs() {
        // Looser than getWritableMounts: only the keyword and an existing directory are checked,
        // with no type, exclusion or read-write filter.
        if (TextUtils.isEmpty(mountsContent)) {
            return null;
        }

        String[] lines = mountsContent.split("\n");
        if (lines == null) {
            return null;
        }
        List<String> mounts = new ArrayList<String>();
        for (String line : lines) {
            String[] arr = line.split("\\s");
            if (arr == null || arr.length < 3) {
                continue;
            }
            if (!StringMatcher.containsAny(arr[1], MountsParser.sdCardKeywords)) {
                continue;
            }
            File file = new File(arr[1]);
            // 保证存在而且是目录
            if (file.exists() && file.isDirectory()) {
                mounts.add(arr[1]);
            }
        }
        return mounts;
    }

    /**
     * Builds a diagnostic text: each keyword-matching line is copied and followed by a line of its
     * exists, isDirectory and read-write flags.
     */
    public String describeMounts() {
        if (TextUtils.isEmpty(mountsContent)) {
            return null;
        }

        String[] lines = mountsContent.split("\n");
        if (lines == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String line : lines) {
            String[] arr = line.split("\\s");
            if (arr == null || arr.length < 3) {
                continue;
            }
            if (!StringMatcher.containsAny(arr[1], MountsParser.sdCardKeywords)) {
                continue;
            }
            builder.append(line);
            builder.append("\n");
            File file = new File(arr[1]);
            builder.append("exists:" + file.exists());
            builder.append(", isDirectory:" + file.isDirectory());
            builder.append(", rw:" + arr[3].startsWith("rw,"));
            builder.append("\n");
        }
        return builder.toString();
    }

}

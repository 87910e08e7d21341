/*
 * Filesystem helpers on java.io.File: recursive delete and size, trimming a cache directory by
 * age, copying, size formatting and storage checks. listFiles gathers regular files depth-first
 * and feeds both getDirSize and cleanDir. cleanDir compares against the size of the parent
 * directory, so sibling directories share one limit.
 */
package com.elbevik.android.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 文件工具类
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    /**
     * 删除文件；文件不存在或删除失败时为false
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A directory path returns false without deleting anything.
        return file.isFile() && file.delete();
    }

    /**
     * 删除目录及其中的一切
     */
    public static boolean deleteFolder(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // Children go first because File.delete fails on a non-empty directory; their results are
        // ignored, so the return is false when any child survived and kept the directory. A plain
        // file has no listing and is simply deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * 目录中所有文件的总大小（字节）
     */
    public static long getDirSize(File dir) {
        long size = 0;
        for (File file : listFiles(dir)) {
            size += file.length();
        }
        return size;
    }

    /**
     * 从目录中最旧的文件删起，直到整个媒体缓存（上级目录）总大小不超过maxSize；修改时间晚于now的文件（正在写入的）不删
     */
    public static void cleanDir(File dir, long maxSize, long now) {
        List<File> files = listFiles(dir);
        // Measured over the parent while only files under dir are candidates, so sibling content
        // counts toward maxSize but is never removed here.
        long size = getDirSize(dir.getParentFile());
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            // Files are sorted oldest first, so the first one newer than now means the rest are
            // too. E.g. parent 120 MB, maxSize 100 MB, oldest files 15 MB and 10 MB: both go, and
            // 95 MB stops the loop.
            if (size <= maxSize || file.lastModified() > now) {
                break;
            }
            long length = file.length();
            // A failed delete leaves size unchanged and moves on to the next file.
            if (file.delete()) {
                size -= length;
            }
        }
    }

    /**
     * 路径中最后一个"/"之后的文件名
     */
    public static String getFileName(String path) {
        // No slash gives the whole string; a trailing slash gives an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 复制文件，目标所在目录不存在时新建
     */
    public static void copyFile(String src, String dst) throws IOException {
        File out = new File(dst);
        if (out.getParentFile() != null) {
            // The mkdirs result is ignored; a directory that still can't be made surfaces as the
            // FileOutputStream exception, and an existing target is overwritten.
            out.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        }
    }

    /**
     * 文件大小的显示，如 512B、1.50KB、2.00MB、1.00GB
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Locale.US keeps the dot as the decimal mark; e.g. 1536 bytes gives 1.50KB.
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }

    /**
     * 目录下（含子目录）的所有文件
     */
    private static List<File> listFiles(File dir) {
        List<File> result = new ArrayList<>();
        // Null for a non-directory or an unreadable one, which gives an empty list.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    result.addAll(listFiles(child));
                } else {
                    result.add(child);
                }
            }
        }
        return result;
    }

    /**
     * 外部存储是否已挂载可用
     */
    public static boolean isSdCardAvailable(Context context) {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    /**
     * 应用目录是否在外部存储上
     */
    public static boolean isExternalStorage(Context context) {
        return com.elbevik.android.app.util.CompressDirUtil.getAppDirPath(context, "")
                .startsWith(android.os.Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /**
     * 设置文件或目录的修改时间
     */
    public static boolean setLastModified(File file, long time) {
        return file.setLastModified(time);
    }
}

/*
 * Stores Serializable objects as files in a subfolder of the app's cache directory, one file per
 * key. Each file holds an expiry time in milliseconds followed by the object. put writes that pair
 * and getAsObject reads it back. getAsObject deletes the file when the time has passed, so an
 * expired entry is removed on first read.
 */
package com.elbevik.app.oa.common.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 应用缓存目录下的对象缓存：一个键一个文件，可带有效期
 */
public final class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // Creates the folder if needed; get builds a new instance each call, so this runs every
        // time.
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    /**
     * 保存saveTime秒，负数为一直有效
     */
    public void put(String key, Serializable value, int saveTime) {
        // Seconds become an absolute millisecond time. Example: saveTime 60 at now = T gives T +
        // 60000; any negative value gives Long.MAX_VALUE, which never expires.
        long expiry = saveTime < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + saveTime * 1000L;
        try (FileOutputStream fileOut = new FileOutputStream(file(key));
             ObjectOutputStream out = new ObjectOutputStream(fileOut)) {
            out.writeLong(expiry);
            out.writeObject(value);
        } catch (Exception e) {
            // Write errors are only printed, so a failed put is invisible to the caller except
            // that the next read misses.
            e.printStackTrace();
        }
    }

    /**
     * 缓存的对象，没有、已过期或读不出时为null
     */
    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream fileIn = new FileInputStream(file);
             ObjectInputStream in = new ObjectInputStream(fileIn)) {
            // The long must be read before the object because it is written first; an expired file
            // is deleted so the next read skips parsing.
            if (in.readLong() < System.currentTimeMillis()) {
                file.delete();
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            // Bad or unreadable files, including class changes in the stored object, read as a
            // miss instead of throwing.
            return null;
        }
    }

    public boolean remove(String key) {
        // False when the key had no file or deletion failed.
        return file(key).delete();
    }

    public void clear() {
        File[] files = dir.listFiles();
        // listFiles gives null when the folder can't be listed, which is treated as nothing to
        // clear.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File file(String key) {
        // The file name is the key's hashCode in decimal. Example: "a" gives a file named 97;
        // negative hashes keep their minus sign.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}

package com.elbevik.android.app.ui.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The device's media store as a test sees it: the "media" provider over an SQLite table of pictures,
 * answering the pickers' own queries, and picture files written into external storage and added there.
 */
public final class DeviceMedia extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers the provider; returns the external storage root. */
    public static File install() {
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        return Environment.getExternalStorageDirectory();
    }

    /** Writes a noisy PNG (about 70 KB) at dir/name under external storage and adds it, added at that time (s). */
    public static File addPicture(String dir, String name, long dateAdded) throws Exception {
        File file = addPictureFile(dir, name);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.SIZE, file.length());
        values.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(dir.hashCode()));
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, dir.substring(dir.lastIndexOf('/') + 1));
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** Only the file, not in the media store. */
    public static File addPictureFile(String dir, String name) throws Exception {
        return addPictureFile(dir, name, 160, 120);
    }

    /** Only the file, a noisy PNG of that size (about 3.7 bytes a pixel). */
    public static File addPictureFile(String dir, String name, int width, int height) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(name.hashCode());
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ImageIO.write(image, "png", file);
        return file;
    }

    /** A video file of this many bytes at dir/name under external storage, added to the media store as mp4. */
    public static File addVideo(String dir, String name, long durationMs, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), new byte[size]);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        values.put(MediaStore.Video.Media.SIZE, size);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    private static String table(Uri uri) {
        return uri.getPath().contains("/video/") ? "videos" : "images";
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, date_added INTEGER,"
                + " mime_type TEXT, _size INTEGER, bucket_id TEXT, bucket_display_name TEXT)");
        db.execSQL("CREATE TABLE videos (_id INTEGER PRIMARY KEY, _data TEXT, duration INTEGER, _size INTEGER, mime_type TEXT,"
                + " date_added INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("images", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("images", values, selection, args);
    }
}

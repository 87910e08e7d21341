/*
 * Bitmap helpers: shrinking a large image file to JPEG at a new path, rotating a Bitmap, and
 * reading the EXIF rotation in degrees. compressToFile falls back to the source file when encoding
 * or copying throws IOException.
 */
package com.elbevik.android.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * 图片帮助类
 */
public final class ImageUtils {

	/**
	 * <pre>
	 * 实现图片的压缩问题
	 * (从路径压缩图片到新的路径)
	 * oldpath为源文件的路径
	 * newpath为保存路径
	 * </pre>
	 *
	 * @param oldpath
	 * @param newpath
	 * @return
	 */
	public static File compressToFile(String oldpath, String newpath) {
		File f = new File(oldpath);
		Bitmap mbmp;
		long filesize = f.length();
		// Files of 300 KB or less are returned as they are, without touching newpath.
		if (filesize > 1024 * 300) {
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(oldpath, opts);

				int height = opts.outHeight;
				int width = opts.outWidth;
				// Example: a 1,228,800-byte file is 4 times 300 KB, so comp = 2. That gives
				// inSampleSize 2, which halves each side.
				double comp = Math.sqrt((float) filesize / (1024 * 300));

				opts.outHeight = (int) (height / comp);
				opts.outWidth = (int) (width / comp);

				// The value is rounded to the nearest integer, so comp below 1.5 gives 1, meaning
				// no subsampling.
				int inSampleSize = (int) (comp + 0.5);// 计算缩放比例
				opts.inSampleSize = inSampleSize;

				opts.inJustDecodeBounds = false;
				mbmp = BitmapFactory.decodeFile(oldpath, opts);
				if (null != mbmp) {
					f = new File(newpath);
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(f);
						boolean written = mbmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
						fos.close();
						// A failed encode is routed into the IOException handler, which recycles
						// the bitmap and returns the source.
						if (!written) {
							throw new IOException("JPEG encoding failed: " + newpath);
						}
					} catch (IOException e) {
						e.printStackTrace();
						mbmp.recycle();
						return new File(oldpath);
					}
				}

				// This branch runs when the decode returned null: the source bytes are copied to
				// newpath unchanged.
				if (null == mbmp || mbmp.isRecycled()) {
					File dest = new File(newpath);
					FileChannel inChannel = null;
					FileChannel outChannel = null;
					try {
						inChannel = new FileInputStream(f).getChannel();
						outChannel = new FileOutputStream(dest).getChannel();
						outChannel.transferFrom(inChannel, 0, inChannel.size());
					} catch (IOException e) {
						e.printStackTrace();
						return new File(oldpath);
					} finally {
						try {
							inChannel.close();
							outChannel.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					f = dest;
				} else {
					mbmp.recycle();
					f = new File(newpath);
				}
			} catch (OutOfMemoryError e) {
				// 内存不足时返回当前文件
			} finally {
				// Runs after every attempt, including an OutOfMemoryError, which returns whatever
				// f holds at that point.
				System.gc();
			}
		}
		return f;
	}

	/**
	 * 图片旋转
	 *
	 * @param bitmap
	 * @param rotation
	 * @return
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
		Matrix matrix = new Matrix();
		matrix.reset();
		matrix.setRotate(rotation);
		// createBitmap sizes the result to the rotated bounds, so rotating by 90 swaps width and
		// height.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
				.getHeight(), matrix, true);
	}

	/**
	 * 获得图片旋转的角度
	 *
	 * @param path
	 * @return
	 */
	public static int getExifRotation(String path) {
		// Flipped orientations and unreadable files give 0.
		int rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return rotate;
	}

}

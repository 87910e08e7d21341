/*
 * Compresses a batch of image files into an output directory as a TaskExecutor background task and
 * reports the resulting files through CompressCallback. CompressTask picks a strategy by mode.
 * Mode 1 uses compressFile's aspect-ratio targets, mode 3 uses compressFileByPath's size tiers,
 * and mode 6 hands off to ImageCompressor.compressImage with the public target and quality fields.
 * In all three modes, files under 400 KB are copied unchanged. The two local strategies end in
 * decodeAndSave, which subsamples by powers of two, applies the EXIF rotation, and lowers the JPEG
 * quality step by step. saveBitmap resets and reuses the instance's byte buffer on every save.
 */
package com.elbevik.android.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.elbevik.android.common.async.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Compress the image we wanna send, make a good balance between image
 * dimension and picture size.
 */
public class ImageCompressor2 {
	private static final String TAG = ImageCompressor2.class.getName();

	/**
	 * This is null when the directory could not be created and does not already exist. In that
	 * case buildOutputPath throws NullPointerException.
	 */
	private final File outputDir;

	/**
	 * Only compressFile reads these caps.
	 */
	private int maxWidth = 800, maxHeight = 1280;

	/**
	 * Created on the first save with a capacity of width times height bytes. Later saves reset and
	 * reuse it.
	 */
	private ByteArrayOutputStream buffer;
	public TaskExecutor executor;

	public List<File> files;
	/**
	 * Only mode 6 reads these targets and the quality.
	 */
	public float targetWidth = 800, targetHeight = 1280;
	public int quality = 90;
	public int ignoreBy = 3;// 1:按比例加文件大小 ,3:按像素点个数，自适应压缩率加比例, 6:根据图片大小

	private ImageCompressor2(String dir) {

		File f = new File(dir);
		// mkdirs returns false for a directory that already exists, so an existing directory is
		// also accepted.
		if (f.mkdirs() || (f.exists() && f.isDirectory())) {
			outputDir = f;
		} else {
			outputDir = null;
		}

		executor = new TaskExecutor();

	}

	public static ImageCompressor2 create(String dir) {
		return new ImageCompressor2(dir);
	}

	File compressFile(File src) throws IOException {

		// The output keeps the source file name, so two sources with the same name write to the
		// same output path.
		String output = buildOutputPath(src.getName());
		File file = null;
		if (src.length() < (400l * 1024l)) { // less than 400k
			FileUtils2.copyFile(src.getAbsolutePath(), output);
			file = new File(output);
		} else {
			String srcPath = src.getAbsolutePath();

			int orientation = readExifRotation(srcPath);

			int exceptWidth = maxWidth;
			int exceptHeight = maxHeight;
			// The default limit is one fifth of the source size in bytes. It is kept for images
			// longer than 16:9.
			long exceptLength = src.length() / 5l;
			int[] imgsize = readImageSize(srcPath);
			if (imgsize[0] <= imgsize[1]) {
				double scale = (double) imgsize[0] / (double) imgsize[1];
				// Example: a 3000x4000 image has scale 0.75. The width is capped at 1280
				// (exceptHeight still holds maxHeight at this point), and the height becomes
				// 4000*1280/3000 = 1706. The limit is 400 KB.
				if (scale <= 1.0 && scale > 0.5625) {
					exceptWidth = exceptHeight > imgsize[0] ? imgsize[0] : exceptHeight;
					exceptHeight = imgsize[1] * exceptWidth / imgsize[0];
					exceptLength = 1024l * 400l;

				} else if (scale <= 0.5625) {
					// For images taller than 9:16, the height is capped at maxWidth (800) and the
					// width follows the ratio. Example: 1000x2000 gives 400x800.
					exceptHeight = imgsize[1] > maxWidth ? maxWidth : imgsize[1];
					exceptWidth = imgsize[0] * exceptHeight / imgsize[1];
				} else {
					exceptLength = 0;
					exceptWidth = 0;
					exceptHeight = 0;
				}
			} else {
				double scale = (double) imgsize[1] / (double) imgsize[0];
				if (scale <= 1.0 && scale > 0.5625) {
					// The landscape case mirrors the portrait case. Example: 4000x3000 gives
					// height 1280 and width 4000*1280/3000 = 1706.
					exceptHeight = exceptHeight > imgsize[1] ? imgsize[1] : exceptHeight;
					exceptWidth = imgsize[0] * exceptHeight / imgsize[1];
					exceptLength = 1024l * 400l;
				} else if (scale <= 0.5625) {
					// For images wider than 16:9, the width is capped at 800 and the height
					// follows the ratio.
					exceptWidth = exceptWidth > imgsize[0] ? imgsize[0] : exceptWidth;
					exceptHeight = imgsize[1] * exceptWidth / imgsize[0];
				} else {
					exceptLength = 0;
					exceptWidth = 0;
					exceptHeight = 0;
				}
			}
			// exceptLength is in bytes. saveBitmap compares its limit in KB, so the value is
			// divided by 1024 here.
			file = decodeAndSave(srcPath, output, exceptWidth, exceptHeight, orientation, exceptLength / 1024l);
		}

		return file;
	}

	/**
	 * 根据图片像素点个数进行自适应压缩
	 * @param srcPath 图片的路径
	 */
	File compressFileByPath(String srcPath) throws IOException {

		String output = buildOutputPath(FileUtils2.getFileName(srcPath));
		File file = new File(srcPath);
		if (file.length() < (400l * 1024l)) { // less than 400k
			FileUtils2.copyFile(srcPath, output);
			file = new File(output);
		} else {
			int orientation = readExifRotation(srcPath);

			// !!! 1、获取图片长宽
			int exceptWidth = readImageSize(srcPath)[0];
			// readImageSize decodes the bounds twice, once for each side. Odd sides are rounded up
			// to even numbers below.
			int exceptHeight = readImageSize(srcPath)[1];

			// !!! 2、判断横向还是竖向（大于是横向，小于是竖向，等于正方形不管）
			boolean isHorizontal = exceptWidth > exceptHeight;

			// 宽高取偶数
			if (exceptWidth % 2 == 1) {
				exceptWidth += 1;
			}

			if (exceptHeight % 2 == 1) {
				exceptHeight += 1;
			}

			// !!! 3、取最小边
			int minSize = exceptWidth > exceptHeight ? exceptHeight : exceptWidth;

			// !!! 4、取最大边
			int maxSize = exceptWidth > exceptHeight ? exceptWidth : exceptHeight;

			// 缩放比例
			double scale = (double)minSize / (double)maxSize;
			// 压缩后的目标大小（KB）
			double exceptLength = 0;

			// Near-square images are tiered by their long side. Example: 3000x4000 falls in the
			// 1664 to 4990 tier. The target is 1500x2000, and the limit is 3,000,000/2495²*300 ≈
			// 144.6 KB.
			if (scale <= 1 && scale > 0.5625) {

				if (maxSize < 1664) {
					if (file.length() / 1024 < 150) {
						return file;
					}
					// The size stays, given as the short and the long side like the branches below.
					exceptWidth = minSize;
					exceptHeight = maxSize;
					// Example: 1600x1600 gives 2,560,000/2,768,896*150 ≈ 138.7 KB, which is above
					// the 60 KB floor.
					exceptLength = minSize * maxSize / Math.pow(1664, 2) * 150;
					// 最小压缩也得大于60
					exceptLength = exceptLength < 60 ? 60 : exceptLength;

				}
				// 1664 * 4990
				else if (maxSize >= 1664 && maxSize < 4990) {
					exceptWidth = minSize / 2;
					exceptHeight = maxSize / 2;
					exceptLength = exceptWidth * exceptHeight / Math.pow(2495, 2) * 300;
					exceptLength = exceptLength < 60 ? 60 : exceptLength;
				}
				// 4990 * 10240
				else if (maxSize >= 4990 && maxSize < 10240) {

					exceptWidth = minSize / 4;
					exceptHeight = maxSize / 4;
					exceptLength = exceptWidth * exceptHeight / Math.pow(2560, 2) * 300;
					exceptLength = exceptLength < 100 ? 100 : exceptLength;
				}
				// 这里不能确定最长的边是多少但是可以通过边长来定压缩的比例
				else {
					// multiple is the whole number of 1280s in the long side. Example: 9000x12000
					// gives multiple 9 and a target of 1000x1333. The limit is about 61 KB, which
					// is raised to the 100 KB floor.
					int multiple = (maxSize / 1280) == 0 ? 1 : maxSize / 1280;
					exceptWidth = minSize / multiple;
					exceptHeight = maxSize / multiple;
					exceptLength = exceptWidth * exceptHeight / Math.pow(2560, 2) * 300;
					exceptLength = exceptLength < 100 ? 100 : exceptLength;
				}
			}
			// 长宽比在0.5到0.5625之间
			else if (scale <= 0.5625 && scale > 0.5) {

				if ((maxSize < 1280) && (file.length() / 1024 < 200)) {
					return file;
				}

				// Example: 2000x3800 has scale ≈ 0.526 and multiple 2. The target is 1000x1900,
				// and the limit is 1,900,000/3,686,400*400 ≈ 206 KB.
				int multiple = (maxSize / 1280) == 0 ? 1 : maxSize / 1280;
				exceptWidth = minSize / multiple;
				exceptHeight = maxSize / multiple;
				exceptLength = exceptWidth * exceptHeight / (1280 * 2880.0) * 400;
				exceptLength = exceptLength < 100 ? 100 : exceptLength;

			} else {
				// scale <= 0.5 图片长宽比分散是最大的
				int multiple = (int) Math.ceil(maxSize / (1280.0 / scale));
				exceptWidth = minSize / multiple;
				exceptHeight = maxSize / multiple;
				exceptLength = exceptWidth * exceptHeight / (1280 / scale * 1280) * 500;
				exceptLength = exceptLength < 100 ? 100 : exceptLength;
			}
			// exceptHeight holds the long side in every branch, so for a landscape source it
			// becomes the width limit.
			file = decodeAndSave(srcPath, output, isHorizontal ? exceptHeight : exceptWidth, isHorizontal ? exceptWidth : exceptHeight, orientation, (long) exceptLength);
		}

		return file;
	}	
	
	
	/**
	 * onFailure fires once for each file that threw. onSuccess receives the whole list at the end.
	 */
	public interface CompressCallback {
		void onSuccess(List<File> results);
		void onFailure();
	}

	/**
	 * This is an inner class, so it uses the enclosing compressor's outputDir, buffer and mode-6
	 * targets.
	 */
	public final class CompressTask extends TaskExecutor.BackgroundTask {

		private int mode;
		private List<File> files;
		private CompressCallback callback;

		public CompressTask(List<File> files, int mode, CompressCallback callback) {
			this.mode = mode;
			this.files = files;
			this.callback = callback;
		}

		private List<File> compressAll() {
			List<File> results = new ArrayList<File>();
			// The results keep the input order. Each file contributes exactly one entry, or null
			// when saveBitmap could not make the directory.
			for (File file : files) {
				try {
					File result = null;
					if (mode == 1) {
						result = compressFile(file);
					} else if (mode == 6) {

						String output = buildOutputPath(file.getName());
						//小于400k不压缩
						if (file.length() < (400l * 1024l)) { // less than 400k
							FileUtils2.copyFile(file.getAbsolutePath(), output);
							result = new File(output);
						} else { //否则压缩

							result = ImageCompressor.compressImage(file.getPath(), targetWidth, targetHeight, Bitmap.CompressFormat.JPEG,
									Bitmap.Config.ARGB_8888, quality, output);
						}
					} else if (mode == 3) {
						// 根据图片的路径，动态进行压缩
						result = compressFileByPath(file.getAbsolutePath());
					} else {
						// For an unknown mode the whole batch ends here, and onSuccess then
						// receives null.
						return null;
					}
					results.add(result);
				} catch (Exception e) {
					// The source file stands in for the failed result, so positions still line up
					// with the input list.
					results.add(file);
					// onFailure runs on the main thread, and the batch goes on.
					TaskExecutor.mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onFailure();
						}
					});
				}
			}

			return results;
		}

		@Override
		protected final Object compute() {
			return compressAll();
		}

		@Override
		protected final void onSuccess(Object object) {
			// This is an unchecked cast; the list is null for an unknown mode.
			List<File> results = (List<File>) object;
			callback.onSuccess(results);
		}
	}

	/**
	 * 拼接输出目录下的文件路径
	 */
	final String buildOutputPath(String name) {
		return outputDir.getAbsolutePath() + "/" + name;
	}

	/**
	 * 图片按比例缩小
	 *
	 * @param srcPath
	 * @param savePath
	 * @param maxW
	 * @param maxH
	 */
	private File decodeAndSave(String srcPath, String savePath, int maxW, int maxH, int orientation, long maxLength) throws IOException {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		// A bounds-only decode reads the dimensions without allocating pixels.
		BitmapFactory.decodeFile(srcPath, opt);

		int oH = opt.outHeight;
		int oW = opt.outWidth;

		int sampleSize = 1;

		// sampleSize doubles until both sides fit. Example: 3000x4000 against 1280x1706 steps
		// through 2 (1500x2000, still too tall) to 4, giving 750x1000.
		while (oH / sampleSize > maxH || oW / sampleSize > maxW) {
			sampleSize <<= 1;
		}

		opt.inSampleSize = sampleSize;
		opt.inJustDecodeBounds = false;

		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opt);
		Matrix m = new Matrix();
		m.postRotate(orientation);

		// createBitmap applies the EXIF rotation, so a 90-degree source comes out upright with its
		// sides swapped.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		return saveBitmap(savePath, bitmap, maxLength);
	}

	/**
	 * 保存一个图片地址，保存一个Bitmap
	 *
	 * @param savePath
	 * @param bitmap
	 */
	private File saveBitmap(String savePath, Bitmap bitmap, long maxlenght) throws IOException {

		// The parent directory is taken up to the last "/".
		File dir = new File(savePath.substring(0, savePath.lastIndexOf("/")));

		if (dir.exists() || dir.mkdirs()) {
			if (buffer == null) {
				buffer = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight());
			} else {
				buffer.reset();
			}
			// Quality starts at 100 and falls by 6 per pass while the JPEG is over maxlenght KB:
			// 100, 94, … 10, 4. The loop stops at 4 even if the file is still too large.
			int rate = 100;
			int levels = 6;
			int level = 6;
			bitmap.compress(Bitmap.CompressFormat.JPEG, rate, buffer);
			while (buffer.size() / 1024 > maxlenght && rate > level) {
				buffer.reset();
				rate -= levels;
				bitmap.compress(Bitmap.CompressFormat.JPEG, rate, buffer);
			}
			// The encoded bytes already sit in buffer, so the bitmap can be recycled before the
			// write.
			bitmap.recycle();

			FileOutputStream os = new FileOutputStream(savePath);
			buffer.writeTo(os);
			os.close();
			return new File(savePath);
		}
		return null;
	}

	private static int[] readImageSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inSampleSize = 1;
		BitmapFactory.decodeFile(path, options);
		// On a decode failure BitmapFactory sets both sizes to -1.
		return new int[]{options.outWidth, options.outHeight};
	}

	// This method reads image orientation when shot
	private static int readExifRotation(String srcPath) {
		// This returns degrees. The result is 0 for normal or flipped orientations and when the
		// EXIF data cannot be read.
		int rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(srcPath);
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

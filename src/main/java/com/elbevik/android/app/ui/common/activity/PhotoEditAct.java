/*
 * Lets the user rotate and crop one photo and then writes the result back over the same file.
 * processLogic requires an "imageRootDir" extra and decodes the "mCurrentPhotoPath" file,
 * downsampled to fit the GPU texture limit and turned by its EXIF orientation, into the bitmap
 * field. Every rotate or crop replaces that bitmap, so edits accumulate. Save runs SaveImageTask,
 * which takes the crop on the main thread, writes it as JPEG in the background, asks the media
 * scanner to rescan the file and returns its path.
 */
package com.elbevik.android.app.ui.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.android.common.util.FileUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CropImageView;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.framework.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoEditAct extends BaseActivity {

	// Views ---------------------------------
	private ImageButton backButton;
	private Button saveButton;
	private TextView titleView;
	private CropImageView cropImageView;
	private ImageView rotateLeftView; // 左旋转
	private ImageView rotateRightView; // 右旋转
	private ImageView cropView; // 裁剪
	private ProgressBar progressBar;

	/**
	 * Both the file the photo is read from and the file the edited image is written to.
	 */
	private Uri imageUri = null;
	/**
	 * Bitmap currently shown and edited; stays null until decoding succeeds, and saving is refused
	 * while it is null.
	 */
	private Bitmap bitmap = null;
	private String imageRootDir;
	/**
	 * Created with the activity on the main thread; the save task posts the bitmap recycle through
	 * it.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void initLayout() {
		setContentView(R.layout.act_photo_edit);
	}

	@Override
	protected void initData() {
		backButton = (ImageButton) findViewById(R.id.ib_head_back);
		saveButton = (Button) findViewById(R.id.btn_head_right);
		titleView = (TextView) findViewById(R.id.tv_head_center_title);
		cropImageView = (CropImageView) findViewById(R.id.cropImageView);
		rotateLeftView = (ImageView) findViewById(R.id.photosedit_left_rotate);
		rotateRightView = (ImageView) findViewById(R.id.photosedit_right_rotate);
		cropView = (ImageView) findViewById(R.id.photosedit_crop);
		progressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);

		titleView.setText("图片编辑");
		saveButton.setText("保存");
		saveButton.setVisibility(View.VISIBLE); 
 
		cropImageView.setHandleSizeInDp(10);
	}

	@Override
	protected void processLogic() {
		imageRootDir = this.getIntent().getStringExtra("imageRootDir");
		// Without imageRootDir the screen closes at once; beyond this check the value is not read
		// here.
		if (StringUtils.isEmpty(imageRootDir)) {
			ToastUtil.show(appContext, "缺少参数[imageRootDir]");
			PhotoEditAct.this.finish();
		} else {
			String mCurrentPhotoPath = this.getIntent().getStringExtra("mCurrentPhotoPath");
			imageUri = Uri.fromFile(new File(mCurrentPhotoPath));
			progressBar.setVisibility(View.VISIBLE);
			// The EXIF orientation is used below as a rotation in degrees.
			int orientation = FileUtils.getExifOrientation(FileUtils.getFileFromUri(this,
					getContentResolver(), imageUri));

			InputStream is = null;
			try {
				int sampleSize = computeSampleSize(imageUri);
				is = getContentResolver().openInputStream(imageUri);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = sampleSize;
				Bitmap cropBitmap = BitmapFactory.decodeStream(is, null, options);
				// Reduces the angle below a full turn, e.g. 450 becomes 90.
				int rotation = orientation % 360;
				Matrix matrix = new Matrix();
				if (cropBitmap != null) {
					if (rotation != 0) {
						// Rotates about the bitmap's centre by moving the centre to the origin,
						// rotating, and moving it back.
						matrix.preTranslate(-(cropBitmap.getWidth() / 2), -(cropBitmap.getHeight() / 2));
						matrix.postRotate(rotation);
						matrix.postTranslate((cropBitmap.getWidth() / 2),
								(cropBitmap.getHeight() / 2));
					}
				}
				if (cropBitmap != null) {
					bitmap = Bitmap.createBitmap(cropBitmap, 0, 0, cropBitmap.getWidth(),
							cropBitmap.getHeight(), matrix, true);
					cropImageView.setImageBitmap(bitmap);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (java.lang.OutOfMemoryError e) {
				e.printStackTrace();
			} finally {
				FileUtils.closeQuietly(is);
			}
			progressBar.setVisibility(View.GONE);
			// No bitmap (I/O error, out of memory or an undecodable file): nothing to edit.
			if (bitmap == null) {
				ToastUtil.show(appContext, "图片加载失败");
				PhotoEditAct.this.finish();
			}
		}
	}

	@Override
	protected void initEvent() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoEditAct.this.finish();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bitmap == null) {
					ToastUtil.show(PhotoEditAct.this.getApplicationContext(),
							"图片加载中，请稍后");
				} else {
					// Each tap starts a new task.
					new SaveImageTask().execute();
				}
			}
		});

		rotateLeftView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (bitmap != null) {
					Matrix matrix = new Matrix();
					// A quarter turn counter-clockwise swaps the sides, e.g. 800x600 becomes
					// 600x800.
					matrix.postRotate(-90);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
							matrix, true); 
					cropImageView.setImageBitmap(bitmap);
				}
			}
		});

		rotateRightView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (bitmap != null) {
					Matrix matrix = new Matrix();
					matrix.postRotate(90);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
							matrix, true); 
					cropImageView.setImageBitmap(bitmap);
				}
			}
		});

		cropView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The crop becomes the working bitmap, so later rotations and crops apply to the
				// cropped image.
				bitmap = cropImageView.getCroppedBitmap();
				cropImageView.setImageBitmap(bitmap);
			}
		});
	}

	@Override
	protected boolean needLogin() {
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(bitmap!=null){
			bitmap.recycle();
			bitmap = null;
		} 
	}

	/**
	 * Decodes only the bounds, then doubles the sample size until both sides fit within maxSize.
	 * Example: 5000x3000 with maxSize 4096 fails at 1 and fits at 2 (2500x1500), so 2 is returned.
	 * If the bounds decode fails, both sizes stay negative and 1 is returned.
	 */
	private int computeSampleSize(Uri uri) throws FileNotFoundException {
		InputStream is = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			is = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(is, null, options);
		} finally {
			FileUtils.closeQuietly(is); 
		}
		int[] maxSizeTexture = new int[1];

		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSizeTexture, 0);
		int maxTextureSize = maxSizeTexture[0];

		// A reported texture size of 0 falls back to 2048; any larger value is capped at 4096,
		// e.g. 16384 gives 4096.
		int maxSize = maxTextureSize == 0 ? 2048 : Math.min(maxTextureSize, 4096);
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

		while (true) {
			// Integer division, so 4097 / 1 exceeds 4096 while 4097 / 2 = 2048 fits.
			if (height / inSampleSize <= maxSize && width / inSampleSize <= maxSize) {
				break;
			}
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	private final class SaveImageTask extends AsyncTask {
		Bitmap croppedBitmap;

		@Override
		protected void onPreExecute() {
			showLoading("图片保存中...");
			// The crop is taken here on the main thread, before the background work, so edits made
			// afterwards do not reach the saved file.
			croppedBitmap = cropImageView.getCroppedBitmap();
		}
		@Override
		protected Object doInBackground(Object... arg0) {
			return saveImage();
		}
		@Override
		protected void onPostExecute(Object result) {
			// On failure only the loading dialog closes; the screen stays open with no message.
			boolean isOK = (Boolean) result;
			dismissLoadingDialog();
			if (isOK) {
				Intent data = new Intent();
				// The returned path is the input path, since the file was overwritten in place.
				data.putExtra("imageResult", imageUri.getPath());
				setResult(RESULT_OK, data);
				finish();
			}
		}
		private Boolean saveImage() {
			try {
				if (imageUri != null) {
					OutputStream outputStream = null;
					try {
						outputStream = getContentResolver().openOutputStream(imageUri);
						if (outputStream != null) {
							// Always written as JPEG at quality 90, whatever the source format.
							croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
						}
					} catch (IOException e) {
						e.printStackTrace();
						return false;
					} finally {
						FileUtils.closeQuietly(outputStream);
					}
				}
				// The recycle is posted to the main-thread handler rather than done on the
				// background thread. A crop that is the shown bitmap itself is not recycled.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (croppedBitmap != bitmap) {
							croppedBitmap.recycle();
						}
					}
				});
				// Asks the media scanner to rescan the overwritten file so the system picks up its
				// new content.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
						.parse("file://" + imageUri.getPath())));
				return true;
			} catch (Exception e) {
				return false;
			}
		}
	}

}

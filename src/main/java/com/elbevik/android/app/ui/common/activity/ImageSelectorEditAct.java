/*
 * Edits one local image in place. It loads the image from the path in the launching intent,
 * shrinks it to about screen width and turns it upright using its EXIF angle. The user can then
 * rotate it, crop it and, when beauty is enabled, switch between it and a skin-smoothed, whitened
 * version. start2 packs the options into the intent, initData reads them to set up the crop view,
 * and processLogic decodes the image into originalBitmap, which the rotate buttons replace and
 * SaveImageTask reads. In beauty mode, initMagicSDK runs the native filters on worker threads and
 * reports back through handler, which swaps the filtered bitmap into view.
 */
package com.elbevik.android.app.ui.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.android.app.util.CompressDirUtil;
import com.elbevik.android.common.util.FileUtils;
import com.elbevik.android.common.util.RefreshHelper;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.android.common.widget.CropImageView;
import com.elbevik.app.framework.R;
import com.seu.magicfilter.display.MagicImageDisplay;
import com.seu.magicfilter.utils.MagicSDK;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片编辑页面
 */
public class ImageSelectorEditAct extends BaseActivity {
    private TextView okButton;
    private TextView beautyButton;
    private CropImageView cropImageView;
    private ImageView backView;
    private TextView titleView;
    private Uri imageUri;
    private Bitmap originalBitmap;
    private String imageRootDir;

    private ProgressBar progressBar;
    private LinearLayout barLayout;
    private TextView rotateLeftView;
    private ImageView rotateRightView;

    private Boolean showBeauty;
    private Boolean showBeautyClip;
    private int cropMode;
    private float cropHeight;
    private MagicImageDisplay magicRenderer;

    /**
     * 跳转至图片编辑界面
     *
     * @param act            调用页面
     * @param rootDir        图片根目录，不能为空
     * @param originalPath   要编辑的图片路径，编辑结果会覆盖该文件
     * @param showBeauty     是否展示美白
     * @param showBeautyClip 是否展示可剪裁
     * @param cropMode       裁剪模式
     * @param cropHeight     裁剪比例
     */
    public static void start2(Activity act, String rootDir, String originalPath, Boolean showBeauty, Boolean showBeautyClip, int cropMode, float cropHeight) {
        // The extra keys must match those read in initData and processLogic. The caller gets
        // request code 35 and, on success, an "outputPath" extra equal to originalPath, because
        // that file is overwritten.
        Intent intent = new Intent(act, ImageSelectorEditAct.class);
        intent.putExtra("imageRootDir", rootDir);
        intent.putExtra("extraPath", originalPath);
        intent.putExtra("show_beauty", showBeauty);
        intent.putExtra("show_beauty_clip", showBeautyClip);
        intent.putExtra("show_clip_cropMode", cropMode);
        intent.putExtra("crop_height", cropHeight);
        act.startActivityForResult(intent, 35);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A stored theme id above zero replaces the default theme, and setTheme has to run before
        // super.onCreate to reach the inflated views.
        int tempTheme = CompressDirUtil.getPreferences(this).getInt("theme.style", 0);
        if (tempTheme > 0) {
            setTheme(tempTheme);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.act_image_selector_edit);
    }

    @Override
    public void initData() {
        backView = (ImageView) findViewById(R.id.back_view);
        okButton = (TextView) findViewById(R.id.btn_ok);
        titleView = (TextView) findViewById(R.id.head_bar_title_view);
        barLayout = (LinearLayout) findViewById(R.id.bar_layout);
        okButton.setText("使用");
        progressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);
        rotateLeftView = (TextView) findViewById(R.id.photosedit_left_rotate);
        rotateRightView = (ImageView) findViewById(R.id.photosedit_right_rotate);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        cropImageView.setHandleSizeInDp(10);
        beautyButton = (TextView) findViewById(R.id.btn_meibai);
        showBeauty = getIntent().getBooleanExtra("show_beauty", false);
        showBeautyClip = getIntent().getBooleanExtra("show_beauty_clip", false);
        // Without extras the crop mode is RATIO_FIT_IMAGE, and crop_height defaults to 0; the
        // height is applied only for RATIO_FULL_WIDTH.
        cropMode = getIntent().getIntExtra("show_clip_cropMode", CropImageView.CropMode.RATIO_FIT_IMAGE.getId());
        cropHeight = getIntent().getFloatExtra("crop_height", 0);
        if (cropMode == CropImageView.CropMode.RATIO_FULL_WIDTH.getId()) {
            cropImageView.setCropImageScale(cropHeight);
        }

        // The int id is mapped back to its enum by a linear search, and an id that matches no mode
        // leaves the crop view's own default.
        for (CropImageView.CropMode mode : CropImageView.CropMode.values()) {
            if (mode.getId() == cropMode) {
                cropImageView.setCropMode(mode);
                break;
            }
        }


        // The button starts selected because the filtered result replaces the image once it is
        // ready. showBeautyClip enables cropping here and also decides in SaveImageTask whether
        // the whole image or the crop is saved.
        if (showBeauty) {
            cropImageView.setCropEnabled(showBeautyClip);
            beautyButton.setVisibility(View.VISIBLE);
            beautyButton.setSelected(true);
            titleView.setVisibility(View.INVISIBLE);
            barLayout.setBackgroundResource(R.color.white);
        } else {
            beautyButton.setVisibility(View.INVISIBLE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText("图片编辑");
        }
    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected void initEvent() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult gives the caller RESULT_CANCELED and leaves the file
                // untouched.
                finish();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick debounces taps so that a quick double tap does not start two saves
                // writing the same file.
                if (!RefreshHelper.isFastClick()) {
                    new SaveImageTask().execute();
                }
            }
        });

        rotateLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.gc();
                // Each turn builds a new bitmap and stores it as originalBitmap, so saving and the
                // beauty toggle's off state use the rotated image; for example, 400x300 becomes
                // 300x400. The click does nothing until decoding has succeeded.
                if (originalBitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(-90);
                    originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
                    cropImageView.setImageBitmap(originalBitmap);
                }
            }
        });

        rotateRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (originalBitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
                    cropImageView.setImageBitmap(originalBitmap);
                }
            }
        });
        beautyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!RefreshHelper.isFastClick()) {
                    // The selected state records which bitmap is shown, with selected meaning the
                    // filtered one from magicSdk, and SaveImageTask relies on it. The button is
                    // visible only with showBeauty, the only case in which magicSdk is created.
                    if (!beautyButton.isSelected()) {
                        cropImageView.setImageBitmap(magicSdk.getBitmap());
                        beautyButton.setSelected(true);
                    } else {
                        cropImageView.setImageBitmap(originalBitmap);
                        beautyButton.setSelected(false);
                    }
                }
            }
        });
    }

    /**
     * It is created during construction, so it is bound to the main looper, and it lets the filter
     * thread get back onto the UI thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // This message arrives once the filter thread ends, and it shows the filtered
                // bitmap, which matches the beauty button's initial selected state.
                case MAGIC_FILTER:
                    System.gc();
                    dismissLoadingDialog();
                    cropImageView.setImageBitmap(magicSdk.getBitmap());
                    break;
            }
        }
    };

    @Override
    protected void processLogic() {
        imageRootDir = getIntent().getStringExtra("imageRootDir");
        // Without a root directory only a toast appears: nothing is decoded, the progress bar
        // stays visible and the filters never start.
        if (TextUtils.isEmpty(imageRootDir)) {
            showToast("参数[imageRootDir]错误");
            return;
        }
        String extraPath = getIntent().getStringExtra("extraPath");
        imageUri = Uri.fromFile(new File(extraPath));
        int angle = FileUtils.getExifOrientation(FileUtils.getFileFromUri(this, getContentResolver(), imageUri));

        InputStream inputStream = null;
        try {
            System.gc();
            // The file is read twice: a bounds-only decode picks the sample size, then a fresh
            // stream decodes the pixels.
            int sampleSize = calculateSampleSize(imageUri);
            inputStream = getContentResolver().openInputStream(imageUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;

            Bitmap tempBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            if (tempBitmap != null) {
                // The EXIF angle is reduced to a single turn, so 450 becomes 90. At angle 0 the
                // matrix stays identity and createBitmap may return tempBitmap itself.
                angle = angle % 360;

                Matrix matrix = new Matrix();
                if (tempBitmap != null) {
                    if (angle != 0) {
                        // The rotation is about the centre, and createBitmap places the rotated
                        // bounds at the origin, so a 90-degree turn swaps width and height.
                        matrix.preTranslate(-(tempBitmap.getWidth() / 2), -(tempBitmap.getHeight() / 2));
                        matrix.postRotate(angle);
                        matrix.postTranslate((tempBitmap.getWidth() / 2), (tempBitmap.getHeight() / 2));
                    }
                }

                originalBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), matrix, true);
                if (originalBitmap != null) {
                    cropImageView.setImageBitmap(originalBitmap);
                    // The renderer gets the bitmap before initMagicSDK starts, and initMagicSDK
                    // filters only if MagicSDK.storedBitmap is set by then.
                    if (showBeauty) {
                        GLSurfaceView glImageView = (GLSurfaceView) findViewById(R.id.glsurfaceview_image);
                        magicRenderer = new MagicImageDisplay(this, glImageView);
                        magicRenderer.setImageBitmap(originalBitmap);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(inputStream);
        }
        progressBar.setVisibility(View.GONE);

        // Filtering starts only after the original is on screen, and it stays shown behind the
        // loading dialog until MAGIC_FILTER arrives.
        if (showBeauty) {
            initMagicSDK();
        }

    }

    /**
     * 计算缩放比例
     */
    private int calculateSampleSize(Uri selectedImage) {
        int inSampleSize = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(selectedImage);
            BitmapFactory.decodeStream(inputStream, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(inputStream);
        }
        // If the bounds decode fails, BitmapFactory reports -1 for both sizes. reqHeight then
        // equals reqWidth, neither test passes and 1 is returned.
        int height = options.outHeight;
        int width = options.outWidth;
        int reqWidth = SystemUtils.getScreenWidth(this);
        // The target height keeps the aspect ratio. For example, with a 1080-wide screen and a
        // 4000x3000 image, reqHeight is 810; the halves 1500 and 2000 pass at sample 1, so the
        // sample becomes 2, then 750 fails and 2 is returned, decoding 2000x1500.
        int reqHeight = reqWidth * height / width;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // The sample stays a power of two, and doubling stops at the last value whose decoded
            // size still exceeds the target in both dimensions.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * onPreExecute picks the bitmap on the UI thread because it reads views, while doInBackground
     * only writes the file.
     */
    private final class SaveImageTask extends AsyncTask<Void, Void, Boolean> {

        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            showLoading("图片保存中...");
            // Beauty without cropping saves the whole image, filtered or not as the button shows;
            // every other case saves the crop frame's content.
            if (showBeauty && !showBeautyClip) {
                if (beautyButton.isSelected()) {
                    bitmap = cropImageView.getBitmap();
                } else {
                    bitmap = originalBitmap;
                }
            } else {
                bitmap = cropImageView.getCroppedBitmap();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                final Bitmap finalBitmap = bitmap;
                if (imageUri != null) {
                    OutputStream outputStream = null;
                    try {
                        // The source file is overwritten with a JPEG at quality 90, whatever its
                        // original format.
                        outputStream = getContentResolver().openOutputStream(imageUri);
                        if (outputStream != null) {
                            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        return false;
                    } finally {
                        FileUtils.closeQuietly(outputStream);
                    }
                }
                // Only a copy is recycled: the whole-image save, and a crop frame over the whole
                // image, hand back the bitmap that the crop view still shows.
                if (finalBitmap != cropImageView.getBitmap()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            finalBitmap.recycle();
                        }
                    });
                    recycleBitmap(bitmap);
                }

                // update the gallery with newly saved data.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The media scanner broadcast lets gallery apps pick up the edited file.
                Uri finalUri = Uri.parse("file://" + imageUri.getPath());
                mediaScanIntent.setData(finalUri);
                sendBroadcast(mediaScanIntent);
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dismissLoadingDialog();
            // On failure the dialog closes but the page stays open with no message, so the user
            // can try again.
            if (result) {
                Intent intent = new Intent();
                intent.putExtra("outputPath", imageUri.getPath());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }


    /**
     * A null or already-recycled bitmap is skipped, so a second call on the same bitmap does
     * nothing.
     */
    private static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        System.gc();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (magicRenderer != null) {
            magicRenderer.onPause();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (magicRenderer != null) {
            magicRenderer.onDestroy();
            magicRenderer = null;
        }


        // Clearing the queue and nulling the field keeps a late MAGIC_FILTER message away from the
        // views of a destroyed page.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        recycleBitmap(originalBitmap);
        System.gc();
        Runtime.getRuntime().gc();
        System.gc();
    }


    /**
     * This field is set only in initMagicSDK, and both of its readers, the beauty click and the
     * MAGIC_FILTER case, are reachable only in beauty mode.
     */
    MagicSDK magicSdk;
    Boolean beautyOn = true;
    /**
     * This empty subclass is registered with the SDK and adds no handling of its own.
     */
    private
    MagicSDK.MagicSDKListener sdkListener = new MagicSDK.MagicSDKListener() {

    };


    private void initMagicSDK() {
        magicSdk = MagicSDK.getInstance();
        magicSdk.setMagicSDKListener(sdkListener);
        // The second thread joins this one, so smoothing and whitening never start before
        // initialisation has finished.
        final Thread trd = new Thread(new Runnable() {
            @Override
            public void run() {
                // 图片数据需先存入 MagicSDK 才能初始化
                if (MagicSDK.storedBitmap == null) {
                    Log.e("MagicSDK", "please storeBitmap first!!");
                } else {
                    magicSdk.jniInitMagicBeauty(MagicSDK.storedBitmap);
                }
            }
        });
        trd.start();
        showLoading("图片提亮中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    trd.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (MagicSDK.storedBitmap != null) {
                    // Smoothing at strength 1.5 runs before whitening at 2.5, and the SDK's own
                    // handler gets message 0 after each step.
                    magicSdk.jniStartSkinSmooth(1.5f);
                    magicSdk.handler.sendEmptyMessage(0);
                }
                if (MagicSDK.storedBitmap != null) {
                    magicSdk.jniStartWhiteSkin(2.5f);
                    magicSdk.handler.sendEmptyMessage(0);
                }
                // Sent even when MagicSDK.storedBitmap is null, so the loading dialog is always dismissed.
                Handler h = handler;
                if (h != null) {
                    h.sendEmptyMessage(MAGIC_FILTER);
                }
            }
        }).start();
    }

    /**
     * This message code is shared by the filter thread and handler. It is a compile-time constant,
     * which the switch case needs.
     */
    private final int MAGIC_FILTER = 4096;

}

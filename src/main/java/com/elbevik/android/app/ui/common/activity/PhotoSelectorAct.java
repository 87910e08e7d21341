/*
 * Lets the user pick pictures from the device's media store in a grid, switch albums, preview the
 * choice, pick a quality and take a new photo, then returns the chosen paths to the caller under
 * the "selectedPath" extra. processLogic reads the caller's extras into a SelectParams and starts
 * LoadPhotosTask, which queries images and album folders in the background and then fills the grid
 * and album list. Every grid tap, button label and the final result go through that one
 * SelectParams object. A camera shot leaves through onActivityResult and CompressPhotoTask
 * instead, which can rewrite the photo upright and returns its single path.
 */
package com.elbevik.android.app.ui.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.android.app.model.AlbumBucket;
import com.elbevik.android.app.model.ImageItem2;
import com.elbevik.android.app.model.SelectParams;
import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.android.app.ui.common.adapter.ImageBaseAdapter;
import com.elbevik.android.app.ui.common.adapter.MediaPickerAdapter;
import com.elbevik.android.common.util.AnimationLoader;
import com.elbevik.android.common.util.FileUtils2;
import com.elbevik.android.common.util.ImageFileUtil;
import com.elbevik.android.common.util.ImageUtils;
import com.elbevik.android.common.util.MediaQuery;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.BucketView;
import com.elbevik.android.common.widget.CheckedImageView;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.elbevik.app.framework.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/*
* 这个是封装的选择图片的activity，功能是选择图片跟浏览图片，所有图片的操作都被封装起来，调用者只需要知道图片保存到哪一个
* <p/>
* 图片文件夹名 ， 以及要选择的图片的个数
*/
public class PhotoSelectorAct extends BaseActivity {
    /**
     * Grid data; the same list object is cleared and refilled on each load, so the adapter made on
     * the first load sees later loads through notifyDataSetChanged.
     */
    private ArrayList<ImageItem2> photos = new ArrayList();
    private ListView bucketListView;
    protected View backView;

    protected View headLayout;
    protected TextView titleView;
    protected TextView albumButton;
    protected TextView previewButton;
    protected TextView okButton;
    protected TextView qualityButton;
    protected GridView gridView;
    protected View arrowLayout;
    /**
     * Written by queryPhotos on the background thread and read in LoadPhotosTask.onPostExecute
     * after the query ends.
     */
    private ArrayList<AlbumBucket> buckets;
    /**
     * Null until the first load finishes; later loads reuse it rather than building a new one.
     */
    protected MediaPickerAdapter adapter;
    String imageRootDir; //图片拍照或者剪辑之后的路径
    /**
     * File the camera is told to write into; set in onCameraClick, read when request 33 comes
     * back, and kept in the instance state so it survives the activity being rebuilt while the
     * camera is in front.
     */
    String currPhotoPath;
    /**
     * Selection state shared by every listener: the chosen paths, the multi-select flag, the
     * maximum count and the quality setting.
     */
    SelectParams params;

    @Override
    protected final void initLayout() {
        setContentView(R.layout.act_photo_selector);
    }

    @Override
    protected final void initData() {
        //顶部的部分
        headLayout = findViewById(R.id.layout_head);
        backView = findViewById(R.id.back_view);
        titleView = (TextView) findViewById(R.id.head_bar_title_view);
        titleView.setText("选择图片");

        //大的部分
        albumButton = (TextView) findViewById(R.id.album_view);
        previewButton = (TextView) findViewById(R.id.pic_browser);
        okButton = (TextView) findViewById(R.id.btn_ok);
        qualityButton = (TextView) findViewById(R.id.pic_quality);
        gridView = (GridView) findViewById(R.id.grid_image);

        arrowLayout = findViewById(R.id.layout_arrow);
        bucketListView = (ListView) findViewById(R.id.ablum_arrow);

        //广播
        try {
            // Asks the media scanner to scan the external storage root so recently written files
            // can show up in the later query; any exception here is ignored so set-up goes on.
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                    .parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
        }

        //设置分割线，相当于忽略分割线了。
        bucketListView.setDividerHeight(0);
        //去掉边缘渐隐效果
        bucketListView.setFadingEdgeLength(0);
    }

    @Override
    protected final void initEvent() {
        // Same as the back key; no result is set here, so the caller gets Android's default
        // RESULT_CANCELED.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onBackPressed();
            }
        });

        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                toggleAlbumList();
            }
        });

        qualityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Sheet with an empty title, whose items come from SelectParams.menuItems.
                ActionSheet.ActionSheetBuilder builder = ActionSheet.init(PhotoSelectorAct.this);
                builder.title = "";
                ActionSheet.ActionSheetBuilder themedBuilder = builder.setTheme(R.style.ActionSheetStyleIOS7);
                themedBuilder.otherButtonTitles = SelectParams.menuItems;
                themedBuilder.itemClickListener = new ActionSheet.OnItemClickListener() {
                    @Override
                    public final void onitemClick(ActionSheet sheet, int which) {
                        // The item at index 1 turns high quality on and any other index turns it
                        // off; the label is then read back from params.
                        params.setHighQulity(which == 1);
                        qualityButton.setText(params.getQuality());
                    }
                };
                themedBuilder.cancelButtonTitle = "取消";
                themedBuilder.show();
            }
        });

        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Opens the viewer in view mode at the first selected picture; it is started
                // without a request code, so nothing from it comes back through onActivityResult.
                Intent intent = new Intent(PhotoSelectorAct.this, PhotoViewAct.class);
                intent.putExtra("imageRootDir", imageRootDir);
                intent.putExtra("currentIndex", 0);
                intent.putExtra("isView", true);
                intent.putStringArrayListExtra("imgPaths", params.getSelectedFile());
                startActivity(intent);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SelectParams sp = params;
                // Only null is rejected; whatever getSelectedImages returns otherwise is passed
                // back as it is.
                if (sp.getSelectedImages() == null) {
                    showToast("请选择图片后点击完成");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("selectedPath", sp.getSelectedImages());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected final void processLogic() {
        Intent intent = getIntent();
        // imageRootDir is required, isMultiSelect defaults to true and maxImageNum defaults to 9
        // when the caller leaves them out.
        imageRootDir = intent.getStringExtra("imageRootDir");
        boolean isMultiSelect = intent.getBooleanExtra("isMultiSelect", true);
        int maxImageNum = intent.getIntExtra("maxImageNum", 9);
        // Without a folder for new photos the activity closes at once, and nothing below runs.
        if (StringUtils.isEmpty(imageRootDir)) {
            showToast("参数[imageRootDir]必传");
            finish();
            return;
        }

        // A caller may hand in its own SelectParams; the max count and multi-select flag read from
        // the extras above still override whatever it carried.
        if (intent.hasExtra("params")) {
            params = (SelectParams) intent.getSerializableExtra("params");
        } else {
            params = new SelectParams();
        }

        //下面的是设置，选择图片是多选还是单选，
        params.setMaxCount(maxImageNum);
        params.setMult(isMultiSelect);
        // The done button is VISIBLE with a count in multi-select and INVISIBLE in single-select,
        // where a tap on an image finishes.
        if (params.isMult()) {
            okButton.setText("完成(" + params.getPercent() + ")");
            okButton.setVisibility(View.VISIBLE);
        } else {
            okButton.setText("完成");
            okButton.setVisibility(View.INVISIBLE);
        }

        // The first load passes this fixed bucket id; album taps later pass the tapped bucket's
        // own id.
        loadPhotos("999999");
    }

    /**
     * 在屏幕旋转解锁或者内存不足的情况下，一些变量丢失的情况下
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera path in case the activity is rebuilt before the camera returns.
        outState.putString("currPhotoPath", currPhotoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only fills the path in when it is empty, so a value already set is not overwritten.
        if (TextUtils.isEmpty(currPhotoPath)) {
            currPhotoPath = savedInstanceState.getString("currPhotoPath");
        }
    }

    final void loadPhotos(String bucketId) {
        // Each call starts a separate task, so an album switch runs a fresh query and a fresh
        // loading dialog.
        new LoadPhotosTask().execute(new String[]{bucketId});

    }

    /**
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据：这里的数据指的是来自哪一个Activity的回调数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Matches the request code passed to startActivityForResult in onCameraClick.
            case 33: {
                // A cancelled shot only shows a toast; the picker stays open and nothing is
                // returned.
                if (resultCode != RESULT_OK) {
                    showToast("取消拍照");
                    return;
                }

                //如果SD卡有问题
                if (!FileUtils2.isSdCardAvailable(getApplicationContext())) {
                    showToast("SD卡不可用");
                    return;
                }

                //就将拍照到的图片进行压缩，然后存储起来，然后返回保存的路径给前台。
                new CompressPhotoTask().execute(new String[]{currPhotoPath});
                break;
            }
        }
    }

    /**
     * 拍照后在后台按照片的旋转角度纠正图片并重新保存，返回最终图片的路径
     */
    private final class CompressPhotoTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            // The raw AsyncTask arguments arrive as Object[]; execute was given a String[], so the
            // cast holds.
            return compressPhoto((String[]) params);
        }

        @Override
        protected final void onPostExecute(Object result) {
            // The camera's own path, the path of the rewritten upright copy, or whatever
            // currPhotoPath held if it was empty.
            String path = (String) result;
            // The dialog is only dismissed while the activity is still alive.
            if (!isFinishing()) {
                dismissLoadingDialog();
            }
            Intent intent = new Intent();
            // Always returns a one-element array under "selectedPath", the same key used by the
            // grid and the done button.
            intent.putExtra("selectedPath", new String[]{path});
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        protected final void onPreExecute() {
            showLoading("处理中");
        }

        /**
         * Reads the EXIF rotation; when it is above zero, decodes the photo at half size, rotates
         * it, writes it as a JPEG at quality 90 to a new file under imageRootDir, and keeps just
         * one of the two files. With no rotation the camera's path is returned unchanged.
         */
        private String compressPhoto(String... paths) {
            String path = paths[0];
            try {
                if (!StringUtils.isEmpty(path)) {
                    int rotation = ImageUtils.getExifRotation(path);
                    // Zero or negative rotation means the photo is already upright, and the
                    // camera's file is returned untouched.
                    if (rotation > 0) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Halves each side, so a 4000x3000 photo decodes as 2000x1500 and takes a
                        // quarter of the memory.
                        options.inSampleSize = 2;
                        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                        // If decoding fails, rotated stays null, nothing is written, the new empty
                        // file is deleted below and the camera path is returned.
                        Bitmap rotated = bitmap == null ? null : ImageUtils.rotateBitmap(bitmap, rotation);
                        File file = ImageFileUtil.createImageFile(appContext, imageRootDir);

                        boolean written = false;
                        try {
                            String absolutePath = file.getAbsolutePath();
                            if (rotated != null) {
                                FileOutputStream stream = null;
                                try {
                                    stream = new FileOutputStream(absolutePath);
                                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                                    // The JPEG is built in memory first and then written to the
                                    // file in one call.
                                    rotated.compress(Bitmap.CompressFormat.JPEG, 90, byteStream);
                                    stream.write(byteStream.toByteArray());
                                    written = true;
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (stream != null) {
                                        try {
                                            stream.close();
                                        } catch (IOException e) {
                                        }
                                    }

                                    // Released right after the write; the isRecycled checks
                                    // further down keep it from being recycled twice.
                                    if (!rotated.isRecycled()) {
                                        rotated.recycle();
                                        System.gc();
                                    }
                                }
                            }

                            //删除原始照片
                            if (written) {
                                // The camera original is removed only after the copy was written;
                                // if writing failed, the new file is removed instead, so one file
                                // always stays.
                                FileUtils2.deleteFile(path);
                            } else {
                                FileUtils2.deleteFile(absolutePath);
                            }
                        } catch (Exception e) {
                        }

                        // Once the new file is written, the result is its path, not the camera's.
                        if (written) {
                            path = file.getAbsolutePath();
                        }
                        // Frees the half-size decode, which is not needed once the rotated copy
                        // exists.
                        if ((bitmap != null) && (!bitmap.isRecycled())) {
                            bitmap.recycle();
                        }

                        if ((rotated != null) && (!rotated.isRecycled())) {
                            rotated.recycle();
                        }
                    }
                }
            } catch (OutOfMemoryError outOfMemoryError) {
            }

            return path;
        }
    }

    final protected void toggleAlbumList() {
        // Toggles the album list: an INVISIBLE list is shown and slid up, a visible one is
        // slid down and hidden.
        if (arrowLayout.getVisibility() == View.INVISIBLE) {
            arrowLayout.setVisibility(View.VISIBLE);
            new AnimationLoader(this, R.anim.translate_up).load().start(arrowLayout);
        } else {
            hideAlbumList();
        }
    }

    final void hideAlbumList() {
        // Plays the slide-down animation and marks the album panel INVISIBLE, the state
        // toggleAlbumList checks for before showing it again.
        new AnimationLoader(this, R.anim.translate_down).load().start(arrowLayout);
        arrowLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final boolean needLogin() {
        // Returns false for the base class's needLogin hook.
        return false;
    }

    /**
     * 异步方式加载多媒体数据：查询图片以及图片文件夹
     */
    private final class LoadPhotosTask extends AsyncTask {
        @Override
        protected final void onPostExecute(Object result) {
            // Null when the query threw before returning a list.
            ArrayList list = (ArrayList) result;
            dismissLoadingDialog();
            // A null or empty result keeps the previous contents, so an album with no images still
            // shows the last grid.
            if ((list != null) && (list.size() > 0)) {
                photos.clear();
                photos.addAll(list);
            }

            //当然下面就是数据的更新，
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                // Built once, with the shared photos list and the selected-path list, which
                // together decide which cells show as checked.
                adapter = new MediaPickerAdapter(PhotoSelectorAct.this, params.isMult(),
                        photos, params.getSelectedFile()) {
                    @Override
                    public final void onCameraClick() {
                        try {
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            // The file is created before launching so its path can be stored and
                            // handed to the camera as the "output" extra, where the shot is
                            // written.
                            File file = ImageFileUtil.createImageFile(appContext, imageRootDir);
                            currPhotoPath = file.getAbsolutePath();
                            intent.putExtra("output", Uri.fromFile(file));
                            // Request code 33 is what onActivityResult matches to start
                            // CompressPhotoTask.
                            startActivityForResult(intent, 33);//这出现了回调
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("无法打开相机");
                        }
                    }

                    @Override
                    public final void onItemClick(CheckedImageView imageCb, String path) {
                        // In single-select a tap adds the path and returns the selection at once,
                        // which is why the done button is hidden in that mode.
                        if (!params.isMult()) {
                            Intent intent = new Intent();

                            params.addItem(path);
                            intent.putExtra("selectedPath", params.getSelectedImages());
                            setResult(RESULT_OK, intent);
                            finish();
                            return;
                        }

                        // A tap on a checked picture unchecks it and removes it; a tap on an
                        // unchecked one adds it only when params.isAvaliable() allows, and is
                        // otherwise ignored without a message.
                        if (params.isChecked(path)) {
                            imageCb.setChecked(false, params.isMult());
                            params.removeItem(path);
                            if (params.isMult()) {
                                okButton.setText("完成(" + params.getPercent() + ")");
                            } else {
                                okButton.setText("完成");
                            }

                            // The preview label carries the count, so three selected pictures show
                            // "预览(3)"; at zero it shows no count and is disabled.
                            if (params.getSelectedFile().size() > 0) {
                                previewButton
                                        .setText("预览(" + params.getSelectedFile().size() + ")");
                                previewButton.setTextColor(-10066330);
                                previewButton.setEnabled(true);
                                qualityButton.setText(params.getQuality());
                            } else {
                                previewButton.setText("预览");
                                previewButton.setTextColor(-10066330);
                                previewButton.setEnabled(false);
                            }

                            // The quality button is INVISIBLE rather than gone, so the bottom
                            // bar keeps its layout.
                            int visibility = !params.hasQulityMenu() ? View.INVISIBLE : View.VISIBLE;
                            qualityButton.setVisibility(visibility);
                        } else {
                            // When this check fails, the cell stays unchecked and no label
                            // changes.
                            if (params.isAvaliable()) {
                                imageCb.setChecked(true, params.isMult());
                                params.addItem(path);
                                if (params.isMult()) {
                                    okButton.setText("完成(" + params.getPercent() + ")");
                                } else {
                                    okButton.setText("完成");
                                }

                                if (params.getSelectedFile().size() > 0) {
                                    previewButton
                                            .setText("预览(" + params.getSelectedFile().size() + ")");
                                    previewButton.setTextColor(-10066330);
                                    previewButton.setEnabled(true);
                                    qualityButton.setText(params.getQuality());
                                } else {
                                    previewButton.setText("预览");
                                    previewButton.setTextColor(-10066330);
                                    previewButton.setEnabled(false);
                                }

                                int visibility = !params.hasQulityMenu() ? View.INVISIBLE : View.VISIBLE;
                                qualityButton.setVisibility(visibility);
                            }
                        }
                    }
                };
                gridView.setAdapter(adapter);
            }

            // Rebuilt after every load, because queryPhotos re-reads the folders each time.
            if (buckets != null) {
                final ArrayList buckets = PhotoSelectorAct.this.buckets;
                ImageBaseAdapter bucketAdapter = new ImageBaseAdapter(PhotoSelectorAct.this, buckets) {
                    @Override
                    public final View getView(int position, View convertView, ViewGroup parent) {
                        ImageBaseAdapter.BucketViewHolder viewHolder;
                        // Reuses recycled rows through the holder stored in the view's tag; a new
                        // row is a BucketView with its holder attached.
                        if (convertView == null) {
                            viewHolder = new ImageBaseAdapter.BucketViewHolder();
                            viewHolder.bucketView = new BucketView(context);
                            convertView = viewHolder.bucketView;
                            convertView.setTag(viewHolder);
                        } else {
                            viewHolder = (ImageBaseAdapter.BucketViewHolder) convertView.getTag();
                        }

                        final AlbumBucket bucket = (AlbumBucket) this.getItem(position);
                        viewHolder.bucketView.setView(bucket);
                        // The listener is reset on every bind, so a recycled row always opens the
                        // bucket it now shows.
                        viewHolder.bucketView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                // Shows the album name as title, reloads the grid for that bucket
                                // id and slides the panel away.
                                titleView.setText(bucket.bucketName);
                                loadPhotos("" + bucket.bucketId);
                                hideAlbumList();
                            }
                        });
                        return convertView;
                    }
                };

                bucketListView.setAdapter(bucketAdapter);
            }

            // Brings the bottom bar in line with the selection after each load, including one that
            // arrived with the caller's SelectParams.
            if(params.isMult()) {
                okButton.setText("完成(" + params.getPercent() + ")");
                if (params.getSelectedFile().size() > 0) {
                    previewButton.setText("预览(" + params.getSelectedFile().size() + ")");
                    previewButton.setTextColor(-10066330);
                    previewButton.setEnabled(true);
                    qualityButton.setText(params.getQuality());
                } else {
                    previewButton.setText("预览");
                    previewButton.setTextColor(-10066330);
                    previewButton.setEnabled(false);
                }
                int visibility = !params.hasQulityMenu()?View.INVISIBLE:View.VISIBLE;
                qualityButton.setVisibility(visibility);
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            showLoading("图片加载中，请稍候");
        }

        //后台跑到线程
        private ArrayList<ImageItem2> queryPhotos(String... params) {
            // This params is the String[] given to execute, hiding the activity field of the same
            // name; only its first item is used.
            String bucketId = params[0];
            ArrayList mPhotos = null;
            try {
                mPhotos = MediaQuery.queryImages(appContext, bucketId);
                // Written from the background thread; if this call throws, buckets keeps its
                // earlier value.
                buckets = MediaQuery.queryImageFolders(PhotoSelectorAct.this);
            } catch (Exception e) {
                // After an exception the result may be null or may hold the images found before
                // the folder query failed.
                e.printStackTrace();
            }
            return mPhotos;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // Runs off the main thread; the returned list reaches onPostExecute as its Object
            // argument.
            return queryPhotos((String[]) params);
        }
    }
}

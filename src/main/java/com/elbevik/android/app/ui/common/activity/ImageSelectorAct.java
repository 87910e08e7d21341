/*
 * An Android screen that lists device photos from MediaStore in a grid and lets the user pick one
 * image (selectMode 0) or several (selectMode 1). The user can also take a new photo or send a
 * picked one to ImageSelectorEditAct, then gets back the chosen paths after they are compressed.
 * initData reads the intent extras and processLogic asks for storage permission. A grant starts
 * the cursor loader, and onLoadFinished fills the grid and, the first time only, builds the folder
 * list. Picks accumulate in the parallel lists selectedPaths and selectedImages. The camera,
 * preview and edit results feed the same lists, and submitSelected compresses them and finishes
 * with a result.
 */
package com.elbevik.android.app.ui.common.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.android.app.model.ImageFolder;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.ui.common.adapter.FolderAdapter;
import com.elbevik.android.app.ui.common.adapter.ImageGridAdapter;
import com.elbevik.android.app.util.CompressDirUtil;
import com.elbevik.android.common.util.AnimationLoader;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.FileUtils2;
import com.elbevik.android.common.util.ImageCompressor2;
import com.elbevik.android.common.util.ImageFileUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CropImageView;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.framework.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the BaseActivity hooks initLayout, initData, initEvent and processLogic, plus the
 * permission callbacks. Results from the camera, preview, edit and settings screens all arrive in
 * onActivityResult and are told apart by request code.
 */
public class ImageSelectorAct extends BaseActivity {

    protected View folderLayout;
    protected View headBarLayout;
    protected View backView;
    protected TextView titleView;
    protected TextView okButton;
    private Button previewButton;
    private ListView folderListView;
    GridView gridView;
    /**
     * Set to true only at the end of the first onLoadFinished that gets a non-empty cursor. Later
     * loads, such as picking the "all" folder again, refresh the grid but leave the folder list as
     * it was.
     */
    private boolean folderLoaded = false; // 是否已经加载完文件夹信息（异步操作中）
    private boolean showCamera = true; // 是否显示拍照入口 默认显示
    ImageGridAdapter imageAdapter;
    /** 选择文件夹的显示一览 */
    FolderAdapter folderAdapter;
    TextView categoryButton;
    /**
     * The code treats 1 as multi-select (the default when the extra is absent) and 0 as
     * single-select. With any other value, item taps do nothing, and the OK and preview buttons
     * are hidden.
     */
    private int selectMode;
    private int cropMode; // 图片编辑操作 截图的模式
    /**
     * Written to the saved instance state, so that onActivityResult can still find the photo if
     * the activity is recreated while the camera app is in front.
     */
    private File tempFile; // 拍照的文件的实例（拍照并加入待选图片中，辅助）
    private int maxSelectCount; // 最多选择图片数量，默认为9
    private boolean editImage; // 选中的图片是否需要进行编辑（比如裁剪，锐化等）
    private boolean editBeautify; // 编辑图片时，是否需要进行美白等操作,默认不需要
    private boolean editClip; // 编辑图片时，是否需要调用裁剪操作,默认不需要
    private boolean showOriginal; // 是否显示原图按钮
    private boolean originalSelected; // 是否选中原图按钮
    private String imageRootDir; // 图片保存的根目录
    private String imageCompressDir; // 压缩之后的图片保存的目录名称
    private float cropHeight; // 图片裁剪时的高
    /**
     * Must stay in the same order as selectedImages. The compression callback pairs compressed
     * file i, built from selectedPaths, with selectedImages.get(i).
     */
    ArrayList<String> selectedPaths = new ArrayList<String>(); // 保存选中的图片的路径
    ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>(); // 保存选中的图片的实体
    /**
     * Filled only while folderLoaded is false. Each entry groups images by the absolute path of
     * their parent directory.
     */
    private ArrayList<ImageFolder> folders = new ArrayList<ImageFolder>(); // 图片文件夹数据源

    @Override
    protected final void initLayout() {
        setContentView(R.layout.act_image_selector);
    }

    @Override
    protected final void initData() {
        headBarLayout = findViewById(R.id.bar_layout);
        backView = findViewById(R.id.back_view);
        titleView = (TextView) findViewById(R.id.head_bar_title_view);
        titleView.setText("选择图片");
        okButton = (TextView) findViewById(R.id.btn_ok);
        categoryButton = (TextView) findViewById(R.id.category_btn);
        categoryButton.setText(R.string.folder_all);
        folderLayout = findViewById(R.id.layout_arrow);
        folderListView = (ListView) findViewById(R.id.ablum_arrow);
        previewButton = (Button) findViewById(R.id.preview);
        gridView = (GridView) findViewById(R.id.grid);

        Intent intent = getIntent();
        // The limit is checked with equality when adding. For example, with the default 9 and nine
        // paths selected, a tenth tap shows a toast and adds nothing.
        maxSelectCount = intent.getIntExtra("max_select_count", 9);
        cropMode = intent.getIntExtra("edit_clip_cropMode", CropImageView.CropMode.RATIO_FIT_IMAGE.getId());
        selectMode = intent.getIntExtra("select_count_mode", 1);
        showCamera = intent.getBooleanExtra("show_camera", true);
        // In multi-select mode, default_list replaces the selectedPaths list outright. Each preset
        // path gets an ImageItem stamped with the current time in seconds, not the file's real
        // date.
        if (selectMode == 1 && intent.hasExtra("default_list")) {
            selectedPaths = intent.getStringArrayListExtra("default_list");
            for (String path : selectedPaths) {
                selectedImages.add(new ImageItem(path, FileUtils2.getFileName(path), DateUtils.nowInSeconds()));
            }
        }
        // default_list2 entries are appended after any default_list entries, so both extras
        // together add to one combined selection. A null or empty list is ignored.
        if (selectMode == 1 && intent.hasExtra("default_list2")) {
            ArrayList<ImageItem> presetImages = (ArrayList<ImageItem>) intent.getSerializableExtra("default_list2");
            if (presetImages != null && presetImages.size() > 0) {
                for (ImageItem vo : presetImages) {
                    selectedPaths.add(vo.getPath());
                    selectedImages.add(vo);
                }
            }
        }
        editImage = intent.getBooleanExtra("edit_image", false);
        editBeautify = intent.getBooleanExtra("edit_meibai", false);
        editClip = intent.getBooleanExtra("edit_meibai_clip", false);
        showOriginal = intent.getBooleanExtra("select_show_original", false);

        imageRootDir = intent.getStringExtra("imageRootDir");
        imageCompressDir = intent.getStringExtra("imageCompressDir");
        // Defaults to 0 when absent. The value is only passed through to the edit screen.
        cropHeight = intent.getFloatExtra("crop_height", 0);

        // imageRootDir is where camera files and edits go. Without it a toast is shown, the
        // screen closes and the grid adapter is not created.
        if (TextUtils.isEmpty(imageRootDir)) {
            showToast("参数[imageRootDir]错误");
            finish();
            return;
        }

        // With showCamera true, the grid's position 0 is the camera tile. That is why the
        // listeners below skip position 0 and shift positions by one.
        imageAdapter = new ImageGridAdapter(this, showCamera);
        // Checkmarks are shown only in multi-select mode. In single-select mode a tap finishes the
        // choice at once.
        imageAdapter.showCheckmark = (selectMode == 1); // 是否支持多选
        gridView.setAdapter(imageAdapter);

    }

    @Override
    protected final void initEvent() {

        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // Submitting with nothing selected only shows a toast. Otherwise the whole selection is
        // compressed and returned.
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    submitSelected();
                } else {
                    showToast("请先选择图片");
                }
            }
        });

        categoryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                toggleFolderList();
            }
        });

        previewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                // Opens the preview with the full adapter list, both selection lists and the
                // original-image flags. Its answer comes back under REQUEST_PREVIEW in
                // onActivityResult.
                Intent intent = new Intent(appContext, ImageSelectorPreViewAct.class);
                intent.putExtra("image_list", imageAdapter.items);
                intent.putExtra("image_select_list", selectedPaths);
                intent.putExtra("image_select_list2", selectedImages);
                intent.putExtra("image_show_original", showOriginal);
                intent.putExtra("image_original", originalSelected);
                intent.putExtra("max_select_count", maxSelectCount);
                intent.putExtra("current_index", imageAdapter.getSelectedPosition());
                startActivityForResult(intent, REQUEST_PREVIEW);
            }
        });

        // The inner listener clears imageAdapter.refreshPending once the grid comes to rest.
        gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, new AbsListView.OnScrollListener() {

            @Override
            public final void onScrollStateChanged(AbsListView view, int scrollState) {
                // The wrapping PauseOnScrollListener is built with pauseOnScroll false and
                // pauseOnFling true. Image loading pauses only during flings, and this inner
                // callback still runs.
                if (scrollState == SCROLL_STATE_IDLE) {
                    imageAdapter.refreshPending = false;
                }
            }

            @Override
            public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        }));

        // initData returns before creating the adapter when imageRootDir is empty, so no item
        // listener can be attached in that case.
        if (imageAdapter == null) {
            return;
        }
        imageAdapter.itemListener = new ImageGridAdapter.OnItemActionListener() {

            @Override
            public final void onCameraClick(int position) {
                // Only the camera tile starts a capture, and it only asks for the permission here.
                // The camera itself is launched from onPermissionsGranted.
                if (imageAdapter.showCamera && position == 0) {
                    requestCameraPermission();
                    return;
                }
            }

            @Override
            public final void onItemSelected(int position, ImageItem image) {
                // A tap on the camera tile is never treated as an image pick.
                if (imageAdapter.showCamera && position == 0) {
                    return;
                }

                if (image != null) {
                    // 单选或多选
                    if (selectMode == 1) {
                        // 多选
                        if (selectedPaths.contains(image.getPath())) {
                            // 已经选中，则反选。
                            selectedPaths.remove(image.getPath());
                            // Removes the matching item from the parallel list, so both lists
                            // shrink together and keep the index pairing that submitSelected
                            // relies on.
                            selectedImages.remove(image);
                            image.setSelected(false);
                            // The preview button stays enabled only while at least one path
                            // remains selected. With none left, its label drops the count.
                            if (selectedPaths.size() != 0) {
                                previewButton.setEnabled(true);
                            } else {
                                previewButton.setEnabled(false);
                                previewButton.setText(R.string.preview);
                            }
                            // ArrayList.remove drops only the first match. If a path was listed
                            // twice (for example, preset by both default_list and default_list2),
                            // this removes one more copy.
                            String path = image.getPath();
                            if (selectedPaths.contains(path)) {
                                selectedPaths.remove(path);
                            }
                            refreshButtonText();
                            // refreshButtonText has just written "(0/max)", so an empty selection
                            // is reset to the plain label.
                            if (selectedPaths.size() == 0) {
                                okButton.setText(R.string.action_done);
                            }

                        } else {
                            // 未选择
                            if (maxSelectCount == selectedPaths.size()) {
                                showToast("最多只能选择" + maxSelectCount + "张图片");
                                return;
                            }
                            image.setSelected(true);
                            selectedPaths.add(image.getPath());
                            selectedImages.add(image);
                            // 更新按钮文字状态
                            previewButton.setEnabled(true);
                            String path = image.getPath();
                            if (!selectedPaths.contains(path)) {
                                selectedPaths.add(path);
                            }
                            if (selectedPaths.size() > 0) {
                                refreshButtonText();
                            }
                        }
                        // Redraws the tapped cell so that its checkmark matches the new selected
                        // state.
                        imageAdapter.updateItem(image);
                    } else if (selectMode == 0) {
                        // 单选
                        handleSingleImage(image.getPath());// 处理单选的点击
                    }
                }
            }

            @Override
            public final void onItemClicked(int position, ImageItem image) {
                if (selectMode == 1) {
                    // Converts a grid position into an index of imageAdapter.items by removing the
                    // camera tile. For example, grid position 5 with the camera shown opens
                    // preview index 4.
                    int newPos = position;
                    if (showCamera) {
                        newPos = position - 1;
                    }
                    Intent intent = new Intent(appContext, ImageSelectorPreViewAct.class);
                    intent.putExtra("image_list", imageAdapter.items);
                    intent.putExtra("image_select_list", selectedPaths);
                    intent.putExtra("image_select_list2", selectedImages);
                    intent.putExtra("image_show_original", showOriginal);
                    intent.putExtra("image_original", originalSelected);
                    intent.putExtra("max_select_count", maxSelectCount);
                    intent.putExtra("current_index", newPos);
                    startActivityForResult(intent, REQUEST_PREVIEW);

                } else if (selectMode == 0) {
                    // 单选
                    handleSingleImage(image.getPath());// 处理单选的点击
                }
            }
        };
    }

    @Override
    protected final void processLogic() {
        // Presets from the intent are already counted on the buttons before the images load.
        if (selectedPaths != null && selectedPaths.size() > 0) {
            refreshButtonText();
        } else {
            okButton.setText(R.string.action_done);
            previewButton.setText(R.string.preview);
            previewButton.setEnabled(false);
        }
        // Hidden with INVISIBLE rather than GONE, so the OK button keeps its space in the bar
        // layout.
        okButton.setVisibility(selectMode == 1 ? View.VISIBLE : View.INVISIBLE);
        previewButton.setVisibility(selectMode == 1 ? View.VISIBLE : View.GONE);
        // Image loading waits for this permission. A grant starts loader 0 in
        // onPermissionsGranted, and a refusal ends in the settings dialog or a toast and finish in
        // onPermissionsDenied.
        requestPermissionsSafely("应用将要访问你SDCard上的照片",REQUEST_CODE_STORAGE,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        // 初始化
        if (folderAdapter == null) {
            folderAdapter = new FolderAdapter(appContext);
            folderListView.setAdapter(folderAdapter);
        } else {
            folderAdapter.notifyDataSetChanged();
        }
        // Selecting a folder highlights it at once. The hide, reload and scroll run 100 ms later
        // through a Handler on the main thread.
        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public final void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {

                FolderAdapter adapter = folderAdapter;
                if (adapter.selectedIndex != position) {
                    adapter.selectedIndex = position;
                    adapter.notifyDataSetChanged();
                }
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public final void run() {
                        hideFolderList();
                        // Position 0 means all images and re-runs query 0. Any other row shows
                        // that folder's cached image list without querying MediaStore again.
                        if (position == 0) {
                            getSupportLoaderManager().restartLoader(0, null, loaderCallbacks);
                            categoryButton.setText(R.string.folder_all);
                        } else {
                            ImageFolder folder = (ImageFolder) parent.getAdapter().getItem(position);
                            if (null != folder) {
                                imageAdapter.setData(folder.getImages());
                                categoryButton.setText(folder.getName());
                                // 设定默认选择
                                if (selectedPaths != null && selectedPaths.size() > 0) {
                                    // setData replaces the grid items, so the current selection is
                                    // applied again to mark the matching cells.
                                    imageAdapter.setDefaultSelected(selectedPaths);
                                }
                                if (selectedImages != null && selectedImages.size() > 0) {
                                    imageAdapter.setDefaultSelectedImages(selectedImages);
                                }
                            }
                        }
                        gridView.smoothScrollToPosition(0);// 滑动到顶部
                    }
                }, 100);

            }
        });
    }

    protected final void toggleFolderList() {
        // The list counts as hidden only when it is INVISIBLE. hideFolderList sets exactly that
        // state after starting the slide-down animation.
        if (folderLayout.getVisibility() == View.INVISIBLE) {
            folderLayout.setVisibility(View.VISIBLE);
            new AnimationLoader(this, R.anim.translate_up).useLinearInterpolator().playOn(folderLayout);
        } else {
            hideFolderList();
        }
    }

    final void hideFolderList() {
        new AnimationLoader(this, R.anim.translate_down).useLinearInterpolator().playOn(folderLayout);
        folderLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final boolean needLogin()
    {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the camera's target file so it outlives recreation of the activity.
        // onRestoreInstanceState reads it back under the same key.
        outState.putSerializable("key_temp_file", tempFile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable("key_temp_file");
        }
    }

    /**
     * These codes differ from the permission codes 1 and 2, which also reach onActivityResult when
     * the user comes back from the settings dialog.
     */
    private final int REQUEST_CAMERA = 0x21; // 拍照
    private final int REQUEST_PREVIEW = 0x24; // 大图预览
    private final int REQUEST_CODE_IMAGEEDITIT = 0x23; // 图片编辑操作

    /** 设置选中按钮的文字 */
    private void refreshButtonText() {
        // Example: with three selected and a limit of 9, the buttons read the preview label plus
        // "(3)" and the done label plus "(3/9)".
        previewButton.setText(getResources().getString(R.string.preview) + "(" + selectedPaths.size() + ")");
        okButton.setText(String.format("%s(%d/%d)", getString(R.string.action_done), selectedPaths.size(), maxSelectCount));
    }

    /** 处理拍照、预览、图片编辑以及从权限设置页面返回的结果 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera writes into tempFile, which onPermissionsGranted created before launching it,
        // so the result intent itself is not read.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                if (tempFile != null) {
                    File file = tempFile;
                    if (file != null) {
                        // Asks the media scanner to index the new photo, so that later MediaStore
                        // queries from this screen include it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        if (editImage) {
                            ImageSelectorEditAct.start2(this, imageRootDir, file.getAbsolutePath(), editBeautify, editClip,
                                    cropMode, cropHeight);
                        } else {
                            // Without editing, the photo joins any earlier picks and the whole
                            // selection is submitted at once.
                            ImageItem image = new ImageItem(file.getPath(),
                                    file.getName(), DateUtils.nowInSeconds());
                            selectedPaths.add(file.getPath());
                            selectedImages.add(image);
                            submitSelected();
                        }
                    }
                }
            } else {
                // On cancel, the placeholder file made before the launch is deleted. tempFile
                // becomes null only when the delete call reports success.
                while (tempFile != null && tempFile.exists()) {
                    boolean success = tempFile.delete();
                    if (success) {
                        tempFile = null;
                    }
                }
            }

        } else if (requestCode == REQUEST_PREVIEW) {
            // "clickDone" means the user finished inside the preview, so the returned selection is
            // submitted directly. Otherwise the grid and selection are synced with the preview's
            // changes.
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> images = data.getStringArrayListExtra("image_select_list");
                ArrayList<ImageItem> images2 = (ArrayList<ImageItem>) data
                        .getSerializableExtra("select_result_image_list");
                boolean clickDone = data.getBooleanExtra("clickDone", false);
                originalSelected = data.getBooleanExtra("image_original", false);
                if (clickDone) {
                    // 结果返回
                    if (images != null && images.size() > 0) {
                        // The lists are replaced only when the returned list is non-empty. An
                        // empty or missing list leaves the current selection as it was.
                        selectedPaths.clear();
                        selectedPaths.addAll(images);
                    }
                    if (images2 != null && images2.size() > 0) {
                        selectedImages.clear();
                        selectedImages.addAll(images2);
                    }
                    submitSelected();
                } else {
                    // 更新图片数据源，维持选中临时信息或者提交数据用
                    ArrayList<ImageItem> tmpImages = (ArrayList<ImageItem>) data
                            .getSerializableExtra("image_list");
                    if (tmpImages != null && tmpImages.size() > 0) {
                        // The preview returns the full image list. It becomes the grid's data, and
                        // the selection is marked on it again.
                        imageAdapter.setData(tmpImages);
                        // 设定默认选择
                        if (images != null && images.size() > 0) {
                            selectedPaths.clear();
                            selectedPaths.addAll(images);
                            imageAdapter.setDefaultSelected(selectedPaths);
                        }
                        if (images2 != null && images2.size() > 0) {
                            selectedImages.clear();
                            selectedImages.addAll(images2);
                            imageAdapter.setDefaultSelectedImages(selectedImages);
                        }
                        if (images != null && images.size() > 0) {
                            selectedPaths.clear();
                            selectedPaths.addAll(images);
                        }
                        refreshButtonText();
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_IMAGEEDITIT) {
            if (null != data && resultCode == RESULT_OK) {
                // The edit screen reports its file in "outputPath". A missing or empty path ends
                // handling without a result, and the screen stays open.
                String path = data.getStringExtra("outputPath");
                if (StringUtils.isEmpty(path)) {
                    return;
                }
                ImageItem image = new ImageItem(path,FileUtils2.getFileName(path),DateUtils.nowInSeconds());
                selectedPaths.add(path);
                selectedImages.add(image);
                submitSelected();
            }
        }
        else if (requestCode == REQUEST_CODE_STORAGE){
            // 从应用设置页面返回后，检查一次加载图片所需要的权限
            requestPermissionsSafely("加载图片需要SD卡访问权限", REQUEST_CODE_STORAGE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        }
        else if (requestCode == REQUEST_CODE_CAMERA){
            // 从应用设置页面返回后，检查一次拍照所需要的权限
            requestCameraPermission();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Closes the folder list before the base class handles the configuration change.
        hideFolderList();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 对单张图片进行处理
     *
     * @param path
     *            图片路径
     */
    public final void handleSingleImage(String path) {


        // With editing on, the path goes to the edit screen. Otherwise it is added to the
        // selection, which is submitted right away.
        if (editImage) {
            ImageSelectorEditAct.start2(this, imageRootDir, path, editBeautify, editClip, cropMode, cropHeight);
        } else {
            ImageItem image = new ImageItem(path,
                    FileUtils2.getFileName(path), DateUtils.nowInSeconds());
            selectedPaths.add(path);
            selectedImages.add(image);
            submitSelected();
        }
    }

    /**
     * Compresses every selected path, then returns select_result (paths), select_result2 (items
     * with compress paths) and select_show_original, and finishes. A file that fails to compress
     * hides the loading dialog and is returned as its own compress path.
     */
    private void submitSelected() {
        showLoadingDialog("请稍候...");
        ImageCompressor2 compressor = ImageCompressor2.create(
                CompressDirUtil.getAppDirPath(appContext, imageCompressDir));
        compressor.files = new ArrayList<>();
        for (String path : selectedPaths) {
            File file = new File(path);
            compressor.files.add(file);
        }
        // When the original-image option is shown or chosen, the compressor gets ignoreBy 6, a
        // 1440x1920 target and quality 97. Otherwise only ignoreBy is set, to 1.
        if (originalSelected || showOriginal) {
            compressor.ignoreBy = 6;
            compressor.targetWidth = 1440.0F;
            compressor.targetHeight = 1920.0F;
            compressor.quality = 97;
        } else {
            compressor.ignoreBy = 1;
        }
        ImageCompressor2.CompressCallback callback = new ImageCompressor2.CompressCallback() {

            @Override
            public final void onSuccess(List<File> files) {
                // 压缩结果返回
                for (int i = 0; i < files.size(); i++) {
                    File file = files.get(i);
                    // The compressed list is matched to selectedImages by index. It assumes the
                    // compressor returns files in the order of its inputs.
                    selectedImages.get(i).setCompressPath(file.getAbsolutePath());
                }
                dismissLoadingDialog();
                Intent intent = new Intent();
                intent.putStringArrayListExtra("select_result", selectedPaths);
                intent.putExtra("select_result2", selectedImages);
                intent.putExtra("select_show_original", originalSelected);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public final void onFailure() {
                // Failure only hides the dialog. No result is set, the activity stays open and the
                // selection is kept, so the user can try again.
                dismissLoadingDialog();
            }
        };
        if (compressor.files == null) {
            throw new NullPointerException("the image file cannot be null, please call .load() before this method!");
        }
        // CompressTask is an inner class of ImageCompressor2, so it is created on the compressor
        // instance and run on that compressor's executor.
        ImageCompressor2.CompressTask task = compressor.new CompressTask(compressor.files, compressor.ignoreBy, callback);
        compressor.executor.execute(task);
    }

    /**
     * Also passed to showSettingsDialog, so coming back from the system settings re-enters
     * onActivityResult with these codes and checks the permission again.
     */
    private final int REQUEST_CODE_STORAGE = 2; // 要求存储权限
    private final int REQUEST_CODE_CAMERA = 1; // 要求摄像头权限

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == REQUEST_CODE_STORAGE) {
            // 监听数据源
            getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // Proceeds only if some app can handle the capture intent. Otherwise a no-camera toast
            // is shown.
            if (intent.resolveActivity(getPackageManager()) != null) {
                // The target file must exist before launch, since the camera writes to its Uri
                // through EXTRA_OUTPUT and the result path is read from tempFile.
                tempFile = ImageFileUtil.createImageFile(appContext, imageRootDir);
                if (tempFile == null || !tempFile.exists()) {
                    showToast("图片错误");
                    return;
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                try {
                    // Any RuntimeException from launching the camera is caught and reported with a
                    // toast, leaving the picker open.
                    startActivityForResult(intent, REQUEST_CAMERA);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    showToast("无法打开相机");
                }
            } else {
                showToast(getString(R.string.msg_no_camera));
            }

        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        boolean needShowRationale = false;
        for (String perm : perms) {
            // needShowRationale becomes true at the first permission that
            // EasyPermissions.permissionPermanentlyDenied reports as permanently denied. Then the
            // settings dialog is shown instead of the toast-and-finish path.
            needShowRationale = EasyPermissions.permissionPermanentlyDenied(ImageSelectorAct.this, perm);
            if (needShowRationale){
                break;
            }
        }
        // Without a permanent denial, refusing either permission shows a toast and closes the
        // whole picker, not only the camera or the loading step.
        if (requestCode == REQUEST_CODE_STORAGE) {
            //存储权限
            if (needShowRationale){
                showSettingsDialog(getString(R.string.permission_not_ask_again),REQUEST_CODE_STORAGE);
            }else {
                ToastUtil.show(this,"加载图片需要SD卡访问权限");
                finish();
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            //相机权限
            if (needShowRationale){
                showSettingsDialog(getString(R.string.permission_not_ask_again),REQUEST_CODE_CAMERA);
            }else {
                ToastUtil.show(this,"拍照需要摄像头权限");
                finish();
            }
        }
    }

    private void requestCameraPermission(){
        // The camera permission is asked for both from the camera tile and on return from the
        // settings screen.
        requestPermissionsSafely("拍照需要摄像头权限", REQUEST_CODE_CAMERA,new String[]{Manifest.permission.CAMERA});
    }

    /**
     * 加载系统搜索到的本地照片
     */
    LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        // 需要加载的列
        private final String[] projection = {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE, MediaStore.Images.Media._ID};

        // Id 0 selects JPEG and PNG images of at least 20480 bytes (1024*20, worked out in the SQL
        // itself), newest first by DATE_ADDED. Id 1 also filters on a DATA path containing args'
        // "path". Any other id yields null.
        @Override
        public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // 创建数据源对应的 Cursor类型的加载器
            if (id == 0) {
                return new CursorLoader(ImageSelectorAct.this.appContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        // 选择条件，这里只需要 MIME 类型选择的图片
                        projection[4] + " >= 1024*20  AND (" + projection[3] + "=? OR " + projection[3] + "=?) ",
                        new String[]{"image/jpeg", "image/png"}, projection[2] + " DESC");
            } else if (id == 1) {
                return new CursorLoader(ImageSelectorAct.this.appContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        // 选择条件，这里只需要指定路径的图片
                        projection[4] + " >= 1024*20 AND " + projection[0] + " LIKE ?",
                        new String[]{"%" + args.getString("path") + "%"}, projection[2] + " DESC");

            }

            return null;
        }

        // 当加载器加载完毕时会返回一个Cursor对象
        @Override
        public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {

            // An empty or null cursor changes nothing: the grid keeps its old data and
            // folderLoaded stays false, so a later non-empty load can still build the folders.
            if (data != null && data.getCount() > 0) {

                // 全部列表
                ArrayList<ImageItem> images = new ArrayList<ImageItem>();
                // The do-while is safe only because getCount() was checked above, so moveToFirst
                // has a row to land on.
                data.moveToFirst();
                do {
                    String path = data.getString(data.getColumnIndexOrThrow(projection[0])); // 路径
                    String name = data.getString(data.getColumnIndexOrThrow(projection[1])); // 文件名
                    long dateAdded = data.getLong(data.getColumnIndexOrThrow(projection[2])); // 添加时间

                    ImageItem image = null;
                    // 文件存在时才加入全部列表
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        image = new ImageItem(path, name, dateAdded);
                        images.add(image);
                    }

                    // The first image seen in a folder becomes its cover. Since the query sorts by
                    // DATE_ADDED descending, that is the folder's newest image.
                    if (!folderLoaded && image != null) {
                        // 获取文件夹名称
                        File imageFile = new File(path);
                        File folderFile = imageFile.getParentFile();
                        if (folderFile != null && folderFile.exists()) {
                            String folderPath = folderFile.getAbsolutePath();
                            ImageFolder folder = null;
                            // 查找当前文件夹在结果集中是否存在
                            if (folders != null) {
                                // A linear search by absolute parent path. Grouping is by full
                                // path, so two directories with the same name in different places
                                // stay separate folders.
                                Iterator<ImageFolder> it = folders.iterator();
                                while (it.hasNext()) {
                                    ImageFolder item = it.next();
                                    if (TextUtils.equals(item.getPath(), folderPath)) {
                                        folder = item;
                                        break;
                                    }
                                }
                            }
                            if (folder == null) {// 文件夹在结果集中不存在
                                folder = new ImageFolder();
                                folder.setName(folderFile.getName());
                                folder.setPath(folderPath);
                                folder.setCover(image);
                                ArrayList<ImageItem> imageList = new ArrayList<ImageItem>();
                                imageList.add(image);
                                folder.setImages(imageList);
                                folders.add(folder);
                            } else {// 当前的文件夹在结果集中已经存在
                                folder.getImages().add(image);
                            }
                        }
                    }
                } while (data.moveToNext());
                // setData replaces the grid content. The preset or current selection is then
                // marked again on the new items.
                imageAdapter.setData(images);
                // 设定默认选择
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    imageAdapter.setDefaultSelected(selectedPaths);
                }
                if (selectedImages != null && selectedImages.size() > 0) {
                    imageAdapter.setDefaultSelectedImages(selectedImages);
                }
                if (!folderLoaded) {
                    FolderAdapter adapter = folderAdapter;
                    List<ImageFolder> folderList = folders;
                    if (folderList != null && folderList.size() > 0) {
                        // The adapter gets the folders list itself rather than a copy.
                        adapter.folders = folderList;
                    } else {
                        adapter.folders.clear();
                    }
                    adapter.notifyDataSetChanged();
                    folderLoaded = true;
                }
            }
        }

        // 当加载器Reset时会被调用，在这里可以把对游标的所有引用都去掉
        @Override
        public final void onLoaderReset(Loader<Cursor> loader) {

        }
    };

}

/*
 * Lets the user pick images from the device's external media store in a four-column grid grouped
 * by date, in single or multi select mode. A cursor loader queries JPEG and PNG files of at least
 * 20 KB, newest first. On load it builds image items, collects one folder per parent directory on
 * the first load, puts an all-images folder first, and copies the date groups into visibleGroups,
 * which the grid adapter shows. Tapping a folder in the drop-down list swaps visibleGroups for
 * allGroups or that folder's cached groups. Selection lives in sele_paths and selectedImages,
 * which the tap, group and preview-result handlers keep in step, and refreshButtons shows the
 * count on the buttons. Results go back through setResult under "select_result" and related
 * extras; initEvent and processLogic use views and the adapter that initData sets up.
 */
package com.elbevik.android.app.ui.common.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.android.app.base.adapter.SectionSpanSizeLookup;
import com.elbevik.android.app.model.ImageFolder2;
import com.elbevik.android.app.model.ImageGroup;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.ui.common.adapter.FolderListAdapter;
import com.elbevik.android.app.ui.common.adapter.ImageSelectorAdapter;
import com.elbevik.android.common.util.AnimationLoader;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.framework.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 按日期分组的图片选择器，支持单选和多选
 */
public class ImageSelectorOrderByDateAct extends BaseActivity {
    /**
     * Request code checked in onActivityResult: on RESULT_OK the media scanner is told about
     * tempFile, otherwise tempFile is deleted.
     */
    private static final int REQUEST_CAMERA = 33;

    /** 请求预览 */
    private static final int REQUEST_PREVIEW = 36;

    /**
     * Request code whose result carries "outputPath"; that path is appended to sele_paths and
     * returned at once.
     */
    private static final int REQUEST_CROP = 35;

    /** 单选 */
    private static final int SELECTMODE_SINGLE = 0;
    /** 多选 */
    private static final int SELECTMODE_MUTIL = 1;

    /**
     * 临时文件
     */
    private File tempFile = null;

    /**
     * 标题栏
     */
    protected View barLayout;

    /**
     * 返回
     */
    protected View backView;

    /**
     * 标题
     */
    protected TextView titleView;

    /**
     * 完成
     */
    protected TextView okButton;

    /** 选择目录 */
    protected View arrowLayout;

    /**
     * Either SELECTMODE_SINGLE or SELECTMODE_MUTIL, read from "select_count_mode" with multi as
     * default; it decides whether a tap returns immediately or toggles selection.
     */
    private int selectMode;
    /**
     * Upper bound on sele_paths.size() that the image and group tap handlers enforce; read from
     * "max_select_count" with 9 as default.
     */
    private int maxSelectCount;
    /**
     * Required extra; when empty the activity shows a toast and finishes in initData.
     */
    private String imageRootDir;
    /**
     * Read from "select_show_original" and only forwarded to the preview screen.
     */
    private boolean showOriginal;
    /**
     * Filled from the preview result's "image_original" and echoed as "select_show_original" in
     * every result that sets it.
     */
    private boolean showOriginalResult;
    /**
     * Becomes true after the first non-empty load; later loads skip folder collection and replace
     * the all-images folder at index 0 instead of inserting it.
     */
    private boolean foldersLoaded = false;

    /**
     * 选择目录
     */
    TextView categoryButton;

    // preview
    private Button previewButton;

    /**
     * 目录列表
     */
    private ListView albumListView;
    /**
     * 图片列表
     */
    RecyclerView imageList;

    /**
     * allGroups holds every date group, visibleGroups holds the groups currently shown, and
     * groupCache maps a folder path to its groups.
     */
    ArrayList<ImageGroup> allGroups = new ArrayList<>();
    /**
     * The grid adapter is built on this list, so its contents are replaced in place with clear and
     * addAll, and it is reassigned only in onDestroy.
     */
    ArrayList<ImageGroup> visibleGroups = new ArrayList<>();
    /**
     * After a load, index 0 is the all-images folder and the rest are one entry per parent
     * directory, in order of first appearance; folderAdapter is built on this list.
     */
    private ArrayList<ImageFolder2> folders = new ArrayList<ImageFolder2>();
    /**
     * Filled lazily by the folder list click handler, keyed by the folder's absolute path.
     */
    HashMap<String, ArrayList<ImageGroup>> groupCache = new HashMap<>();

    /** 已选路径 */
    ArrayList<String> sele_paths= new ArrayList<>();
    /** 已选中 图片列表 */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();

    /**
     * Stays null if initData finishes early because imageRootDir is missing.
     */
    ImageSelectorAdapter imageAdapter = null;
    FolderListAdapter folderAdapter = null;

    @Override
    protected final void initLayout() {
        setContentView(R.layout.act_image_select_bydate);
    }

    /**
     * Finds the views, reads the launch extras and wires the grid adapter to visibleGroups.
     */
    @Override
    protected final void initData() {
        barLayout = findViewById(R.id.bar_layout);
        backView = findViewById(R.id.back_view);
        titleView = (TextView) findViewById(R.id.head_bar_title_view);
        titleView.setText("选择图片");
        okButton = (TextView) findViewById(R.id.btn_ok);
        categoryButton = (TextView) findViewById(R.id.category_btn);
        categoryButton.setText(R.string.folder_all);
        arrowLayout = findViewById(R.id.layout_arrow);
        albumListView = (ListView) findViewById(R.id.ablum_arrow);
        previewButton = (Button) findViewById(R.id.preview);
        imageList = (RecyclerView) findViewById(R.id.images_listview);

        Intent intent = getIntent();
        // Default is 9 when the caller passes no limit.
        maxSelectCount = intent.getIntExtra("max_select_count", 9);
        selectMode = intent.getIntExtra("select_count_mode", SELECTMODE_MUTIL);

        if (selectMode == SELECTMODE_MUTIL) {
            // Preselected paths are honoured only in multi mode; the loader applies them to the
            // adapter once data arrives.
            if (intent.hasExtra("default_list")) {
                ArrayList<String> defaults = intent.getStringArrayListExtra("default_list");
                if (!StringUtils.isEmpty(defaults))
                    sele_paths.addAll(defaults);
            }
        }

        imageRootDir = intent.getStringExtra("imageRootDir");
        // Returning here skips adapter creation, which is why initEvent checks imageAdapter for
        // null.
        if (TextUtils.isEmpty(imageRootDir)) {
            showToast("参数[imageRootDir]错误");
            finish();
            return;
        }

        // 是否显示原图
        showOriginal = intent.getBooleanExtra("select_show_original", false);
        imageAdapter = new ImageSelectorAdapter(this, visibleGroups);
        // whether show selected check box
        imageAdapter.showCheckBox = selectMode == SELECTMODE_MUTIL;
        // image grid
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        // Span sizes per position come from SectionSpanSizeLookup, which is given both the adapter
        // and the four-column manager.
        manager.setSpanSizeLookup(new SectionSpanSizeLookup(imageAdapter, manager));
        // A zero change duration means the frequent notifyDataSetChanged calls after selection
        // toggles don't play change animations.
        imageList.getItemAnimator().setChangeDuration(0);
        imageList.setLayoutManager(manager);
        imageList.setAdapter(imageAdapter);
    }

    @Override
    protected final void initEvent() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done needs at least one entry in either sele_paths or selectedImages; otherwise
                // only a toast is shown.
                if (StringUtils.isEmpty(sele_paths) && StringUtils.isEmpty(selectedImages)) {
                    showToast("请先选择图片");
                } else {
                    Intent data = new Intent();
                    // Both the path list and the item list are returned, so callers can read
                    // either key.
                    data.putStringArrayListExtra("select_result", sele_paths);
                    data.putExtra("select_result_image_list", selectedImages);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });

        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAlbumList();
            }
        });
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previews every image the adapter holds, starting at the adapter's selected
                // position, and passes the current selection and limit so the preview can edit it.
                Intent it = new Intent(appContext, ImageSelectorPreViewAct.class);
                List<ImageItem> allImages = imageAdapter.getAllImages();
                it.putExtra("image_list", (ArrayList<ImageItem>) allImages);
                it.putExtra("image_select_list", sele_paths);
                it.putExtra("image_show_original", showOriginal);
                it.putExtra("max_select_count", maxSelectCount);
                it.putExtra("current_index", imageAdapter.getSelectedPosition());
                startActivityForResult(it, REQUEST_PREVIEW);
            }
        });

        imageList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case 0:// idle
                        ImageLoader.getInstance().resume();
                        break;
                    case 1:// dragging
                        ImageLoader.getInstance().pause();
                        break;
                    default:
                        break;
                }
            }
        });

        // Without an adapter there is nothing to attach the selection listener to.
        if (imageAdapter == null) {
            return;
        }
        imageAdapter.listener = new ImageSelectorAdapter.ImageSelectListener() {

            @Override
            public void onItemClick(int index, ImageItem item, ImageGroup group) {
                if (selectMode == SELECTMODE_MUTIL) {
                    // 预览 图片浏览页面
                    Intent it = new Intent(ImageSelectorOrderByDateAct.this,
                            ImageSelectorPreViewAct.class);
                    it.putExtra("image_list", group.getImageLists());
                    it.putExtra("image_select_list", sele_paths);
                    it.putExtra("image_show_original", showOriginal);
                    it.putExtra("max_select_count", maxSelectCount);
                    it.putExtra("current_index", index);
                    startActivityForResult(it, REQUEST_PREVIEW);
                } else if (selectMode == SELECTMODE_SINGLE) {
                    Intent data = new Intent();
                    sele_paths.add(item.getPath());
                    data.putStringArrayListExtra("select_result", sele_paths);
                    // Single mode returns only the path list plus the original-image flag, not the
                    // item list.
                    data.putExtra("select_show_original", showOriginalResult);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }

            @Override
            public void onImageClick(ImageItem item, ImageGroup group) {
                if (selectMode == SELECTMODE_MUTIL) {
                    String path = item.getPath();
                    // Deselects only when both the item flag and the path list agree; the group
                    // can no longer be fully checked, so its all-check flag is cleared directly.
                    if (item.isSelected() && sele_paths.contains(path)) {   // 取消选中
                        item.setSelected(false);
                        group.setAllcheck(false);
                        imageAdapter.notifyDataSetChanged();

                        sele_paths.remove(path);
                        selectedImages.remove(item);
                    } else if (sele_paths.size() == maxSelectCount) {   // 到达数量上限
                        showToast("最多只能选择" + maxSelectCount + "张图片");
                    } else {    // 选中
                        item.setSelected(true);

                        // Recounts the group because this selection may have completed it.
                        updateAllcheck(group);
                        imageAdapter.notifyDataSetChanged();

                        sele_paths.add(path);
                        selectedImages.add(item);
                    }
                    refreshButtons();
                } else {
                    Intent data = new Intent();
                    sele_paths.add(item.getPath());
                    data.putStringArrayListExtra("select_result", sele_paths);
                    data.putExtra("select_show_original", showOriginalResult);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }

            @Override
            public void onGroupSelect(ImageGroup group) {
                // Proceeds when the group is fully checked, so it can be cleared, or when the
                // limit isn't reached, so more can be added; otherwise the else branch rejects the
                // toggle.
                if (group.isAllcheck() || sele_paths.size() != maxSelectCount) {
                    boolean isAllcheck = group.isAllcheck();
                    // The old flag is kept in isAllcheck because the loop below decides between
                    // clear-all and select-all from it.
                    group.setAllcheck(!isAllcheck);

                    ArrayList<ImageItem> images = group.getImageLists();
                    for (ImageItem imageItem : images) {
                        String path = imageItem.getPath();

                        if (isAllcheck) {   // 全部取消
                            // Clear-all removes only items that are both flagged and listed,
                            // keeping the path and item lists in step.
                            if (imageItem.isSelected() && sele_paths.contains(path)) {
                                imageItem.setSelected(false);
                                sele_paths.remove(path);
                                selectedImages.remove(imageItem);
                            }
                        } else {    // 全部选中
                            // Select-all stops at the limit: with a maximum of 9, 7 already chosen
                            // and a group of 5 unselected images, two are added and the loop
                            // breaks.
                            if (sele_paths.size() == maxSelectCount) {
                                break;
                            }
                            // Paths already chosen are skipped so sele_paths never holds the same
                            // path twice from this loop.
                            if (!sele_paths.contains(path)) {
                                imageItem.setSelected(true);
                                sele_paths.add(path);
                                selectedImages.add(imageItem);
                            }
                        }
                    }
                    // After select-all the flag was set to true up front; recounting sets it back
                    // to false when the limit stopped the loop early, as in the 2-of-5 case.
                    if (!isAllcheck) {
                        updateAllcheck(group);
                    }
                    imageAdapter.notifyDataSetChanged();
                    refreshButtons();
                } else {
                    // The flag is forced off and the grid redrawn so the group header doesn't show
                    // as checked.
                    showToast("最多只能选择" + maxSelectCount + "张图片");
                    group.setAllcheck(false);
                    imageAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    protected final void processLogic() {

        refreshButtons();
        // INVISIBLE rather than GONE keeps the title bar layout unchanged in single mode.
        okButton.setVisibility(selectMode == SELECTMODE_MUTIL? View.VISIBLE: View.INVISIBLE);

        // 初始化MediaLoader加载相册图片列表
        getSupportLoaderManager().initLoader(0, null, loaderCallbacks);

        if (folderAdapter == null) {
            folderAdapter = new FolderListAdapter(appContext, folders);
            albumListView.setAdapter(folderAdapter);
        } else {
            folderAdapter.notifyDataSetChanged();
        }
        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Highlights the tapped row, redrawing only when the selection moves.
                if (folderAdapter.selectedIndex != position) {
                    folderAdapter.selectedIndex = position;
                    folderAdapter.notifyDataSetChanged();
                }

                // Position 0 is the all-images folder that onLoadFinished puts first.
                if (position == 0) {
                    // An empty allGroups leaves whatever is shown in place.
                    if (allGroups != null && allGroups.size() > 0) {
                        visibleGroups.clear();
                        visibleGroups.addAll(allGroups);
                        imageAdapter.notifyDataSetChanged();
                    }
                    categoryButton.setText(R.string.folder_all);
                } else {
                    ImageFolder2 folder = folderAdapter.getFolder(position);
                    if (null != folder) {
                        // Groups are built once per folder path and reused from groupCache on
                        // later taps.
                        if (groupCache.containsKey(folder.getPath()) && groupCache.get(folder.getPath()) != null) {
                            ArrayList<ImageGroup> groups = groupCache.get(folder.getPath());
                            if (groups != null && groups.size() > 0) {
                                visibleGroups.clear();
                                visibleGroups.addAll(groups);
                                imageAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // The first tap on a folder builds its date groups from its images and
                            // stores them in groupCache, even when empty; a later tap then takes
                            // the cache branch, and an empty list leaves the grid unchanged.
                            folder.setImageGroups(folder.getImages());
                            ArrayList<ImageGroup> imageGroups = folder.getImageGroups();
                            groupCache.put(folder.getPath(), imageGroups);
                            if (imageGroups != null && imageGroups.size() > 0) {
                                visibleGroups.clear();
                                visibleGroups.addAll(imageGroups);
                                imageAdapter.notifyDataSetChanged();
                            }
                        }
                        categoryButton.setText(folder.getName());
                        // Reapplies the selection to the newly shown groups so their check marks
                        // match sele_paths.
                        if (sele_paths.size() > 0) {
                            imageAdapter.setSelectPaths(sele_paths);
                        }
                    }
                }
                // 延迟100ms后收起目录列表并滚动到顶部
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideAlbumList();
                        imageList.smoothScrollToPosition(0);
                    }
                }, 100);

            }
        });
    }

    @Override
    protected final boolean needLogin() {
        return false;
    }

    /** 图片集加载器回调接口 */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        // Column order matters, because the code indexes it: 0 is the file path, 1 the display
        // name, 2 DATE_ADDED in seconds, 3 the MIME type and 4 the size in bytes.
        private final String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE };

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            showLoading("请稍候");
            if (id == 0) {
                String selection = columns[4]+" >= 1024*20  AND (" + columns[3] + "=? OR " + columns[3] + "=?) ";
                return new CursorLoader(appContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selection, new String[] { "image/jpeg", "image/png" }, columns[2] + " DESC");
            } else if (id == 1) {
                String selection = columns[4]+" >= 1024*20 AND " + columns[0] + " LIKE ?";
                return new CursorLoader(appContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selection, new String[] { "%" + args.getString("path") + "%" }, columns[2] + " DESC");
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            try {
                if (data != null && data.getCount() > 0) {
                    ArrayList<ImageItem> images = new ArrayList<ImageItem>();

                    data.moveToFirst();
                    do {
                        // A row that throws is dropped silently and the loop moves on to the next
                        // row.
                        try {
                            String path = data.getString(data.getColumnIndexOrThrow(columns[0]));
                            String name = data.getString(data.getColumnIndexOrThrow(columns[1]));
                            long dateTime = data.getLong(data.getColumnIndexOrThrow(columns[2]));

                            // DATE_ADDED is in seconds, so it is multiplied by 1000 before
                            // formatting: 1500000000 becomes 1500000000000 ms, formatted as
                            // yyyy-MM-dd.
                            String date = DateUtils.formatMillis(dateTime * 1000, "yyyy-MM-dd");

                            File file = new File(path);
                            // Inside a do-while, continue jumps to the loop condition, so
                            // moveToNext still runs and the row is skipped.
                            if (file.getParentFile() == null)
                                continue;

                            ImageItem image = new ImageItem(path, name, date, dateTime);
                            images.add(image);

                            // Folders are matched by the parent directory's absolute path with a
                            // linear scan of folders.
                            if (!foldersLoaded) {
                                // get all folder data
                                File parentFile = new File(image.getPath()).getParentFile();
                                if (parentFile == null || !parentFile.exists())
                                    continue;
                                ImageFolder2 folder = null;
                                String fpath = parentFile.getAbsolutePath();
                                if (folders != null) {
                                    for (ImageFolder2 f : folders) {
                                        if (TextUtils.equals(f.getPath(), fpath)) {
                                            folder = f;
                                            break;
                                        }
                                    }
                                }
                                // A new folder's cover is the first image seen for it, which is
                                // its newest one because rows come sorted by date descending.
                                if (folder == null) {
                                    folder = new ImageFolder2();
                                    folder.setName(parentFile.getName());
                                    folder.setPath(fpath);
                                    folder.setCover(image);
                                    ArrayList<ImageItem> imageList = new ArrayList<ImageItem>();
                                    imageList.add(image);
                                    folder.setImages(imageList);
                                    if (!StringUtils.isEmpty(folder.getImages())) {
                                        folders.add(folder);
                                    } else {
                                        folders.remove(folder);
                                    }
                                } else {
                                    folder.getImages().add(image);
                                }

                            }
                        } catch (Exception e) {
                        }
                    } while (data.moveToNext());

                    // 更新folder
                    ImageFolder2 totalfolder = new ImageFolder2();
                    totalfolder.setName(getResources().getString(R.string.folder_all));
                    // The all-images folder uses the external storage root as its path and the
                    // newest image as its cover.
                    totalfolder.setPath(Environment.getExternalStorageDirectory().getAbsolutePath());
                    totalfolder.setCover(images.get(0));
                    totalfolder.setImages(images);
                    if (!foldersLoaded) {
                        // The first load inserts the all-images folder at index 0; later loads
                        // overwrite index 0, keeping the per-directory folders after it.
                        folders.add(0, totalfolder);
                    } else {
                        folders.set(0, totalfolder);
                    }

                    // The returned groups become allGroups, which position 0 in the folder list
                    // restores later.
                    allGroups = totalfolder.setImageGroups(images);

                    // 填充数据
                    if (allGroups != null && allGroups.size() > 0) {
                        visibleGroups.clear();
                        visibleGroups.addAll(allGroups);
                        imageAdapter.notifyDataSetChanged();
                    }

                    // 设置预选中
                    if (sele_paths.size() > 0) {
                        imageAdapter.setSelectPaths(sele_paths);
                    }

                    // Folder rows are refreshed only once, since later loads don't add
                    // directories.
                    if (!foldersLoaded) {
                        folderAdapter.notifyDataSetChanged();
                        foldersLoaded = true;
                    }

                }
                // Reached only when nothing above throws; empty results also dismiss the dialog.
                dismissLoadingDialog();
            } catch (Exception e) {
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    /**
     * Sets the group's all-check flag to whether every image is selected: 3 of 4 gives false, 4 of
     * 4 gives true, and an empty group gives true because 0 equals 0.
     */
    private static void updateAllcheck(ImageGroup group) {
        ArrayList<ImageItem> images = group.getImageLists();
        int nu_cur = 0;
        for (ImageItem imageItem : images) {
            if (imageItem.isSelected())
                nu_cur++;
        }
        group.setAllcheck(nu_cur == images.size());
    }

    // 切换显示目录对话框
    protected final void toggleAlbumList() {

        // Opens the folder list with a slide-up animation when it is hidden; otherwise hides it.
        if (arrowLayout.getVisibility() == View.INVISIBLE) {
            arrowLayout.setVisibility(View.VISIBLE);
            // 动画
            new AnimationLoader(this, R.anim.translate_up).useLinearInterpolator().playOn(arrowLayout);
        } else {
            hideAlbumList();
        }

    }

    final void hideAlbumList() {
        // The slide-down animation is started before the view turns INVISIBLE.
        new AnimationLoader(this, R.anim.translate_down).useLinearInterpolator().playOn(arrowLayout);
        arrowLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                if (tempFile != null) {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(tempFile)));
                }
            } else {
                // Keeps trying while the file exists; a successful delete clears tempFile and ends
                // the loop.
                while (tempFile != null && tempFile.exists()) {
                    if(tempFile.delete())
                        tempFile = null;
                }
            }
        }else if (requestCode == REQUEST_PREVIEW) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> select_paths = data.getStringArrayListExtra("image_select_list");
                ArrayList<ImageItem> select_images = (ArrayList<ImageItem>)data.getSerializableExtra("select_result_image_list");
                showOriginalResult = data.getBooleanExtra("image_original", false);
                // "clickDone" means the user confirmed in the preview, so the selection is saved
                // and returned immediately.
                if(data.getBooleanExtra("clickDone", false)){
                    saveSelection(select_paths,select_images);
                }
                else {
                    // Without confirmation the preview's selection is adopted only when it sent
                    // back a non-empty image list; an empty list leaves the selection untouched.
                    ArrayList<ImageItem> temp_images = (ArrayList<ImageItem>) data.getSerializableExtra("image_list");
                    if (temp_images != null && temp_images.size() > 0) {
                        if (select_paths != null && select_paths.size() > 0) {
                            sele_paths.clear();
                            sele_paths.addAll(select_paths);
                            refreshButtons();
                            imageAdapter.setSelectPaths(sele_paths);
                        }
                        if (select_paths != null && select_paths.size() > 0) {
                            sele_paths.clear();
                            sele_paths.addAll(select_paths);
                        } else {
                            // An empty or missing path list from the preview clears the selection.
                            sele_paths.clear();
                        }
                        // Walks backwards so removals don't shift the indices still to be visited;
                        // drops every item whose path is no longer selected.
                        for (int i = selectedImages.size() - 1; i >= 0; i--) {
                            if (!sele_paths.contains(selectedImages.get(i).getPath()))
                                selectedImages.remove(i);
                        }
                        imageAdapter.setSelectPaths(sele_paths);
                        refreshButtons();
                    }
                }
            }
        } else if(requestCode == REQUEST_CROP){
            // A cropped image is appended to sele_paths and returned right away, but only when a
            // non-empty "outputPath" came back.
            if (data != null && resultCode == RESULT_OK) {
                String path = data.getStringExtra("outputPath");
                if (!StringUtils.isEmpty(path)) {
                    Intent dataint = new Intent();
                    sele_paths.add(path);
                    dataint.putStringArrayListExtra("select_result", sele_paths);
                    dataint.putExtra("select_show_original", showOriginalResult);
                    setResult(RESULT_OK, dataint);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (visibleGroups != null) {
            visibleGroups.clear();
            visibleGroups = null;
        }
        if (allGroups != null) {
            allGroups.clear();
            allGroups = null;
        }
        if (groupCache != null) {
            groupCache.clear();
            groupCache = null;
        }
    }

    private void refreshButtons(){
        // The preview label shows the count, for example "(3)".
        previewButton.setText(getResources().getString(R.string.preview)+"(" + sele_paths.size()+")" );

        if (sele_paths == null || sele_paths.size() == 0) {
            okButton.setText(getString(R.string.action_done));
            previewButton.setEnabled(false);
        }else {
            previewButton.setEnabled(true);
            // With 3 of 9 chosen the done button reads the done text followed by "(3/9)"; with
            // none it shows the plain done text and preview is disabled.
            okButton.setText(String.format("%s(%d/%d)", getString(R.string.action_done), sele_paths.size(), maxSelectCount));
        }
    }

    private void saveSelection(List<String> Data,List<ImageItem> resultData){
        // 预览后点击确定，包含选中状态
        if (Data != null && Data.size() > 0) {
            sele_paths.clear();
            sele_paths.addAll(Data);
        } else {
            sele_paths.clear();
        }
        List<Integer> removeIndexValues=new ArrayList<Integer>();
        if(selectedImages.size()>0){
            for (ImageItem item : selectedImages) {
                // Items equal to a returned item are removed first, so appending resultData
                // doesn't list them twice: [A, B] merged with [B, C] drops B at index 1 and
                // becomes [A, B, C].
                if(resultData.contains(item)){
                    removeIndexValues.add(selectedImages.indexOf(item));
                }
            }
        }
        if(removeIndexValues.size()>0){
            // 从后往前按下标删除，避免下标偏移
            for (int i = removeIndexValues.size() - 1; i >= 0; i--) {
                // intValue makes this call remove(int index) rather than remove(Object), and
                // removing from the highest index down keeps the remaining indices valid.
                selectedImages.remove(removeIndexValues.get(i).intValue());
            }
        }
        selectedImages.addAll(resultData);
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", sele_paths);
        data.putExtra("select_result_image_list", selectedImages);
        data.putExtra("select_show_original", showOriginalResult);

        setResult(RESULT_OK, data);
        finish();
    }
}

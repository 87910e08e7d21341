/*
 * Covers three things: PhotoViewAct paging over a local file and a picture fetched from the test
 * server, GridImageEditView wired with the same listener calls an edit screen makes, and the older
 * PhotoSelectorAct picker. Unlike the other picker tests, this class has no @Before method, so
 * only the last test registers DeviceMedia, and it does so without granting a permission first.
 * The page helper finds the ViewPager page that is shown and loaded. The grid test builds its
 * picker intent with ImagePickerTest.pickerIntent.
 */
package com.elbevik.android.app.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.ui.common.activity.ImageSelectorAct;
import com.elbevik.android.app.ui.common.activity.PhotoSelectorAct;
import com.elbevik.android.app.ui.common.activity.PhotoViewAct;
import com.elbevik.app.framework.R;
import com.elbevik.app.oa.AppTestBase;
import com.elbevik.app.oa.common.widget.GridImageEditView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import uk.co.senab.photoview.PhotoView;

/** The photo viewer over local and network pictures, and the image grid of the edit screens. */
public class PhotoViewAndGridTest extends AppTestBase {

    private static PhotoView page(ViewPager pager) {
        // A ViewPager keeps neighbouring pages as children too. The page on screen is the one
        // whose left edge equals the pager's scroll position. A page counts only once its drawable
        // is set, so waiting on this helper also waits for the picture to load.
        for (int i = 0; i < pager.getChildCount(); i++) {
            PhotoView view = pager.getChildAt(i).findViewById(R.id.image);
            if (view.getDrawable() != null && pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void theViewerPagesThroughLocalAndServedPicturesZoomsAndDeletesOne() throws Exception {
        File local = DeviceMedia.addPictureFile("Pictures", "local.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewAct.class);
        intent.putStringArrayListExtra("imgPaths", new ArrayList<>(Arrays.asList(local.getPath(),
                "http://127.0.0.1:8080/szxy/files/campus.png")));
        // The index is zero-based, so this opens on the served picture, and the title reads 2/2.
        intent.putExtra("currentIndex", 1);
        intent.putExtra("imageRootDir", "medias/image/");
        PhotoViewAct viewer = launch(PhotoViewAct.class, intent);
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals("图片预览2/2", ((TextView) viewer.findViewById(R.id.tv_head_center_title)).getText().toString());
        waitFor(() -> page(pager) != null);
        PhotoView served = page(pager);
        // The loaded drawable has the served picture's width, not the local file's 160 px.
        assertEquals(320, served.getDrawable().getIntrinsicWidth());
        // Setting the maximum scale must leave the view zoomed beyond 1.
        served.setScale(served.getMaximumScale());
        assertTrue("zoomed", served.getScale() > 1f);

        // Turning back to the local page updates the title to 1/2. That page is the one the delete
        // then removes.
        pager.setCurrentItem(0);
        idle();
        assertEquals("图片预览1/2", ((TextView) viewer.findViewById(R.id.tv_head_center_title)).getText().toString());
        // The right title button asks for confirmation in an AlertDialog. Its positive button
        // removes the page on screen.
        click(viewer, R.id.btn_head_right);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Going back sets RESULT_OK with the paths that are left, here only the served picture.
        click(viewer, R.id.ib_head_back);
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertEquals(Arrays.asList("http://127.0.0.1:8080/szxy/files/campus.png"),
                shadowOf(viewer).getResultIntent().getStringArrayListExtra("imgPaths"));
    }

    @Test
    public void theGridShowsThePicturesItsPlusOpensThePickerATapTheViewerAndDeleteRemovesOne() throws Exception {
        // A plain activity hosts the grid, so no edit screen of the app is needed.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        GridImageEditView grid = new GridImageEditView(screen);
        screen.setContentView(grid);
        ArrayList<ImageItem> pictures = new ArrayList<>();
        pictures.add(new ImageItem(DeviceMedia.addPictureFile("Pictures", "one.png").getPath(), "one.png", 1L));
        pictures.add(new ImageItem(DeviceMedia.addPictureFile("Pictures", "two.png").getPath(), "two.png", 2L));
        // The grid gets the same list object that the listener below changes, so both stay in
        // step.
        grid.setDataList(pictures);
        // wired the way the edit screens (RepairEditAct) wire it
        grid.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemDelete(int position) {
                pictures.remove(position);
                // A delete removes the item from the test's list and from the grid. Without the
                // first removal, later positions would point at the wrong picture.
                grid.removeIndexImage(position);
            }

            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(screen, PhotoViewAct.class);
                intent.putExtra("imgPaths", new ArrayList<>(Arrays.asList(pictures.get(position).getPath())));
                intent.putExtra("isView", true);
                intent.putExtra("imageRootDir", "medias/image/");
                screen.startActivity(intent);
            }

            @Override
            public void onAddClick() {
                Intent intent = ImagePickerTest.pickerIntent(8, 1);
                intent.putExtra("default_list2", pictures);
                // The picker receives the pictures already on the grid as its starting selection.
                // The request code is only used to tell this result apart.
                screen.startActivityForResult(intent, 34);
            }
        });
        idle();
        // Two picture cells and a third cell that holds the plus.
        assertEquals("two pictures and the plus", 3, grid.getChildCount());
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.ll_add).getVisibility());
        // The first picture's drawable loads later, so the test waits for it before tapping.
        waitFor(() -> ((android.widget.ImageView) grid.getChildAt(0).findViewById(R.id.iv_pic)).getDrawable() != null);

        grid.getChildAt(2).findViewById(R.id.ll_add).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorAct.class.getName(), picker.getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) picker.getSerializableExtra("default_list2")).size());

        // Tapping the second picture starts the viewer with that picture's path only.
        grid.getChildAt(1).findViewById(R.id.iv_pic).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(pictures.get(1).getPath(), viewer.getStringArrayListExtra("imgPaths").get(0));

        // Deleting the first picture leaves one picture and the plus, which moves to index 1 and
        // stays visible.
        grid.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        idle();
        assertEquals(2, grid.getChildCount());
        assertNotNull(grid.getChildAt(1).findViewById(R.id.ll_add));
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.ll_add).getVisibility());
    }

    @Test
    public void theOlderPickerListsFoldersAndReturnsTheTickedPictures() throws Exception {
        DeviceMedia.install();
        // The values are DATE_ADDED seconds. b.png is newer, so the grid is the camera cell, then
        // b.png, then a.png at position 2.
        File first = DeviceMedia.addPicture("DCIM/Camera", "a.png", 100);
        DeviceMedia.addPicture("Pictures/Shots", "b.png", 200);
        PhotoSelectorAct picker = launch(PhotoSelectorAct.class, new Intent(RuntimeEnvironment.getApplication(), PhotoSelectorAct.class)
                .putExtra("imageRootDir", "medias/image/").putExtra("maxImageNum", 2));
        android.widget.GridView grid = picker.findViewById(R.id.grid_image);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3); // the camera cell, then newest first
        android.widget.ListView folders = picker.findViewById(R.id.ablum_arrow);
        // The two directories end in different names, Camera and Shots, and the older picker's
        // folder list holds 2 entries for them.
        assertEquals(2, folders.getAdapter().getCount());
        // getView makes a new view for position 2 (a.png) and clicks it, rather than using a child
        // of the laid-out grid.
        grid.getAdapter().getView(2, null, grid).performClick();
        assertEquals("完成(1/2)", ((TextView) picker.findViewById(R.id.btn_ok)).getText().toString());
        click(picker, R.id.btn_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // This picker returns a String array of absolute paths under selectedPath, not ImageItems.
        assertEquals(Arrays.asList(first.getAbsolutePath()),
                Arrays.asList((String[]) shadowOf(picker).getResultIntent().getSerializableExtra("selectedPath")));
    }
}

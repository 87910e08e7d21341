/*
 * Drives the multi-select picture picker against pictures added to the DeviceMedia provider. Each
 * test adds pictures, launches ImageSelectorAct with the extras from pickerIntent, waits for the
 * grid to fill, ticks cells through tick and reads the result intent under select_result2.
 * PhotoViewAndGridTest and PreviewAndEditTest also call pickerIntent and grid, so changing their
 * extras or the grid's size changes those tests as well.
 */
package com.elbevik.android.app.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.ui.common.activity.ImageSelectorAct;
import com.elbevik.app.framework.R;
import com.elbevik.app.oa.AppTestBase;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Picking pictures from the device's media store, as the edit screens start the picker. */
public class ImagePickerTest extends AppTestBase {

    @Before
    public void deviceWithPictures() throws Exception {
        // The read permission is granted before any screen starts, and DeviceMedia is registered
        // under the media authority so that the picker's queries reach its SQLite tables.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DeviceMedia.install();
    }

    /** The extras RepairEditAct passes (at most 8, multi, camera cell, compressed into medias/image/compress/). */
    static Intent pickerIntent(int max, int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectorAct.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", max);
        intent.putExtra("select_count_mode", mode);
        // edit_image is true only when the mode is 0. PreviewAndEditTest passes mode 0 to reach
        // the crop editor; the tests here pass mode 1.
        intent.putExtra("edit_image", mode == 0);
        intent.putExtra("imageRootDir", "medias/image/");
        // An empty list means no picture starts out ticked. The grid test in PhotoViewAndGridTest
        // replaces this extra with its own pictures.
        intent.putExtra("default_list2", new ArrayList<ImageItem>());
        intent.putExtra("select_show_original", false);
        intent.putExtra("imageCompressDir", "medias/image/compress/");
        return intent;
    }

    static GridView grid(Activity picker) {
        GridView grid = picker.findViewById(R.id.grid);
        // The grid is measured and laid out on every call, because an AdapterView only makes its
        // child cells during layout. At 1800 px tall, all cells for a handful of pictures are on
        // screen, so a child's index matches its adapter position.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1800);
        return grid;
    }

    /** Ticks the picture in that grid cell (cell 0 is the camera). */
    static void tick(Activity picker, int cell) {
        // idle lets the tick's effects, such as the count on the OK button, run before the next
        // step.
        grid(picker).getChildAt(cell).findViewById(R.id.ly_checkmark).performClick();
        idle();
    }

    @Test
    public void thePickerListsThePicturesByFolderAndReturnsCompressedCopiesOfTheChosen() throws Exception {
        // DATE_ADDED is in seconds. The newer picture has the larger value and is listed right
        // after the camera cell. The two directories become two buckets, named Camera and
        // Pictures.
        DeviceMedia.addPicture("DCIM/Camera", "older.png", 1_600_000_000L);
        File newer = DeviceMedia.addPicture("Pictures", "newer.png", 1_700_000_000L);
        ImageSelectorAct picker = launch(ImageSelectorAct.class, pickerIntent(8, 1));
        // Three items: the camera cell (a null item) and the two pictures.
        waitFor(() -> grid(picker).getAdapter().getCount() == 3);
        assertNull("the camera cell comes first", grid(picker).getAdapter().getItem(0));
        assertEquals(newer.getPath(), ((ImageItem) grid(picker).getAdapter().getItem(1)).getPath());
        assertEquals("all pictures and two folders", 3, ((ListView) picker.findViewById(R.id.ablum_arrow)).getAdapter().getCount());

        // Cell 1 is the newer picture, so it comes back first in the result.
        tick(picker, 1);
        tick(picker, 2);
        assertEquals("完成(2/8)", ((TextView) picker.findViewById(R.id.btn_ok)).getText().toString());
        click(picker, R.id.btn_ok);
        waitFor(picker::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<ImageItem> chosen = (ArrayList<ImageItem>) shadowOf(picker).getResultIntent().getSerializableExtra("select_result2");
        assertEquals(2, chosen.size());
        assertEquals(newer.getPath(), chosen.get(0).getPath());
        File copy = new File(chosen.get(0).getCompressPath());
        // A 160 × 120 noisy PNG at about 3.7 bytes a pixel is about 71 KB. This is well under 400
        // KB, and its copy in the compress directory is expected to have the same length.
        assertTrue(copy.getPath(), copy.getPath().contains("medias/image/compress/") && copy.length() == newer.length());
    }

    @Test
    public void aLargePictureComesBackAsAJpegOfAtMost400KbAndOneGoneMeanwhileAsItself() throws Exception {
        // The media row is written for a 160 × 120 file. The next line overwrites that file at 600
        // × 800, about 1.8 MB, while the row keeps the smaller size.
        DeviceMedia.addPicture("Pictures", "large.png", 1L);
        File large = DeviceMedia.addPictureFile("Pictures", "large.png", 600, 800);
        // With the larger DATE_ADDED, gone.png takes cell 1 and large.png takes cell 2.
        File gone = DeviceMedia.addPicture("Pictures", "gone.png", 2L);
        ImageSelectorAct picker = launch(ImageSelectorAct.class, pickerIntent(8, 1));
        waitFor(() -> grid(picker).getAdapter().getCount() == 3);
        // Ticking cell 2 before cell 1 puts large.png first and gone.png second in the result, as
        // the two assertions expect.
        tick(picker, 2);
        tick(picker, 1);
        // The file is deleted after it is ticked but before OK. Its entry then comes back with the
        // original path as its compress path.
        assertTrue(gone.delete());
        click(picker, R.id.btn_ok);
        waitFor(picker::isFinishing);

        @SuppressWarnings("unchecked")
        ArrayList<ImageItem> chosen = (ArrayList<ImageItem>) shadowOf(picker).getResultIntent().getSerializableExtra("select_result2");
        File copy = new File(chosen.get(0).getCompressPath());
        assertTrue(large.length() + " became " + copy.length(), copy.length() <= 400 * 1024);
        assertEquals(gone.getPath(), chosen.get(1).getCompressPath());
    }

    @Test
    public void aPictureBeyondTheAllowedCountIsRefused() throws Exception {
        DeviceMedia.addPicture("Pictures", "a.png", 1L);
        DeviceMedia.addPicture("Pictures", "b.png", 2L);
        // With a maximum of 1, the second tick is refused with a toast, and the count stays at
        // 1/1.
        ImageSelectorAct picker = launch(ImageSelectorAct.class, pickerIntent(1, 1));
        waitFor(() -> grid(picker).getAdapter().getCount() == 3);
        tick(picker, 1);
        tick(picker, 2);
        assertEquals("最多只能选择1张图片", toast());
        assertEquals("完成(1/1)", ((TextView) picker.findViewById(R.id.btn_ok)).getText().toString());
    }
}

/*
 * Drives the by-date picker into its preview and back, and the single-pick ImageSelectorAct into
 * the crop editor and back. Each hand-off is done by the test: follow starts the screen the app
 * asked for, and receiveResult hands the child's result intent to the parent. Before each test,
 * storage read is granted and DeviceMedia is registered, as in ImagePickerTest.
 */
package com.elbevik.android.app.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.ui.common.activity.ImageSelectorAct;
import com.elbevik.android.app.ui.common.activity.ImageSelectorEditAct;
import com.elbevik.android.app.ui.common.activity.ImageSelectorOrderByDateAct;
import com.elbevik.android.app.ui.common.activity.ImageSelectorPreViewAct;
import com.elbevik.app.framework.R;
import com.elbevik.app.oa.AppTestBase;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Previewing (original on/off), picking by date, and cropping a picture before it is returned. */
public class PreviewAndEditTest extends AppTestBase {

    @Before
    public void deviceWithPictures() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DeviceMedia.install();
    }

    @Test
    public void byDateThePreviewHandsBackTheChoiceAndTheOriginalSwitch() throws Exception {
        // The two DATE_ADDED values are 90,000 s (25 hours) apart, so the pictures fall on
        // different calendar days. The list therefore shows two day headers and two pictures, four
        // items in all.
        DeviceMedia.addPicture("Pictures", "monday.png", 1_700_000_000L);
        DeviceMedia.addPicture("Pictures", "tuesday.png", 1_700_090_000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectorOrderByDateAct.class);
        intent.putExtra("imageRootDir", "medias/image/");
        // select_show_original makes the original checkbox visible in the preview, and its state
        // is handed back in the result.
        intent.putExtra("select_show_original", true);
        ImageSelectorOrderByDateAct byDate = launch(ImageSelectorOrderByDateAct.class, intent);
        RecyclerView list = byDate.findViewById(R.id.images_listview);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The RecyclerView only has child rows after it is measured and laid out. Child 0 is then
        // the first day's header.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        assertTrue("a day's header", ((TextView) list.getChildAt(0).findViewById(R.id.tv_group_date)).getText().toString().matches("2023年11月\\d\\d日"));

        click(byDate, R.id.preview);
        ImageSelectorPreViewAct preview = follow(ImageSelectorPreViewAct.class);
        assertEquals("图片预览1/2", ((TextView) preview.findViewById(R.id.head_bar_title_view)).getText().toString());
        CheckBox original = preview.findViewById(R.id.checkbox_original);
        assertEquals(View.VISIBLE, original.getVisibility());
        // Ticking the picture shown and turning on the original switch before OK gives one
        // selected path and a true switch in the result.
        click(preview, R.id.checkbox_select);
        original.performClick();
        click(preview, R.id.btn_ok);
        Intent back = shadowOf(preview).getResultIntent();
        // The preview's result goes back to the by-date screen under the intent it started. The
        // by-date screen then finishes with its own result.
        shadowOf(byDate).receiveResult(shadowOf(byDate).getNextStartedActivityForResult().intent, Activity.RESULT_OK, back);
        idle();

        assertTrue(byDate.isFinishing());
        Intent result = shadowOf(byDate).getResultIntent();
        assertEquals(1, result.getStringArrayListExtra("select_result").size());
        assertTrue("the original switch comes back", result.getBooleanExtra("select_show_original", false));
    }

    @Test
    public void aSinglePictureIsCroppedInTheEditorThenReturned() throws Exception {
        File picture = DeviceMedia.addPicture("Pictures", "portrait.png", 1L);
        // Single-pick mode with edit_image set. Two grid items are expected: the camera cell and
        // portrait.png.
        ImageSelectorAct picker = launch(ImageSelectorAct.class, ImagePickerTest.pickerIntent(1, 0));
        waitFor(() -> ImagePickerTest.grid(picker).getAdapter().getCount() == 2);
        // In this mode, tapping the picture itself (not a checkmark) starts the editor, which
        // follow checks by class name.
        ImagePickerTest.grid(picker).getChildAt(1).findViewById(R.id.image).performClick();
        idle();

        ImageSelectorEditAct editor = follow(ImageSelectorEditAct.class);
        assertEquals("图片编辑", ((TextView) editor.findViewById(R.id.head_bar_title_view)).getText().toString());
        // The crop view must hold the decoded bitmap before it is rotated.
        assertNotNull(((com.elbevik.android.common.widget.CropImageView) editor.findViewById(R.id.cropImageView)).getBitmap());
        click(editor, R.id.photosedit_right_rotate);
        click(editor, R.id.btn_ok);
        waitFor(editor::isFinishing);
        // After a rotation and OK, the editor's outputPath still names the original picture's
        // path.
        assertEquals(picture.getPath(), shadowOf(editor).getResultIntent().getStringExtra("outputPath"));

        // The editor's result goes to the picker. The picker then finishes with a compressed copy
        // of the picture, whose file must exist.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(editor).getResultIntent());
        waitFor(picker::isFinishing);
        @SuppressWarnings("unchecked")
        ArrayList<ImageItem> chosen = (ArrayList<ImageItem>) shadowOf(picker).getResultIntent().getSerializableExtra("select_result2");
        assertEquals(picture.getPath(), chosen.get(0).getPath());
        assertTrue(new File(chosen.get(0).getCompressPath()).exists());
    }
}

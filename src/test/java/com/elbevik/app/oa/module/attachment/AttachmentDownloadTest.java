/*
 * Drives the attachment screen end to end against the test server. It starts a download, pauses it
 * part way and resumes it, then checks that the bytes on disk equal the whole expected file. It
 * then opens the file, shows its path, deletes it, and downloads it once more with a pause that
 * spans a freshly opened screen. open() passes the same extras on every launch, so each screen
 * instance points at the same file on disk. The single test leans on what each step leaves behind:
 * first the finished file, later a paused download that the next screen must resume.
 */
package com.elbevik.app.oa.module.attachment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevik.app.oa.AppTestBase;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.downloader.Downloader;
import com.elbevik.app.oa.module.attachment.view.activity.AttachmentDownloadAct;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** An attachment the server serves, downloaded, paused and resumed, opened, shown, deleted. */
public class AttachmentDownloadTest extends AppTestBase {
    private static final String URL = "http://127.0.0.1:8080/szxy/files/handbook.pdf";

    /** The extras the detail screens (NoticeDetailAct, EdocDetailAct, …) pass. */
    private static AttachmentDownloadAct open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttachmentDownloadAct.class);
        intent.putExtra("fileName", "handbook.pdf");
        intent.putExtra("fileUrl", URL);
        intent.putExtra("canDelete", false);
        return launch(AttachmentDownloadAct.class, intent);
    }

    private static boolean shown(AttachmentDownloadAct screen, int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both read as not shown.
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void anAttachmentIsDownloadedWithPauseAndResumeThenOpenedShownAndDeleted() throws Exception {
        logIn("zhangwei", "123456");
        AttachmentDownloadAct screen = open();
        ProgressBar progress = screen.findViewById(R.id.mProgressBar);
        click(screen, R.id.btn_start_download);
        waitFor(() -> progress.getProgress() > 0);
        click(screen, R.id.btn_cancel_download);
        // The pause counts as settled only once no Downloader.DownloadThread is alive. Reading the
        // progress before that could catch a thread still writing its last chunk and give a value
        // that then moves.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof Downloader.DownloadThread)); // its last chunk
        idle();
        int paused = progress.getProgress();
        // 262144 bytes is the full file length, so a progress below it means the pause took hold
        // before the end. The start button must also be back on screen so the download can be
        // resumed.
        assertTrue("paused part way: " + paused, paused < 262144 && shown(screen, R.id.btn_start_download));

        click(screen, R.id.btn_start_download);
        waitFor(() -> "下载完成".equals(toast()));
        // 262144 / 1024 = 256, which the screen shows with two decimals.
        assertEquals("256.00KB", ((TextView) screen.findViewById(R.id.tv_attachment_filesize)).getText().toString());
        File file = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "medias/attachments/handbook.pdf");
        byte[] expected = new byte[262144];
        for (int i = 0; i < expected.length; i++) {
            // Each byte follows a fixed formula. For example, i = 1 gives 31, and i = 251 gives
            // 251*31 + 1 = 7782, whose low 8 bits are 102. The i/251 term keeps the pattern from
            // simply repeating every 256 bytes.
            expected[i] = (byte) (i * 31 + i / 251);
        }
        // If resumed ranges overlapped, left gaps or landed at the wrong offset, the contents or
        // the length would differ from this array.
        assertArrayEquals("the resumed ranges make the whole file", expected, Files.readAllBytes(file.toPath()));

        click(screen, R.id.btn_attachment_open);
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(file), view.getData());
        click(screen, R.id.btn_attachment_showpath);
        assertEquals(file.getAbsolutePath(), ((TextView) screen.findViewById(R.id.tv_attachment_path)).getText().toString());

        // A fresh screen with the same extras must find the file already on disk and go straight
        // to its details.
        AttachmentDownloadAct again = open();
        assertTrue("already downloaded", shown(again, R.id.layout_attachment_detail));
        assertFalse(shown(again, R.id.btn_start_download));
        click(again, R.id.btn_attachment_delete);
        assertEquals("文件删除成功", toast());
        assertFalse(file.exists());
        assertTrue(shown(again, R.id.btn_start_download));

        click(again, R.id.btn_start_download); // once more, paused part way, and the screen opened anew
        waitFor(() -> ((ProgressBar) again.findViewById(R.id.mProgressBar)).getProgress() > 0);
        click(again, R.id.btn_cancel_download);
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof Downloader.DownloadThread));
        // This screen is opened while the paused download is incomplete, so it must offer the
        // start button rather than the finished details. Resuming from it must still yield the
        // exact bytes.
        AttachmentDownloadAct reopened = open();
        assertTrue("a paused download is not shown as downloaded", shown(reopened, R.id.btn_start_download));
        click(reopened, R.id.btn_start_download);
        waitFor(() -> "下载完成".equals(toast()));
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
    }
}

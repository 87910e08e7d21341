/*
 * Downloads one attachment, named and located by the intent's "fileName" and "fileUrl" extras,
 * into the app's medias/attachments/ folder, then lets the user open it, show its path or delete
 * it. Data goes to a path ending in ".temp" and is renamed to the final name only when the
 * received byte count equals the file size, so checkFileState treats an existing final file as
 * downloaded. The start button calls startDownload, the handler's file-size message calls
 * startDownload2, which begins the transfer, and each progress message goes to downloadCallback.
 * isDownloading is shared by these steps and by the back handling, which asks before leaving
 * mid-download.
 */
package com.elbevik.app.oa.module.attachment.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.FileUtils2;
import com.elbevik.android.common.util.ImageFileUtil;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOAActivity;
import com.elbevik.app.oa.common.downloader.Downloader;
import com.elbevik.app.oa.common.downloader.DownloaderInfo;
import com.elbevik.app.oa.common.util.AppUtil;
import com.elbevik.app.oa.common.util.CommonDialogUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class AttachmentDownloadAct extends BaseOAActivity {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    private boolean canDelete;// 是否可以删除

    @BindView(R.id.tv_download_tip)
    TextView tvDownloadTip;
    @BindView(R.id.tv_attachment_path)
    TextView tvFilePath;
    @BindView(R.id.tv_attachment_filename)
    TextView tvFileName;
    @BindView(R.id.tv_attachment_filesize)
    TextView tvFileSize;
    @BindView(R.id.iv_fj_icon)
    ImageView ivicon;
    @BindView(R.id.btn_attachment_showpath)
    Button btnShow;
    @BindView(R.id.btn_attachment_open)
    Button btnOpen;
    @BindView(R.id.btn_attachment_delete)
    Button btnDelete;
    @BindView(R.id.btn_cancel_download)
    Button btnCancelDownload;
    @BindView(R.id.btn_start_download)
    Button btnStartDownload;
    @BindView(R.id.mProgressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.layout_attachment_detail)
    LinearLayout layoutAttachmentDetail;

    private String fileURL;// 文件URL地址
    private String fileName;// 文件名称
    private String localFile;// 文件存放路径
    private File file;// 文件路径
    /**
     * Partial download target, the final path plus ".temp"; downloadCallback renames it to file
     * once complete.
     */
    private File tempFile;
    private Downloader downloader;
    private DownloaderInfo loadInfo;
    private boolean isDownloaded = false;// 文件是否已下载
    /**
     * Set from the downloader state in startDownload2 and cleared on pause and on completion;
     * backCtrl reads it to choose between a confirm dialog and finishing.
     */
    private boolean isDownloading;// 文件是否正在下载中

    @Override
    protected int getLayoutResId() {
        return R.layout.act_attachment_download;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvDownloadTip.setVisibility(View.GONE);
        btnCancelDownload.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        btnStartDownload.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                backCtrl();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns result code 69 to the caller and closes; this button is only visible
                // when the "canDelete" extra is true.
                setResult(69);
                finish();
            }
        });
        btnStartDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
        btnCancelDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                puaseDownload();
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes only the finished file; when it is absent nothing happens and no toast
                // is shown.
                if (file.exists()) {
                    if (file.delete()) {
                        showToast("文件删除成功");
                        btnStartDownload.setVisibility(View.VISIBLE);
                        tvFilePath.setVisibility(View.GONE);
                    } else {
                        showToast("文件删除失败");
                    }
                }
            }
        });
        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvFilePath.setVisibility(View.VISIBLE);
                tvFilePath.setText(file.getAbsolutePath());
            }
        });
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFile();
            }
        });
        ivicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFile();
            }
        });
    }

    @Override
    protected void processLogic() {
        fileName = getIntent().getStringExtra("fileName");
        fileURL = getIntent().getStringExtra("fileUrl");
        canDelete = getIntent().getBooleanExtra("canDelete", false);

        headTitle.setText(fileName);
        if (canDelete) {
            headRight.setVisibility(View.VISIBLE);
            headRight.setText("删除");
        } else {
            headRight.setVisibility(View.GONE);
        }

        // The type is everything after the last dot, lowercased to pick the icon: "Report.PDF"
        // gives "pdf", and a name without a dot yields the whole name because lastIndexOf returns
        // -1.
        String fileType = fileName.substring(fileName.lastIndexOf(".") + 1);
        String fileTypeLower = fileType.toLowerCase();
        int iconid = AppUtil.getAttachmentsType(fileTypeLower, "big");
        ivicon.setImageResource(iconid);

        localFile = AppUtils.getAppDirPath(mAppContext, "medias/attachments/");
        // getName drops any directory part of the given name, so "a/b.docx" is stored as "b.docx"
        // in the attachments folder.
        String localName = new File(fileName).getName();
        file = new File(localFile + localName);
        tempFile = new File(localFile + localName + ".temp");
        // mHandler is non-null here because field initializers run when the activity object is
        // constructed, before this lifecycle method.
        downloader = new Downloader(fileURL, localFile + localName + ".temp", 1, this, mHandler);

        checkFileState();
    }

    /**
     * 检查文件状态
     */
    private void checkFileState() {
        // Presence of the final file, not the temp file, decides the screen: when found, the
        // download step is skipped and the details are shown at once.
        if (file.exists()) {
            btnStartDownload.setVisibility(View.GONE);
            layoutAttachmentDetail.setVisibility(View.VISIBLE);
            tvFileName.setText(fileName);
            File sizeFile = new File(file.getAbsolutePath());
            tvFileSize.setText(FileUtils2.formatFileSize(sizeFile.exists() ? sizeFile.length() : 0L));
        } else {
            downloader.delete(fileURL);
        }
    }

    /**
     * 打开文件
     */
    private void openFile() {
        if (file.exists()) {
            loadInfo = downloader.getDownloaderInfors();
            // A complete count of 0 opens the file at once; otherwise it must equal the file size,
            // e.g. 600 of 1000 bytes shows the incomplete toast and offers the download button
            // again. Nothing happens when the file is missing.
            if (loadInfo.getComplete() == 0) {
                ImageFileUtil.openFile(this, file);
            } else {
                if (loadInfo.getComplete() != loadInfo.getFileSize()) {
                    showToast("文件不完整，请重新下载");
                    btnStartDownload.setVisibility(View.VISIBLE);
                } else {
                    ImageFileUtil.openFile(this, file);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isDownloading == false) {
            super.onBackPressed();
        }
        backCtrl();
    }

    /**
     * 开始下载文件
     */
    private void startDownload() {
        // Does nothing while a transfer runs. It only requests the file size and makes sure the
        // temp file and its parent folders exist; an IOException is printed and ignored, and the
        // transfer itself begins in startDownload2 when the size message arrives.
        if (!downloader.isDownloading()) {
            // 获取文件大小
            downloader.getDownloadFileSize();

            if (!tempFile.exists()) {
                try {
                    // 创建所有不存在的父文件夹 
                    tempFile.getParentFile().mkdirs();
                    tempFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 开始下载文件
     */
    private void startDownload2() {
        // The bar is set from the stored info before download() so it starts at the bytes already
        // recorded; the state is read right after download() to set isDownloading.
        loadInfo = downloader.getDownloaderInfors();
        showProgress(loadInfo);
        downloader.download();
        isDownloading = (downloader.state == Downloader.DOWNLOADING);
        btnStartDownload.setVisibility(View.GONE);
        btnCancelDownload.setVisibility(View.VISIBLE);
    }

    /**
     * 暂停下载
     */
    private void puaseDownload() {
        // After pausing, the bar stays visible with its partial progress and the start button
        // returns, which leads through startDownload again.
        if (downloader != null) {
            downloader.pause();
            isDownloading = false;
        }
        btnStartDownload.setVisibility(View.VISIBLE);
        btnCancelDownload.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 显示文件进度条
     */
    private void showProgress(DownloaderInfo loadInfo) {
        // 更新进度条最大值 
        mProgressBar.setMax(loadInfo.getFileSize());
        // 更新进度条的进度 
        mProgressBar.setProgress(loadInfo.getComplete());
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 下载过程回调
     */
    private void downloadCallback(int d, int complete, String url) {
        // loadInfo must already hold the info read in startDownload2, or the size lookup here
        // throws. The bar grows by each step d, and the download counts as finished only when
        // complete equals the file size exactly, e.g. steps 1024, 1024 and 952 for a 3000-byte
        // file end at 3000.
        tvDownloadTip.setVisibility(View.VISIBLE);
        tvDownloadTip.setText("正在下载...（" + FileUtils2.formatFileSize(complete) + "/" + FileUtils2.formatFileSize(loadInfo.getFileSize()) + "）");
        mProgressBar.incrementProgressBy(d);
        if (complete == loadInfo.getFileSize()) {
            isDownloading = false;
            isDownloaded = true;
            // Renaming the temp file to the final name is what later lets checkFileState and
            // openFile find the download.
            tempFile.renameTo(file);// 重命名
            showToast("下载完成");
            layoutAttachmentDetail.setVisibility(View.VISIBLE);
            tvFileName.setText(fileName);
            tvFileSize.setText(FileUtils2.formatFileSize(complete));
            tvDownloadTip.setVisibility(View.GONE);
            btnCancelDownload.setVisibility(View.GONE);
            btnStartDownload.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            downloader.delete(url);
            downloader.reset();
        }
    }

    /**
     * 后退处理
     */
    private void backCtrl() {
        // Used by the header back button and onBackPressed; during a download the confirm dialog
        // decides instead of finishing directly.
        if (isDownloading == true) {
            CommonDialogUtils.showFinshActDilog(this, "附件下载中，确定退出？");
        } else {
            finish();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new MyHandler(this);

    /**
     * Static with a WeakReference so queued download messages do not keep a closed activity alive;
     * messages arriving after the activity is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<AttachmentDownloadAct> activity;

        public MyHandler(AttachmentDownloadAct act) {
            activity = new WeakReference<AttachmentDownloadAct>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activity == null || activity.get() == null) {
                return;
            }
            switch (msg.what) {
                // The file size message starts the transfer. The progress message carries the byte
                // step in arg1, the running total in arg2 and the URL in obj.
                case Downloader.DOWNLOAD_GET_FILESIZE:
                    activity.get().startDownload2();
                    break;
                case Downloader.DOWNLOAD_UPDATE_PROGRESS:
                    int d = msg.arg1; // 每次增加的字节
                    int complete = msg.arg2; // 当前已下载文件的字节
                    String url = (String) msg.obj;
                    activity.get().downloadCallback(d, complete, url);
                    break;
                default:
                    break;
            }
        }
    }

}

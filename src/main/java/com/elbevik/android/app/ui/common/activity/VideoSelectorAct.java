/*
 * Lets the user pick one video from the device's media store in a grid and returns it as the
 * activity result. initData finds the views and asks the media scanner to rescan external storage.
 * processLogic reads the optional expectSize limit and starts LoadVideosTask, which queries
 * video/mp4 items off the main thread and fills the videos list when done. A tap on a video either
 * rejects it with a size toast or returns it.
 */
package com.elbevik.android.app.ui.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.android.app.model.VideoItem;
import com.elbevik.android.app.ui.common.adapter.VideoSelectorAdapter;
import com.elbevik.android.common.util.FileUtils2;
import com.elbevik.android.common.util.VideoUtils;
import com.elbevik.app.framework.R;

import java.util.ArrayList;

public class VideoSelectorAct extends BaseActivity {
    protected View headLayout;
    protected View backView;
    protected TextView titleView;
    protected TextView okButton;
    protected GridView gridView;
    protected VideoSelectorAdapter videoAdapter;
    private ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
    /**
     * Size limit compared with VideoItem.getSize() and formatted by FileUtils2.formatFileSize; 0
     * or less turns the check off.
     */
    long expectSize;

    @Override
    protected final void initLayout() {
        setContentView(R.layout.act_video_selector);
    }

    @Override
    protected final boolean needLogin() {
        return false;
    }

    @Override
    protected final void initData() {
        headLayout = findViewById(R.id.layout_head);
        backView = findViewById(R.id.back_view);
        titleView = (TextView) findViewById(R.id.head_bar_title_view);
        okButton = (TextView) findViewById(R.id.btn_ok);
        titleView.setText("选择视频");
        gridView = (GridView) findViewById(R.id.grid_image);
        //添加广播
        try {
            // Asks the media scanner to rescan the external storage root; any exception is
            // swallowed so the screen still opens.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {

        }
    }

    @Override
    protected final void initEvent() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected final void processLogic() {
        LoadVideosTask loadVideosTask = new LoadVideosTask();
        expectSize = getIntent().getLongExtra("expectSize", 0);
        // Kept invisible because a tap on a video finishes the screen directly.
        okButton.setVisibility(View.INVISIBLE);
        // Only the MIME type at index 0 is read by loadVideos; the size string is passed along
        // unused.
        loadVideosTask.execute(new String[]{"video/mp4", String.valueOf(expectSize)});
    }

    /**
     * A raw AsyncTask, so parameters arrive as Object[]; the String[] given to execute keeps its
     * runtime type, which lets doInBackground cast it back.
     */
    private final class LoadVideosTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showLoading("视频加载中，请稍候");
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadVideos((String[]) params);
        }

        private ArrayList<VideoItem> loadVideos(String... params) {
            String mineType = params[0];
            ArrayList<VideoItem> videos = null;
            try {
                videos = VideoUtils.loadVideos(appContext, mineType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return videos;
        }

        @Override
        protected void onPostExecute(Object o) {
            ArrayList<VideoItem> loadedVideo = (ArrayList<VideoItem>) o;
            dismissLoadingDialog();
            // A null or empty result leaves the previous list in place; the adapter is still
            // created so the grid gets bound.
            if (loadedVideo != null && loadedVideo.size() > 0) {
                videos.clear();
                videos.addAll(loadedVideo);
            }
            if (videoAdapter != null) {
                videoAdapter.notifyDataSetChanged();
            } else {
                // Created once and bound to the videos list; later loads only notify it.
                videoAdapter = new VideoSelectorAdapter(appContext, videos) {
                    @Override
                    public void onVideoClick(VideoItem videoItem) {
                        // Rejects only videos strictly larger than the limit, e.g. a limit of
                        // 10485760 rejects 12000000 but accepts exactly 10485760.
                        if (expectSize > 0 && videoItem.getSize() > expectSize) {
                            String sizeStr = FileUtils2.formatFileSize(expectSize);
                            showToast("视频不能大于" + sizeStr);
                        } else {
                            // The chosen video is returned as a one-element list under
                            // selectedVideo with RESULT_OK.
                            ArrayList<VideoItem> selectedVideo = new ArrayList<VideoItem>();
                            selectedVideo.add(videoItem);
                            Intent data = new Intent();
                            data.putExtra("selectedVideo", selectedVideo);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                };
                gridView.setAdapter(videoAdapter);
            }
        }
    }
}

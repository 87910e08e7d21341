package com.elbevik.app.oa.module.common.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.RefreshHelper;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOAActivity;
import com.elbevik.app.oa.module.common.manager.CommonApi;

import java.util.Calendar;

public class CheckAppVersionAct extends BaseOAActivity {

    @BindView(R.id.tv_download_tip)
    TextView tvDownloadTip;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.iv_fj_icon)
    ImageView ivIcon;
    @BindView(R.id.mProgressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.rl_download_progress)
    RelativeLayout downloadProgress;
    @BindView(R.id.tv_setting_copyright)
    TextView tvCopyright;
    @BindView(R.id.ll_company_description)
    LinearLayout layoutCompanyCopyright;
    @BindView(R.id.btn_start_download)
    Button btnStartDownload;
    @BindView(R.id.btn_cancel_download)
    Button btnCancelDownload;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_attachment_download;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Sets the layout to its check-only state: download tip, cancel button and progress bar
        // hidden, and the start button shown.
        tvDownloadTip.setVisibility(View.GONE);
        btnCancelDownload.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        btnStartDownload.setVisibility(View.VISIBLE);
        ivIcon.setImageResource(R.drawable.ic_launcher);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnStartDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are filtered here, before checkUpdate's own three-second
                // throttle.
                if (!RefreshHelper.isFastClick()) {
                    CommonApi.getInstance().checkUpdate(CheckAppVersionAct.this, true);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        String mVersionName = SystemUtils.getVersionName(mAppContext);
        btnStartDownload.setText("检查更新");
        headTitle.setText("检查更新");
        ivIcon.setImageResource(R.drawable.ic_launcher);
        tvDownloadTip.setText("版本：" + mVersionName);
        // The tip that initView hid is made visible again to carry the version text.
        tvDownloadTip.setVisibility(View.VISIBLE);
        downloadProgress.setVisibility(View.GONE);

        int year = Calendar.getInstance().get(Calendar.YEAR);
        tvCopyright.setText(getString(R.string.copyright_cr1).replace("%s", String.valueOf(year)));
        layoutCompanyCopyright.setVisibility(View.VISIBLE);
    }
}

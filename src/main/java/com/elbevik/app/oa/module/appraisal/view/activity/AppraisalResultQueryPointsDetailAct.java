/*
 * Shows one points-deduction record. The class name comes from the launching intent and a date
 * from the clock. The record is fetched by a PointsDetailPresenter built from AccountLogic's
 * school code and employee number and the intent's "id" extra. The grid draws the presenter's
 * attachmentPaths, and reason, points and date are filled in when onGetDetailSuccess is called.
 * Tapping an image opens a full-screen viewer on that image.
 */
package com.elbevik.app.oa.module.appraisal.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.app.ui.common.activity.PhotoViewAct;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.appraisal.presenter.PointsDetailContract;
import com.elbevik.app.oa.module.appraisal.presenter.PointsDetailPresenter;
import com.elbevik.app.oa.module.appraisal.model.AppraisalPointsDetail;
import com.elbevik.app.oa.module.appraisal.view.adapter.AppraisalGridAdapter;

import java.util.ArrayList;

@SuppressLint({"HandlerLeak", "SimpleDateFormat"})
public class AppraisalResultQueryPointsDetailAct extends BaseAppMVPActivity<PointsDetailPresenter> implements PointsDetailContract.View2 {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.tv_appraisal_time)
    TextView tvTime;
    @BindView(R.id.tv_appraisal_points)
    TextView tvPoints;
    @BindView(R.id.tv_appraisal_reason)
    TextView tvReason;
    @BindView(R.id.tv_appraisal_class)
    TextView tvClass;
    @BindView(R.id.gv_appraisal_image)
    CustomGridView gvImage;

    private LayoutInflater minflater;
    // Created once by refreshAdapter and reused afterwards.
    private AppraisalGridAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_appraisal_result_query_points_detail;
    }

    // getStringExtra returns null when the caller did not pass "id", and the presenter then
    // receives null as recordId.
    @Override
    public PointsDetailPresenter injectDependencies() {
        String schoolCode = AccountLogic.getSchoolCode(mAppContext);
        String userCode = AccountLogic.getEmployeeNo(mAppContext);
        String recordId = getIntent().getStringExtra("id");
        return new PointsDetailPresenter(this, mAppContext, schoolCode, userCode, recordId);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The "class" extra feeds both the title, with a fixed suffix appended, and the class text
        // view below.
        headTitle.setText(getIntent().getStringExtra("class") + "扣分详情");
        minflater = LayoutInflater.from(this);

        // Today's date fills the time view only until onGetDetailSuccess replaces it with the
        // record's own date.
        String currTime = DateUtils.formatNow("yyyy-MM-dd");
        tvTime.setText(currTime);
        tvClass.setText(getIntent().getStringExtra("class"));
        // The grid gets its adapter before loadDetail runs, so data that arrives later has an
        // adapter to refresh.
        refreshAdapter();
        getPresenter().loadDetail();
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AppraisalResultQueryPointsDetailAct.this, PhotoViewAct.class);
                // The cast needs attachmentPaths to be an ArrayList at runtime, or this click
                // throws ClassCastException. The viewer gets every path and opens at the tapped
                // position; for example, position 2 shows the third image.
                intent.putStringArrayListExtra("imgPaths", (ArrayList<String>) getPresenter().attachmentPaths);
                intent.putExtra("isView", true);
                intent.putExtra("currentIndex", position);
                intent.putExtra("imageRootDir", "medias/image/");
                startActivity(intent);
            }
        });
    }

    @Override
    public void refreshAdapter() {
        // The first call builds the adapter over the presenter's attachmentPaths, and each later
        // call only notifies it, so the grid keeps the same adapter instance.
        if (mAdapter == null) {
            mAdapter = new AppraisalGridAdapter(this, getPresenter().attachmentPaths, 0);
            gvImage.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetDetailSuccess(AppraisalPointsDetail detail) {
        //没数据也不做提示
        tvReason.setText(detail.getKhsm());
        tvPoints.setText(detail.getKhnr());
        tvTime.setText(detail.getKhrq());
    }
}

/*
 * Shows a list of leave processes passed in through the launching Intent, lets the user mark one,
 * and returns it to the caller. processLogic fills the shared processes list from the "processes"
 * extra and pre-checks the entry matching "oldSelected". Item taps move the check mark and update
 * selectedProcess, and the Done button hands selectedProcess back under "selectedProcess" with
 * RESULT_OK. Matching is done by getLcid, not by object identity.
 */
package com.elbevik.app.oa.module.leave.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOAActivity;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;
import com.elbevik.app.oa.common.widget.EmptyLayout;
import com.elbevik.app.oa.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.oa.module.leave.model.LeaveProcess;
import com.elbevik.app.oa.module.leave.view.adapter.LeaveProcessAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名: 请假流程列表Act
 */
public class LeaveProcessListAct extends BaseOAActivity {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.lv_list)
    RecyclerView lvTypes;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * Created in initView and used by initEvent, so initView has to run first or
     * setOnItemClickListener would hit null.
     */
    private LeaveProcessAdapter mAdapter;
    /**
     * The list handed to the adapter. It is refilled in place with clear and addAll rather than
     * replaced, and each change is followed by notifyDataSetChanged.
     */
    private List<LeaveProcess> processes = new ArrayList<>();
    /**
     * Null until the user taps an item or an old selection arrives. While it is null, Done only
     * shows a toast.
     */
    private LeaveProcess selectedProcess;

    @Override
    protected int getLayoutResId() {return R.layout.act_common_list_selector;}

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("请假流程");
        headRight.setText("完成");
        // Visible here, so the user confirms with Done instead of the tap itself ending the
        // screen.
        headRight.setVisibility(View.VISIBLE);
        mAdapter = new LeaveProcessAdapter(this, processes);
        lvTypes.setAdapter(mAdapter);
        lvTypes.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
        lvTypes.setLayoutManager(new LinearLayoutManager(mAppContext));
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {finish();}
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == selectedProcess) {
                    showToast("请选择请假流程");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("selectedProcess", selectedProcess);
                    // A result is set only on this path. Leaving by Back returns Activity's
                    // default RESULT_CANCELED with no data.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Object o) {
                selectedProcess = (LeaveProcess) o;
                // Every item is rewritten, so one check mark remains unless several items share
                // the tapped lcid, in which case all of them are checked.
                for (LeaveProcess item : processes) {
                    if (item.getLcid().equals(selectedProcess.getLcid())) {
                        item.setChecked(true);
                    } else {
                        item.setChecked(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void processLogic() {
        LeaveProcess oldSelected = (LeaveProcess) getIntent().getSerializableExtra("oldSelected");
        ArrayList<LeaveProcess> processList = (ArrayList<LeaveProcess>) getIntent().getSerializableExtra("processes");
        // A null or empty extra only shows a toast, and the list and empty layout are left
        // untouched.
        if (null != processList && processList.size() > 0) {
            processes.clear();
            processes.addAll(processList);
            if (processes.size() > 0 && null != oldSelected) {
                // Taken even when no item has a matching lcid, so Done can return the old
                // selection unchanged.
                selectedProcess = oldSelected;
                for (LeaveProcess item : processes) {
                    if (item.getLcid().equals(oldSelected.getLcid())) {
                        item.setChecked(true);
                        // Stops at the first match, unlike the tap handler, which checks every
                        // item with that lcid.
                        break;
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
            showOrHideEmptyLayout();
        } else {
            showToast("请假流程列表获取失败");
        }
    }

    private void showOrHideEmptyLayout() {
        if (mAdapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_data, R.drawable.icon_empty);
        }
    }

    @Override public void onBackPressed() {finish();super.onBackPressed();}
}

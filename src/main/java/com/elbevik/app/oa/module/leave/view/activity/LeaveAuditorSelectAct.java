/*
 * Shows the candidate auditors handed in by the caller, lets the user tick one, and returns it as
 * the activity result. processLogic fills the shared auditors list from the "auditors" extra and
 * pre-checks the entry whose zgh matches the "auditor" extra. The adapter built in initView
 * renders that same list, so changed checked flags appear after notifyDataSetChanged. Tapping a
 * row makes it the only checked one; the header's right button sends the checked auditor back with
 * RESULT_OK, or shows a toast if none is checked. initEvent and processLogic both use mAdapter, so
 * initView must run before them.
 */
package com.elbevik.app.oa.module.leave.view.activity;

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
import com.elbevik.app.oa.module.leave.model.LeaveAuditor;
import com.elbevik.app.oa.module.leave.view.adapter.LeaveAuditorAdapter;

import java.util.ArrayList;

public class LeaveAuditorSelectAct extends BaseOAActivity {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    @BindView(R.id.lv_list)
    RecyclerView lvAuditorList;

    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place rather than
     * replaced; a new list would not be seen by the adapter.
     */
    private ArrayList<LeaveAuditor> auditors = new ArrayList<>();

    private LeaveAuditorAdapter mAdapter;

    /**
     * Seeded from the incoming "auditor" extra and recomputed from the checked flags each time the
     * confirm button is pressed.
     */
    private LeaveAuditor auditor;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_common_list_selector;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("选择审核人");
        headRight.setText("完成");
        headRight.setVisibility(View.VISIBLE);

        mAdapter = new LeaveAuditorAdapter(this, auditors);
        lvAuditorList.setAdapter(mAdapter);
        lvAuditorList.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
        lvAuditorList.setLayoutManager(new LinearLayoutManager(mAppContext));
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.slide_right_out);
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset first so an earlier choice cannot be returned when nothing is checked now;
                // if several entries were checked, the loop keeps the last one in list order.
                auditor = null;
                for (LeaveAuditor auditor : auditors) {
                    if (auditor.isChecked()) {
                        // Qualified with the outer class because the loop variable shadows the
                        // field of the same name.
                        LeaveAuditorSelectAct.this.auditor = auditor;
                    }
                }
                if (auditor != null) {
                    Intent intent = new Intent();
                    intent.putExtra("auditor", auditor);
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(0, R.anim.slide_right_out);
                } else {
                    showToast("请选择审核人");
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Object obj) {
                // Matches by zgh, so tapping B in [A, B, C] leaves only B checked; entries that
                // share B's zgh would be checked too.
                for (LeaveAuditor auditor : auditors) {
                    if (auditor.getZgh().equals(((LeaveAuditor) obj).getZgh())) {
                        auditor.setChecked(true);
                    } else {
                        auditor.setChecked(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void processLogic() {
        ArrayList<LeaveAuditor> tempList = (ArrayList<LeaveAuditor>) getIntent().getSerializableExtra("auditors");
        // A null or empty extra leaves the list unchanged (empty on first load) and shows a toast;
        // the empty layout is then shown by showOrHideEmptyLayout.
        if (tempList != null && tempList.size() != 0) {
            auditors.clear();
            auditors.addAll(tempList);
        } else {
            showToast("没有可选择的审核人！");
        }

        auditor = (LeaveAuditor) getIntent().getSerializableExtra("auditor");
        // Pre-checks each list entry whose zgh equals the passed auditor's; equals is called on
        // the list entry's zgh, so that value must be non-null.
        if (auditor != null) {
            for (LeaveAuditor tempAuditor : auditors) {
                if (tempAuditor.getZgh().equals(auditor.getZgh())) {
                    tempAuditor.setChecked(true);
                }
            }
        }

        // Refresh comes before showOrHideEmptyLayout, which decides from the adapter's item count.
        mAdapter.notifyDataSetChanged();
        showOrHideEmptyLayout();
    }

    private void showOrHideEmptyLayout() {
        if (mAdapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_auditors, R.drawable.icon_empty);
        }
    }
}

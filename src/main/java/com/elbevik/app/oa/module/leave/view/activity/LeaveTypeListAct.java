/*
 * Lets the user pick one leave type from a list passed in through the Intent, and returns it as
 * soon as it is tapped. processLogic copies the "types" extra into the adapter's list and checks
 * each entry whose getDm equals that of "oldSelected". A tap moves the check mark by dm and calls
 * onChooseFinish, which returns selectedType under "selectedType" with RESULT_OK. The header Done
 * button is hidden, so the tap itself is the confirmation.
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
import com.elbevik.app.oa.module.leave.model.LeaveType;
import com.elbevik.app.oa.module.leave.view.adapter.LeaveTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名: 请假类型列表Act
 */
public class LeaveTypeListAct extends BaseOAActivity {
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

    private LeaveTypeAdapter mAdapter;
    /**
     * Shared with the adapter and refilled in place, followed by notifyDataSetChanged.
     */
    private List<LeaveType> types = new ArrayList<>();
    /**
     * Set from "oldSelected" before the list is examined, so it may name a type that is not in the
     * list.
     */
    private LeaveType selectedType;

    @Override
    protected int getLayoutResId() {return R.layout.act_common_list_selector;}

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("请假类型");
        headRight.setText("完成");
        // Hidden, so the user cannot reach the listener attached to it below. Choosing happens on
        // tap.
        headRight.setVisibility(View.GONE);
        mAdapter = new LeaveTypeAdapter(this, types);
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
                if (null == selectedType) {
                    showToast("请选择请假类型");
                } else {
                    onChooseFinish();
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Object o) {
                selectedType = (LeaveType) o;
                for (LeaveType item : types) {
                    // Items whose dm matches the tapped one are checked and the rest are cleared,
                    // so the tapped item ends up checked and onChooseFinish passes its check.
                    if (item.getDm().equals(selectedType.getDm())) {
                        item.setChecked(true);
                    } else {
                        item.setChecked(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                onChooseFinish();
            }
        });
    }

    @Override
    protected void processLogic() {
        LeaveType oldSelected = (LeaveType) getIntent().getSerializableExtra("oldSelected");
        selectedType = oldSelected;
        ArrayList<LeaveType> typeList = (ArrayList<LeaveType>) getIntent().getSerializableExtra("types");
        // Unlike the process list, a missing or empty extra gives no toast. The empty layout
        // appears instead, because showOrHideEmptyLayout runs either way.
        if (null != typeList && typeList.size() > 0) {
            types.clear();
            types.addAll(typeList);
            if (null != oldSelected) {
                // No break, so every item with the old dm is checked.
                for (LeaveType item : types) {if (item.getDm().equals(oldSelected.getDm())) item.setChecked(true);}
            }
            mAdapter.notifyDataSetChanged();
        }
        showOrHideEmptyLayout();
    }

    private void showOrHideEmptyLayout() {
        if (mAdapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_data, R.drawable.icon_empty);
        }
    }

    @Override public void onBackPressed() {finish();super.onBackPressed();}

    /** Returns the selected type only when at least one item is checked. */
    private void onChooseFinish() {
        boolean pass = false;
        // Example: if the old selection's dm matches no item and nothing has been tapped, no item
        // is checked, and the toast shows instead of returning the old selection.
        for (LeaveType item : types) {if (item.isChecked()) {pass = true;break;}}
        if (!pass) {
            showToast("请选择请假类型");
        } else {
            Intent intent = new Intent();
            intent.putExtra("selectedType", selectedType);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}

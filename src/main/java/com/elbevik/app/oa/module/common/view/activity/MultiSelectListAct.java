/*
 * Serves two pickers from one list screen, chosen by the "type" intent extra: 1 selects repair
 * auditors from a passed list, and 2 selects weekdays. processLogic reads the extras, marks
 * preselected items and installs the matching adapter. Item taps flip a flag on the shown objects.
 * The head-right button then turns those flags into the result intent, under "selectedAuditors" or
 * "week". The result goes back with RESULT_OK.
 */
package com.elbevik.app.oa.module.common.view.activity;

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
import com.elbevik.app.oa.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.oa.module.common.model.WeekData;
import com.elbevik.app.oa.module.common.view.adapter.WeekAdapter;
import com.elbevik.app.oa.module.repair.model.RepairAuditor;
import com.elbevik.app.oa.module.repair.view.adapter.RepairAuditorAdapter;

import java.util.ArrayList;

public class MultiSelectListAct extends BaseOAActivity {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.lv_list)
    RecyclerView lvMultiSelectList;
    private RepairAuditorAdapter auditorAdapter;
    /**
     * Seeded from the caller's earlier picks, then rebuilt from the checked flags when the user
     * confirms.
     */
    private ArrayList<RepairAuditor> selectedAuditors = new ArrayList<>();
    private ArrayList<RepairAuditor> auditors = new ArrayList<>();
    private ArrayList<WeekData> weekDatas = new ArrayList<>();
    /**
     * The seven weekday labels, Monday first, used to build a fresh week list when the caller
     * passes an empty one.
     */
    private String[] weeks = new String[]{"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private String schoolCode;
    private int type;//类型1.审核人,2.星期数
    private WeekAdapter weekAdapter;
    private boolean isMultiSelect = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_common_list_selector;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Type 2 replaces this title in processLogic.
        headTitle.setText("选择审核人");
        headRight.setText("完成");
        headRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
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
                // The auditor result is rebuilt purely from the checked flags. For example, if A
                // was passed in as selected and the user unchecks A and checks B, the result is
                // [B].
                if (type == 1) {
                    selectedAuditors.clear();
                    for (RepairAuditor repairAuditor : auditors) {
                        if (repairAuditor.isChecked()) {
                            selectedAuditors.add(repairAuditor);
                        }
                    }
                    if (selectedAuditors == null || selectedAuditors.size() <= 0) {
                        showToast("请选择审核人");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("selectedAuditors", selectedAuditors);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if (type == 2) {
                    // The whole weekDatas list goes back, with each item's selected flag, and
                    // there is no empty check. The caller has to read the flags itself.
                    Intent intent = new Intent();
                    intent.putExtra("week", weekDatas);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }


    @Override
    protected void processLogic() {
        type = getIntent().getIntExtra("type", 0);
        isMultiSelect = getIntent().getBooleanExtra("isMultiSelect", true);
        // 0 is the default when the extra is missing. finish() does not end this method, but
        // neither branch below matches, so no adapter gets set.
        if (type == 0) {
            showToast("参数type传入错误");
            finish();
        }
        if (type == 1) {
            ArrayList<RepairAuditor> temp = (ArrayList<RepairAuditor>) getIntent().getSerializableExtra("auditors");
            auditors.clear();
            auditors.addAll(temp);
            ArrayList<RepairAuditor> temp1 = (ArrayList<RepairAuditor>) getIntent().getSerializableExtra("selectedAuditors");
            if (temp1 != null && temp1.size() != 0) {
                selectedAuditors.addAll(temp1);
                // Preselection is matched by getZgh, not by object identity. For example, a
                // selected list holding 1002 against auditors 1001, 1002 and 1003 checks only
                // 1002.
                for (RepairAuditor r1 : selectedAuditors) {
                    for (RepairAuditor r2 : auditors) {
                        if (r2.getZgh().equals(r1.getZgh())) {
                            r2.setChecked(true);
                        }
                    }
                }
            }
            initAuditorAdapter();
        } else if (type == 2) {
            headTitle.setText("选择星期");
            ArrayList<WeekData> temp = (ArrayList<WeekData>) getIntent().getSerializableExtra("weeks");
            if (temp != null) {
                // An empty list gets seven new unselected entries. A non-empty one is reused with
                // its saved selections. A null extra leaves the list empty, so nothing is shown
                // and an empty list is returned.
                if (temp.size() == 0) {
                    for (String week : weeks) {
                        WeekData weekData = new WeekData();
                        weekData.setWeek(week);
                        weekDatas.add(weekData);
                    }
                } else {
                    weekDatas.clear();
                    weekDatas.addAll(temp);
                }
            }
            initWeekAdapter();
        }
        // Set here rather than in the init methods, so both list types get the same divider and
        // layout manager.
        lvMultiSelectList.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
        lvMultiSelectList.setLayoutManager(new LinearLayoutManager(mAppContext));
    }

    private void initWeekAdapter() {
        weekAdapter = new WeekAdapter(this, weekDatas);
        lvMultiSelectList.setAdapter(weekAdapter);
        weekAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Object data) {
                WeekData weekData = (WeekData) data;
                // Flips the flag on the shared WeekData object, which is what the confirm button
                // later sends back.
                weekData.setSelected(!weekData.isSelected());
                weekAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initAuditorAdapter() {
        auditorAdapter = new RepairAuditorAdapter(this, auditors);
        lvMultiSelectList.setAdapter(auditorAdapter);
        auditorAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Object data) {
                RepairAuditor repairAuditor = (RepairAuditor) data;
                // Toggles the flag that the confirm button reads when it rebuilds
                // selectedAuditors.
                repairAuditor.setChecked(!repairAuditor.isChecked());
                auditorAdapter.notifyDataSetChanged();
            }
        });
    }
}

/*
 * Shows a fixed list of three damage reasons as a single-choice list and returns the chosen text
 * and its index. processLogic fills the list, pre-checks the item at the "reasonIndex" extra (0
 * when absent), and refreshes the adapter. Item clicks keep one item checked by matching its text,
 * and the Done button returns "reasonResult" and "reasonIndex" with RESULT_OK. The back button
 * closes with no result.
 */
package com.elbevik.app.oa.module.repair.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOAActivity;
import com.elbevik.app.oa.base.BaseRecyclerAdapter;
import com.elbevik.app.oa.common.widget.EmptyLayout;
import com.elbevik.app.oa.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.oa.module.repair.model.RepairReason;
import com.elbevik.app.oa.module.repair.view.adapter.RepairReasonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择损坏原因
 */
public class RepairReasonChooseAct extends BaseOAActivity {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.lv_list)
    RecyclerView lvReason;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * The last tapped item; used only to compare reason texts in the click handler.
     */
    private RepairReason currentReason;
    /**
     * reasonIndex and reasonResult start from the incoming extra and are overwritten on Done by
     * the checked item.
     */
    private int reasonIndex;
    private String reasonResult;
    private List<RepairReason> reasons = new ArrayList<>();
    private RepairReasonAdapter mAdapter;

    /**
     * Array order fixes the index sent back: 0 for 自然损坏, 1 for 个人损坏, 2 for 其他.
     */
    private String[] reasonItemArray = {"自然损坏", "个人损坏", "其他"};

    @Override
    protected int getLayoutResId() {
        return R.layout.act_common_list_selector;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("选择损坏原因");
        headRight.setText("完成");
        headRight.setVisibility(View.VISIBLE);

        // The adapter is built while reasons is still empty; processLogic fills reasons and then
        // calls notifyDataSetChanged.
        mAdapter = new RepairReasonAdapter(mAppContext, reasons);
        lvReason.setLayoutManager(new LinearLayoutManager(mAppContext));
        lvReason.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
        lvReason.setAdapter(mAdapter);
        lvReason.setLayoutManager(new LinearLayoutManager(mAppContext));
    }

    @Override
    protected void initEvent() {

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, R.anim.slide_right_out);
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If several items were checked, the last one in list order wins. Example: tapping
                // 其他 leaves reasonResult "其他" and reasonIndex 2.
                for (RepairReason reason : reasons) {
                    if (reason.isChecked()) {
                        reasonResult = reason.getReasonItem();
                        reasonIndex = reasons.indexOf(reason);
                    }
                }
                // reasonResult stays null only when the incoming index was negative and no item
                // was tapped, so nothing was ever checked.
                if (reasonResult != null) {
                    Intent intent = new Intent();
                    intent.putExtra("reasonResult", reasonResult);
                    intent.putExtra("reasonIndex", reasonIndex);

                    setResult(RESULT_OK, intent);
                    finish();
                    // Zero enter animation and a slide-right exit animation for the closing
                    // screen.
                    overridePendingTransition(0, R.anim.slide_right_out);
                } else {
                    ToastUtil.show(RepairReasonChooseAct.this, "请选择损坏原因");
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Object item) {
                currentReason = (RepairReason) item;
                for (RepairReason reason : reasons) {
                    // Matching is by text, which works because the three texts are distinct.
                    if (reason.getReasonItem().equals(currentReason.getReasonItem())) {
                        reason.setChecked(true);
                    } else {
                        reason.setChecked(false);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void processLogic() {

        // The bound 3 matches the length of reasonItemArray.
        for (int i = 0; i != 3; i++) {
            RepairReason repairReason = new RepairReason();
            repairReason.setReasonItem(reasonItemArray[i]);
            reasons.add(repairReason);
        }

        // A missing extra gives 0, which pre-checks the first reason; a negative value leaves all
        // unchecked.
        reasonIndex = getIntent().getIntExtra("reasonIndex", 0);
        if (reasonIndex >= 0) {
            RepairReason reason = reasons.get(reasonIndex);
            reason.setChecked(true);
            reasonResult = reason.getReasonItem();
            reasonIndex = reasons.indexOf(reason);
        }

        mAdapter.notifyDataSetChanged();

        // With the three fixed reasons the count is 3, so the empty layout is hidden.
        showOrHideEmptyLayout();

    }

    private void showOrHideEmptyLayout() {
        int count = mAdapter.getItemCount();
        if (count <= 0) {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        } else {
            emptyLayout.hideEmptyLayout();
        }
    }
}

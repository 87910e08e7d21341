/*
 * Shows a list of item types fetched by the presenter and hands the one the user picks back to the
 * launching screen. injectDependencies reads the school code, employee number and any earlier
 * choice (extra "PurchaseItemSelect") before it builds the presenter. initView then uses those
 * codes to start the fetch. The presenter calls back into refreshAdapter, onRequestSuccess and the
 * other view methods, all of which share the presenter's itemSelects list. A tap or a check change
 * on any row returns that row's item with RESULT_OK and closes the screen.
 */
package com.elbevik.app.oa.module.purchase.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.common.widget.EmptyLayout;
import com.elbevik.app.oa.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.purchase.mvp.PurchaseItemSelectContract;
import com.elbevik.app.oa.module.purchase.mvp.PurchaseItemSelectPresenter;
import com.elbevik.app.oa.module.purchase.model.PurchaseItemSelect;
import com.elbevik.app.oa.module.purchase.view.adapter.PurchaseItemSelectAdapter;

/**
 * 物品类型选择
 */

public class PurchaseItemSelectAct extends BaseAppMVPActivity<PurchaseItemSelectPresenter> implements
        PurchaseItemSelectContract.ItemSelectView {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.lv_list)
    RecyclerView lvRepairsPurchaseItems;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * School code and employee number, filled in injectDependencies and passed to every fetch.
     */
    private String xxdm, zgh;
    private PurchaseItemSelectAdapter adapter;
    /**
     * Item chosen on an earlier visit, or null when the launching intent carried none; used only
     * to pre-mark the matching row.
     */
    private PurchaseItemSelect data;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_purchase_item_select;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("物品类型");
        // Relies on injectDependencies having already set xxdm and zgh, since this method does not
        // set them itself.
        getPresenter().fetchItemSelects(xxdm, zgh);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter is only created in refreshAdapter, so that method must have run before this
        // listener can be attached.
        adapter.setListener(new PurchaseItemSelectAdapter.OnPurchaseItemSelectAdapterClickListener() {
            // Both callbacks do the same thing: the chosen item goes into the result intent under
            // "PurchaseItemSelect" and the screen closes with RESULT_OK.
            @Override
            public void onItemClick(PurchaseItemSelect select) {
                Intent retIntent = new Intent();
                retIntent.putExtra("PurchaseItemSelect", select);
                setResult(RESULT_OK, retIntent);
                finish();
            }

            @Override
            public void onCheckedChange(PurchaseItemSelect select) {
                Intent retIntent = new Intent();
                retIntent.putExtra("PurchaseItemSelect", select);
                setResult(RESULT_OK, retIntent);
                finish();
            }
        });
    }

    @Override
    public void refreshAdapter() {
        // The adapter, divider and layout manager are set up once; later calls only notify, so new
        // data has to arrive in the same itemSelects list.
        if (null == adapter) {
            adapter = new PurchaseItemSelectAdapter(mAppContext, getPresenter().itemSelects);
            lvRepairsPurchaseItems.setAdapter(adapter);
            lvRepairsPurchaseItems.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            lvRepairsPurchaseItems.setLayoutManager(new LinearLayoutManager(mAppContext));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading(boolean active) {
        if (active) {
            LoadingDialog.show(this, false, getString(R.string.init_data_start));
        } else {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public PurchaseItemSelectPresenter injectDependencies() {
        xxdm = AccountLogic.getSchoolCode(mAppContext);
        zgh = AccountLogic.getEmployeeNo(mAppContext);
        data = (PurchaseItemSelect) getIntent().getSerializableExtra("PurchaseItemSelect");
        return new PurchaseItemSelectPresenter(this, mAppContext);
    }

    @Override
    public void showOrHideEmptyLayout() {
        // Zero rows shows the empty placeholder, and any row hides it; this also needs the adapter
        // to exist already.
        if (adapter.getItemCount() <= 0) {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        } else {
            emptyLayout.hideEmptyLayout();
        }
    }

    @Override
    public void onRequestSuccess() {
        // Flags each fetched entry whose lxdm equals the earlier choice's lxdm; for example, with
        // rows coded A, B and C and a prior choice of B, only row B is marked, and no entry is
        // ever unflagged here.
        if (data != null) {
            for (PurchaseItemSelect selectdata : getPresenter().itemSelects){
                if(data.getLxdm().equals(selectdata.getLxdm())){
                    selectdata.setSelect(true);
                }
            }
        }
        // Redraw after the flags change so the marked row shows as selected.
        adapter.notifyDataSetChanged();
    }
}

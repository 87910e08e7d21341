/*
 * Holds a free-text address field, pre-fills it from the host activity's "otherAddress" intent
 * extra, and hands back what the user typed.
 */
package com.elbevik.app.oa.module.repair.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOAFragment;

/**
 * 其他地址Fragment
 */
public class OtherAddressFragment extends BaseOAFragment {

    @BindView(R.id.et_addr_grade)
    EditText etAddress;

    public static Fragment newInstance() {
        OtherAddressFragment fragment = new OtherAddressFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_address_tab_other;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void processLogic() {
        FragmentActivity fragmentAct = getActivity();
        Intent intent = fragmentAct.getIntent();
        String oldAddress = intent.getStringExtra("otherAddress");
        // An empty or missing extra leaves the field as the layout defines it.
        if (!StringUtils.isEmpty(oldAddress)) {
            etAddress.setText(oldAddress);
        }
    }

    /**
     * Trims surrounding whitespace, so an input of only spaces yields an empty string. It reads
     * the bound view, so the view must exist when this is called.
     */
    public String getAddress() {
        return etAddress.getText().toString().trim();
    }

}

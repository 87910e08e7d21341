/*
 * Lets the user pick a repair location on one of two ViewPager pages, one fragment per tab, and
 * hands the choice back to the calling screen. The radio group and the pager are kept in step by
 * two listeners: checking a button moves the pager, and swiping checks the matching button.
 * currentTab holds the code of the active tab, "bj" or "qt". The intent's "type" extra picks the
 * starting tab. The header's right button reads the active fragment and returns the result with
 * RESULT_OK.
 */
package com.elbevik.app.oa.module.repair.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOAActivity;
import com.elbevik.app.oa.module.account.model.Grade;
import com.elbevik.app.oa.module.common.view.adapter.FragmentTransformAdapter;
import com.elbevik.app.oa.module.repair.view.fragment.ClassAddressFragment;
import com.elbevik.app.oa.module.repair.view.fragment.OtherAddressFragment;

import java.util.ArrayList;

/**
 * Function: 报修地点选择
 */
public class RepairAddressAct extends BaseOAActivity {

    @BindView(R.id.ib_head_back)
    ImageButton       headBack;
    @BindView(R.id.tv_head_center_title)
    TextView          headTitle;
    @BindView(R.id.btn_head_right)
    Button            headBtnRight;
    @BindView(R.id.rg_leave_tab)
    RadioGroup        rgTabs;
    @BindView(R.id.rb_left)
    RadioButton       rbLeft;
    @BindView(R.id.rb_center)
    RadioButton       rbCenter;
    @BindView(R.id.rb_right)
    RadioButton       rbRight;
    @BindView(R.id.vp_attendance_container)
    ViewPager         vpContainer;

    /**
     * Tab code, "bj" or "qt". selectFinish reads it to choose which fragment supplies the address,
     * and it is returned as the "type" extra.
     */
    private String currentTab;

    private ClassAddressFragment classAddressFragment;
    private OtherAddressFragment otherAddressFragment;
    /**
     * The list order fixes the page indexes: 0 is the class fragment and 1 is the other fragment.
     * The tab listener and the page listener both rely on these indexes.
     */
    private ArrayList<Fragment> listFragments = new ArrayList<>();
    private FragmentManager fm;
    private FragmentTransformAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_repair_address;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("报修地点");
        headBtnRight.setVisibility(View.VISIBLE);
        headBtnRight.setText("完成");
        rbLeft.setText("班级");
        rbRight.setText("其他");
        // Only two pages exist, so the center tab is hidden.
        rbCenter.setVisibility(View.GONE);
        fm = getSupportFragmentManager();
        initViewPager();

        currentTab = getIntent().getStringExtra("type");
        // The tab listeners are set later (initEvent), so the current tab and page are set here too.
        if (StringUtils.isEmpty(currentTab)) {
            currentTab = "bj";
            rbLeft.setChecked(true);
        } else {
            // Any non-empty value other than "bj" opens the right tab. currentTab keeps that raw
            // value until a tab change sets "qt".
            if ("bj".equals(currentTab)) {
                rbLeft.setChecked(true);
            } else {
                rbRight.setChecked(true);
                vpContainer.setCurrentItem(1);
            }
        }
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideSoftInput(RepairAddressAct.this, v);
                selectFinish();
            }
        });
        rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_left:
                        currentTab = "bj";
                        vpContainer.setCurrentItem(0);
                        // Only switching to the left page hides the soft keyboard.
                        SystemUtils.hideSoftInput(RepairAddressAct.this, rgTabs);
                        break;

                    case R.id.rb_right:
                        currentTab = "qt";
                        vpContainer.setCurrentItem(1);
                        break;

                    default:
                        break;
                }
            }
        });
        vpContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Checking the button fires the radio group listener, which sets currentTab. A
                // swipe therefore updates the tab code as well. That listener's setCurrentItem
                // targets the page already shown.
                if (i == 0) {
                    rbLeft.setChecked(true);
                } else if (i == 1) {
                    rbRight.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Both fragments are created once and kept in fields, so selectFinish can query either one
     * whichever page is showing.
     */
    private void initViewPager() {
        classAddressFragment = (ClassAddressFragment) ClassAddressFragment.newInstance();
        otherAddressFragment = (OtherAddressFragment) OtherAddressFragment.newInstance();
        listFragments.add(classAddressFragment);
        listFragments.add(otherAddressFragment);
        mAdapter = new FragmentTransformAdapter(fm, listFragments);
        vpContainer.setAdapter(mAdapter);
    }

    /**
     * For "bj", the method stops with no result unless mergeClasses returns true, and otherAddress
     * stays "". For "qt", an empty typed address shows a toast and stops. Otherwise the typed text
     * fills both addressCodes and otherAddress, and classAddress stays "". Example: "qt" with
     * "Room 3" returns addressCodes "Room 3", otherAddress "Room 3" and classAddress "".
     */
    private void selectFinish() {
        String addresCodes = "";
        String classAddress = "";
        String otherAddress = "";
        if ("bj".equals(currentTab)) {
            boolean result = classAddressFragment.mergeClasses();
            if (!result) {
                return;
            }
            addresCodes = classAddressFragment.getAddressCodes();
            classAddress = classAddressFragment.getAddress();
        } else if ("qt".equals(currentTab)) {
            otherAddress = otherAddressFragment.getAddress();
            if (StringUtils.isEmpty(otherAddress)) {
                ToastUtil.show(mAppContext, "请输入报修地点");
                return;
            }
            addresCodes = otherAddress;
        }
        // The class list is read from the class fragment and returned whichever tab is active.
        ArrayList<Grade> classes = classAddressFragment.getClasses();
        Intent intent = new Intent();
        intent.putExtra("classes", classes);
        intent.putExtra("addressCodes", addresCodes);
        intent.putExtra("classAddress", classAddress);
        intent.putExtra("otherAddress", otherAddress);
        intent.putExtra("type", currentTab);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On back key down, the screen finishes and returns false without calling super. Key up
        // and every other key go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                finish();
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

}

/*
 * Runs a notice screen with up to three tabs, each a NoticeListFragment keyed by one entry of
 * listTypes and shown in a ViewPager whose pages are kept in step with a radio group. The tab
 * group, fragment list, tab data, button list and filter state are not declared here, so they are
 * inherited from BaseOANotifyActivity. When the user lacks the audit privilege, the center tab and
 * its page are left out, so the right tab then maps to page 1. A tab click or a swipe picks the
 * current fragment and resolves its tab data and selected filter. filterListData and
 * onActivityResult push a filter or a returned result to that fragment and reload it.
 */
package com.elbevik.app.oa.module.notice.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOANotifyActivity;
import com.elbevik.app.oa.module.common.model.Menu;
import com.elbevik.app.oa.module.common.model.TabButtonInform;
import com.elbevik.app.oa.module.common.model.TabData;
import com.elbevik.app.oa.module.common.model.Tip;
import com.elbevik.app.oa.module.common.view.adapter.FragmentTransformAdapter;
import com.elbevik.app.oa.module.notice.view.fragment.NoticeListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知公告主列表
 */

public class NoticeAct extends BaseOANotifyActivity {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    @BindView(R.id.ib_head_right)
    ImageButton headRight;

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.layout_count_center)
    RelativeLayout layoutRedAudit;

    private ViewPager vpContainer;
    private FragmentTransformAdapter mAdapter;

    private FragmentManager fm;
    private NoticeListFragment currentFragment;

    /**
     * Tab types in left, center, right order; the index also selects the matching entry of
     * tabDatas and buttonInforms, even when the center tab is hidden.
     */
    private String[] listTypes = new String[]{"tzgg", "mysh", "mysq"};

    /**
     * Cleared only in initView when the audit privilege is missing; from then on the pager has two
     * pages instead of three.
     */
    private boolean centerTabVisible = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_notice;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        vpContainer = (ViewPager) findViewById(R.id.vp_attendance_container);
        initRadioButton();
        headRight.setVisibility(View.VISIBLE);
        fm = getSupportFragmentManager();
        String title = getIntent().getStringExtra("name");
        headTitle.setText(title);

        // Without the privilege the center tab and its count badge are hidden; initViewPager reads
        // the flag set here, so this must run before the pager is built.
        if (!Menu.hasOwnPriviledge("tzgg", "wdsh", "audit")) {
            centerTabVisible = false;
            rbCenter.setVisibility(View.GONE);
            layoutRedAudit.setVisibility(View.GONE);
        }

        initButtonsAndViewpager(listTypes[0]);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mAppContext, NoticeApplyAct.class);
                startActivityForResult(intent, 67);
            }
        });
        // A long press on the same button opens the reminder settings that the editors start from.
        headRight.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(new Intent(mAppContext, NoticeSettingsAct.class));
                return true;
            }
        });
        rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // isScrolled is false while setCurrentItem runs, and ViewPager calls
                // onPageSelected during setCurrentItem when the page changes, so canPopShow
                // becomes false for tab clicks and true for swipes.
                isScrolled = false;
                switch (checkedId) {
                    case R.id.rb_left:
                        vpContainer.setCurrentItem(0);
                        currentFragment = (NoticeListFragment) listFragments.get(0);
                        break;
                    case R.id.rb_center:
                        vpContainer.setCurrentItem(1);
                        currentFragment = (NoticeListFragment) listFragments.get(1);
                        break;
                    case R.id.rb_right:
                        // With the center tab hidden, listFragments holds only two fragments, so
                        // the right tab is page 1; for example the mysq fragment then sits at
                        // index 1, not 2.
                        if (centerTabVisible) {
                            vpContainer.setCurrentItem(2);
                            currentFragment = (NoticeListFragment) listFragments.get(2);
                        } else {
                            vpContainer.setCurrentItem(1);
                            currentFragment = (NoticeListFragment) listFragments.get(1);
                        }

                        break;
                }
                isScrolled = true;
                // Must follow the assignment of currentFragment, since the tab data is matched by
                // that fragment's list type.
                setCurrentTabData();
            }
        });

        vpContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                canPopShow = isScrolled;
                // Mirrors the tab mapping: page 1 is the center tab only when it is shown,
                // otherwise the right tab. Checking a radio fires onCheckedChanged, which asks for
                // the page already shown and updates currentFragment.
                if (position == 0) {
                    rbLeft.setChecked(true);
                } else if (position == 1) {
                    if (centerTabVisible) {
                        rbCenter.setChecked(true);
                    } else {
                        rbRight.setChecked(true);
                    }
                } else {
                    rbRight.setChecked(true);
                }
                isScrolled = true;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void filterListData(int position) {
        // position indexes the tips of the current tab; if no tab data was resolved, the tab at
        // currentTabPosition is used instead.
        if (currentTabData == null) {
            currentTabData = tabDatas.get(currentTabPosition);
        }
        // When position is in range, exactly one tip ends up selected and its type becomes the
        // filter; for tips [A, B, C] and position 1, B is selected and A and C are cleared. An
        // out-of-range position clears every tip and leaves filtrationType as it was.
        for (Tip btnItem : currentTabData.getTips()) {
            int index = currentTabData.getTips().indexOf(btnItem);
            if(index == position){
                this.filtrationType = btnItem.getTipType();
                btnItem.setSelected(true);
            }else{
                btnItem.setSelected(false);
            }
        }
        // The filter is handed to the fragment before the reload so the refreshed list uses it.
        currentFragment.setFiltrationType(filtrationType);
        currentFragment.refreshNoticeList();
    }

    @Override
    protected void onObtainTabMenus() {
        initPopupData(buttonInforms);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // With no current fragment the pager is rebuilt from the first tab type and the result is
        // dropped, including the call to super.
        if (currentFragment == null) {
            initButtonsAndViewpager(listTypes[0]);
            return;
        }
        switch (requestCode) {
            case 65:
                // Result 72 applies the returned audit state to the current fragment before it
                // reloads; any other result reloads only when the first tab's list is the one
                // showing.
                if (resultCode == 72) {
                    String auditState = intent.getStringExtra("auditState");
                    currentFragment.changeState(auditState);
                    if (currentFragment != null) {
                        currentFragment.refreshNoticeList();
                    }
                    notifyRefreshRedCnt(listTypes[0]);
                } else {
                    if (currentFragment != null && currentFragment.getListType() != null && currentFragment.getListType().equals(listTypes[0])) {
                        currentFragment.refreshNoticeList();
                        notifyRefreshRedCnt(listTypes[0]);
                    }
                }

                break;
            // 67 is the request code used when opening NoticeApplyAct from the right header
            // button; result 71 refreshes the badge count and the current list.
            case 67:
                if (resultCode == 71) {
                    notifyRefreshRedCnt(listTypes[0]);
                    if (currentFragment != null) {
                        currentFragment.refreshNoticeList();
                    }

                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void initViewPager() {
        // The pager keeps the fragments it was first given, so later calls change nothing: new
        // fragments here would never be shown, and the tabs would talk to them instead.
        if (mAdapter != null) {
            return;
        }
        listFragments.clear();
        int index = 0;
        for (String type : listTypes) {
            // the center tab is skipped when it is hidden
            if (index != 1 || centerTabVisible) {

                List<Tip> queryTipList = new ArrayList<>();
                // Tips are copied into each fragment only once tabDatas has an entry per tab
                // button; otherwise the fragment starts with an empty tip list.
                if (tabDatas.size() >= buttonInforms.size()) {
                    TabData data = tabDatas.get(index);
                    if (!StringUtils.isEmpty(data.getTips())) {
                        queryTipList.addAll(data.getTips());
                    }
                }
                NoticeListFragment listFragment = (NoticeListFragment) NoticeListFragment.newInstance(type, queryTipList);
                // Caps the list at three fragments, one per tab type.
                if (listFragments.size() < 3) {
                    listFragments.add(listFragment);
                }

            }
            index++;
        }
        // The adapter, page limit and initial tab check are set up on the first call.
        if (mAdapter == null) {
            mAdapter = new FragmentTransformAdapter(fm, listFragments);

            // With three pages a limit of 2 keeps every fragment alive while another page is
            // shown; with two pages the pager's default limit of 1 already covers both.
            if (centerTabVisible) {
                vpContainer.setOffscreenPageLimit(2);
            }
            vpContainer.setAdapter(mAdapter);

            // Checking the radio that matches the pager's current item makes the checked tab agree
            // with the page shown, and through the group listener this is where currentFragment
            // can first be set.
            int position = vpContainer.getCurrentItem();
            if (centerTabVisible) {
                if (position == 0) {
                    rbLeft.setChecked(true);
                } else if (position == 1) {
                    rbCenter.setChecked(true);
                } else if (position == 2) {
                    rbRight.setChecked(true);
                }
            } else {
                if (position == 0) {
                    rbLeft.setChecked(true);
                } else if (position == 1) {
                    rbRight.setChecked(true);
                }
            }


        }
    }

    @Override
    protected void initButtons() {
        // Buttons are added in listTypes order, so buttonInforms entry i describes listTypes[i];
        // initViewPager compares this list's size with tabDatas.
        TabButtonInform btn_col = new TabButtonInform();
        TabButtonInform btn_prj = new TabButtonInform();
        TabButtonInform btn_his = new TabButtonInform();
        btn_col.setTabName(listTypes[0]);
        btn_prj.setTabName(listTypes[1]);
        btn_his.setTabName(listTypes[2]);
        btn_col.setButtonText(getString(R.string.tab_notice_announce));
        btn_prj.setButtonText(getString(R.string.tab_notice_audit));
        btn_his.setButtonText(getString(R.string.tab_notice_apply));
        buttonInforms.add(btn_col);
        buttonInforms.add(btn_prj);
        buttonInforms.add(btn_his);
    }

    /**
     * Both fields are reset first, so a fragment whose type matches no TabData with tips is left
     * with no tab data and no filter. On a match the tab's position is recorded, and if several
     * tips are selected the last one's type wins.
     */
    private void setCurrentTabData() {
        currentTabData = null;
        filtrationType = null;
        for (TabData item : tabDatas) {
            if(!StringUtils.isEmpty(currentFragment.getListType()) &&currentFragment.getListType().equals(item.getTab()) && item.getTips().size() != 0){
                currentTabData = item;
                currentTabPosition = tabDatas.indexOf(item);
                for(Tip btnItem : currentTabData.getTips()){
                    if(btnItem.isSelected()){
                        filtrationType = btnItem.getTipType();
                    }
                }
            }
        }
    }
}

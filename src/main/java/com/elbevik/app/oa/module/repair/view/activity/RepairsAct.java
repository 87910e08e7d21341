/*
 * Shows a repair-request screen. Its ViewPager holds one RepairListFragment per entry of
 * listTypes, switched by a pair of radio tabs. It builds on the tab, count and popup-filter code
 * of BaseOANotifyActivity. initView reads the handle privilege first. That flag decides whether
 * the second "mycl" tab exists (initViewPager) and whether filters come from the base popup or
 * from a dropdown on the title (onObtainTabMenus). currentFragment tracks the visible tab:
 * setCurrentTabData and filterListData push the selected tip type into it, and results from the
 * edit screen and from request 65 refresh it and the red-dot counts.
 */
package com.elbevik.app.oa.module.repair.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.elbevik.app.oa.module.repair.view.fragment.RepairListFragment;

import java.util.ArrayList;
import java.util.List;

public class RepairsAct extends BaseOANotifyActivity {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_right)
    ImageButton headRight;
    @BindView(R.id.layout_red_dot)
    LinearLayout layoutRed;
    @BindView(R.id.layout_count_center)
    RelativeLayout layoutCenterCount;

    private ViewPager vpContainer;
    private FragmentManager fm;
    private boolean handlePriviledge;

    /**
     * Order fixes pager positions: index 0 "mysq" is the left tab and index 1 "mycl" the right.
     * initButtons names the tab buttons from the same entries, so the two must stay aligned.
     */
    private String[] listTypes = {"mysq", "mycl"};
    /**
     * Fragment of the tab last chosen through the radio group. It stays null until a tab change
     * fires, and onActivityResult uses that to decide between rebuilding and refreshing.
     */
    private RepairListFragment currentFragment;
    /**
     * Non-null once the pager is built; initViewPager uses it as the guard against building again.
     */
    private FragmentTransformAdapter mAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        vpContainer = (ViewPager) findViewById(R.id.vp_attendance_container);

        initRadioButton();

        headRight.setVisibility(View.VISIBLE);

        // Only the left and right radio buttons are used here, so the center tab and its count
        // badge are hidden.
        rbCenter.setVisibility(View.GONE);
        layoutCenterCount.setVisibility(View.GONE);

        fm = getSupportFragmentManager();
        String title = getIntent().getStringExtra("name");
        headTitle.setText(title);
        // Without the "handle" right on "bxcl" under "wpbx", the tab bar and red dot are hidden
        // and initViewPager builds a single fragment.
        handlePriviledge = Menu.hasOwnPriviledge("wpbx", "bxcl", "handle");
        if (!handlePriviledge) {
            rgTabs.setVisibility(View.GONE);
            layoutRed.setVisibility(View.GONE);
        }
        // Must run after handlePriviledge is set, because the tab and fragment setup reads it.
        initButtonsAndViewpager("wpbx");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_repairs;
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
                Intent intent = new Intent(RepairsAct.this, RepairEditAct.class);
                // Request code 67 is matched in onActivityResult, where result 71 refreshes the
                // current list and the counts.
                startActivityForResult(intent, 67);
            }
        });
        // 长按新建按钮：报修的提醒设置（新建报修的短信开关）
        headRight.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(new Intent(RepairsAct.this, RepairSettingsAct.class));
                return true;
            }
        });

        rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // isScrolled is cleared while the pager is moved from code. onPageSelected, which
                // setCurrentItem triggers, then records canPopShow as false for a tab tap; after a
                // swipe it is true.
                isScrolled = false;
                switch (id) {
                    case R.id.rb_left:
                        vpContainer.setCurrentItem(0);
                        // Index 0 is always present. Index 1 exists only with the handle
                        // privilege, and without it the tab bar is hidden.
                        currentFragment = (RepairListFragment) listFragments.get(0);
                        break;
                    case R.id.rb_right:
                        vpContainer.setCurrentItem(1);
                        currentFragment = (RepairListFragment) listFragments.get(1);
                        break;
                }
                isScrolled = true;
                // Re-reads the filter for the newly visible list, so each tab keeps its own
                // selected tip.
                setCurrentTabData();
            }
        });
        vpContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe arrives with isScrolled true, and checking the matching radio button
                // then runs the checked-change listener, which updates currentFragment and its
                // filter. When that listener itself moved the pager, the button is already
                // checked, so no second change fires.
                canPopShow = isScrolled;
                if (position == 0) {
                    rbLeft.setChecked(true);
                } else if (position == 1) {
                    rbRight.setChecked(true);
                }
                isScrolled = true;
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no tab chosen yet there is no fragment to refresh, so tabs and pager are set up
        // again. The result and the base handler are skipped.
        if (currentFragment == null) {
            initButtonsAndViewpager("wpbx");
        } else {
            switch (requestCode) {
                case 67:
                    if (resultCode == 71) {
                        if (currentFragment != null) {
                            currentFragment.refreshRepairList();
                        }
                        notifyRefreshRedCnt("wpbx");
                    }
                    break;
                case 65:
                    if (resultCode == 72) {
                        // data is read without a null check, so result 72 for request 65 must
                        // carry an Intent with the "auditState" extra.
                        String state = data.getStringExtra("auditState");
                        currentFragment.changeState(state);
                        notifyRefreshRedCnt("wpbx");
                    }
                    break;
            }
            // The base handler runs only on this branch, after the local handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onObtainTabMenus() {
        // With the privilege the tabs are visible and the base popup gets the button list; without
        // it the title bar is the only way to pick a filter.
        if (handlePriviledge) {
            initPopupData(buttonInforms);
        } else {
            initTitleData();
        }
    }

    private void initTitleData() {
        // Only the "mysq" entry is wired, matching the single fragment built without the
        // privilege. buttonInforms.get(0) is that tab's button because initButtons adds "mysq"
        // first.
        for (final TabData tabData : tabDatas) {
            if ("mysq".equals(tabData.getTab())) {
                final TabButtonInform currentButtonInform = buttonInforms.get(0);
                headTitle.setText(currentButtonInform.getButtonText() + " ▼");
                headTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The arrow flips to ▲ while the popup is open, and the dismiss listener
                        // puts ▼ back.
                        headTitle.setText(currentButtonInform.getButtonText() + " ▲");
                        showPop(headTitle, tabData.getTips(), new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                filterListData(position);
                            }
                        }, new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                headTitle.setText(currentButtonInform.getButtonText() + " ▼");
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    protected void initViewPager() {
        // Built once: the pager keeps showing the fragments it was first given, so later calls
        // (each count refresh) must not put new, never shown fragments in their place.
        if (mAdapter != null) {
            return;
        }
        listFragments.clear();
        int tabIndex = 0;
        for (String tab : listTypes) {
            // Without the privilege index 1 is skipped, so {"mysq","mycl"} yields one fragment for
            // "mysq". tabIndex still advances so it keeps matching the listTypes position.
            if (tabIndex == 1 && !handlePriviledge) {
                tabIndex++;
            } else {
                List<Tip> tips = new ArrayList<>();
                // Tips are copied only once tabDatas has an entry for every button, and
                // tabDatas.get(tabIndex) assumes tabDatas follows listTypes order. Otherwise the
                // fragment starts with no tips.
                if (tabDatas.size() >= buttonInforms.size()) {
                    TabData tabData = tabDatas.get(tabIndex);
                    if (!StringUtils.isEmpty(tabData.getTips())) {
                        tips.addAll(tabData.getTips());
                    }
                }
                RepairListFragment repairListFragment = (RepairListFragment) RepairListFragment.newInstance(tab, tips);
                listFragments.add(repairListFragment);
                tabIndex++;
            }
        }
        if (mAdapter == null) {
            mAdapter = new FragmentTransformAdapter(fm, listFragments);
            vpContainer.setAdapter(mAdapter);
            // Syncs the radio group with the page the pager starts on.
            int selected = vpContainer.getCurrentItem();
            if (selected == 0) {
                rbLeft.setChecked(true);
            } else if (selected == 1) {
                rbRight.setChecked(true);
            }
        }
    }

    @Override
    protected void initButtons() {
        TabButtonInform tabLeft = new TabButtonInform();
        TabButtonInform tabRight = new TabButtonInform();
        tabLeft.setTabName(listTypes[0]);
        tabRight.setTabName(listTypes[1]);
        tabLeft.setButtonText(getString(R.string.tab_repair_apply));
        tabRight.setButtonText(getString(R.string.tab_repair_process));
        buttonInforms.add(tabLeft);
        buttonInforms.add(tabRight);
    }

    private void setCurrentTabData() {
        // Both are reset so a tab with no matching data or no tips ends with a null filter rather
        // than the previous tab's.
        currentTabData = null;
        filtrationType = null;
        for (TabData tabData : tabDatas) {
            // Requires currentFragment to be set; it is matched to a tabData by its list type.
            if (!StringUtils.isEmpty(currentFragment.getListType())
                    && currentFragment.getListType().equals(tabData.getTab())) {
                if (tabData.getTips().size() != 0) {
                    currentTabData = tabData;
                    currentTabPosition = tabDatas.indexOf(tabData);
                    // The loop does not stop at the first hit, so if several tips are selected the
                    // last one's type wins.
                    for (Tip tip : currentTabData.getTips()) {
                        if (tip.isSelected()) {
                            filtrationType = tip.getTipType();
                        }
                    }
                }
            }
        }
        currentFragment.setFiltrationType(filtrationType);
    }

    @Override
    public void filterListData(int position) {
        // Falls back to the tab data recorded at currentTabPosition when setCurrentTabData has not
        // set one.
        if (currentTabData == null) {
            currentTabData = tabDatas.get(currentTabPosition);
        }
        // The tip at position becomes selected and every other one is cleared. If position matches
        // none, all are cleared and filtrationType keeps its old value.
        for (Tip tip : currentTabData.getTips()) {
            if (currentTabData.getTips().indexOf(tip) == position) {
                filtrationType = tip.getTipType();
                tip.setSelected(true);
            } else {
                tip.setSelected(false);
            }
        }
        // The fragment gets the new filter before the refresh so the reload uses it.
        currentFragment.setFiltrationType(filtrationType);
        currentFragment.refreshRepairList();
    }
}

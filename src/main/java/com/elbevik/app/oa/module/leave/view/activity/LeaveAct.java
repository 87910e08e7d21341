/*
 * Shows the leave module as a tabbed ViewPager of LeaveListFragment pages, one per entry in
 * listTypes, with a radio group kept in step with the pager. processLogic checks the audit
 * privilege first. Without it the center tab is hidden and only two pages are built, so radio ids
 * and page indexes no longer match one to one. The radio listener and the page listener drive each
 * other, and the radio side is what sets currentFragment and, through setCurrentTabData, the
 * filter applied to it. filterListData changes that filter from the popup, and onActivityResult
 * updates or reloads the current list when a started screen returns.
 */
package com.elbevik.app.oa.module.leave.view.activity;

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
import com.elbevik.app.oa.module.leave.view.fragment.LeaveListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 请假
 */
public class LeaveAct extends BaseOANotifyActivity{

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.ib_head_right)
    ImageButton headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.layout_count_center)
    RelativeLayout layoutAuditCount;

    /**
     * List fragment behind the checked tab. Only the radio group listener assigns it, so it stays
     * null until a tab has been checked, and onActivityResult treats null as a cue to rebuild.
     */
    private LeaveListFragment currentFragment;

    /**
     * Set once by initViewPager; being non-null is what makes later initViewPager calls return
     * early.
     */
    private FragmentTransformAdapter mAdapter;

    private FragmentManager fm;

    private ViewPager vpContainer;

    /**
     * List-type keys in tab order: index 0 left, 1 center, 2 right. Each key is handed to its
     * fragment and matched against TabData.getTab(); index 1 is skipped when the center tab is
     * hidden.
     */
    private String[] listTypes = {"mysq","mysh","mycg"};

    /**
     * Cleared by processLogic when the audit privilege is missing. While it is false there are two
     * pages, and page 1 holds the "mycg" list and belongs to the right radio.
     */
    private boolean centerTabVisible = true;


    @Override
    protected int getLayoutResId() {
        return R.layout.act_leave;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The pager is looked up directly, not through the bound fields.
        vpContainer = (ViewPager) findViewById(R.id.vp_attendance_container);
        initRadioButton();
        headRight.setVisibility(View.VISIBLE);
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
                // Request code 67 is the one answered by case 67 in onActivityResult.
                Intent intent = new Intent(mAppContext,LeaveApplyAct.class);
                intent.putExtra("type",1);
                startActivityForResult(intent,67);
            }
        });
        // A long press on "+" opens the module's reminder settings.
        headRight.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(new Intent(mAppContext, LeaveSettingsAct.class));
                return true;
            }
        });
        rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // isScrolled is false only while this handler moves the pager. onPageSelected,
                // which setCurrentItem reports at once, therefore sets canPopShow false for a tab
                // tap and true for a swipe.
                isScrolled = false;
                if (listFragments != null && listFragments.size() > 0) {
                    switch (checkedId) {
                        case R.id.rb_left:
                            vpContainer.setCurrentItem(0);
                            currentFragment = (LeaveListFragment) listFragments.get(0);
                            break;
                        case R.id.rb_center:
                            vpContainer.setCurrentItem(1);
                            currentFragment = (LeaveListFragment) listFragments.get(1);
                            break;
                        // With the center tab hidden only two pages exist, so the right radio
                        // shows page 1. For example, fragments [mysq, mycg] give the "mycg" list
                        // here.
                        case R.id.rb_right:
                            if (centerTabVisible) {
                                vpContainer.setCurrentItem(2);
                                currentFragment = (LeaveListFragment) listFragments.get(2);
                            } else {
                                vpContainer.setCurrentItem(1);
                                currentFragment = (LeaveListFragment) listFragments.get(1);
                            }
                            break;
                    }
                    isScrolled = true;
                    // Runs after currentFragment changes, so the filter it looks up belongs to the
                    // newly shown list.
                    setCurrentTabData();
                }
            }
        });
        vpContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Checking a radio below fires the group listener above, which sets
                // currentFragment. Its setCurrentItem targets the page just selected, so no second
                // onPageSelected follows and the two listeners don't loop.
                canPopShow = isScrolled;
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void processLogic() {
        // fm must be set before initButtonsAndViewpager, because initViewPager hands it to the
        // adapter.
        fm = getSupportFragmentManager();
        String title = getIntent().getStringExtra("name");
        headTitle.setText(title);
        //是否有审批权限
        if(!Menu.hasOwnPriviledge("qjgl",
                "wdsh", "audit")) {
            // The hiding happens before initButtonsAndViewpager, so initViewPager already sees
            // centerTabVisible false and leaves out the index-1 list.
            rbCenter.setVisibility(View.GONE);
            layoutAuditCount.setVisibility(View.GONE);
            centerTabVisible = false;
        }
        initButtonsAndViewpager("qjgl");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no tab checked yet there is no list to update, so initButtonsAndViewpager runs
        // again instead.
        if(currentFragment == null){
            initButtonsAndViewpager("qjgl");
        }else {
            switch (requestCode) {
                // Request 65 with result 72: the returned auditState is applied to the current
                // list and the "qjgl" red count is refreshed.
                case 65:
                    if (resultCode == 72) {
                        String auditStatus = data.getStringExtra("auditState");
                        currentFragment.changeState(auditStatus);
                        notifyRefreshRedCnt("qjgl");
                    }
                    break;
                // Request 66: result 69 removes the row at the returned position (0 when the extra
                // is absent), and result 71 reloads both the counts and the list.
                case 66:
                    if (resultCode == 69) {
                        int position = data.getIntExtra("position", 0);
                        currentFragment.removeItem(position);
                    } else if (resultCode == 71) {
                        notifyRefreshRedCnt("qjgl");
                        currentFragment.refreshLeaveList();
                    }
                    break;
                // Request 67 comes from the header's right button. Result 71 always reloads, while
                // result 70 reloads only when the "mycg" list is showing and leaves other lists as
                // they are.
                case 67:
                    if (resultCode == 71) {
                        notifyRefreshRedCnt("qjgl");
                        if (currentFragment != null) {
                            currentFragment.refreshLeaveList();
                        }
                    } else if (resultCode == 70) {
                        if (currentFragment.getListType().equals("mycg")) {
                            notifyRefreshRedCnt("qjgl");
                            currentFragment.refreshLeaveList();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onObtainTabMenus() {
        initPopupData(buttonInforms);
    }

    /**
     * 初始化buttons
     */
    @Override
    protected void initButtons() {
        // Three descriptors are added in listTypes order, so buttonInforms index i lines up with
        // listTypes[i].
        TabButtonInform item1 = new TabButtonInform();
        TabButtonInform item2 = new TabButtonInform();
        TabButtonInform item3 = new TabButtonInform();
        item1.setTabName(listTypes[0]);
        item2.setTabName(listTypes[1]);
        item3.setTabName(listTypes[2]);
        item1.setButtonText(getString(R.string.tab_leave_apply));
        item2.setButtonText(getString(R.string.tab_leave_audit));
        item3.setButtonText(getString(R.string.tab_leave_draft));
        buttonInforms.add(item1);
        buttonInforms.add(item2);
        buttonInforms.add(item3);
    }

    /**
     * 初始化ViewPager的数据
     */
    @Override
    protected void initViewPager() {
        // Each count refresh calls this again. The pager keeps showing the fragments it was first
        // given, so they stay: fresh ones here would never be shown, yet the tabs would then pick
        // them as currentFragment.
        if (mAdapter != null) {
            return;
        }
        // i counts positions in listTypes and still advances over the skipped center entry, so
        // tabDatas.get(i) reads the entry for the same list type. For example, without the center
        // tab, "mycg" reads tabDatas index 2 while going into listFragments at index 1.
        listFragments.clear();
        int i = 0;
        for(String str:listTypes){
            if(i==1 && !centerTabVisible){
                i++;
                continue;
            }
            List<Tip> tips = new ArrayList<>();
            // Tips are read only when tabDatas has at least one entry per button, which guards
            // get(i). Otherwise each fragment starts with an empty tip list.
            if(tabDatas.size() >= buttonInforms.size()){
                TabData tabData = tabDatas.get(i);
                if(!StringUtils.isEmpty(tabData.getTips())){
                    // Each fragment gets its own new list, but the Tip objects in it stay shared
                    // with tabDatas.
                    tips.addAll(tabData.getTips());
                }
            }
            LeaveListFragment itemFragment = (LeaveListFragment) LeaveListFragment
                    .newInstance(str, tips);
            listFragments.add(itemFragment);
            i++;
        }

        if (mAdapter == null) {
            mAdapter = new FragmentTransformAdapter(fm, listFragments);
            if(centerTabVisible){
                // With three pages, a limit of 2 keeps all of them alive; two pages already stay
                // alive under the default limit of 1.
                vpContainer.setOffscreenPageLimit(2);
            }
            vpContainer.setAdapter(mAdapter);
            // The radio matching the pager's page is checked. When that changes the checked radio,
            // the group listener sets currentFragment and its filter.
            int currentItem = vpContainer.getCurrentItem();
            if (centerTabVisible) {
                if (currentItem == 0) {
                    rbLeft.setChecked(true);
                } else if (currentItem == 1) {
                    rbCenter.setChecked(true);
                } else if (currentItem == 2) {
                    rbRight.setChecked(true);
                }
            } else {
                if (currentItem == 0) {
                    rbLeft.setChecked(true);
                } else if (currentItem == 1) {
                    rbRight.setChecked(true);
                }
            }

        }
    }

    /**
     * 设置当前的tabdata
     */
    private void setCurrentTabData() {
        // 置空
        currentTabData = null;
        // Both are reset, so if no entry for this list has tips, the fragment is told a null
        // filter.
        filtrationType = null;
        for (TabData tabData : tabDatas) {
            if (StringUtils.isEmpty(currentFragment
                    .getListType())){
                continue;
            }else if(currentFragment
                    .getListType().equals(tabData.getTab())) {
                // Entries without tips are skipped, so currentTabData and currentTabPosition point
                // at the last matching entry that has tips.
                if (tabData.getTips().size() == 0){
                    continue;
                }else {
                    currentTabData = tabData;
                    currentTabPosition = tabDatas.indexOf(tabData);
                    for(Tip tip:currentTabData.getTips()){
                        // If several tips are selected, the last one wins.
                        if(tip.isSelected()){
                            filtrationType = tip.getTipType();
                        }
                    }
                }
            }

        }

        currentFragment.setFiltrationType(filtrationType);
    }

    /**
     * 筛选类型
     *
     * @param position 筛选中type的位置
     */
    @Override
    public void filterListData(int position) {
        // Falls back to the last recorded position when setCurrentTabData found no entry with
        // tips.
        if (currentTabData == null) {
            currentTabData = tabDatas.get(currentTabPosition);
        }
        for (Tip type : currentTabData.getTips()) {
            // Example: with tips [A, B, C] and position 1, B is selected, A and C are cleared, and
            // B's type becomes the filter. A position outside the list clears every tip and leaves
            // filtrationType as it was.
            int pos = currentTabData.getTips().indexOf(type);
            if (pos == position) {
                filtrationType = type.getTipType();
                type.setSelected(true);
            } else {
                type.setSelected(false);
            }
        }
        currentFragment.setFiltrationType(filtrationType);
        // The list reloads at once with the new filter.
        currentFragment.refreshLeaveList();
    }
}

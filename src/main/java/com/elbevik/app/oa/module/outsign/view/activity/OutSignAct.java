/*
 * Hosts three list fragments in a ViewPager, one for each entry of listTypes, and keeps the radio
 * tabs, the pager page and currentFragment in step. The header's right button opens OutSignEditAct
 * for a result. Results from that request and from others refresh lists, remove an item or mark an
 * item viewed in the fragments, and refresh the red counts. Tab data and tips come from inherited
 * fields such as tabDatas and buttonInforms. Switching tabs or choosing a tip sets the current
 * fragment's filtration type. Buttons and fragments are both built in listTypes order, so indexes
 * 0, 1 and 2 match the left, center and right buttons.
 */
package com.elbevik.app.oa.module.outsign.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOANotifyActivity;
import com.elbevik.app.oa.module.common.model.TabButtonInform;
import com.elbevik.app.oa.module.common.model.TabData;
import com.elbevik.app.oa.module.common.model.Tip;
import com.elbevik.app.oa.module.common.view.adapter.FragmentTransformAdapter;
import com.elbevik.app.oa.module.outsign.view.fragment.OutSignListFragment;

import java.util.ArrayList;
import java.util.List;

public class OutSignAct extends BaseOANotifyActivity {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.ib_head_right)
    ImageButton headRight;

    private ViewPager vpContainer;

    private FragmentManager fm;

    private FragmentTransformAdapter mAdapter;

    private OutSignListFragment currentFragment;

    /**
     * Order matters: index i names tab i's button, its fragment's list type and the tabDatas entry
     * read for its tips.
     */
    private String[] listTypes = {"sjx", "fjx", "cgx"};


    @Override
    protected int getLayoutResId() {
        return R.layout.act_out_sign;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        vpContainer = (ViewPager) findViewById(R.id.vp_attendance_container);
        headRight.setVisibility(View.VISIBLE);
        String name = getIntent().getStringExtra("name");
        headTitle.setText(name);
        fm = getSupportFragmentManager();
        initRadioButton();
        // Builds the buttons and pager for the key "wqqd". The same key is passed to
        // notifyRefreshRedCnt after results.
        initButtonsAndViewpager("wqqd");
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
            public void onClick(View view) {
                Intent intent = new Intent(mAppContext, OutSignEditAct.class);
                intent.putExtra("comeFrom", "contact");
                // Request code 67 is handled in onActivityResult. Result 71 refreshes the current
                // list and result 70 refreshes only the "cgx" list.
                startActivityForResult(intent, 67);
            }
        });
        rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // isScrolled is false while a tab click moves the pager, so onPageSelected stores
                // false in canPopShow for a tab click and true for a swipe.
                isScrolled = false;
                switch (checkedId) {
                    case R.id.rb_left:
                        vpContainer.setCurrentItem(0);
                        currentFragment = (OutSignListFragment) listFragments.get(0);
                        break;
                    case R.id.rb_center:
                        vpContainer.setCurrentItem(1);
                        currentFragment = (OutSignListFragment) listFragments.get(1);
                        break;
                    case R.id.rb_right:
                        vpContainer.setCurrentItem(2);
                        currentFragment = (OutSignListFragment) listFragments.get(2);
                        break;
                }

                isScrolled = true;
                setCurrentTabData();
            }
        });
        vpContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On a swipe, checking the radio button below fires the tab listener. That
                // listener sets currentFragment and the tab data; the pager is already on that
                // page.
                canPopShow = isScrolled;
                if (position == 0) {
                    rbLeft.setChecked(true);
                } else if (position == 1) {
                    rbCenter.setChecked(true);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Until a fragment has been chosen, any result only rebuilds the buttons and pager.
        if (currentFragment == null) {
            initButtonsAndViewpager("wqqd");
        } else {
            switch (requestCode) {
                // Request 65: result 71 refreshes every list except "cgx", 69 removes the current
                // item, and any other result only refreshes the red counts.
                case 65:
                    if (71 == resultCode) {
                        for (Fragment fragment : listFragments) {
                            OutSignListFragment outSignListFragment = (OutSignListFragment) fragment;
                            if (!"cgx".equals(outSignListFragment.getListType())) {
                                outSignListFragment.refreshOutSignList();
                            }
                        }
                        notifyRefreshRedCnt("wqqd");
                    } else if (69 == resultCode) {
                        currentFragment.removeCurrentItem();
                    } else {
                        notifyRefreshRedCnt("wqqd");
                    }
                    break;
                // Request 66: result 71 refreshes all three lists, 69 removes the item at the
                // "position" extra (0 if absent), and any other result marks the current item
                // viewed.
                case 66:
                    if (71 == resultCode) {
                        for (Fragment fragment : listFragments) {
                            OutSignListFragment outSignListFragment = (OutSignListFragment) fragment;
                            outSignListFragment.refreshOutSignList();
                        }
                        notifyRefreshRedCnt("wqqd");
                    } else if (69 == resultCode) {
                        int position = data.getIntExtra("position", 0);
                        currentFragment.removeItem(position);
                    } else {
                        currentFragment.setItemViewed();
                    }
                    break;
                // Request 67: result codes other than 71 and 70 do nothing.
                case 67:
                    if (71 == resultCode){
                        if (currentFragment != null) {
                            currentFragment.refreshOutSignList();
                        }
                        notifyRefreshRedCnt("wqqd");
                    }else if(70 == resultCode){
                        for (Fragment fragment : listFragments) {
                            OutSignListFragment mailListFragment = (OutSignListFragment) fragment;
                            if ("cgx".equals(mailListFragment.getListType()))
                                mailListFragment.refreshOutSignList();
                        }
                        notifyRefreshRedCnt("wqqd");
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onObtainTabMenus() {
        initPopupData(buttonInforms);
    }

    @Override
    protected void initViewPager() {
        // Built once: a refill would swap in fragments the pager never shows (FragmentTransformAdapter).
        if (mAdapter != null) return;
        listFragments.clear();
        int i = 0;
        for (String type : listTypes) {
            List<Tip> subTabDataList = new ArrayList<>();
            // Tips are read only when there are at least as many tab data entries as buttons;
            // otherwise each fragment starts with an empty tip list. Example: 3 buttons and 2 tab
            // data entries give every fragment no tips.
            if (tabDatas.size() >= buttonInforms.size()) {
                TabData tabData = tabDatas.get(i);
                if (!StringUtils.isEmpty(tabData.getTips())) {
                    subTabDataList.addAll(tabData.getTips());
                }
            }
            OutSignListFragment listFragment = (OutSignListFragment) OutSignListFragment.newInstance(type, subTabDataList);
            listFragments.add(listFragment);
            i++;
        }
        if (mAdapter == null) {
            mAdapter = new FragmentTransformAdapter(fm, listFragments);
            vpContainer.setAdapter(mAdapter);
            // A limit of 2 keeps both other pages alive, so all three fragments stay created while
            // switching.
            vpContainer.setOffscreenPageLimit(2);
            // Checks the radio button for the pager's page, so the tab listener can set
            // currentFragment and its tab data.
            int currentItem = vpContainer.getCurrentItem();
            if (currentItem == 0) {
                rbLeft.setChecked(true);
            } else if (currentItem == 1) {
                rbCenter.setChecked(true);
            } else if (currentItem == 2) {
                rbRight.setChecked(true);
            }
        }
    }

    @Override
    protected void initButtons() {
        TabButtonInform inform1 = new TabButtonInform();
        TabButtonInform inform2 = new TabButtonInform();
        TabButtonInform inform3 = new TabButtonInform();
        inform1.setTabName(listTypes[0]);
        inform2.setTabName(listTypes[1]);
        inform3.setTabName(listTypes[2]);
        inform1.setButtonText("收到签到");
        inform2.setButtonText("发出签到");
        inform3.setButtonText(getString(R.string.tab_message_draft));
        buttonInforms.add(inform1);
        buttonInforms.add(inform2);
        buttonInforms.add(inform3);
    }

    @Override
    public void filterListData(int tipPosition) {
        // Falls back to the tab at currentTabPosition when no tab data has been matched. Marks
        // only the tip at tipPosition as selected, takes its type as the filter, then reloads the
        // current list.
        if (currentTabData == null) {
            currentTabData = tabDatas.get(currentTabPosition);
        }
        List<Tip> tips = currentTabData.getTips();
        for (Tip tip : tips) {
            if (currentTabData.getTips().indexOf(tip) == tipPosition) {
                filtrationType = tip.getTipType();
                tip.setSelected(true);
            } else {
                tip.setSelected(false);
            }
        }
        currentFragment.setFiltrationType(filtrationType);
        currentFragment.refreshOutSignList();
    }

    /**
     * Finds the tabDatas entry whose tab equals the current fragment's list type and that has
     * tips. Its last selected tip supplies the filter. If no entry matches, both values stay null
     * and the fragment gets a null filter.
     */
    private void setCurrentTabData() {
        currentTabData = null;
        filtrationType = null;
        for (TabData tabData : tabDatas) {
            if (!StringUtils.isEmpty(currentFragment.getListType()) && currentFragment.getListType().equals(tabData.getTab())
                    && tabData.getTips().size() != 0) {
                currentTabData = tabData;
                currentTabPosition = tabDatas.indexOf(currentTabData);
                for (Tip tip : currentTabData.getTips()) {
                    if (tip.isSelected()) {
                        filtrationType = tip.getTipType();
                    }
                }
            }
        }
        currentFragment.setFiltrationType(filtrationType);
    }
}

/*
 * Runs a three-page mailbox screen whose pages are MessageListFragment lists of the types "sjx",
 * "fjx" and "cgx", held in a pager kept in step with three radio tabs. initButtons creates the tab
 * entries and initViewPager builds the fragments and adapter once. Tapping a tab moves the pager,
 * and selecting a page checks the matching tab. Each check updates currentFragment and its filter
 * through setCurrentTabData. Filter picks arrive by tip position in filterListData. Results from
 * other screens arrive in onActivityResult, which refreshes counts and the current list or removes
 * items from it.
 */
package com.elbevik.app.oa.module.message.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.HackyViewPager;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOANotifyActivity;
import com.elbevik.app.oa.module.common.model.TabButtonInform;
import com.elbevik.app.oa.module.common.model.TabData;
import com.elbevik.app.oa.module.common.model.Tip;
import com.elbevik.app.oa.module.common.view.adapter.FragmentTransformAdapter;
import com.elbevik.app.oa.module.message.view.fragment.MessageListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:信箱
 */
public class MessageAct extends BaseOANotifyActivity {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.ib_head_right)
    ImageButton headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    private HackyViewPager vpContainer;
    /**
     * Order matters: index 0, 1 and 2 give the left, center and right tab, the pager page, the
     * buttonInforms entry and the tabDatas entry read in initViewPager.
     */
    private String[] listTypes = new String[]{"sjx", "fjx", "cgx"};

    private FragmentTransformAdapter mAdapter;
    private FragmentManager fm;

    /**
     * Set only when a tab becomes checked, so it stays null until then; onActivityResult rebuilds
     * through initButtonsAndViewpager while it is null.
     */
    private MessageListFragment currentFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_message;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        vpContainer = (HackyViewPager) findViewById(R.id.vp_attendance_container);

        initRadioButton();

        headRight.setVisibility(View.VISIBLE);

        vpContainer.setLocked(true);
        fm = getSupportFragmentManager();

        String title = getIntent().getStringExtra("name");
        headTitle.setText(title);

        // The same "znx" key is passed to notifyRefreshRedCnt after results, and to the rebuild
        // when no fragment is current.
        initButtonsAndViewpager("znx");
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
                Intent intent = new Intent(mAppContext,MessageEditAct.class);
                intent.putExtra("comeFrom", "contact");
                // 0x43 is 67 in decimal, so the editor's result is handled by case 67 in
                // onActivityResult.
                startActivityForResult(intent, 0x43);
            }
        });

        rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The pager calls onPageSelected from inside setCurrentItem, so a tab tap copies
                // false into canPopShow there; a swipe leaves isScrolled true and canPopShow
                // becomes true.
                isScrolled = false;

                switch (checkedId) {
                    case R.id.rb_left:
                        vpContainer.setCurrentItem(0);
                        currentFragment = (MessageListFragment) listFragments.get(0);
                        break;
                    case R.id.rb_center:
                        vpContainer.setCurrentItem(1);
                        currentFragment = (MessageListFragment) listFragments.get(1);
                        break;
                    case R.id.rb_right:
                        vpContainer.setCurrentItem(2);
                        currentFragment = (MessageListFragment) listFragments.get(2);
                        break;
                    default:
                        break;
                }

                isScrolled = true;
                // Runs after currentFragment is reassigned, so the filter lookup uses the newly
                // shown list type.
                setCurrentTabData();
            }
        });


        vpContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                canPopShow = isScrolled;
                if (i == 0) {
                    // On a swipe, checking the radio button fires onCheckedChanged. That calls
                    // setCurrentItem for the page already shown, then switches currentFragment and
                    // the tab data to the page the user swiped to.
                    rbLeft.setChecked(true);

                } else if (i == 1) {
                    rbCenter.setChecked(true);

                } else {
                    rbRight.setChecked(true);
                }
                isScrolled = true;

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing has been shown yet, so the screen is rebuilt, and this result is neither handled
        // nor passed to super.
        if (currentFragment == null) {
            initButtonsAndViewpager("znx");
        } else {
            switch (requestCode) {
                // Result code 71 refreshes unless the draft list "cgx" is shown, 69 drops the open
                // item, and any other code refreshes counts and the list.
                case 65:
                    if (resultCode == 71) {
                        if (!"cgx".equals(currentFragment.getListType())) {
                            notifyRefreshRedCnt("znx");
                            currentFragment.refreshMessageList();
                        }
                    } else if (resultCode == 69) {
                        currentFragment.removeCurrentItem();
                    } else {
                        notifyRefreshRedCnt("znx");
                        currentFragment.refreshMessageList();
                    }
                    break;

                // For result code 69, the item removed is the one at the returned "position"
                // extra, defaulting to 0. A code other than 71 or 69 only marks the message
                // viewed.
                case 66:
                    if (resultCode == 71) {
                        notifyRefreshRedCnt("znx");
                        currentFragment.refreshMessageList();
                    } else if (resultCode == 69) {
                        int position = data.getIntExtra("position", 0);
                        currentFragment.removeItem(position);
                    } else {
                        currentFragment.setMessageViewed(true);
                    }
                    break;

                // 3:点击发送按钮的时候刷新 发件箱、草稿箱、通知界面的数目
                case 67:
                    if (resultCode == 71) {
                        // 点击发送按钮的时候刷新 发件箱、草稿箱、通知界面的数目
                        notifyRefreshRedCnt("znx");
                        if (currentFragment != null) {
                            currentFragment.refreshMessageList();
                        }
                    } else if (resultCode == 70) {
                        if ("cgx".equals(currentFragment.getListType())) {
                            // 点击发送按钮的时候刷新 发件箱、草稿箱、通知界面的数目
                            notifyRefreshRedCnt("znx");
                            currentFragment.refreshMessageList();
                        }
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
        // The pager keeps the fragments it was built with: later calls (each count refresh) leave
        // them, so currentFragment and listFragments stay the ones shown.
        if (mAdapter != null) {
            return;
        }
        listFragments.clear();

        int tabDataPosition = 0;

        for (String listType : listTypes) {
            List<Tip> tips = new ArrayList<Tip>();

            // Tips are copied only when there are at least as many tab data as tab buttons. With 2
            // tab data and 3 buttons, all three fragments start with no tips.
            if (tabDatas.size() >= buttonInforms.size()) {
                TabData currentTabData = tabDatas.get(tabDataPosition);

                if (!StringUtils.isEmpty(currentTabData.getTips())) {
                    tips.addAll(currentTabData.getTips());
                }
            }
            MessageListFragment fragment = (MessageListFragment) MessageListFragment.newInstance(listType, tips);
            listFragments.add(fragment);
            // The position advances once per list type, so tabDatas is read in the same order as
            // listTypes.
            tabDataPosition++;
        }

        // The adapter, offscreen limit and tab selection are set on the first call.
        if (mAdapter == null) {
            mAdapter = new FragmentTransformAdapter(fm, listFragments);

            // With the limit equal to the page count (3), every fragment stays alive off screen,
            // so listFragments.get in the tab listener always refers to a live page.
            vpContainer.setOffscreenPageLimit(listFragments.size());

            vpContainer.setAdapter(mAdapter);

            // Checking the tab for the starting page fires onCheckedChanged, which sets the first
            // currentFragment and its filter.
            switch (vpContainer.getCurrentItem()) {
                case 0:
                    rbLeft.setChecked(true);
                    break;
                case 1:
                    rbCenter.setChecked(true);
                    break;
                case 2:
                    rbRight.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initButtons() {
        TabButtonInform tab1 = new TabButtonInform();
        TabButtonInform tab2 = new TabButtonInform();
        TabButtonInform tab3 = new TabButtonInform();
        // Tab names reuse listTypes in order, so each button's name matches the list type of the
        // fragment at the same index.
        tab1.setTabName(listTypes[0]);
        tab2.setTabName(listTypes[1]);
        tab3.setTabName(listTypes[2]);
        tab1.setButtonText(getString(R.string.tab_message_inbox));
        tab2.setButtonText(getString(R.string.tab_message_outbox));
        tab3.setButtonText(getString(R.string.tab_message_draft));

        buttonInforms.add(tab1);
        buttonInforms.add(tab2);
        buttonInforms.add(tab3);
    }


    @Override
    public void filterListData(int position) {
        if (currentTabData == null) {
            currentTabData = tabDatas.get(currentTabPosition);
        }

        // indexOf compares with equals, so the tip at position, for example 1 in [a, b, c],
        // becomes selected and the others are cleared. If position is out of range, no tip is
        // selected and filtrationType keeps its previous value.
        for (Tip tip : currentTabData.getTips()) {
            if (currentTabData.getTips().indexOf(tip) == position) {
                filtrationType = tip.getTipType();
                tip.setSelected(true);
            } else {
                tip.setSelected(false);
            }
        }

        // The chosen type goes to the list shown now, which then reloads with that filter.
        currentFragment.setFiltrationType(filtrationType);
        currentFragment.refreshMessageList();
    }

    private void setCurrentTabData() {
        //清除之前tab的状态
        currentTabData = null;
        filtrationType = null;

        // Matches the tab data whose tab equals the shown list type and that has tips. If several
        // match, the last one wins, and the last selected tip within it sets the filter.
        for (TabData tabData : tabDatas) {
            if (!StringUtils.isEmpty(currentFragment.getListType())
                    && (!StringUtils.isEmpty(currentFragment.getListType()))
                    && (currentFragment.getListType().equals(tabData.getTab()))
                    && (tabData.getTips().size() != 0)) {

                currentTabData = tabData;
                currentTabPosition = tabDatas.indexOf(tabData);

                for (Tip tip : currentTabData.getTips()) {
                    if (tip.isSelected()) {
                        filtrationType = tip.getTipType();
                    }
                }
            }
        }

        // If nothing matched, null is passed, so the list is left unfiltered, while
        // currentTabPosition keeps its previous value.
        currentFragment.setFiltrationType(filtrationType);
    }
}

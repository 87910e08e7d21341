package com.elbevik.app.oa.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.cache.ACache;
import com.elbevik.app.oa.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.oa.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.oa.common.util.AppUtil;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.common.manager.CommonApi;
import com.elbevik.app.oa.module.common.model.TabButtonInform;
import com.elbevik.app.oa.module.common.model.TabData;
import com.elbevik.app.oa.module.common.model.Tip;
import com.elbevik.app.oa.module.message.view.adapter.MessageChoosePopAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for list screens with up to three tabs (left, center, right). Each tab has a count badge
 * and a filter popup fed from the module's tip data.
 */
public abstract class BaseOANotifyActivity extends BaseOAActivity {

    protected RadioGroup rgTabs;

    protected RadioButton rbLeft;
    protected RadioButton rbCenter;
    protected RadioButton rbRight;

    protected TextView tvLeftCount;
    protected TextView tvCenterCount;
    protected TextView tvRightCount;

    protected List<Tip> filterList = new ArrayList<>();
    protected List<TabData> tabDatas = new ArrayList<>();
    protected List<RadioButton> radioButtons = new ArrayList<>();
    protected List<TextView> textViewCounts = new ArrayList<>();
    protected List<TabButtonInform> buttonInforms = new ArrayList<>();
    protected ArrayList<Fragment> listFragments = new ArrayList<>();
    protected TabData currentTabData;
    protected String filtrationType = "";
    protected int currentTabPosition = 0;

    protected MessageChoosePopAdapter popAdapter;
    public PopupWindow mFilterPopWindow;
    protected ACache cacheHelper;
    public boolean canPopShow = true;
    public boolean isScrolled = true;

    public void initRadioButton() {
        rgTabs = (RadioGroup) findViewById(R.id.rg_leave_tab);

        rbLeft = (RadioButton) findViewById(R.id.rb_left);
        rbCenter = (RadioButton) findViewById(R.id.rb_center);
        rbRight = (RadioButton) findViewById(R.id.rb_right);

        tvLeftCount = (TextView) findViewById(R.id.tv_count_left);
        tvCenterCount = (TextView) findViewById(R.id.tv_count_center);
        tvRightCount = (TextView) findViewById(R.id.tv_count_right);

        // List order is the tab index: initPopupData reads both lists by position in tabDatas.
        radioButtons.add(rbLeft);
        radioButtons.add(rbCenter);
        radioButtons.add(rbRight);

        textViewCounts.add(tvLeftCount);
        textViewCounts.add(tvCenterCount);
        textViewCounts.add(tvRightCount);

        // Cache keyed by module code, used as the offline source of tab data.
        cacheHelper = ACache.get(mAppContext);
    }

    protected void initButtonsAndViewpager(String moduleCode) {
        // Buttons are set up first because fetching counts ends in initViewPager and
        // onObtainTabMenus.
        initButtons();
        notifyRefreshRedCnt(moduleCode);
    }

    /**
     * 初始化ViewPager
     */
    protected abstract void initViewPager();

    /**
     * 初始化Button数据
     */
    protected abstract void initButtons();

    /**
     * 获取标签筛选菜单
     */
    protected abstract void onObtainTabMenus();

    public abstract void filterListData(int position);


    public void notifyRefreshRedCnt(String moduleCode) {
        String schoolCode = AccountLogic.getSchoolCode(mAppContext);
        String employCode = AccountLogic.getEmployeeNo(mAppContext);
        syncModuleNotifyCnt(moduleCode, schoolCode, employCode);
    }

    /**
     * @param moduleCode   模块ID
     * @param schoolCode   学校ID
     * @param employeeCode 用户ID
     */
    private void syncModuleNotifyCnt(String moduleCode, String schoolCode, String employeeCode) {
        // With an empty module code nothing is loaded and initViewPager is not called.
        if (StringUtils.isEmpty(moduleCode)) {
            return;
        }
        if (SystemUtils.isNetworkConnected(mAppContext)) {
            String url = getApiUrl(moduleCode);
            // Modules without a tips endpoint also return here without building the view pager.
            if (StringUtils.isEmpty(url)) {
                return;
            }
            String mApiRoot = AppUtils.getApiRoot(mAppContext);
            CommonApi.getInstance().getRedMessage(TAG, mApiRoot, url, schoolCode, employeeCode, new RedMessageCallback(moduleCode));
        } else {
            // Offline, the last cached list is used. If nothing was cached it is null, and
            // onGetTipsSuccess returns early.
            ArrayList<TabData> tabDatas = (ArrayList<TabData>) cacheHelper.getAsObject(moduleCode);
            onGetTipsSuccess(moduleCode, tabDatas);
        }
    }

    /**
     * Non-static inner class, so it keeps the activity reachable until the request finishes.
     */
    final class RedMessageCallback extends ErrorCallback {

        private String moduleCode;

        public RedMessageCallback(String moduleCode) {
            this.moduleCode = moduleCode;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(Object obj) {
            ResponseResult responseResult = (ResponseResult) obj;
            ArrayList<TabData> tabDatas = new ArrayList<>();
            // If reading or parsing throws, tabDatas stays empty, the cache keeps its old entry,
            // and onGetTipsSuccess returns early.
            try {
                String response = (String) responseResult.getValue();
                tabDatas = (ArrayList<TabData>) JSON.parseArray(response, TabData.class);
                // Replaces the module's cached list with the fresh one.
                cacheHelper.remove(moduleCode);
                cacheHelper.put(moduleCode, tabDatas);
            } catch (Exception e) {
                e.printStackTrace();
            }
            onGetTipsSuccess(moduleCode, tabDatas);
        }

        @Override
        public void onError(String errorNo, String strMsg) {
            // On error the view pager is still built from whatever tabDatas already hold; counts
            // and menus are not refreshed.
            initViewPager();
        }

    }

    /**
     * @param moduleCode 模块编号
     * @param tabDatas   Tips
     */
    private void onGetTipsSuccess(String moduleCode, ArrayList<TabData> tabDatas) {
        // Null or empty input changes no state, sends no broadcast and does not build the view
        // pager.
        if (tabDatas == null || tabDatas.size() <= 0) {
            return;
        }
        int redCnt = 0;
        for (TabData tabData : tabDatas) {
            // Null tips become an empty list, so later code can index and size them.
            if (tabData.getTips() == null) {
                tabData.setTips(new ArrayList<Tip>());
            }
            // indexOf returns the first equal element, so the current tab is found by equality,
            // not by loop position.
            if (tabDatas.indexOf(tabData) == currentTabPosition) {
                // On the current tab the tips whose type equals filtrationType are selected.
                // Without a filter, and on other tabs, only the first tip is set selected and the
                // rest are left as they were.
                if (!StringUtils.isEmpty(filtrationType)) {
                    for (int i = 0; i != tabData.getTips().size(); i++) {
                        Tip tip = tabData.getTips().get(i);
                        tip.setSelected(filtrationType.equals(tip.getTipType()));
                    }
                } else if (tabData.getTips().size() > 0) {
                    tabData.getTips().get(0).setSelected(true);
                }
            } else {
                if (tabData.getTips().size() > 0) {
                    tabData.getTips().get(0).setSelected(true);
                }
            }
            // Sum of all tab counts, e.g. counts 3, 0 and 5 broadcast redCnt 8.
            redCnt += tabData.getCount();
        }
        this.tabDatas.clear();
        this.tabDatas.addAll(tabDatas);
        // Requires currentTabPosition < tabDatas.size(), or get() throws
        // IndexOutOfBoundsException.
        this.currentTabData = this.tabDatas.get(currentTabPosition);
        List<Tip> tabList = currentTabData.getTips();
        if (tabList.size() != 0) {
            //设置当前筛选Type
            filtrationType = filtrationType == null ? tabList.get(0).getTipType() : filtrationType;
        }
        // Order: view pager, then menus, then a broadcast carrying moduleCode and redCnt.
        initViewPager();
        onObtainTabMenus();
        Bundle bundle = new Bundle();
        bundle.putString("moduleCode", moduleCode);
        bundle.putInt("redCnt", redCnt);
        AppUtil.sendBroadcast(mAppContext, ReceiverActionEnum.ACTION_NOTIFY, ReceiverModuleEnum.RECV_MUDULE_NOTIFY, bundle);
    }

    /**
     * @param tabData        TabData数据
     * @param tvLeftCount    显示数量TextView
     */
    protected synchronized void onGetNotifyCnt(TabData tabData, TextView tvLeftCount) {
        try {
            if (tvLeftCount != null) {
                if (tabData.getCount() > 0) {
                    tvLeftCount.setVisibility(View.VISIBLE);
                    tvLeftCount.setText(tabData.getCount()+"");
                } else {
                    tvLeftCount.setVisibility(View.GONE);
                    tvLeftCount.setText("");
                }
            }
        } catch (Exception ex) {

        }
    }


    /**
     * 获取接口地址
     */
    private String getApiUrl(String moduleCode) {
        // Maps a module code to its tips path under the API root. Unknown codes, and bjjs, cxdj,
        // fkdj and kqcx, return "", which means no fetch.
        String url = "";
        if ("znx".equals(moduleCode)) {
            url = "mobile_sjjk/znx_getTips.do";
        } else if ("tzgg".equals(moduleCode)) {
            url = "mobile_sjjk/tzgg_getTips.do";
        } else if ("gwcy".equals(moduleCode)) {
            url = "mobile_sjjk/xxgw_getTips.do";
        } else if ("wpbx".equals(moduleCode)) {
            url = "mobile_sjjk/bxxx_getTips.do";
        } else if ("bjjs".equals(moduleCode)) {
            // no tips API for this module

        } else if ("qjgl".equals(moduleCode)) {
            url = "mobile_sjjk/qjxx_getTips.do";
        } else if ("cxdj".equals(moduleCode) || "fkdj".equals(moduleCode)
                || "kqcx".equals(moduleCode)) {
            // no tips API for these modules

        } else if ("wpcg".equals(moduleCode)) {
            url = "mobile_sjjk/wpyy_getTips.do";
        } else if ("wqqd".equals(moduleCode)) {
            url = "mobile_sjjk/wqqd_getTips.do";
        }
        return url;
    }

    /**
     * @param moduleCode 模块编号
     */
    protected void initPopupItems(String moduleCode) {

    }

    /**
     * @param buttonInforms button集合
     */
    protected void initPopupData(List<TabButtonInform> buttonInforms) {
        // Nothing is bound when there are no tabs, or when there are fewer button definitions than
        // tabs, since buttonInforms is read by tab index.
        if (tabDatas.size() == 0) {
            return;
        }
        if (tabDatas.size() > buttonInforms.size()) {
            return;
        }
        // With two buttons the center views are removed, so index 1 reaches the right button and
        // its badge.
        if (buttonInforms.size() == 2) {
            radioButtons.remove(rbCenter);
            textViewCounts.remove(tvCenterCount);
        }
        int i = 0;

        for (final TabData tabData : tabDatas) {
            final TabButtonInform buttonInform = buttonInforms.get(i);
            final RadioButton radioButton = radioButtons.get(i);
            radioButton.setText(buttonInform.getButtonText());
            // Only a tab whose name matches its button gets the popup and badge. ▼ marks the popup
            // closed, ▲ open.
            if (tabData.getTab().equals(buttonInform.getTabName())) {
                if (tabData.getTips().size() != 0) {
                    radioButton.setText(buttonInform.getButtonText() + " ▼");
                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (canPopShow) {
                                radioButton.setText(buttonInform.getButtonText() + " ▲");
                                showPop(radioButton, tabData.getTips(), new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        //筛选项改变
                                        filterListData(position);
                                    }
                                }, new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        radioButton.setText(buttonInform.getButtonText() + " ▼");
                                    }
                                });
                            } else {
                                // A blocked click opens nothing but resets the flag, so the next
                                // click opens the popup.
                                canPopShow = !canPopShow;
                                isScrolled = true;
                            }
                        }
                    });
                }
                TextView textView = textViewCounts.get(i);
                if (tabData.getCount() != 0) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(tabData.getCount() + "");
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
            i++;
        }
    }

    /**
     * One popup window is built and reused. filterList is shared with its adapter, so refilling
     * the list changes what it shows.
     */
    protected void showPop(View view, List<Tip> tipList, final AdapterView.OnItemClickListener itemClickListener, final PopupWindow.OnDismissListener dismissListener) {
        filterList.clear();
        filterList.addAll(tipList);
        if (mFilterPopWindow == null) {
            int popupWidth;
            // Width is capped at half the screen, e.g. screen 1080 and button 700 give 540.
            if (view.getWidth() > SystemUtils.getScreenWidth(this) / 2) {
                popupWidth = SystemUtils.getScreenWidth(this) / 2;
            } else {
                popupWidth = view.getWidth();
            }
            View popView = View.inflate(mAppContext, R.layout.dialog_choose_pop_message, null);
            ListView lvPop = (ListView) popView.findViewById(R.id.lv_type);
            popAdapter = new MessageChoosePopAdapter(mAppContext, filterList, popupWidth);
            lvPop.setAdapter(popAdapter);
            // This listener is set only when the window is built, so a reused window keeps the
            // item handler from that first call.
            lvPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    itemClickListener.onItemClick(parent, view, position, id);
                    // After a pick the window is dropped, so the next showPop builds a new one.
                    mFilterPopWindow.dismiss();
                    mFilterPopWindow = null;
                }
            });
            // Height is one button height per tip plus one, e.g. 48 × (4 + 1) = 240.
            mFilterPopWindow = new PopupWindow(popView, popupWidth, view.getMeasuredHeight() * (tipList.size() + 1));
            mFilterPopWindow.setAnimationStyle(R.style.FilterPopupAnimation);
            mFilterPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mFilterPopWindow.setOutsideTouchable(true);
            mFilterPopWindow.setFocusable(true);
            // Centers the popup under the view, e.g. (700 − 540) / 2 = 80.
            mFilterPopWindow.showAsDropDown(view, (view.getWidth() - mFilterPopWindow.getWidth()) / 2, 0);
        } else {
            // Tapping while the popup is open just closes it.
            if (mFilterPopWindow.isShowing()) {
                mFilterPopWindow.dismiss();
            } else {
                popAdapter.notifyDataSetChanged();
                mFilterPopWindow.setHeight(view.getMeasuredHeight() * (tipList.size() + 1));
                mFilterPopWindow.showAsDropDown(view, (view.getWidth() - mFilterPopWindow.getWidth()) / 2, 0);
            }
        }
        // Replaced on every call, so dismissing restores the arrow of the most recently tapped
        // button.
        mFilterPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissListener.onDismiss();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // An open filter popup is closed and dropped, so it is rebuilt next time.
        if (mFilterPopWindow != null) {
            if (mFilterPopWindow.isShowing()) {
                mFilterPopWindow.dismiss();
                mFilterPopWindow = null;
            }
        }
    }
}

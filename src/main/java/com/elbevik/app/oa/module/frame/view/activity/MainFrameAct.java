/*
 * Runs the home screen: a weather panel, a draggable grid of module menus split into pages, and
 * pull-to-refresh that reloads the menus through HomePresenter. The presenter's menus list is
 * shared with the grid adapter and with the click and drag handlers, so a grid position always
 * indexes that list. refreshAdapter puts the list into the order saved on disk, and each drag
 * moves one menu, saves the new order of codes and calls refreshAdapter again. The location
 * listener's fix leads to loadWeather and then to updateWeatherInfo, and a tap goes through
 * dispatchIntent to the activity that MODULE_SCREENS maps the menu code to.
 */
package com.elbevik.app.oa.module.frame.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.RefreshHelper;
import com.elbevik.android.common.widget.draggablegridviewpager.DraggableGridViewPager;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.common.constant.CommonConst;
import com.elbevik.app.oa.common.util.AppUtil;
import com.elbevik.app.oa.common.util.MenuSortComparator;
import com.elbevik.app.oa.common.util.location.City;
import com.elbevik.app.oa.common.util.location.WeatherInfo;
import com.elbevik.app.oa.common.util.weather.WeatherInfoJsonParseUtil;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.appraisal.view.activity.AppraisalAct;
import com.elbevik.app.oa.module.attentdance.view.activity.AttendanceAct;
import com.elbevik.app.oa.module.common.model.Menu;
import com.elbevik.app.oa.module.common.view.activity.ContactsAct;
import com.elbevik.app.oa.module.edoc.view.activity.EdocAct;
import com.elbevik.app.oa.module.frame.home.CacheContract;
import com.elbevik.app.oa.module.frame.home.CachePresenter;
import com.elbevik.app.oa.module.frame.home.HomeContract;
import com.elbevik.app.oa.module.frame.home.HomePresenter;
import com.elbevik.app.oa.module.frame.view.adapter.MenuAdapter;
import com.elbevik.app.oa.module.leave.view.activity.LeaveAct;
import com.elbevik.app.oa.module.message.view.activity.MessageAct;
import com.elbevik.app.oa.module.notice.view.activity.NoticeAct;
import com.elbevik.app.oa.module.outschool.view.activity.OutSchoolAct;
import com.elbevik.app.oa.module.outsign.view.activity.OutSignAct;
import com.elbevik.app.oa.module.plan.view.activity.PlanAct;
import com.elbevik.app.oa.module.purchase.view.activity.PurchaseAct;
import com.elbevik.app.oa.module.repair.view.activity.RepairsAct;
import com.elbevik.app.oa.module.settings.view.activity.SettingsAct;
import com.elbevik.app.oa.module.visitorrecord.view.activity.VisitorRecordAct;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 首页：天气、模块菜单（每页九个，可拖动排序）、下拉刷新；应用的入口，未登录时转到登录页
 */
public class MainFrameAct extends BaseAppMVPActivity<HomePresenter> implements HomeContract.HomeView, CacheContract.CacheView, OnRefreshListener {

    /**
     * 模块编号对应的入口页面
     */
    private static final Map<String, Class<?>> MODULE_SCREENS = new HashMap<>();

    static {
        // A menu code that has no entry here opens nothing, because dispatchIntent returns early
        // when the lookup gives null.
        MODULE_SCREENS.put(CommonConst.FUNCTION_CODE_ZNX, MessageAct.class);
        MODULE_SCREENS.put(CommonConst.FUNCTION_CODE_TZGG, NoticeAct.class);
        MODULE_SCREENS.put(CommonConst.FUNCTION_CODE_GWCY, EdocAct.class);
        MODULE_SCREENS.put(CommonConst.FUNCTION_CODE_WPBX, RepairsAct.class);
        MODULE_SCREENS.put(CommonConst.FUNCTION_CODE_QJGL, LeaveAct.class);
        MODULE_SCREENS.put(CommonConst.FUNCTION_CODE_WPCG, PurchaseAct.class);
        MODULE_SCREENS.put(CommonConst.FUNCTION_CODE_WQQD, OutSignAct.class);
        MODULE_SCREENS.put(CommonConst.FUNCTION_CODE_GRJH, PlanAct.class);
        MODULE_SCREENS.put(CommonConst.FUNCTION_CODE_TXL, ContactsAct.class);
        MODULE_SCREENS.put(CommonConst.FUNCTION_CODE_XTSZ, SettingsAct.class);
        MODULE_SCREENS.put(CommonConst.FUNCTION_CODE_FKDJ, VisitorRecordAct.class);
        MODULE_SCREENS.put(CommonConst.FUNCTION_CODE_KQGL, AttendanceAct.class);
        // Both attendance codes open the same AttendanceAct; only the menu name passed as the
        // "name" extra differs.
        MODULE_SCREENS.put(CommonConst.FUNCTION_CODE_KQCX, AttendanceAct.class);
        MODULE_SCREENS.put(CommonConst.FUNCTION_CODE_BJJS, AppraisalAct.class);
        // This key is a literal rather than a CommonConst constant, so it must equal the code the
        // menu list sends for the out-of-school module, or that menu does nothing when tapped.
        MODULE_SCREENS.put("wccx", OutSchoolAct.class);
    }

    /**
     * ButterKnife fills these fields from the layout that getLayoutResId returns, and each id must
     * exist in that layout with the declared view type.
     */
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.layout_pager1)
    LinearLayout layoutPager;
    @BindView(R.id.layout_top_bg)
    LinearLayout layoutTopBg;
    @BindView(R.id.tv_weather_desc)
    TextView tvWeatherDesc;
    @BindView(R.id.tv_degree_today)
    TextView tvDegree;
    @BindView(R.id.tv_degree_range)
    TextView tvDegreeRange;
    @BindView(R.id.tv_update_time)
    TextView tvUpdateTime;
    @BindView(R.id.iv_weather_icon)
    ImageView ivWeatherIcon;
    /**
     * Grid positions run across all pages, so they index getPresenter().menus directly.
     */
    @BindView(R.id.draggable_grid_view_pager)
    DraggableGridViewPager mDraggableGridViewPager;
    @BindView(R.id.rg_indicator)
    RadioGroup rgIndicator;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Created on the first refreshAdapter and reused afterwards.
     */
    private MenuAdapter menuAdapter;
    /**
     * Stays null until processLogic runs, which is why onDestroy checks it before destroying it.
     */
    private CachePresenter cachePresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_main_frame;
    }

    @Override
    public HomePresenter injectDependencies() {
        // The LISTTYPE extra is null when the launching intent does not carry it.
        return new HomePresenter(this, mAppContext, AccountLogic.getSchoolCode(mAppContext),
                AccountLogic.getEmployeeNo(mAppContext), getIntent().getStringExtra(CommonConst.LISTTYPE));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The home screen shows no back button, and the back key goes through onBackPressed
        // instead.
        headBack.setVisibility(View.GONE);
        headTitle.setText(R.string.app_name);
    }

    @Override
    protected void initEvent() {
        swipeToLoadLayout.setOnRefreshListener(this);
        mDraggableGridViewPager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Menu menu = getPresenter().menus.get(position);
                dispatchIntent(menu.getCode(), menu.getName(), false);
            }
        });
        mDraggableGridViewPager.setOnRearrangeListener(new DraggableGridViewPager.OnRearrangeListener() {
            @Override
            public void onRearrange(int oldIndex, int newIndex) {
                List<Menu> menus = getPresenter().menus;
                // The removed menu is inserted at the new position, so the dragged item ends at
                // newIndex. For example, [A,B,C,D] moved from 0 to 2 becomes [B,C,D] and then
                // [B,C,A,D].
                menus.add(newIndex, menus.remove(oldIndex));
                // The order must be saved before refreshAdapter, because refreshAdapter reads the
                // saved order back and sorts by it; saving afterwards would let a stale order undo
                // the drag.
                saveMenuOrder(menus);
                refreshAdapter();
            }
        });
        mDraggableGridViewPager.setOnPageChangeListener(new DraggableGridViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages without an indicator button are skipped, so a page change never calls
                // getChildAt on a missing child.
                if (position < rgIndicator.getChildCount()) {
                    ((RadioButton) rgIndicator.getChildAt(position)).setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void processLogic() {
        RefreshHelper.startRefresh(swipeToLoadLayout);
        // The listener is registered before start so that the first fix is delivered to it.
        getPresenter().getLocationClient().registerLocationListener(getPresenter().locationListener);
        getPresenter().getLocationClient().start();
        // The result of clearAppCache comes back to this activity's clearAppCacheSuccess.
        cachePresenter = new CachePresenter(this, mAppContext);
        cachePresenter.clearAppCache();
    }

    @Override
    public void onRefresh() {
        getPresenter().loadMainMenus();
    }

    /**
     * 按用户拖动保存的顺序排列菜单后刷新表格
     */
    @Override
    public void refreshAdapter() {
        List<Menu> menus = getPresenter().menus;
        // saveMenuOrder writes a list of menu codes here. When the read gives anything other than
        // a List, including null, the instanceof check fails and the menus keep the order they
        // arrived in.
        Object saved = AppUtil.readObject(AppUtils.getMenuOrderPath());
        if (saved instanceof List) {
            List<?> order = (List<?>) saved;
            for (int i = 0; i < menus.size(); i++) {
                int index = order.indexOf(menus.get(i).getCode());
                // A saved code takes its saved position as its index; a code missing from the
                // saved order gets order.size() + i. With saved [B,A] and menus [A,B,C], A gets 1,
                // B gets 0 and C gets 2 + 2 = 4, so new codes rank after every saved one and keep
                // their list order among themselves.
                menus.get(i).setIndex(index < 0 ? order.size() + i : index);
            }
            Collections.sort(menus, new MenuSortComparator());
        }
        // The adapter is built once on the list; later calls sort that same list in place and only
        // notify the adapter.
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter(mAppContext, menus);
            mDraggableGridViewPager.setAdapter(menuAdapter);
        } else {
            menuAdapter.notifyDataSetChanged();
        }
    }

    private void saveMenuOrder(List<Menu> menus) {
        // Codes are stored rather than positions, so menus that are added or removed later still
        // find their saved place.
        ArrayList<String> order = new ArrayList<>();
        for (Menu menu : menus) {
            order.add(menu.getCode());
        }
        AppUtil.saveObject(order, AppUtils.getMenuOrderPath());
    }

    @Override
    public void onGetLocationSuccess(City city) {
        getPresenter().loadWeather(city);
    }

    @Override
    public void updateWeatherInfo(String cityName, WeatherInfo weatherInfo) {
        String desc = WeatherInfoJsonParseUtil.getWeatherDesc(weatherInfo);
        tvWeatherDesc.setText(cityName + " " + desc);
        tvDegree.setText(WeatherInfoJsonParseUtil.getDegreeNow(weatherInfo));
        tvDegreeRange.setText(WeatherInfoJsonParseUtil.getDegreeRange(weatherInfo, "~"));
        // The time shown is the device clock when the panel was updated, in 24-hour HH:mm form.
        tvUpdateTime.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()) + " 更新");
        // The icon is chosen from the same description text that is shown above it.
        ivWeatherIcon.setImageResource(AppUtil.getWeatherIcon(mAppContext, desc));
    }

    @Override
    public void onRefreshComplete() {
        RefreshHelper.stopRefresh(swipeToLoadLayout);
    }

    @Override
    public void initIndicatorButton(int pageCount) {
        // Old buttons are removed first so that repeated refreshes do not stack indicators.
        rgIndicator.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            RadioButton button = new RadioButton(this);
            // Each button needs its own id so that the RadioGroup can keep only one of them
            // checked.
            button.setId(View.generateViewId());
            // The buttons are not clickable, so they only follow page changes and cannot be used
            // to switch pages.
            button.setClickable(false);
            rgIndicator.addView(button);
        }
        // The current page is clamped to the last page, so current item 2 with two pages checks
        // button 1. A page count of zero is skipped, because the clamp would then give -1.
        if (pageCount > 0) {
            ((RadioButton) rgIndicator.getChildAt(Math.min(mDraggableGridViewPager.getCurrentItem(), pageCount - 1))).setChecked(true);
        }
    }

    @Override
    public void showRgIndicator() {
        // The indicator appears only when there are at least two pages.
        rgIndicator.setVisibility(rgIndicator.getChildCount() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void dispatchIntent(String menuCode, String menuName, boolean isPush) {
        Class<?> screen = MODULE_SCREENS.get(menuCode);
        if (screen == null) {
            return;
        }
        Intent intent = new Intent(this, screen);
        intent.putExtra("name", menuName);
        // The push flag is added only when it is true, so a target screen that reads it with a
        // false default sees false for a normal tap.
        if (isPush) {
            intent.putExtra(CommonConst.INTENT_PUSH_FLAG, true);
        }
        startActivity(intent);
    }

    /**
     * 媒体缓存在后台清理，首页不显示什么
     */
    @Override
    public void clearAppCacheSuccess() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cachePresenter is null when processLogic never ran.
        if (cachePresenter != null) {
            cachePresenter.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key calls AppUtil.exit instead of doing the default finish of this activity.
        AppUtil.exit(this);
    }
}

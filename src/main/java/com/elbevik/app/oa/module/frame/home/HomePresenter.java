/*
 * Drives the home screen. start shows menus stored by MenuDAO, and loadMainMenus fetches new ones
 * through FramApi, parses them with fastjson and saves them back. start also registers a local
 * broadcast receiver for push and notify actions, which destroy unregisters. A push opens a menu's
 * screen, and a notify sets a red-dot count on matching menus. A lazily built Baidu LocationClient
 * reports to locationListener, which stores the city and hands the matching City to the view;
 * loadWeather fetches weather for a City with SyncWeatherTask.
 */
package com.elbevik.app.oa.module.frame.home;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.OATinkerApplicationLike;
import com.elbevik.app.oa.base.BaseBroadcastReceiver;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.oa.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.oa.common.util.location.City;
import com.elbevik.app.oa.common.util.location.CityDBHelper;
import com.elbevik.app.oa.common.util.location.SyncWeatherTask;
import com.elbevik.app.oa.common.util.location.WeatherInfo;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.common.model.Menu;
import com.elbevik.app.oa.module.common.model.PushResult;
import com.elbevik.app.oa.module.frame.manager.FramApi;
import com.elbevik.app.oa.module.frame.manager.MenuDAO;

import java.util.ArrayList;
import java.util.List;

public final class HomePresenter extends BasePresenter<HomeContract.HomeView> {
    public List<Menu> menus = new ArrayList<>();
    private MenuDAO menuDao;
    public String listType;
    public Context context;
    private FramApi api;
    public CityDBHelper cityDb;
    private String schoolCode;
    private String employeeNo;
    public LocationClient locationClient = null;

    public HomePresenter(HomeContract.HomeView view, Context context, String schoolCode, String employeeNo, String listType) {
        super(view);
        this.context = context;
        this.schoolCode = schoolCode;
        this.employeeNo = employeeNo;
        this.listType = listType;
        this.api = new FramApi();
    }

    @Override
    public final void start() {
        // cityDb and menuDao are created here and used by locationListener and onMenusLoaded, so
        // start must run before either.
        this.cityDb = CityDBHelper.getInstance(this.context);
        this.menuDao = new MenuDAO();
        List<Menu> queryAll = this.menuDao.queryAll();
        // A null or empty stored list leaves menus untouched and skips the refresh.
        if (queryAll != null && queryAll.size() > 0) {
            this.menus.clear();
            this.menus.addAll(queryAll);
            getView().refreshAdapter();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ReceiverActionEnum.ACTION_PUSH.getAction());
        intentFilter.addAction(ReceiverActionEnum.ACTION_NOTIFY.getAction());
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.receiver, intentFilter);
    }

    @Override
    public final void destroy() {
        super.destroy();
        // A failure while unregistering is only printed, so destroy still completes.
        try {
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadWeather(City city) {
        if (city == null) {
            getView().showToast("未找到此城市,请重新定位或选择...");
        } else {
            new SyncWeatherTask(city, new SyncWeatherTask.OnSyncWeatherListener() {
                @Override
                public final void onResponse(WeatherInfo weatherInfo) {
                    // A null result counts as a failed fetch.
                    if (weatherInfo == null) {
                        getView().showToast("获取天气失败，请重试");
                    } else {
                        getView().updateWeatherInfo(city.getName(), weatherInfo);
                    }
                }
            }).execute(new Void[0]);
        }
    }

    public final BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public final void onReceiveLocation(BDLocation bDLocation) {
            // On failure the client keeps running; it is stopped only once a city name arrives.
            if (bDLocation == null || TextUtils.isEmpty(bDLocation.getCity())) {
                getView().showToast("定位失败");
                return;
            }
            String city = bDLocation.getCity();
            AccountLogic.setLocalCity(context, city);
            // Uses the locationClient field, so the client must have been built through
            // getLocationClient.
            locationClient.stop();
            getView().onGetLocationSuccess(cityDb.getCityDB(context).getCity(city));
        }
    };

    /**
     * Synchronized so that concurrent callers cannot each build a client. A scan span of 0 with
     * the cache disabled asks for a single fresh fix.
     */
    public final synchronized LocationClient getLocationClient() {
        if (this.locationClient == null) {
            LocationClientOption locationClientOption = new LocationClientOption();
            locationClientOption.setOpenGps(true);
            locationClientOption.setAddrType("all");
            locationClientOption.setServiceName(OATinkerApplicationLike.instance.getPackageName());
            locationClientOption.setScanSpan(0);
            locationClientOption.disableCache(true);
            this.locationClient = new LocationClient(OATinkerApplicationLike.instance, locationClientOption);
        }
        return this.locationClient;
    }

    /**
     * Stops the spinner first. A parse error leaves list null, so the current menus stay.
     * showRgIndicator is called in every case.
     */
    private void onMenusLoaded(String json) {
        getView().onRefreshComplete();
        List<Menu> list = null;
        try {
            list = Menu.parseMenus(com.alibaba.fastjson.JSON.parseArray(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list != null && list.size() > 0) {
            this.menus.clear();
            this.menus.addAll(list);
            getView().refreshAdapter();
            // 9 menus per indicator page
            int pageCount = this.menus.size() % 9 == 0 ? this.menus.size() / 9 : (this.menus.size() / 9) + 1;
            getView().initIndicatorButton(pageCount);
            // The stored menus are deleted before the new list is saved, so the store matches the
            // fetched list instead of growing.
            this.menuDao.deleteAll();
            boolean saveAll = this.menuDao.saveAll(this.menus);
            Log.d(tag, "save--menus--result:" + saveAll);
        }
        getView().showRgIndicator();
    }

    final class MenuCallback extends ErrorCallback {
        public MenuCallback() {
        }

        @Override
        public final void onStart() {

        }

        @Override
        public final void onSuccess(Object result) {
            String str = null;
            ResponseResult responseResult = (ResponseResult) result;
            try {
                // If the value is not a String, str stays null and onMenusLoaded treats the
                // response as empty.
                str = (String) responseResult.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            onMenusLoaded(str);
        }

        @Override
        public final void onError(String desc, String error) {
            getView().showToast("菜单获取失败，请稍后再试");
            // Passing null reuses the same path, so the spinner stops and the indicator shows with
            // the current menus.
            onMenusLoaded(null);
            getView().onRefreshComplete();
        }
    }

    public final void loadMainMenus() {
        this.api.getMainMenus(tag, AppUtils.getApiRoot(this.context), this.employeeNo, this.schoolCode, new MenuCallback());
    }

    BaseBroadcastReceiver receiver = new BaseBroadcastReceiver() {
        @Override
        public final void onAction(String action, String module, Bundle params) {
            // Bundle key under which a push carries its PushResult.
            String messageKey = "xgMessage";
            if (action.equals(ReceiverActionEnum.ACTION_PUSH.getAction())) {
                if (module.equals(ReceiverModuleEnum.RECV_MUDULE_PUSH.getModule())) {
                    // A missing actionType defaults to -1, which falls to the default branch and
                    // returns. Only 0 opens a screen, and 5 is ignored.
                    int actionType = params.getInt("actionType", -1);
                    switch (actionType) {
                        case 0:
                            String gnmk = ((PushResult) params.getSerializable(messageKey)).getGnmk();
                            // The PushResult's module code is mapped to its menu name, and true
                            // marks the request as coming from a push.
                            getView().dispatchIntent(gnmk, Menu.getNameByCode(gnmk), true);
                            break;
                        case 5:
                            break;
                        default:
                            return;
                    }
                    return;
                }
                return;
            }
            // Counts every menu whose code matches, so several menus sharing a code all get the
            // count. The adapter refreshes only if at least one matched.
            int changed = 0;
            if (action.equals(ReceiverActionEnum.ACTION_NOTIFY.getAction()) && module.equals(ReceiverModuleEnum.RECV_MUDULE_NOTIFY.getModule())) {
                String moduleCode = params.getString("moduleCode");
                // A missing redCnt sets the count to 0.
                int cnt = params.getInt("redCnt", 0);
                if (!StringUtils.isEmpty(moduleCode)) {
                    for (Menu menu : menus) {
                        if (menu.getCode().equals(moduleCode)) {
                            menu.setCount(cnt);
                            changed++;
                        }
                    }
                    if (changed > 0) {
                        getView().refreshAdapter();
                    }
                }
            }
        }
    };
}

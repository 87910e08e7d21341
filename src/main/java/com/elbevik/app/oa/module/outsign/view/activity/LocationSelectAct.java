/*
 * Lets the user pick a nearby place and hands it back to the caller. Each start builds a location
 * helper and a geocoder. A location fix is reverse geocoded into a list of points of interest.
 * Tapping one finishes the screen with its name and address as RESULT_OK extras. allList keeps the
 * last full result and dataList is what the adapter shows; typing in the search box refills
 * dataList from allList. A pull-to-refresh requests a new fix, and onStop detaches the listener,
 * stops the client and destroys the geocoder that onStart made.
 */
package com.elbevik.app.oa.module.outsign.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.elbevik.android.common.util.RefreshHelper;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.android.common.widget.ClearEditText;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOAActivity;
import com.elbevik.app.oa.common.widget.EmptyLayout;
import com.elbevik.app.oa.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.oa.location.LocationHelper;
import com.elbevik.app.oa.module.outsign.view.adapter.OutSignLBSAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener so the swipe layout's pull gesture reaches onRefresh, which
 * requests a new location fix.
 */
public class LocationSelectAct extends BaseOAActivity implements OnRefreshListener {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_target)
    RecyclerView lvLocations;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    @BindView(R.id.et_search)
    ClearEditText etSearch;

    private LocationHelper locationService;

    /**
     * Full POI list from the latest successful reverse geocode. The search watcher reads from here
     * in both of its branches, so clearing the text brings back every entry.
     */
    private List<PoiInfo> allList = new ArrayList<>();

    /**
     * The list given to the adapter in initView. It is only cleared and refilled in place and
     * never reassigned, so the list passed to the adapter stays the one being changed.
     */
    private List<PoiInfo> dataList = new ArrayList<>();

    private OutSignLBSAdapter mAdapter;
    /**
     * Created in onStart, then destroyed and set to null in onStop, so it exists only while the
     * screen is started.
     */
    private GeoCoder mSearch = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_location_select;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("选择地址");
        mAdapter = new OutSignLBSAdapter(this, dataList);
        lvLocations.setLayoutManager(new LinearLayoutManager(mAppContext));
        lvLocations.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
        lvLocations.setAdapter(mAdapter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        // Shows the refresh state from the start. It ends in the location and geocode callbacks,
        // or in startLocation when there is no network.
        RefreshHelper.startRefresh(swipeToLoadLayout);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter.setOnOutSignLBSAdapterClickListener(new OutSignLBSAdapter.OnOutSignLBSAdapterClickListener() {
            @Override
            public void onClick(PoiInfo model) {
                // Returns the tapped POI's name and address under the keys "name" and "address"
                // with RESULT_OK, for the caller to read in its onActivityResult.
                SystemUtils.hideSoftInput(LocationSelectAct.this, etSearch);
                Intent intent = new Intent();
                intent.putExtra("name", model.name);
                intent.putExtra("address", model.address);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Non-empty text filters allList through filterCityList; empty text shows all of
                // allList again. Example: typing "路" keeps every POI whose name or address
                // contains that character.
                if (arg0.toString() != null && !"".equals(arg0.toString())) {
                    List<PoiInfo> list = filterCityList(allList, arg0.toString());
                    dataList.clear();
                    dataList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    dataList.clear();
                    dataList.addAll(allList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void onStop() {
        // Undoes onStart in order: detach the listener, stop the client under the helper's lock,
        // then destroy the geocoder.
        if (mListener != null) {
            locationService.locationClient.unRegisterLocationListener(mListener); //注销掉监听
        }
        // Both start and stop run inside locationService.lock, as in startLocation, so the
        // isStarted check and the call that follows it are made together.
        synchronized (locationService.lock) {
            if (locationService.locationClient != null && locationService.locationClient.isStarted()) {
                locationService.locationClient.stop(); //停止定位服务
            }
        }
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
        super.onStop();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // A new helper is built on every start, so the listener and options are applied to a new
        // client each time the screen comes back.
        locationService = new LocationHelper(mAppContext);
        if (mListener != null) {
            locationService.locationClient.registerLocationListener(mListener);
        }
        // If the helper supplies default options, a running client is stopped before they are set.
        // The options are also kept on the helper.
        LocationClientOption option = locationService.buildDefaultOption();
        if (option != null) {
            if (locationService.locationClient.isStarted()) {
                locationService.locationClient.stop();
            }
            locationService.option = option;
            locationService.locationClient.setLocOption(option);
        }
        startLocation();

        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(onResultListener);
    }

    /**
     * Requests a fix only when there is a network; otherwise it shows a toast and ends the refresh
     * state. The loading dialog appears only while dataList is empty, so a refresh over an
     * existing list keeps the list on screen.
     */
    private void startLocation() {
        if (hasNetwork()) {
            if (dataList.size() <= 0) {
                showLoading("定位中，请稍候");
            }
            synchronized (locationService.lock) {
                // Starting is skipped if the client is already running, so repeated refreshes do
                // not start it twice.
                if (locationService.locationClient != null && !locationService.locationClient.isStarted()) {
                    locationService.locationClient.start();// 定位SDK
                }
            }
        } else {
            showToast("网络连接异常，请检查网络！");
            RefreshHelper.stopRefresh(swipeToLoadLayout);
        }
    }

    OnGetGeoCoderResultListener onResultListener = new OnGetGeoCoderResultListener() {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // The loading state and the refresh animation end on every reverse geocode result,
            // whatever its error.
            hideLoading();
            RefreshHelper.stopRefresh(swipeToLoadLayout);
            // Only a NO_ERROR result with a non-empty POI list replaces the lists. An empty list
            // or any other error keeps the previous entries, and PERMISSION_UNFINISHED also shows
            // a toast.
            if (reverseGeoCodeResult != null && reverseGeoCodeResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    List<PoiInfo> list = reverseGeoCodeResult.getPoiList();
                    if (list != null && list.size() > 0) {
                        // Both lists are reset to the new POIs, so any text already in the search
                        // box no longer filters what is shown until it is edited again.
                        dataList.clear();
                        allList.clear();
                        dataList.addAll(list);
                        allList.addAll(dataList);
                        mAdapter.notifyDataSetChanged();
                    }
                } else if (reverseGeoCodeResult.error == SearchResult.ERRORNO.PERMISSION_UNFINISHED) {
                    showToast("请开启定位权限！");
                }
            }
        }

    };


    /**
     * A fix with a non-empty address string triggers a reverse geocode of its coordinates. A fix
     * without one only gets a loc-type toast.
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Loading and refresh end here for every fix, including one that leads to a reverse
            // geocode, so the list fills in later when that result arrives.
            hideLoading();
            RefreshHelper.stopRefresh(swipeToLoadLayout);
            if (null != location && !StringUtils.isEmpty(location.getAddrStr())) {

                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(location.getLatitude(), location.getLongitude())));

            } else if (null != location) {
                // Three failure types get their own toast. Afterwards any type that is not a GPS,
                // network or offline fix also gets the generic toast. For example, a server error
                // shows two toasts.
                if (location.getLocType() == BDLocation.TypeServerError) {
                    showToast("服务端网络定位失败");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    showToast("网络不同导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    showToast("无法获取有效定位依据导致定位失败");
                }
                if (location.getLocType() != BDLocation.TypeGpsLocation
                        && location.getLocType() != BDLocation.TypeNetWorkLocation
                        && location.getLocType() != BDLocation.TypeOffLineLocation) {
                    showToast("咦,定位失败");
                }
            }
        }
    };


    /**
     * 根据输入的内容过滤掉不合符要求的地址列表
     *
     * @param cityList
     * @param keyword
     * @return 新的地址列表
     */
    public List<PoiInfo> filterCityList(List<PoiInfo> cityList, String keyword) {
        // Case-sensitive substring match on both name and address, keeping input order. A null or
        // empty input list gives an empty result.
        List<PoiInfo> list = new ArrayList<PoiInfo>();
        if (cityList != null && cityList.size() > 0) {
            for (PoiInfo city : cityList) {
                if ((city.name.indexOf(keyword) != -1 || city.address.indexOf(keyword) != -1)) {
                    list.add(city);
                }
            }
        }
        return list;
    }

    /**
     * Sets the three spinner colors of the given SwipeRefreshLayout from the swiperefresh color
     * resources.
     */
    protected void setSwipeRefreshStyle(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3);
    }

    @Override
    public void onRefresh() {
        // A pull requests a new fix, and the new fix replaces both lists through the geocode
        // callback.
        startLocation();
    }
}

/*
 * Lists the callbacks HomePresenter calls on its view: menu refresh and page indicators, location
 * and weather results, stopping refresh, and opening a menu's screen.
 */
package com.elbevik.app.oa.module.frame.home;

import com.elbevik.app.oa.base.BaseView;
import com.elbevik.app.oa.common.util.location.City;
import com.elbevik.app.oa.common.util.location.WeatherInfo;

public interface HomeContract {
    interface HomeView extends BaseView.LoadingView<HomePresenter> {
        void refreshAdapter();

        void onGetLocationSuccess(City city);

        void updateWeatherInfo(String cityName, WeatherInfo weatherInfo);

        void onRefreshComplete();

        void initIndicatorButton(int pageCount);

        void showRgIndicator();

        void dispatchIntent(String menuCode, String menuName, boolean isPush);
    }
}

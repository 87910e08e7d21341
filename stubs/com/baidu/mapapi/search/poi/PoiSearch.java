// Stand-in for the Baidu map SDK (not served). Its place search is a server; this one answers from
// the place list of the location stand-in (PlaceBook): searchInCity finds the places of that city
// ("杭州" or "杭州市") whose name or address holds the keyword, 10 to a page, in the list's order.
// When the city has none but other cities do, the result is AMBIGUOUS_KEYWORD with those cities;
// when no city has any, RESULT_NOT_FOUND. The listener hears on the main looper, as after a network
// round trip; after destroy() it hears nothing.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.PlaceBook;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PoiSearch {

    private static final int PAGE = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult();
        String keyword = option.keyword == null ? "" : option.keyword;
        List<PlaceBook.Place> found = new ArrayList<PlaceBook.Place>();
        Set<String> elsewhere = new LinkedHashSet<String>();
        for (PlaceBook.Place place : PlaceBook.all()) {
            if (place.name.contains(keyword) || place.address.contains(keyword)) {
                if (sameCity(place.city, option.city)) {
                    found.add(place);
                } else {
                    elsewhere.add(place.city);
                }
            }
        }
        if (!found.isEmpty()) {
            result.totalPageNum = (found.size() + PAGE - 1) / PAGE;
            for (int i = option.pageNum * PAGE; i >= 0 && i < found.size() && i < (option.pageNum + 1) * PAGE; i++) {
                result.allPoi.add(new PoiInfo(found.get(i)));
            }
        } else if (!elsewhere.isEmpty()) {
            result.error = SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
            for (String city : elsewhere) {
                CityInfo info = new CityInfo();
                info.city = city;
                result.suggestCities.add(info);
            }
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static boolean sameCity(String placeCity, String city) {
        return city != null && !city.isEmpty() && (placeCity.startsWith(city) || city.startsWith(placeCity));
    }
}

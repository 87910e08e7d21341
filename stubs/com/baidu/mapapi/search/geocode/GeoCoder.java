// Stand-in for the Baidu map SDK (not served). Its geocoder is a server; this one answers from the
// place list of the location stand-in (PlaceBook): a reverse geocoding gives the places within
// PlaceBook.NEAR_METERS of the point, nearest first (RESULT_NOT_FOUND when there are none), to the
// listener on the main looper, as the SDK answers after a network round trip. destroy() drops the
// listener and any answer not yet delivered.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.PlaceBook;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        final LatLng point = option == null ? null : option.location;
        if (point != null) {
            List<PlaceBook.Place> near = new ArrayList<PlaceBook.Place>();
            for (PlaceBook.Place place : PlaceBook.all()) {
                if (distance(point, place) <= PlaceBook.NEAR_METERS) {
                    near.add(place);
                }
            }
            Collections.sort(near, new Comparator<PlaceBook.Place>() {
                @Override
                public int compare(PlaceBook.Place a, PlaceBook.Place b) {
                    return Double.compare(distance(point, a), distance(point, b));
                }
            });
            for (PlaceBook.Place place : near) {
                result.poiList.add(new PoiInfo(place));
            }
        }
        if (result.poiList.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static double distance(LatLng point, PlaceBook.Place place) {
        return PlaceBook.distanceMeters(point.latitude, point.longitude, place.latitude, place.longitude);
    }
}

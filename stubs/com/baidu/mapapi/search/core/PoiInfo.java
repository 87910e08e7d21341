// Stand-in for the Baidu map SDK (not served): one place of a search result (a PlaceBook entry).
package com.baidu.mapapi.search.core;

import com.baidu.location.PlaceBook;

public class PoiInfo {
    public String name;
    public String address;

    public PoiInfo(PlaceBook.Place place) {
        this.name = place.name;
        this.address = place.address;
    }
}

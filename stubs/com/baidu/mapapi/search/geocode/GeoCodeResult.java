// Stand-in for the Baidu map SDK (not served): the result of an address → point search, which the
// app never asks for.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}

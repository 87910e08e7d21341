// Stand-in for the Baidu map SDK (not served): the result of a suggestion search (the app asks for none).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionResult extends SearchResult {
}

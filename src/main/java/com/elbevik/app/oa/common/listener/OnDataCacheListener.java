package com.elbevik.app.oa.common.listener;

/**
 * Callback pair: cache stores data, and onComplete receives a single result flag.
 */
public interface OnDataCacheListener<T> {
	/**
	 * 缓存
	 * @param data
	 * @return 成功标识
	 */
	boolean cache(T data, String postingType);
	
	void onComplete(boolean flag);
}

/*
 * Fetches the weather for one city off the main thread and hands the result to a listener on the
 * main thread. doInBackground URL-encodes the city name as UTF-8, requests the weather text
 * through a NetworkRequester created on first use, and parses it as XML with XmlPullParseUtil.
 * onPostExecute then passes the WeatherInfo to the listener.
 */
package com.elbevik.app.oa.common.util.location;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.elbevik.app.oa.base.NetworkRequester;

import java.net.URLEncoder;

/**
 * @Description 同步天气信息的异步任务
 */
public class SyncWeatherTask extends AsyncTask<Void, Void, WeatherInfo> {
	private City mCity;
	private OnSyncWeatherListener mListener = null;
	private final String TAG = "SyncWeatherTask";

	public SyncWeatherTask(City city, OnSyncWeatherListener listener) {
		mCity = city;
		mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected WeatherInfo doInBackground(Void... params) {
		WeatherInfo weatherInfo = null;
		try {
			// Encoding keeps spaces and non-ASCII characters in the name valid inside the query
			// string.
			String cityStr = URLEncoder.encode(mCity.getName(), "utf-8");
			String WEATHER_URL = String.format("http://sixweather.3gpk.net/SixWeather.aspx?city=%s", cityStr);

			String result = null;
			if (apiCenter == null) {
				apiCenter = new NetworkRequester();
			}
			TypeToken<String> type = new TypeToken<String>() {
			};
			result = apiCenter.syncRequestGet(TAG, WEATHER_URL, type);
			if (result == null)
				result = null;

			// A null or empty response is not parsed, so weatherInfo stays null.
			if (!TextUtils.isEmpty(result)) {
				weatherInfo = XmlPullParseUtil.parseWeatherInfo(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weatherInfo;
	}

	@Override
	protected void onPostExecute(WeatherInfo result) {
		super.onPostExecute(result);
		// Without a listener the result is dropped. With one, it may receive null.
		if (mListener != null) {
			mListener.onResponse(result);
		}
	}

	// 同步天气信息完成的回调函数
	public interface OnSyncWeatherListener {
		public void onResponse(WeatherInfo weatherInfo);
	}

	private NetworkRequester apiCenter;
}

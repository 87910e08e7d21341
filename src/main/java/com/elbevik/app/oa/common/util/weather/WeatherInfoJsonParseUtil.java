/*
 * Static helpers that turn a JSON weather response into a WeatherInfo and format its fields for
 * display. getWeatherInfo maps the object under "retData". The formatters return an empty string
 * for a null WeatherInfo, so the parser's null result can be passed straight to them.
 */
package com.elbevik.app.oa.common.util.weather;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.oa.common.util.location.WeatherInfo;

public class WeatherInfoJsonParseUtil {
    private WeatherInfoJsonParseUtil() {
    }

    public static WeatherInfo getWeatherInfo(String responseStr) {
        WeatherInfo weatherInfo = null;
        try {
            JSONObject weatherInfoJson = JSONObject.parseObject(responseStr);
            if (weatherInfoJson != null) {
				weatherInfo = weatherInfoJson.getObject("retData", WeatherInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return weatherInfo;
    }

	public static String getDegreeRange(WeatherInfo weatherInfo, String divisionStr) {
		// For example, low 12, high 20 and divisionStr "~" give "12℃~20℃".
		return weatherInfo != null ? (weatherInfo.getL_tmp() + "℃" + divisionStr + weatherInfo.getH_tmp() + "℃")
				: "";
	}

    public static String getDegreeNow(WeatherInfo countryWeatherInfo) {
		return countryWeatherInfo != null ? (countryWeatherInfo.getTemp() + "°") : "";
    }

    public static String getWeatherDesc(WeatherInfo countryWeatherInfo) {
		return countryWeatherInfo != null ? countryWeatherInfo.getWeather() : "";
    }
}

/*
 * Mutable holder of four weather strings, each null until set.
 */
package com.elbevik.app.oa.common.util.location;

/**
 * 天气信息：天气描述、当前温度、最低和最高温度
 */
public class WeatherInfo {

    private String weather;
    private String temp;
    /**
     * Low temperature as returned by the service; kept as text, so no unit or number parsing
     * happens here.
     */
    private String l_tmp;
    private String h_tmp;

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getL_tmp() {
        return l_tmp;
    }

    public void setL_tmp(String l_tmp) {
        this.l_tmp = l_tmp;
    }

    public String getH_tmp() {
        return h_tmp;
    }

    public void setH_tmp(String h_tmp) {
        this.h_tmp = h_tmp;
    }
}

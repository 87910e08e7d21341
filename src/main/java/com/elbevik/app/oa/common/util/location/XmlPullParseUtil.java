/*
 * Reads the weather service's XML into a WeatherInfo with a pull parser. It keeps a depth count so
 * that a weather element is taken only as a direct child of the root, while temp, l_tmp and h_tmp
 * are taken at any depth. Any parser error, or no weather text, gives null.
 */
package com.elbevik.app.oa.common.util.location;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * 解析天气服务返回的XML：&lt;weather&gt;下的weather、temp、l_tmp、h_tmp
 */
public class XmlPullParseUtil {

    private XmlPullParseUtil() {
    }

    /**
     * 没有天气描述或解析出错时返回null
     */
    public static WeatherInfo parseWeatherInfo(String xml) {
        WeatherInfo info = new WeatherInfo();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // Depth of the current element: the root is 1, its children are 2.
            int depth = 0;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    depth++;
                    String tag = parser.getName();
                    // Limiting this to depth 2 skips a root element that is itself named weather.
                    // Example: in <weather><weather>sun</weather><temp>20</temp></weather> the
                    // outer tag is depth 1 and is skipped, and the inner one is read.
                    if (depth == 2 && "weather".equals(tag)) {
                        // nextText throws if the element has child elements, which makes the whole
                        // parse return null.
                        info.setWeather(parser.nextText());
                        // nextText consumes the end tag, so the loop never sees it and depth must
                        // be lowered here.
                        depth--;
                    } else if ("temp".equals(tag)) {
                        info.setTemp(parser.nextText());
                        depth--;
                    } else if ("l_tmp".equals(tag)) {
                        info.setL_tmp(parser.nextText());
                        depth--;
                    } else if ("h_tmp".equals(tag)) {
                        info.setH_tmp(parser.nextText());
                        depth--;
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    depth--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Temperatures alone don't count as a result; without a weather text the caller gets null.
        return info.getWeather() == null ? null : info;
    }
}

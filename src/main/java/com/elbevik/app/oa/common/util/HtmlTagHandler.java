package com.elbevik.app.oa.common.util;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml 不认识的标签：列表项（li）另起一行并加圆点
 */
public class HtmlTagHandler implements Html.TagHandler {

    public HtmlTagHandler(Context context) {
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"li".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append('\n');
            }
            output.append("• ");
        } else {
            output.append('\n');
        }
    }
}

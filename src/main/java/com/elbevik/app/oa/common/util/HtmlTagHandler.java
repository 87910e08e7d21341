package com.elbevik.app.oa.common.util;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml不认识的标签：表格的行结束时换行，单元格之间空一格；其余标签只留下其中的文字
 */
public class HtmlTagHandler implements Html.TagHandler {

    public HtmlTagHandler(Context context) {
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening) {
            return;
        }
        if ("tr".equalsIgnoreCase(tag) || "table".equalsIgnoreCase(tag)) {
            output.append('\n');
        } else if ("td".equalsIgnoreCase(tag) || "th".equalsIgnoreCase(tag)) {
            output.append(' ');
        }
    }
}

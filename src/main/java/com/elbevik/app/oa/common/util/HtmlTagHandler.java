/*
 * Tag handler for Html.fromHtml that lays out list tags the framework skips. An opening li starts
 * a new line and adds a bullet, and a closing ul or ol ends the line. Other unknown tags add
 * nothing, so only their text shows.
 */
package com.elbevik.app.oa.common.util;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml 不认识的标签：列表项另起一行并加圆点，列表结束后换行；其他标签只留文字
 */
public class HtmlTagHandler implements Html.TagHandler {

    /** The callers pass their screen; nothing here needs it. */
    public HtmlTagHandler(Context context) {
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("li".equalsIgnoreCase(tag) && opening) {
            newLine(output);
            output.append("• ");
        } else if (("ul".equalsIgnoreCase(tag) || "ol".equalsIgnoreCase(tag)) && !opening) {
            newLine(output);
        }
    }

    private static void newLine(Editable output) {
        // Adds a break only after existing text that doesn't already end one. Example: "a" then li
        // gives "a\n• ", and a li at the very start adds no leading blank line.
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }
}

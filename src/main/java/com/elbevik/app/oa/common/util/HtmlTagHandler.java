package com.elbevik.app.oa.common.util;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * The list tags that Html.fromHtml does not know: each list item starts a new line with a bullet.
 */
public class HtmlTagHandler implements Html.TagHandler {

    public HtmlTagHandler(Context context) {
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening && "li".equalsIgnoreCase(tag)) {
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append('\n');
            }
            output.append("• ");
        }
    }
}

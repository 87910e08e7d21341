/*
 * The three onSelectValue overloads do nothing by default, so a subclass overrides only the one
 * its picker uses; autoDimiss defaults to true.
 */
package com.elbevik.android.common.callback;

import java.util.Date;

public abstract class PickerCallback {

    public void onSelectValue(Date date) {
    }

    public void onSelectValue(int paramInt) {
    }

    public void onSelectValue(String paramString1, String paramString2) {
    }

    public boolean autoDimiss() {
        return true;
    }
}

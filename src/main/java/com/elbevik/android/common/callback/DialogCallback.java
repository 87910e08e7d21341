/*
 * Callback for a confirm-or-cancel dialog in which only onCancel and onSure must be implemented.
 */
package com.elbevik.android.common.callback;

public abstract class DialogCallback {

    public abstract void onCancel();

    public abstract void onSure();

    public void onSure(String paramString) {
    }

    /**
     * Both flags default to true.
     */
    public boolean dimissable() {
        return true;
    }

    public boolean cancelable() {
        return true;
    }

}

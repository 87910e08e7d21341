// Stand-in for Tencent XG push (not served): the base of the app's push receiver. A broadcast with
// ACTION_PUSH_MESSAGE reaches the callback that EXTRA_TYPE names.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    /** One of TYPE_TEXT, TYPE_SHOWED, TYPE_CLICKED (int). */
    public static final String EXTRA_TYPE = "type";
    /** The message's custom content, a JSON string. */
    public static final String EXTRA_CUSTOM_CONTENT = "customContent";
    /**
     * For TYPE_CLICKED (long): 0, the default, when the notification was opened;
     * XGPushClickedResult.NOTIFACTION_DELETED_TYPE when it was cleared.
     */
    public static final String EXTRA_ACTION_TYPE = "actionType";

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_SHOWED = 1;
    public static final int TYPE_CLICKED = 2;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        switch (intent.getIntExtra(EXTRA_TYPE, TYPE_TEXT)) {
            case TYPE_SHOWED:
                onNotifactionShowedResult(context, new XGPushShowedResult(customContent));
                break;
            case TYPE_CLICKED:
                onNotifactionClickedResult(context,
                        new XGPushClickedResult(customContent, intent.getLongExtra(EXTRA_ACTION_TYPE, 0L)));
                break;
            default:
                onTextMessage(context, new XGPushTextMessage());
                break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}

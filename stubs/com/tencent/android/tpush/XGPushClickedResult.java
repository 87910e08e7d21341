// Stand-in for Tencent XG push (not served): a notification that was opened (action type 0) or
// cleared (NOTIFACTION_DELETED_TYPE).
package com.tencent.android.tpush;

public class XGPushClickedResult {
    public static final int NOTIFACTION_DELETED_TYPE = 2;

    private final String customContent;
    private final long actionType;

    XGPushClickedResult(String customContent, long actionType) {
        this.customContent = customContent;
        this.actionType = actionType;
    }

    public String getCustomContent() {
        return customContent;
    }

    public long getActionType() {
        return actionType;
    }
}

// Stand-in for Tencent XG push (not served): a pass-through message, which the app ignores.
package com.tencent.android.tpush;

public class XGPushTextMessage {
    XGPushTextMessage() {
    }
}

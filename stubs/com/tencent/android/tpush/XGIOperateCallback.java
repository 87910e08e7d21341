// Stand-in for Tencent XG push (not served): how registerPush and unregisterPush answer, on the
// main thread.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}

package com.elbevik.android.common.callback;

import com.androidnetworking.g.i;

/**
 * 请求回调
 */
public abstract class ErrorCallback<T> implements i<T> {

    @Override
    public final void a(com.androidnetworking.d.a_2 anError) {
        anError.getErrorCode();
        onError(anError.getErrorDetail(), anError.getErrorBody());

    }

    public abstract void onStart();

    public abstract void onError(String errorCode, String errorMessage);
}

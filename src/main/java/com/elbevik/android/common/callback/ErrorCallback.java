/*
 * Base for request callbacks with start, success and error hooks.
 */
package com.elbevik.android.common.callback;

import com.androidnetworking.error.ANError;

/**
 * 请求回调
 */
public abstract class ErrorCallback<T> {

    /**
     * Passes the error detail as errorCode and the error body as errorMessage.
     */
    public final void onFailure(ANError anError) {
        anError.getErrorCode();
        onError(anError.getErrorDetail(), anError.getErrorBody());

    }

    public abstract void onStart();

    public abstract void onSuccess(T result);

    public abstract void onError(String errorCode, String errorMessage);
}

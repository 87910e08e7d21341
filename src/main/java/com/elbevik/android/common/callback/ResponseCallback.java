/*
 * A request callback that also receives upload progress from the networking library.
 */
package com.elbevik.android.common.callback;

import com.androidnetworking.interfaces.UploadProgressListener;

public abstract class ResponseCallback<T> extends ErrorCallback<T> implements UploadProgressListener {


}

package com.elbevik.android.common.callback;

import com.androidnetworking.g.l;

public abstract class ResponseCallback<T> extends ErrorCallback<T> implements l {


}

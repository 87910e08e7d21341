package com.elbevik.android.common.callback;

public abstract class BaseCallback implements com.androidnetworking.g.d, com.androidnetworking.g.e {


}

package com.elbevik.android.app.base.helper;

/**
 * 描述 : 基础的helper
 */
public abstract class BaseHelper {

}

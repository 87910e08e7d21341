package com.elbevik.android.app.base.model;

/**
 * 描述 : 基础的model，需要的model继承此类
 */
public abstract class BaseModel {

}

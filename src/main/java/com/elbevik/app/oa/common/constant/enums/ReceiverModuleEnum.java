/*
 * Lists the in-app broadcast source module names; getData gives callers a non-null Bundle to read
 * from.
 */
package com.elbevik.app.oa.common.constant.enums;

import android.os.Bundle;

/**
 * 应用内广播的来源模块
 */
public enum ReceiverModuleEnum {

    RECV_MUDULE_PUSH("push"),
    RECV_MUDULE_NOTIFY("notify");

    private final String module;

    ReceiverModuleEnum(String module) {
        this.module = module;
    }

    public String getModule() {
        return module;
    }

    /**
     * 广播带出的数据，null 时为空 Bundle
     */
    public Bundle getData(Bundle data) {
        // Doesn't depend on the constant, so any constant gives the same result; a null input gets
        // a fresh empty Bundle, never a shared one.
        return data == null ? new Bundle() : data;
    }
}

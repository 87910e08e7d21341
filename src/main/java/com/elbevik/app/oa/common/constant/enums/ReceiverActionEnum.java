/*
 * Lists the in-app broadcast action strings, each constant carrying the text that getAction
 * returns.
 */
package com.elbevik.app.oa.common.constant.enums;

/**
 * 应用内广播的动作
 */
public enum ReceiverActionEnum {

    ACTION_PUSH("com.elbevik.app.oa.action.PUSH"),
    ACTION_NOTIFY("com.elbevik.app.oa.action.NOTIFY");

    private final String action;

    ReceiverActionEnum(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}

/*
 * Serializable holder for the two string fields carried by a push message result.
 */
package com.elbevik.app.oa.module.common.model;

import java.io.Serializable;

/**
 * 推送消息返回的实体类
 */

public class PushResult implements Serializable {

    private String pot;
    private String gnmk;

    public String getPot() {
        return pot;
    }

    public void setPot(String pot) {
        this.pot = pot;
    }

    public String getGnmk() {
        return gnmk;
    }

    public void setGnmk(String gnmk) {
        this.gnmk = gnmk;
    }
}

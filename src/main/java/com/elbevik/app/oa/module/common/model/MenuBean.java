package com.elbevik.app.oa.module.common.model;

import com.elbevik.app.oa.module.account.model.Jurisdiction;

import java.util.ArrayList;
import java.util.List;

public class MenuBean {

    private Long id;
    /**
     * 编号
     */
    private String code;
    /**
     * 名称
     */
    private String name;
    /**
     * 标志位
     */
    private int flag;
    /**
     * 是否启用
     */
    private boolean enabled;
    /**
     * 功能权限
     */
    private List<Jurisdiction> jurisdictions = new ArrayList<Jurisdiction>();

    private int count;

    private int icon;

    private int index;

}

/*
 * Serializable holder for the list of school servers together with the code of the default school;
 * the list is stored by reference, and both fields are null until set.
 */
package com.elbevik.app.oa.module.account.model;

import java.io.Serializable;
import java.util.List;

/**
 * 学校服务器列表
 */
public class SchoolServers implements Serializable {
    // 默认学校代码
    private String mrxx;
    private List<School> list;

    public String getMrxx() {
        return mrxx;
    }

    public void setMrxx(String mrxx) {
        this.mrxx = mrxx;
    }

    public List<School> getList() {
        return list;
    }

    public void setList(List<School> list) {
        this.list = list;
    }
}

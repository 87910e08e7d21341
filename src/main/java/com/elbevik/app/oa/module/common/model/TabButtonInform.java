/*
 * Plain pair of a tab button's visible text and the tab name it stands for; both are null until
 * set, and there are no checks.
 */
package com.elbevik.app.oa.module.common.model;

/**
 * 标签按钮：显示的文字和它对应的标签名
 */
public class TabButtonInform {

    private String buttonText;
    private String tabName;

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}

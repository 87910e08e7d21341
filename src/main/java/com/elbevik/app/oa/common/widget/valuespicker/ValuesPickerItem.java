/*
 * Plain holder pairing the value a picker returns with the text it shows; both fields start null
 * and the setters apply no checks.
 */
package com.elbevik.app.oa.common.widget.valuespicker;

/**
 * 滚轮选择器的一项：值与显示文字
 */
public class ValuesPickerItem {

    private String itemValue;
    private String displayValue;

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }
}

/*
 * A single-level wheel picker dialog. It shows the display text of each ValuesPickerItem and
 * starts on the item whose value equals defaultVal. On confirm it hands the chosen item's value
 * and display text to the PickerCallback, then dismisses. The wheel listener keeps selectIndex
 * current, and the confirm button maps it back to a dataList position.
 */
package com.elbevik.app.oa.common.widget.valuespicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elbevik.android.common.callback.PickerCallback;
import com.elbevik.app.oa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择器框（非联动，一级选择）
 */
public class ValuesPickerDialog extends Dialog {


    private PickerCallback mListener;
    private ArrayList<ValuesPickerItem> dataList;
    private String title;
    private String defaultVal;
    /**
     * 记录刷新wheel后的选中位置
     */
    private int selectIndex;
    /**
     * Position in dataList of the item matching defaultVal; it stays 0 when nothing matches, so
     * the wheel then starts on the first item.
     */
    private int selectoin;

    public ValuesPickerDialog(Context context, PickerCallback listener, String title, ArrayList<ValuesPickerItem> dataList, String defaultVal) {
        super(context);
        this.mListener = listener;
        this.dataList = dataList;
        this.title = title;
        this.defaultVal = defaultVal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_valuespicker);

        WheelView wheelView = (WheelView) findViewById(R.id.wheel_view_wv);
        Button sureBtn = (Button) findViewById(R.id.btn_sure);
        Button cancelBtn = (Button) findViewById(R.id.btn_cancel);

        List<String> items = new ArrayList<>();
        int i = 0;
        String defaultValue = defaultVal;
        // defaultVal is dereferenced here, so it must not be null; if several items share that
        // value, the last one wins.
        for (ValuesPickerItem item : dataList) {
            if(defaultValue.equals(item.getItemValue())){
                selectoin = i;
            }
            items.add(item.getDisplayValue());
            i++;
        }

        // With an offset of 1 the wheel reports positions one higher than dataList indices. For
        // example, a default at index 2 gives selectIndex 3, and confirm reads dataList.get(3 -
        // 1).
        wheelView.setOffset(1);
        wheelView.setItems(items);
        wheelView.setSeletion(selectoin);
        // 选中位置包含偏移量 1
        selectIndex = selectoin + 1;

        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectIndex = selectedIndex;
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ValuesPickerItem item = dataList.get(selectIndex - 1);
                mListener.onSelectValue(item.getItemValue(), item.getDisplayValue());
                ValuesPickerDialog.this.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ValuesPickerDialog.this.dismiss();
            }
        });
    }

}

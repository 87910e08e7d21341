package com.elbevik.android.common.widget.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 底部操作菜单：一列按钮加一个取消按钮，点击按钮时回调其在 otherButtonTitles 中的序号
 */
public class ActionSheet extends Dialog {

    private ActionSheet(final ActionSheetBuilder builder) {
        super(builder.activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout items = new LinearLayout(builder.activity);
        items.setOrientation(LinearLayout.VERTICAL);
        String[] titles = builder.otherButtonTitles == null ? new String[0] : builder.otherButtonTitles;
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            addButton(items, titles[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (builder.itemClickListener != null) {
                        builder.itemClickListener.onitemClick(ActionSheet.this, index);
                    }
                }
            });
        }
        if (builder.cancelButtonTitle != null) {
            addButton(items, builder.cancelButtonTitle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        setContentView(items);
        setCanceledOnTouchOutside(builder.cancelableOnTouchOutside);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static void addButton(LinearLayout items, String title, View.OnClickListener listener) {
        Button button = new Button(items.getContext());
        button.setText(title);
        button.setOnClickListener(listener);
        items.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static ActionSheetBuilder init(Activity activity) {
        return new ActionSheetBuilder(activity);
    }

    public static class ActionSheetBuilder {
        private final Activity activity;
        public String cancelButtonTitle;
        public String[] otherButtonTitles;
        public boolean cancelableOnTouchOutside;
        public OnItemClickListener itemClickListener;

        ActionSheetBuilder(Activity activity) {
            this.activity = activity;
        }

        public void show() {
            new ActionSheet(this).show();
        }
    }

    public interface OnItemClickListener {
        void onitemClick(ActionSheet actionSheet, int index);
    }
}

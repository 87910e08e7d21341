package com.elbevik.android.common.widget.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A sheet of choices at the bottom of the screen: one button per item and a cancel button. A tap on
 * an item closes the sheet and tells the listener the item's position (from 0).
 */
public class ActionSheet extends Dialog {

    public interface OnItemClickListener {
        void onitemClick(ActionSheet actionSheet, int index);
    }

    public static ActionSheetBuilder init(Activity activity) {
        return new ActionSheetBuilder(activity);
    }

    private ActionSheet(Activity activity) {
        super(activity);
    }

    public static class ActionSheetBuilder {
        private final Activity activity;
        public String cancelButtonTitle;
        public String[] otherButtonTitles;
        public OnItemClickListener itemClickListener;

        ActionSheetBuilder(Activity activity) {
            this.activity = activity;
        }

        public void show() {
            final ActionSheet sheet = new ActionSheet(activity);
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < otherButtonTitles.length; i++) {
                final int index = i;
                content.addView(button(otherButtonTitles[i], new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sheet.dismiss();
                        if (itemClickListener != null) {
                            itemClickListener.onitemClick(sheet, index);
                        }
                    }
                }));
            }
            content.addView(button(cancelButtonTitle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheet.dismiss();
                }
            }));
            sheet.setContentView(content);
            sheet.getWindow().setGravity(Gravity.BOTTOM);
            sheet.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sheet.show();
        }

        private Button button(String text, View.OnClickListener listener) {
            Button button = new Button(activity);
            button.setText(text);
            button.setOnClickListener(listener);
            return button;
        }
    }
}

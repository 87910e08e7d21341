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
 * A sheet of buttons at the bottom of the screen with a cancel button under them; a tap on a button
 * closes the sheet and reports the button's index among otherButtonTitles.
 */
public class ActionSheet extends Dialog {

    public static ActionSheetBuilder init(Activity activity) {
        return new ActionSheetBuilder(activity);
    }

    public interface OnItemClickListener {
        void onitemClick(ActionSheet actionSheet, int position);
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
            new ActionSheet(activity, this).show();
        }
    }

    private ActionSheet(Activity activity, final ActionSheetBuilder builder) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        String[] titles = builder.otherButtonTitles == null ? new String[0] : builder.otherButtonTitles;
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            addButton(sheet, titles[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (builder.itemClickListener != null) {
                        builder.itemClickListener.onitemClick(ActionSheet.this, position);
                    }
                }
            });
        }
        addButton(sheet, builder.cancelButtonTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(sheet);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static Button addButton(LinearLayout sheet, String title) {
        Button button = new Button(sheet.getContext());
        button.setText(title);
        sheet.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }
}

/*
 * Builds the sheet in code on each call to show. The caller sets the builder's public fields, then
 * show puts a white vertical column of views into a new dialog. That dialog's window sits at the
 * bottom of the screen, spans the full width and has a transparent background.
 */
package com.elbevik.android.common.widget.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of choices that rises from the bottom of the screen: an optional title, one button per
 * item and a cancel button. A tap on an item closes the sheet and reports its position (from 0) to the
 * listener; cancel only closes the sheet.
 */
public class ActionSheet extends Dialog {

    public interface OnItemClickListener {
        /**
         * Called after the sheet is dismissed, with position indexing otherButtonTitles.
         */
        void onitemClick(ActionSheet actionSheet, int position);
    }

    public static ActionSheetBuilder init(Activity activity) {
        return new ActionSheetBuilder(activity);
    }

    /**
     * Without setTheme, theme is 0. The title bar is removed here, before show sets the content,
     * because window features must be requested before content is added.
     */
    private ActionSheet(Activity activity, int theme) {
        super(activity, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class ActionSheetBuilder {
        private final Activity activity;
        public String title;
        public String cancelButtonTitle;
        public String[] otherButtonTitles;
        public OnItemClickListener itemClickListener;
        /**
         * Defaults to false, so a tap outside leaves the sheet open.
         */
        public boolean cancelableOnTouchOutside;
        private int theme;

        ActionSheetBuilder(Activity activity) {
            this.activity = activity;
        }

        /** The sheet's dialog theme. */
        public ActionSheetBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        /**
         * A null otherButtonTitles gives only the cancel button, and a null or empty title adds no
         * title row.
         */
        public void show() {
            final ActionSheet sheet = new ActionSheet(activity, theme);
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(Color.WHITE);
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(activity);
                titleView.setText(title);
                titleView.setGravity(Gravity.CENTER);
                // This padding is in raw pixels, not dp.
                titleView.setPadding(0, 24, 0, 24);
                content.addView(titleView);
            }
            if (otherButtonTitles != null) {
                for (int i = 0; i < otherButtonTitles.length; i++) {
                    // Each button's listener needs its own final copy of the loop index.
                    final int position = i;
                    content.addView(button(otherButtonTitles[i], new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sheet.dismiss();
                            if (itemClickListener != null) {
                                itemClickListener.onitemClick(sheet, position);
                            }
                        }
                    }));
                }
            }
            // The cancel button is always added, last.
            content.addView(button(cancelButtonTitle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheet.dismiss();
                }
            }));
            sheet.setContentView(content);
            sheet.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            Window window = sheet.getWindow();
            // Clearing the window background removes the theme's dialog background, so only the
            // white column shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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

/*
 * Base for MVP edit screens that can send an SMS notice. initSmsViews looks up the switch and
 * message field, and setMessageSwitch fills the text and restores the switch from a stored per-key
 * preference. That also syncs the sffsdx flag and shows or hides the message field. showAertDilog
 * asks for confirmation before the editor is closed.
 */
package com.elbevik.app.oa.base;

import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.util.AppSpUtil;
import com.elbevik.app.oa.common.widget.switchbutton.SwitchButton;

public abstract class BaseOAEditableActivity<P extends BaseView.Presenter> extends BaseAppMVPActivity<P> {
    /**
     * 短信开关
     */
    protected SwitchButton cbSendMessage;

    /**
     * 短信内容
     */
    protected EditText etMessageContent;

    /**
     * 短信开关
     */
    protected int sffsdx = 1;

    protected int animHeight;

    /**
     * setMessageSwitch and setMessageShow use both fields directly, so this must be called after
     * the layout is set and before them.
     */
    protected void initSmsViews() {
        cbSendMessage = (SwitchButton) findViewById(R.id.sb_switch_notice);
        etMessageContent = (EditText) findViewById(R.id.et_message_content);
    }

    protected void setMessageSwitch(String content, String key) {
        etMessageContent.setText(content);
        // The switch state is read from app preferences under the caller's key, so each screen
        // keeps its own stored choice.
        boolean isCheck = AppSpUtil.getPointSendMSG(mAppContext, key);
        cbSendMessage.setChecked(isCheck);
        // For example, a stored true checks the switch, sets sffsdx to 1 and shows the message
        // field, while false gives 0 and hides it.
        sffsdx = isCheck ? 1 : 0;
        setMessageShow(isCheck);
    }

    protected void setMessageShow(boolean isShow) {
        if (isShow) {
            etMessageContent.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden message field also gives up its space in
            // the layout.
            etMessageContent.setVisibility(View.GONE);
        }
    }

    protected void showAertDilog(){
        SweetAlertDialog dialog = new SweetAlertDialog(this)
                .setTitleText(getString(R.string.app_tips_title))
                .setContentText(getString(R.string.exit_edit_sure))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.sure))
                .showCancelButton(true);
        // cancel button: just close the dialog
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        // confirm button: close the dialog and leave the editor
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                BaseOAEditableActivity.this.finish();
            }
        });
        dialog.show();
    }
}

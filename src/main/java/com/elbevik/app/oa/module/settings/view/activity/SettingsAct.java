/*
 * Settings screen showing the user's name, department and avatar, two switches for SMS notice and
 * push, the masked bound phone, rows that open other screens, and logout. Switch states are read
 * from AppSpUtil and from AccountLogic, the push state keyed by employee number zgh, and each
 * toggle writes its choice back. onResume consumes one-shot flags raised elsewhere, such as
 * PersonalInformationAct's refresh-avatar flag, so that only the changed part reloads. Logout
 * deletes the menu order file, login info and ACache, finishes the tracked activities, and starts
 * LoginAct.
 */
package com.elbevik.app.oa.module.settings.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.app.util.ActivityCollector;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.OATinkerApplicationLike;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOAActivity;
import com.elbevik.app.oa.common.cache.ACache;
import com.elbevik.app.oa.common.util.AppImageLoaderUtil;
import com.elbevik.app.oa.common.util.AppSpUtil;
import com.elbevik.app.oa.common.util.AppUtil;
import com.elbevik.app.oa.common.widget.switchbutton.SwitchButton;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.account.model.Account;
import com.elbevik.app.oa.module.account.view.activity.BindPhoneAct;
import com.elbevik.app.oa.module.account.view.activity.ChangePwdAct;
import com.elbevik.app.oa.module.account.view.activity.LoginAct;
import com.elbevik.app.oa.module.common.view.activity.CheckAppVersionAct;

public class SettingsAct extends BaseOAActivity {

    /**
     * Title text taken from the launching intent's name extra.
     */
    private String name;
    private Account account;
    /**
     * Employee number that keys the stored push state, both on read in initView and on write in
     * the push switch listener.
     */
    private String zgh;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.iv_setting_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_setting_dept)
    TextView tvDept;
    @BindView(R.id.tv_setting_emp)
    TextView tvEmp;
    @BindView(R.id.tb_setting_sms_notice)
    SwitchButton tbSmsNotice;
    @BindView(R.id.tv_setting_switch_notice)
    TextView tvSwitchNotice;
    @BindView(R.id.tb_setting_push)
    SwitchButton tbPush;
    @BindView(R.id.tv_setting_push)
    TextView tvPush;
    @BindView(R.id.layout_setting_personal_inform)
    RelativeLayout layoutPersonalInform;
    @BindView(R.id.layout_change_pwd)
    RelativeLayout layoutChangePwd;
    @BindView(R.id.layout_bind_phone)
    RelativeLayout layoutBindPhone;
    @BindView(R.id.tv_bind_phone)
    TextView tvBindPhone;
    @BindView(R.id.layout_setting_version)
    RelativeLayout layoutVersion;
    @BindView(R.id.layout_setting_about)
    RelativeLayout layoutAbout;
    @BindView(R.id.layout_setting_service)
    RelativeLayout layoutService;
    @BindView(R.id.iv_setting_about)
    TextView tvAbout;
    @BindView(R.id.btn_setting_logout)
    Button btnLogout;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_settings;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvAbout.setText("关于"+getString(R.string.app_name));
        zgh = AccountLogic.getEmployeeNo(mAppContext);
        name = getIntent().getStringExtra("name");
        headTitle.setText(name);

        account = AccountLogic.getLoginUser(mAppContext);
        // Without a logged-in account, the name, department and avatar views keep their layout
        // content.
        if (account != null) {
            tvEmp.setText(account.getXm());
            tvDept.setText(account.getBmmc());
            AppImageLoaderUtil.withCircleImage(mAppContext, account.getTxSrc(), ivHead);
        }

        boolean switchSMS = AppSpUtil.getSwitchSMS(mAppContext);
        tbSmsNotice.setChecked(switchSMS);
        tvSwitchNotice.setText(switchSMS ? "已打开" : "已关闭");

        // The push state is per employee, so a different login on the same device gets its own
        // stored value.
        boolean pushState = AccountLogic.getPushState(mAppContext, zgh);
        tbPush.setChecked(pushState);
        tvPush.setText(pushState ? "已打开" : "已关闭");

        refreshPhone();
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tbSmsNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Any exception from storing the SMS choice is dropped, and the label below still
                // follows the switch.
                try {
                    AppSpUtil.setAllSendSMS(mAppContext, isChecked);
                } catch (Exception e) {

                }

                tvSwitchNotice.setText(isChecked ? "已打开" : "已关闭");
            }
        });

        tbPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tvPush.setText(isChecked ? "已打开" : "已关闭");
                // The choice is stored first; push registration is then started or removed through
                // the application class.
                AccountLogic.setPushState(mAppContext, zgh, isChecked);

                if (isChecked) {
                    OATinkerApplicationLike.initXGPush();
                } else {
                    OATinkerApplicationLike.unRegistXGPush();
                }
            }
        });

        layoutPersonalInform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsAct.this, PersonalInformationAct.class);
                startActivity(intent);
            }
        });

        layoutChangePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mAppContext, ChangePwdAct.class);
                startActivity(intent);
            }
        });

        layoutBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mAppContext, BindPhoneAct.class);
                startActivity(intent);
            }
        });

        layoutVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mAppContext, CheckAppVersionAct.class);
                startActivity(intent);
            }
        });

        layoutAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mAppContext, SettingsWebViewAct.class);
                // The About row passes true and the service row passes false; both open the same
                // SettingsWebViewAct.
                intent.putExtra("isAbout", true);
                startActivity(intent);
            }
        });

        layoutService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mAppContext, SettingsWebViewAct.class);
                intent.putExtra("isAbout", false);
                startActivity(intent);
            }
        });

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheet.ActionSheetBuilder builder = ActionSheet.init(SettingsAct.this);
                builder.title = "确定要退出登录吗？";
                builder.cancelButtonTitle = "取消";
                builder.otherButtonTitles = new String[] { "退出" };
                builder.itemClickListener = new ActionSheet.OnItemClickListener() {
                    @Override
                    public void onitemClick(ActionSheet actionSheet, int position) {

                        actionSheet.dismiss();
                        // Position 0 is the first and only entry in otherButtonTitles, the confirm
                        // button.
                        if (position == 0) {

                            // All local session data is cleared before any activity is finished,
                            // so LoginAct starts with no cached menu order, login info or ACache
                            // entries.
                            AppUtil.removeObject(AppUtils.getMenuOrderPath());
                            AccountLogic.clearLoginInfo(mAppContext);
                            ACache.get(mAppContext).clear();
                            Intent intent = new Intent(mAppContext, LoginAct.class);
                            // startActivity still runs after finishAll, because an activity that
                            // has been asked to finish can still launch another.
                            ActivityCollector.finishAll();
                            ActivityCollector.clear();
                            startActivity(intent);
                        }
                    }
                };

                builder.show();
            }
        });
    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is reset before the reload, so the avatar reloads once per change rather than
        // on every resume.
        if (AppSpUtil.getRefreshAvatar(mAppContext)) {
            AppSpUtil.setRefreshAvatar(mAppContext, false);
            String avatarUrl = AccountLogic.getLoginAvatar(mAppContext);
            AppImageLoaderUtil.withCircleImage(mAppContext, avatarUrl, ivHead);
        }

        // Same one-shot pattern for the phone: reset the flag, then redraw the bound-phone row.
        if (AppSpUtil.getRefreshPhone(mAppContext)) {
            AppSpUtil.setRefreshPhone(mAppContext, false);
            refreshPhone();
        }
    }

    private void refreshPhone(){
        // Fewer than 11 characters counts as unbound and is shown in red. Otherwise the first
        // three characters are kept, four asterisks are added, and everything from index 7 onward
        // follows; for example, 12345678901 becomes 123****8901.
        if (StringUtils.isEmpty(AccountLogic.getSjhm(mAppContext)) || AccountLogic.getSjhm(mAppContext).length() < 11) {
            tvBindPhone.setText("未绑定");
            tvBindPhone.setTextColor(getResources().getColor(R.color.red));
        } else {
            String phone = AccountLogic.getSjhm(mAppContext);
            // mask the middle digits
            phone = phone.substring(0, 3) + "****" + phone.substring(7);
            tvBindPhone.setText(phone);
            tvBindPhone.setTextColor(getResources().getColor(R.color.common_font_color_63));
        }
    }

}

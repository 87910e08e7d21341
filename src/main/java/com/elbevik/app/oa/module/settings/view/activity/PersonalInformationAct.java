/*
 * Shows the logged-in user's department, name, sex and phone, and lets them replace their avatar.
 * Tapping the head row opens ImageSelectorAct for a single image; its result fills the one-entry
 * image list and previews the compressed copy. Save runs syncAvatar, which checks that the file
 * still exists and asks AvatarPresenter to upload it. On a non-empty returned address the activity
 * stores it, raises the refresh-avatar flag that SettingsAct reads in onResume, and closes.
 * userInform is loaded in injectDependencies and read without a null check in initView, so
 * injectDependencies has to have run first.
 */
package com.elbevik.app.oa.module.settings.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.ui.common.activity.ImageSelectorAct;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.common.util.AppImageLoaderUtil;
import com.elbevik.app.oa.common.util.AppSpUtil;
import com.elbevik.app.oa.common.util.AppUtil;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.account.model.Account;
import com.elbevik.app.oa.module.settings.presenter.AvatarContract;
import com.elbevik.app.oa.module.settings.presenter.AvatarPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PersonalInformationAct extends BaseAppMVPActivity<AvatarPresenter> implements AvatarContract.View2 {

    /**
     * Path of the image currently shown in the preview. The upload does not read it; it takes the
     * compressed path from image instead.
     */
    private String localHeadImage;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.layout_personal_inform_head_img)
    RelativeLayout layoutUserHead;
    @BindView(R.id.iv_personal_inform_head_img)
    CircleImageView ivHead;
    @BindView(R.id.tv_personal_inform_dept)
    TextView tvDept;
    @BindView(R.id.tv_personal_inform_name)
    TextView tvName;
    @BindView(R.id.tv_personal_inform_sex)
    TextView tvSex;
    @BindView(R.id.tv_personal_inform_phone)
    TextView tvPhone;

    private Account userInform;

    /**
     * Holds the current selection, at most one item, because each selector result clears it and
     * adds only the first returned item.
     */
    private ArrayList<ImageItem> image = new ArrayList<ImageItem>();

    @Override
    protected int getLayoutResId() {
        return R.layout.act_personal_information;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headTitle.setText("个人资料");
        headRight.setText("保存");
        tvDept.setText(userInform.getBmmc());
        tvName.setText(userInform.getXm());
        tvSex.setText(userInform.getXb());
        tvPhone.setText(userInform.getSjhm());

        // A remote avatar is loaded only when the account has an address; otherwise the view keeps
        // the layout's own image.
        if (!StringUtils.isEmpty(userInform.getTxSrc())) {
            AppImageLoaderUtil.withCircleImage(mAppContext, userInform.getTxSrc(), ivHead);
        }
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (image != null) {
                    syncAvatar(image);
                } else {
                    showToast("请选择头像！");
                }
            }
        });

        layoutUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 34 is matched in onActivityResult. The extras ask for a single
                // image with the camera shown and editing allowed, with compressed copies under
                // medias/image/compress/.
                Intent intent = new Intent(PersonalInformationAct.this, ImageSelectorAct.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", 1);
                intent.putExtra("select_count_mode", 0);
                intent.putExtra("edit_image", true);
                intent.putExtra("imageRootDir", "medias/image/");
                intent.putExtra("select_show_original", false);
                intent.putExtra("imageCompressDir", "medias/image/compress/");
                startActivityForResult(intent, 34);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // edited camera image
            case 35:
                if (resultCode == RESULT_OK && data != null) {
                    localHeadImage = data.getStringExtra("imageResult");
                    if (!StringUtils.isEmpty(localHeadImage)) {
                        File file = AppUtil.compressAppImage(this, localHeadImage);
                        localHeadImage = file.getPath();
                        AppImageLoaderUtil.withCircleImage(mAppContext, "file://" + localHeadImage, ivHead);
                    }
                }
                break;
            // image selector result
            case 34:
                if (resultCode == RESULT_OK && data != null) {
                    @SuppressWarnings("unchecked")
                    List<ImageItem> imageList = (List<ImageItem>) data.getSerializableExtra("select_result2");
                    if (imageList != null) {

                        // Replacing, rather than appending to, the list keeps the earlier
                        // selection out of the upload; only index 0 is sent.
                        image.clear();
                        image.add(imageList.get(0));

                        // Save becomes visible once a selection has come back.
                        headRight.setVisibility(View.VISIBLE);

                        localHeadImage = image.get(0).getCompressPath();
                        if (!StringUtils.isEmpty(localHeadImage)) {
                            AppImageLoaderUtil.withCircleImage(mAppContext, "file://" + localHeadImage, ivHead);
                        }

                    } else {
                        showToast("图片未找到");
                    }
                }
                break;
        }
    }

    /**
     * 上传头像
     */
    private void syncAvatar(ArrayList<ImageItem> imageList) {
        // Without a logged-in account, Save does nothing at all: no toast and no upload.
        if (userInform != null) {
            // The compressed copy is checked on disk at save time. If it is gone, the user gets a
            // toast and no request is sent.
            File file = new File(imageList.get(0).getCompressPath());
            if (!file.exists()) {
                showToast("请重新选择头像");
            } else {
                getPresenter().uploadAvatar(userInform.getZgh(), userInform.getXxdm(), imageList);
            }
        }
    }

    @Override
    public AvatarPresenter injectDependencies() {
        // The account is read here, before the presenter is built, so the fields are ready for
        // initView and for syncAvatar.
        userInform = AccountLogic.getLoginUser(mAppContext);
        return new AvatarPresenter(this, mAppContext);
    }

    @Override
    public void showLoading(boolean open) {
        if (open) {
            LoadingDialog.show(this, false, "头像上传中，请稍后...");
        } else {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void onUploadSuccess(String avatar) {
        // An empty address leaves the screen open and the stored avatar unchanged.
        if (!StringUtils.isEmpty(avatar)) {
            AccountLogic.storeLoginAvatar(mAppContext, avatar);
            // This one-shot flag is read and reset by SettingsAct.onResume, which then reloads its
            // header image from the stored avatar.
            AppSpUtil.setRefreshAvatar(mAppContext, true);
            finish();
        }
    }

}

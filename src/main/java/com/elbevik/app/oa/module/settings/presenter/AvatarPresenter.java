/*
 * Runs an avatar upload for a screen and reports the outcome back to it. uploadAvatar hands the
 * staff fields and images to the SettingApi made in the constructor, with a new UploadCallback for
 * each call. onStart turns the view's loading state on; onSuccess and onError both turn it off and
 * show a toast built from string resources.
 */
package com.elbevik.app.oa.module.settings.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.ResponseCallback;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.settings.manager.SettingApi;

import java.util.List;

public final class AvatarPresenter extends BasePresenter<AvatarContract.View2> {

    /**
     * Used both to show the toasts and to look up their string resources.
     */
    Context context;
    private SettingApi settingApi;

    public AvatarPresenter(AvatarContract.View2 view, Context context) {
        super(view);
        this.context = context;
        this.settingApi = new SettingApi();
    }

    @Override
    public void start() {

    }

    /**
     * 上传头像
     */
    public void uploadAvatar(String zgh, String xxdm, List<ImageItem> imgList) {
        settingApi.uploadAvatar(tag, zgh, xxdm, imgList, new UploadCallback());
    }

    final class UploadCallback extends ResponseCallback<ResponseResult<String>> {

        @Override
        public void onSuccess(ResponseResult<String> result) {
            getView().showLoading(false);
            ToastUtil.show(context, context.getString(R.string.upload_avatar_success));
            // If the value is not parseable JSON, the exception is only printed and json stays
            // null. The view then never gets onUploadSuccess, even though the success toast has
            // already shown.
            JSONObject json = null;
            try {
                json = JSONObject.parseObject(result.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (json != null) {
                // The new avatar address comes from the txSrc field; if that field is missing, the
                // view receives null.
                String AvataImage = json.getString("txSrc");
                getView().onUploadSuccess(AvataImage);
            }
        }

        @Override
        public void onError(String errorEvent, String message) {
            getView().showLoading(false);
            ToastUtil.show(context, context.getString(R.string.upload_avatar_error));
        }

        @Override
        public void onProgress(long progress, long total) {
        }

        @Override
        public void onStart() {
            getView().showLoading(true);
        }


    }

}

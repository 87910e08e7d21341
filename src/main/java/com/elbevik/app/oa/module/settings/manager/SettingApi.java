/*
 * Sends one staff member's avatar upload. The URL is the configured API root plus a fixed save
 * path, zgh and xxdm go as form fields beside the image list, and the inherited upload method
 * reports to the callback.
 */
package com.elbevik.app.oa.module.settings.manager;

import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.ResponseCallback;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.base.NetworkRequester;

import java.util.HashMap;
import java.util.List;

public class SettingApi extends NetworkRequester {

    /**
     * 上传头像
     */
    public <V> void uploadAvatar(String tag, String zgh, String xxdm,
                                 List<ImageItem> imgList, ResponseCallback<ResponseResult<String>> callback) {
        String url = AppUtils.getApiRoot(mContext) + "mobile_sjjk/grtx_saveFavicon.do";
        HashMap<String, String> params = new HashMap<>();
        params.put("zgh", zgh);
        params.put("xxdm", xxdm);
        // The anonymous TypeToken subclass keeps the full generic type ResponseResult<String> at
        // runtime, so Gson can parse the reply into it.
        this.upload(tag, url, params, imgList,
                new com.google.gson.reflect.TypeToken<ResponseResult<String>>() {
                }, callback);
    }
}

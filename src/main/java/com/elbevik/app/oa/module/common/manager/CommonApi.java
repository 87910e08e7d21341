package com.elbevik.app.oa.module.common.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.cache.CacheHelper;
import com.elbevik.android.common.cache.Logger;
import com.elbevik.android.common.cache.UpdateException;
import com.elbevik.android.common.cache.UpdateInfo;
import com.elbevik.android.common.cache.UpdateManager;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.NetworkRequester;

import java.util.HashMap;

public class CommonApi extends NetworkRequester {

    private static CommonApi instance;

    private CommonApi() {
        super();
    }

    public static CommonApi getInstance() {
        if (instance == null) {
            synchronized (CommonApi.class) {
                if (instance == null) {
                    instance = new CommonApi();
                }
            }
        }

        return instance;
    }

    public void checkUpdate(Context context, final boolean showLoading) {
        String url = "http://update.example:8080/szxy/mobile/getMobileVersion.jsp?os=Android";
        Log.d("AppUpdate", "" + url);

        final int currentVersionCode = Logger.getVersionCode(context);
        final boolean isSilent = Logger.isWifi(context);
        int notifyId = context.getResources().getInteger(R.integer.update_notify_id);
        CacheHelper.CacheConfig config = CacheHelper.createCache(context);
        config.url = url;
        config.enable = false;
        config.debug = showLoading;
        config.notify = notifyId;
        config.parser = new UpdateManager.UpdateParser() {

            @Override
            public UpdateInfo parse(String json) {
                UpdateInfo updateInfo = new UpdateInfo();
                try {
                    ResponseResult<HashMap<String, String>> result = new Gson().fromJson(json,
                            new TypeToken<ResponseResult<HashMap<String, String>>>() {
                            }.getType());
                    HashMap<String, String> map = result.getValue();
                    int newVersionCode = StringUtils.toInt(map.get("versionCode"), currentVersionCode);
                    updateInfo.hasUpdate = (newVersionCode > currentVersionCode);
                    updateInfo.updateContent = map.get("versionInformation");
                    updateInfo.versionCode = newVersionCode;
                    updateInfo.versionName = map.get("versionNumber");
                    updateInfo.url = map.get("downloadAddress");
                    updateInfo.isForce = StringUtils.toInt(map.get("forceUpdate"), 0) == 1;
                    updateInfo.isSilent = isSilent;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return updateInfo;
            }

        };
        // ignore repeated checks within 3 seconds
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - CacheHelper.CacheConfig.lastCheckTime >= 3000L) {
            CacheHelper.CacheConfig.lastCheckTime = currentTimeMillis;
            if (TextUtils.isEmpty(config.url)) {
                config.url = Logger.buildUrl(config.context, CacheHelper.getDefaultUrl(), CacheHelper.getChannel());
            }
            UpdateManager manager = new UpdateManager(config.context, config.url, config.debug, config.enable);
            UpdateManager.UpdateParser parser = config.parser;
            if (parser != null) {
                manager.parser = parser;
            }
            if (config.downloadListener != null) {
                manager.setProgressListener(config.downloadListener);
            } else if (config.notify > 0) {
                manager.setProgressListener(
                        new UpdateManager.NotificationProgress(config.context, config.notify));
            }
            UpdateManager.UpdateDialogShower prompter = config.prompter;
            if (prompter != null) {
                manager.updateDialog = prompter;
            }
            UpdateManager.ProgressListener downloader = config.downloader;
            if (downloader != null) {
                manager.progressDisplay = downloader;
            }
            UpdateManager.ErrorHandler failureHandler = config.failureHandler;
            if (failureHandler != null) {
                manager.errorHandler = failureHandler;
            }
            if (manager.silentMode) {
                if (Logger.isWifi(manager.context)) {
                    manager.checkUpdate();
                } else {
                    manager.handleError(new UpdateException(2002));
                }
            } else if (Logger.isConnected(manager.context)) {
                manager.checkUpdate();
            } else {
                manager.handleError(new UpdateException(2003));
            }
        }
    }

    public void getContactsMessage(String TAG, String url, String xxdm, String paramValue,
                                   ErrorCallback<ResponseResult<String>> callback) {
        String apiURL = url + "mobile_sjjk/sjjk_jzglb.do";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("bbh", "v2.1");
        params.put("xxdm", xxdm);
        if (!StringUtils.isEmpty(paramValue)) {
            params.put("paramValue", paramValue);
        }
        Log.d("ContactsAct----", "apiURL =" + apiURL + params.toString());
        requestPost(TAG, apiURL, params,
                new TypeToken<ResponseResult<String>>() {
                }, callback);
    }

    public void getContactsSelect(String TAG, String url, int type, String xxdm, String paramValue,
                                  int funcType, String grade, ErrorCallback<ResponseResult<String>> callback) {
        String apiURL = "";
        HashMap<String, String> params = new HashMap<String, String>();
        if (type == 1) {
            apiURL = url + "mobile_sjjk/sjjk_jzglb.do";
            params.put("xxdm", xxdm);
            params.put("bbh", "v2.1");
            if (!StringUtils.isEmpty(paramValue)) {
                params.put("paramValue", paramValue);
            }
        } else if (type == 2) {
            if (funcType == 88) {
                apiURL = url + "mobile_sjjk/jcsj_getBjdmList.do?xxdm=" + xxdm;
            } else if (funcType == 89) {
                apiURL = url + "mobile_sjjk/jcsj_getXsxxListByBjdm.do?xxdm=" + xxdm + "&bjdm=" + grade;
            }
        } else {
            return;
        }
        Log.d("ContactsAct----", "apiURL =" + apiURL + params.toString());
        requestPost(TAG, apiURL, params,
                new TypeToken<ResponseResult<String>>() {
                }, callback);
    }

    public void getDepartmentSelect(String TAG, String url, String xxdm, ErrorCallback<ResponseResult<String>> callback) {
        String apiURL = url + "mobile_sjjk/jcsj_getBmdmList.do?xxdm=" + xxdm;
        requestGet(TAG, apiURL,
                new TypeToken<ResponseResult<String>>() {
                }, callback);
    }

    public void getRedMessage(String TAG, String url, String partUrl, String xxdm, String zgh,
                                   ErrorCallback<ResponseResult<String>> callback) {
        String apiURL = url + partUrl + "?xxdm=" + xxdm + "&zgh=" + zgh;
        requestGet(TAG, apiURL,
                new TypeToken<ResponseResult<String>>() {
                }, callback);
    }
}

/*
 * Receives callbacks from the XG push SDK and forwards notification events to the app as a local
 * broadcast. When a notification is shown or clicked, its custom-content JSON is parsed into a
 * PushResult. The result is broadcast with an action type, 5 for shown and 0 for clicked, through
 * AppUtil.sendBroadcast under the push action and module. Registration, unregistration and tag
 * callbacks only build a status text and log it when the SDK debug flag is on. All callbacks
 * except onTextMessage return early on a null context.
 */
package com.elbevik.app.oa.receiver;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.oa.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.oa.common.util.AppUtil;
import com.elbevik.app.oa.module.common.model.PushResult;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class XGPushMessageReceiver extends XGPushBaseReceiver {

    /**
     * 发送推送消息
     *
     * @param context
     * @param CustomContent
     */
    private static void sendPushMessage(Context context, String CustomContent, int actionType) {
        if (!StringUtils.isEmpty(CustomContent)) {
            PushResult message = JSON.parseObject(CustomContent, PushResult.class);
            //发广播
            Bundle bundle = new Bundle();
            bundle.putSerializable("xgMessage", message);
            bundle.putSerializable("actionType", actionType);
            AppUtil.sendBroadcast(context, ReceiverActionEnum.ACTION_PUSH, ReceiverModuleEnum.RECV_MUDULE_PUSH, bundle);

        }
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {
        if (context == null || message == null) {
            return;
        }
        // Shown notifications carry action type 5, which differs from the 0 used for clicks, so a
        // single receiver of the push broadcast can tell the two apart.
        sendPushMessage(context, message.getCustomContent(), 5);
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {

        if (context == null || message == null) {
            return;
        }
        // Only action type 0 forwards the custom content, and it passes 0 on as the broadcast's
        // action type.
        if (message.getActionType() == 0L) {
            // 通知在通知栏被点击啦。。。。。
            // APP自己处理点击的相关动作
            String CustomContent = message.getCustomContent();
            if (XGPushConfig.isEnableDebug(context)) {
                Log.d("TPush", CustomContent);
            }
            sendPushMessage(context, CustomContent, 0);
        } else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
            // 通知被清除啦。。。。
            // APP自己处理通知被清除后的相关动作
        }
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // An errorCode of 0 counts as successful registration. Any other code is appended to the
        // logged failure text after the message's string form.
        if (errorCode == 0) {
            text = message + "注册成功";
            // 在这里拿token
            String token = message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        if (XGPushConfig.isEnableDebug(context)) {
            Log.d("TPushReceiver", text);
        }
    }


    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        if (XGPushConfig.isEnableDebug(context)) {
            Log.d("TPushReceiver", text);
        }

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        if (XGPushConfig.isEnableDebug(context)) {
            Log.d("TPushReceiver", text);
        }

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        if (XGPushConfig.isEnableDebug(context)) {
            Log.d("TPushReceiver", text);
        }

    }
}

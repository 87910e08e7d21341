/*
 * Names the keys for the app's stored settings: the API root, the user token, refresh and general
 * notification switches, and push, SMS, message and SMS-content settings per feature. Each
 * constant's value is the key a setting is read and written under. Changing a value makes a
 * previously stored setting unreachable under the new key, while renaming a field does not affect
 * what is stored. All 33 values are distinct. A new key must not reuse one, or two settings would
 * share a single stored entry.
 */
package com.elbevik.app.oa.common.constant;

import java.io.Serializable;

/**
 * Only static fields are declared here, and Java serialization writes no static fields, so a
 * serialized instance of this class carries no data. The field names all start with PERF_CONF_,
 * but only PERF_CONF_API_ROOT's value contains "conf", so a key cannot be rebuilt from a field
 * name. For example, PERF_CONF_USER_TOKEN is "perf_user_token" and PERF_CONF_SYS_CHECKUP is
 * "perf_checkupdate".
 */
public class SharedPreferencesKey implements Serializable {

	/**
	 * 接口根路径
	 */
	public static final String PERF_CONF_API_ROOT = "perf_conf_api_root";

	/**
	 * 用户凭证
	 */
	public static final String PERF_CONF_USER_TOKEN = "perf_user_token";

	/**
	 * 时时刷新头像
	 */
	public static final String PERF_CONF_REFRESH_AVATAR = "perf_refresh_avatar";

	/**
	 * 时时刷新手机
	 */
	public static final String PERF_CONF_REFRESH_PHONE = "perf_refresh_phone";

	/**
	 * 开启推送消息
	 */
	public static final String PERF_CONF_SWITCH_PUSH = "perf_switch_push";

	/**
	 * 开启短信提醒
	 */
	public static final String PERF_CONF_SWITCH_SMS = "perf_switch_sms";

	/**
	 * 开启新消息提醒
	 */
	public static final String PERF_CONF_SWITCH_MSG = "perf_switch_msg";

	/**
	 * 外勤签到短信通知
	 */
	public static final String PERF_CONF_OUT_SIGN_SEND_SMS = "perf_out_sign_send_sms";

	/**
	 * 物品采购短信通知
	 */
	public static final String PERF_CONF_PURCHASE_SEND_SMS = "perf_purchase_send_sms";

	/**
	 * 物品报修推送消息
	 */
	public static final String PERF_CONF_REPAIR_PUSH = "perf_repair_send_push";

	/**
	 * 物品报修短信通知
	 */
	public static final String PERF_CONF_REPAIR_SEND_SMS = "perf_repair_send_sms";

	/**
	 * 物品报修消息通知
	 */
	public static final String PERF_CONF_REPAIR_SEND_MSG = "perf_repair_send_msg";

	/**
	 * 物品报修短信内容
	 */
	public static final String PERF_CONF_REPAIR_SMS_CONTENT = "perf_repair_sms_content";

	/**
	 * 公文传阅短信通知
	 */
	public static final String PERF_CONF_EDOC_SEND_SMS = "perf_edoc_send_sms";

	/**
	 * 公文传阅推送消息
	 */
	public static final String PERF_CONF_EDOC_PUSH = "perf_edoc_send_push";

	/**
	 * 公文传阅消息通知
	 */
	public static final String PERF_CONF_EDOC_SEND_MSG = "perf_edoc_send_msg";

	/**
	 * 公文传阅短信内容
	 */
	public static final String PERF_CONF_EDOC_SMS_CONTENT = "perf_edoc_sms_content";

	/**
	 * 通知公告推送消息
	 */
	public static final String PERF_CONF_NOTICE_PUSH = "perf_notice_send_push";

	/**
	 * 通知公告短信通知
	 */
	public static final String PERF_CONF_NOTICE_SEND_SMS = "perf_notice_send_sms";

	/**
	 * 通知公告消息通知
	 */
	public static final String PERF_CONF_NOTICE_SEND_MSG = "perf_notice_send_msg";

	/**
	 * 通知公告短信内容
	 */
	public static final String PERF_CONF_NOTICE_SMS_CONTENT = "perf_notice_sms_content";

	/**
	 * 请假管理推送消息
	 */
	public static final String PERF_CONF_LEAVE_PUSH = "perf_leave_send_push";

	/**
	 * 请假管理短信通知
	 */
	public static final String PERF_CONF_LEAVE_SEND_SMS = "perf_leave_send_sms";

	/**
	 * 请假管理消息通知
	 */
	public static final String PERF_CONF_LEAVE_SEND_MSG = "perf_leave_send_msg";

	/**
	 * 请假管理短信内容
	 */
	public static final String PERF_CONF_LEAVE_SMS_CONTENT = "perf_leave_sms_content";

	/**
	 * 点对点消息推送
	 */
	public static final String PERF_CONF_MESSAGE_PUSH = "perf_message_send_push";

	/**
	 * 消息发送短信
	 */
	public static final String PERF_CONF_MESSAGE_SEND_SMS = "perf_message_send_sms";

	/**
	 * 新消息短信内容
	 */
	public static final String PERF_CONF_MESSAGE_SMS_CONTENT = "perf_message_send_msg";

	/**
	 * 开启提示声音
	 */
	public static final String PERF_CONF_SWITCH_AUDIO = "perf_switch_audio";

	/**
	 * 开启提示震动
	 */
	public static final String PERF_CONF_SWITCH_VIBRATE = "perf_switch_vibrate";

	/**
	 * 显示消息提示
	 */
	public static final String PERF_CONF_SWITCH_NOTICE = "perf_switch_notice";

	/**
	 * 显示消息详情
	 */
	public static final String PERF_CONF_SWITCH_NOTICE_DETAIL = "perf_switch_notice_detail";

	/**
	 * 检查更新
	 */
	public static final String PERF_CONF_SYS_CHECKUP = "perf_checkupdate";
}

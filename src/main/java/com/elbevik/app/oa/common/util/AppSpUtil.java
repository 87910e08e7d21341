package com.elbevik.app.oa.common.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.elbevik.android.common.util.PreferenceUtils;
import com.elbevik.app.oa.R;

/**
 * SharedPreferences保存相应的类
 */
public class AppSpUtil {
	
	/**
	 * 清空SharedPreferences存储的数据
	 */
	public static boolean clear(Context context) {
		// Commits synchronously and returns whether the write succeeded; only the default
		// preferences file is cleared.
		return PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
	}
	
	public static void setRefreshPhone(Context context, boolean value) {
		PreferenceUtils.putPreference(context, "perf_refresh_phone", value);
	}

	public static boolean getRefreshPhone(Context context) {
		return PreferenceUtils.getPreference(context, "perf_refresh_phone", false);
	}

	public static void setContactSelected(Context context, boolean value) {
		PreferenceUtils.putPreference(context, "contact.selected", value);
	}

	public static boolean getContactSelected(Context context) {
		return PreferenceUtils.getPreference(context, "contact.selected", false);
	}

	public static void setContactSelectedZgh(Context context, String value) {
		PreferenceUtils.putPreference(context, "contact.select.zgh", value);
	}

	public static String getContactSelectedZgh(Context context) {
		// Empty string when nothing has been saved.
		return PreferenceUtils.getPreference(context, "contact.select.zgh", "");
	}
	
	/**
	 * 发送公文是否发送短信通知
	 */
	public static void setEdocSendSMS(Context context, boolean value) {
        PreferenceUtils.putPreference(context, "perf_edoc_send_sms", value);
    }

    public static boolean getEdocSendSMS(Context context) {
        // Unlike the other SMS switches, this boolean defaults to true.
        return PreferenceUtils.getPreference(context, "perf_edoc_send_sms", true);
    }

    /**
     * Shares the key perf_edoc_send_sms with setEdocSendSMS, so both write the same entry; callers
     * should keep to one type per key.
     */
    public static void setIntEdocSendSMS(Context context, int value) {
        PreferenceUtils.putPreference(context, "perf_edoc_send_sms", value);
    }

    public static int getIntEdocSendSMS(Context context) {
        // Defaults to 1, while the boolean getter for this key defaults to true.
        return PreferenceUtils.getPreference(context, "perf_edoc_send_sms", 1);
    }

    public static void setSMSContent(Context context, String value) {
        PreferenceUtils.putPreference(context, "perf_edoc_sms_content", value);
    }

    public static String getSMSContent(Context context) {
        // Falls back to the edoc_sms_content string resource until a text is saved.
        return PreferenceUtils.getPreference(context, "perf_edoc_sms_content",
                context.getString(R.string.edoc_sms_content));
    }
    
    
    public static void setConfEdocSendMSG(Context context, int value) {
		// perf_edoc_send_msg is a separate key from perf_edoc_send_sms.
		PreferenceUtils.putPreference(context, "perf_edoc_send_msg", value);
	}

	public static int getConfEdocSendMSG(Context context) {
		return PreferenceUtils.getPreference(context, "perf_edoc_send_msg", 1);
	}
    
    
    public static void setConfLeaveSendMSG(Context context, boolean value) {
		PreferenceUtils.putPreference(context, "perf_leave_send_sms", value);
	}

	public static boolean getConfLeaveSendMSG(Context context) {
		return PreferenceUtils.getPreference(context, "perf_leave_send_sms", false);
	}

	/**
	 * Shares perf_leave_send_sms with setConfLeaveSendMSG; the int default is 1 and the boolean
	 * default is false.
	 */
	public static void setIntConfLeaveSendMSG(Context context, int value) {
		PreferenceUtils.putPreference(context, "perf_leave_send_sms", value);
	}

	public static int getIntConfLeaveSendMSG(Context context) {
		return PreferenceUtils.getPreference(context, "perf_leave_send_sms", 1);
	}

	public static void setConfLeaveSendMSGContent(Context context, String value) {
		PreferenceUtils.putPreference(context, "perf_leave_sms_content", value);
	}

	public static String getConfLeaveSendMSGContent(Context context) {
		return PreferenceUtils.getPreference(context, "perf_leave_sms_content",
				context.getString(R.string.notice_sms_content));
	}
	public static void setIntLeaveSendMSG(Context context, int value) {
		PreferenceUtils.putPreference(context, "perf_leave_send_msg", value);
	}

	public static int getIntLeaveSendMSG(Context context) {
		return PreferenceUtils.getPreference(context, "perf_leave_send_msg", 1);
	}
    
    
    
    public static void setMessageSMSContent(Context context, String value) {
        // The text is stored under the key perf_message_send_msg.
        PreferenceUtils.putPreference(context, "perf_message_send_msg", value);
    }

    public static String getMessageSMSContent(Context context) {
        return PreferenceUtils.getPreference(context, "perf_message_send_msg",
                context.getString(R.string.message_sms_content));
    }

    /**
     * perf_message_send_sms is also written by setMessageSendSMS and setAllSendSMS: the int (1 = on)
     * is kept as that boolean.
     */
    public static void setIntMessageSendSMS(Context context, int value) {
        PreferenceUtils.putPreference(context, "perf_message_send_sms", value == 1);
    }

    public static int getIntMessageSendSMS(Context context) {
        return PreferenceUtils.getPreference(context, "perf_message_send_sms", true) ? 1 : 0;
    }

    public static void setMessageSendSMS(Context context, boolean value) {
        PreferenceUtils.putPreference(context, "perf_message_send_sms", value);
    }

    public static boolean getMessageSendSMS(Context context) {
        return PreferenceUtils.getPreference(context, "perf_message_send_sms", false);
    }

    public static void setNoticeSMSContent(Context context, String value) {
        PreferenceUtils.putPreference(context, "perf_notice_sms_content", value);
    }

    public static String getNoticeSMSContent(Context context) {
        return PreferenceUtils.getPreference(context, "perf_notice_sms_content",
                context.getString(R.string.notice_sms_content));
    }

    /**
     * perf_notice_send_sms is also written as a boolean by setNoticeSendSMS and setAllSendSMS.
     */
    public static void setIntNoticeSendSMS(Context context, int value) {
        PreferenceUtils.putPreference(context, "perf_notice_send_sms", value);
    }

    public static int getIntNoticeSendSMS(Context context) {
        return PreferenceUtils.getPreference(context, "perf_notice_send_sms", 1);
    }

    public static void setIntNoticeSendMSG(Context context, int value) {
        PreferenceUtils.putPreference(context, "perf_notice_send_msg", value);
    }

    public static int getIntNoticeSendMSG(Context context) {
        return PreferenceUtils.getPreference(context, "perf_notice_send_msg", 1);
    }

    public static void setNoticeSendSMS(Context context, boolean value) {
        PreferenceUtils.putPreference(context, "perf_notice_send_sms", value);
    }

    public static boolean getNoticeSendSMS(Context context) {
        return PreferenceUtils.getPreference(context, "perf_notice_send_sms", false);
    }

    public static void setOutSignSendSMS(Context context, boolean value) {
        PreferenceUtils.putPreference(context, "perf_out_sign_send_sms", value);
    }

    public static boolean getOutSignSendSMS(Context context) {
        return PreferenceUtils.getPreference(context, "perf_out_sign_send_sms", false);
    }

    public static void setPurchaseSendSMS(Context context, boolean value) {
        PreferenceUtils.putPreference(context, "perf_purchase_send_sms", value);
    }

    public static boolean getPurchaseSendSMS(Context context) {
        return PreferenceUtils.getPreference(context, "perf_purchase_send_sms", false);
    }

    public static void setRepairSendSMS(Context context, boolean value) {
        PreferenceUtils.putPreference(context, "perf_repair_send_sms", value);
    }

    public static boolean getRepairSendSMS(Context context) {
        return PreferenceUtils.getPreference(context, "perf_repair_send_sms", false);
    }

    /**
     * perf_repair_send_sms is also written as a boolean by setRepairSendSMS and setAllSendSMS.
     */
    public static void setIntRepairSendSMS(Context context, int value) {
        PreferenceUtils.putPreference(context, "perf_repair_send_sms", value);
    }

    public static int getIntRepairSendSMS(Context context) {
        return PreferenceUtils.getPreference(context, "perf_repair_send_sms", 1);
    }

    public static void setIntRepairSendMSG(Context context, int value) {
        PreferenceUtils.putPreference(context, "perf_repair_send_msg", value);
    }

    public static int getIntRepairSendMSG(Context context) {
        return PreferenceUtils.getPreference(context, "perf_repair_send_msg", 1);
    }

    public static void setRepairSMSContent(Context context, String value) {
        PreferenceUtils.putPreference(context, "perf_repair_sms_content", value);
    }

    public static String getRepairSMSContent(Context context) {
        return PreferenceUtils.getPreference(context, "perf_repair_sms_content",
                context.getString(R.string.repair_sms_content));
    }

    public static void setSwitchSMS(Context context, boolean value) {
        PreferenceUtils.putPreference(context, "perf_switch_sms", value);
    }

    public static boolean getSwitchSMS(Context context) {
        return PreferenceUtils.getPreference(context, "perf_switch_sms", false);
    }

    /**
     * Reads any key as a boolean, false when absent; PointName is the preference key itself, such
     * as one of the perf_*_send_sms names.
     */
    public static boolean getPointSendMSG(Context context, String PointName) {
        return PreferenceUtils.getPreference(context, PointName, false);
    }

    /**
     * Writes a boolean to all eight SMS switches, including keys that the getInt methods read as
     * integers.
     */
    public static void setAllSendSMS(Context context, boolean value) {
        PreferenceUtils.putPreference(context, "perf_switch_sms", value);
        PreferenceUtils.putPreference(context, "perf_notice_send_sms", value);
        PreferenceUtils.putPreference(context, "perf_repair_send_sms", value);
        PreferenceUtils.putPreference(context, "perf_leave_send_sms", value);
        PreferenceUtils.putPreference(context, "perf_edoc_send_sms", value);
        PreferenceUtils.putPreference(context, "perf_message_send_sms", value);
        PreferenceUtils.putPreference(context, "perf_purchase_send_sms", value);
        PreferenceUtils.putPreference(context, "perf_out_sign_send_sms", value);
    }

	public static void setRefreshAvatar(Context context, boolean value) {
		PreferenceUtils.putPreference(context, "perf_refresh_avatar", value);
	}

	public static boolean getRefreshAvatar(Context context) {
		return PreferenceUtils.getPreference(context, "perf_refresh_avatar", false);
	}

	public static boolean setAPIRoot(Context context, String value) {
		// Returns the result PreferenceUtils reports for the write.
		return PreferenceUtils.putPreference(context, "perf_conf_api_root", value);
	}
	
	public static String getAPIRoot(Context context) {
		// Empty string until an API root is saved, so callers must check before building urls from
		// it.
		return PreferenceUtils.getPreference(context, "perf_conf_api_root", "");
	}
	
}

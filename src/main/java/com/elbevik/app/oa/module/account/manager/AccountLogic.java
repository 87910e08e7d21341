/*
 * Keeps the logged-in account, the chosen school server, the push token and a few on/off switches
 * as key/value pairs in app preferences, and reads them back. Unset strings read as "" and unset
 * switches read as true. storeLoginInfo and clearLoginInfo write through an editor on the default
 * shared preferences, while every read goes through PreferenceUtils with the same key names. Both
 * must resolve to the same store for getLoginUser and isLogged to see the stored login. Both
 * storeLoginInfo and storeSchoolServer write account.xxdm, so whichever runs last decides
 * getSchoolCode.
 */
package com.elbevik.app.oa.module.account.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elbevik.android.app.base.helper.BaseHelper;
import com.elbevik.android.common.util.PreferenceUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.module.account.model.Account;
import com.elbevik.app.oa.module.account.model.School;

public class AccountLogic extends BaseHelper {

    /**
     * 存储当前获取的推送id
     */
    public static void storePushToken(Context context, String pushToken) {
        PreferenceUtils.putPreference(context, "push.token", pushToken);
    }

    /**
     * 获取当前的推送Id
     */
    public static String getPushToken(Context context) {
        return PreferenceUtils.getPreference(context, "push.token", "");
    }

    /**
     * 保存登入信息
     */
    public static void storeLoginInfo(Context context, Account user) {
        if (user != null) {
            // One editor collects all nine values, and commit writes them together and
            // synchronously. A null user writes nothing and leaves earlier values in place. On
            // Android, putString with a null value acts as a remove of that key.
            SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
            ed.putString("account.yhm", user.getYhm());
            ed.putString("account.mm", user.getMm());
            ed.putString("account.xm", user.getXm());
            ed.putString("account.zgh", user.getZgh());
            ed.putString("account.xb", user.getXb());
            ed.putString("account.bmmc", user.getBmmc());
            ed.putString("account.sjhm", user.getSjhm());
            ed.putString("account.xxdm", user.getXxdm());
            ed.putString("account.txSrc", user.getTxSrc());
            ed.commit();
        }
    }

    /**
     * 清空登入信息中的姓名、工号、性别、部门和头像
     */
    public static void clearLoginInfo(Context context) {
        // Removes five keys. account.yhm, account.mm, account.sjhm and account.xxdm stay stored.
        // Because account.zgh is among the removed keys, isLogged returns false afterwards. The
        // finally block commits the edit on every path.
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
        try {
            ed.remove("account.xm");
            ed.remove("account.zgh");
            ed.remove("account.xb");
            ed.remove("account.bmmc");
            ed.remove("account.txSrc");
        } catch (Exception e) {
            return;
        } finally {
            ed.commit();
        }
    }

    /**
     * 保存学校服务器
     */
    public static void storeSchoolServer(Context context, School server) {
        // Writes the school code under both account.xxdm and school.xxdm. This replaces the code
        // saved by an earlier storeLoginInfo until the next login stores it again. A null server
        // writes nothing.
        if (server != null) {
            PreferenceUtils.putPreference(context, "account.xxdm", server.getXxdm());
            PreferenceUtils.putPreference(context, "school.xxdm", server.getXxdm());
            PreferenceUtils.putPreference(context, "school.xxmc", server.getXxmc());
            PreferenceUtils.putPreference(context, "school.ip", server.getIp());
        }
    }

    /**
     * 获取登入的用户名
     */
    public static String getLoginUsername(Context context) {
        return PreferenceUtils.getPreference(context, "account.yhm", "");
    }

    /**
     * 获取登入的密码
     */
    public static String getLoginPwd(Context context) {
        return PreferenceUtils.getPreference(context, "account.mm", "");
    }

    /**
     * 获取学校的编码
     */
    public static String getSchoolCode(Context context) {
        return PreferenceUtils.getPreference(context, "account.xxdm", "");
    }

    /**
     * 获取服务器的地址
     */
    public static String getSchoolServer(Context context) {
        return PreferenceUtils.getPreference(context, "school.ip", "");
    }

    /**
     * 获取教师的工号
     */
    public static String getEmployeeNo(Context context) {
        return PreferenceUtils.getPreference(context, "account.zgh", "");
    }

    /**
     * 获取当先登入的人的基本信息
     */
    public static Account getLoginUser(Context context) {
        // Always returns a new Account, never null. Any missing key becomes "" rather than null.
        // After clearLoginInfo, for example, xm, zgh, xb, bmmc and txSrc are all "".
        Account ac = new Account();
        ac.setYhm(PreferenceUtils.getPreference(context, "account.yhm", ""));
        ac.setMm(PreferenceUtils.getPreference(context, "account.mm", ""));
        ac.setXm(PreferenceUtils.getPreference(context, "account.xm", ""));
        ac.setZgh(PreferenceUtils.getPreference(context, "account.zgh", ""));
        ac.setXb(PreferenceUtils.getPreference(context, "account.xb", ""));
        ac.setBmmc(PreferenceUtils.getPreference(context, "account.bmmc", ""));
        ac.setSjhm(PreferenceUtils.getPreference(context, "account.sjhm", ""));
        ac.setTxSrc(PreferenceUtils.getPreference(context, "account.txSrc", ""));
        ac.setXxdm(PreferenceUtils.getPreference(context, "account.xxdm", ""));
        return ac;
    }

    /**
     * 判断是否已经登入
     */
    public static boolean isLogged(Context context) {
        String username = PreferenceUtils.getPreference(context, "account.yhm", "");
        String password = PreferenceUtils.getPreference(context, "account.mm", "");
        String zgh = PreferenceUtils.getPreference(context, "account.zgh", "");
        // All three values must be non-empty. For example, a stored username and password with an
        // empty zgh gives false.
        return !(StringUtils.isEmpty(username) || StringUtils.isEmpty(password) || StringUtils.isEmpty(zgh));
    }

    public static String getLocalCityName(Context context) {
        return PreferenceUtils.getPreference(context, "account.cityName", "");
    }

    public static boolean setLocalCity(Context context, String cityName) {
        return PreferenceUtils.putPreference(context, "account.cityName", cityName);
    }


    public static boolean storeLoginAvatar(Context context, String avatar) {
        return PreferenceUtils.putPreference(context, "account.txSrc", avatar);
    }

    public static String getLoginAvatar(Context context) {
        return PreferenceUtils.getPreference(context, "account.txSrc", "");
    }

    public static boolean setPushState(Context context, String key, boolean on) {
        // The stored key is the prefix plus the caller's key, so key "notice" gives
        // "perf_switch_push_notice". getPushState reads that key with a default of true, so a
        // switch never set counts as on.
        return PreferenceUtils.putPreference(context, "perf_switch_push_" + key, on);
    }

    public static boolean getPushState(Context context, String key) {
        return PreferenceUtils.getPreference(context, "perf_switch_push_" + key, true);
    }

    public static String getSjhm(Context context) {
        return PreferenceUtils.getPreference(context, "account.sjhm", "");
    }

    public static boolean setSjhm(Context context, String sjhm) {
        return PreferenceUtils.putPreference(context, "account.sjhm", sjhm);
    }

    public static boolean getSjts(Context context) {
        // Reads account.sjbd with a default of true, so the flag counts as on until setSjts stores
        // false.
        return PreferenceUtils.getPreference(context, "account.sjbd", true);
    }

    public static boolean setSjts(Context context, Boolean is) {
        return PreferenceUtils.putPreference(context, "account.sjbd", is);
    }

}

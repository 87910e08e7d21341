/*
 * Static helpers for an Android app. They send in-process broadcasts, show picker, confirm and
 * copy popups, store Java-serialized objects in files, lay out and trim the app's storage folders,
 * and map weather text and file extensions to drawable resources. The methods keep no fields and
 * are called independently. createAppFolders builds the folders under AppUtils.getAppDirPath that
 * compressAppImage writes into and autoClearMaxCache trims. The three object-file methods share
 * one class-level lock. The dialog methods return as soon as the dialog is shown and report the
 * user's choice later through callbacks.
 */
package com.elbevik.app.oa.common.util;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.elbevik.android.app.util.ActivityCollector;
import com.elbevik.android.common.callback.DialogCallback;
import com.elbevik.android.common.callback.PickerCallback;
import com.elbevik.android.common.util.FileUtils;
import com.elbevik.android.common.util.FileUtils2;
import com.elbevik.android.common.util.ImageUtils;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.oa.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.oa.common.widget.DateTimePickerDialog;
import com.elbevik.app.oa.common.widget.valuespicker.ValuesPickerDialog;
import com.elbevik.app.oa.common.widget.valuespicker.ValuesPickerItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 应用工具类
 */
public class AppUtil {

    /**
     * 发送本地广播.
     */
    public static void sendBroadcast(Context context, ReceiverActionEnum actionEnum,
                                     ReceiverModuleEnum moduleEnum, Bundle bundle) {
        // The intent goes through LocalBroadcastManager, so only receivers registered with it in
        // this app process get it. They read the module key from "action.module" and, from
        // "action.data", the payload the module enum builds out of the bundle.
        Intent intent = new Intent();
        intent.setAction(actionEnum.getAction());
        intent.putExtra("action.module", moduleEnum.getModule());
        intent.putExtra("action.data", moduleEnum.getData(bundle));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    /**
     * 时间选择器
     */
    public static void showDateTimePickerDialog(final DialogCallback listener,
                                                final Activity mActivity, final boolean isShowTime,
                                                String curTimeHint, Date curTime) {
        // The chosen value is not returned here: the back button calls onCancel and the confirm
        // button calls onSure with the selected date.
        final DateTimePickerDialog dialog = new DateTimePickerDialog(mActivity,
                R.style.CustomDialogPicker, isShowTime, curTime);
        dialog.setTitle(curTimeHint);
        dialog.setBackButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                listener.onCancel();
            }
        });
        dialog.setConfirmButton("确定", new DialogInterface.OnClickListener() {
            // The click parameter is named dialogInterface so that dialog still refers to the
            // picker; getSelectDate is read at click time, not when the dialog opens.
            public void onClick(DialogInterface dialogInterface, int whichButton) {
                listener.onSure(dialog.getSelectDate());
            }
        });
        dialog.show();
    }


    /**
     * 滚轮选择器
     */
    public static void showValuesPickerDialog(final PickerCallback listener,
                                              final Activity mActivity, String title, ArrayList<ValuesPickerItem> pickerItems, String curItem) {
        // The callback is handed to the dialog itself, so selections are reported from inside
        // ValuesPickerDialog rather than from buttons wired here.
        final ValuesPickerDialog dialog = new ValuesPickerDialog(mActivity, listener,
                title, pickerItems, curItem);
        // The callback decides whether the back key and outside touches may dismiss the picker.
        dialog.setCancelable(listener.autoDimiss());
        dialog.setTitle(title);
        dialog.show();
    }


    /**
     * 保存APP应用中的序列化对象.
     */
    public synchronized static boolean saveObject(Object object, String fileName) {
        // The method is synchronized static, so it, readObject and removeObject all hold the
        // AppUtil class lock and never overlap within one process. FileOutputStream truncates the
        // old contents. Any failure, such as an object that is not Serializable, returns false.
        FileOutputStream outStream = null;
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                file.createNewFile();
            }

            outStream = new FileOutputStream(fileName);
            ObjectOutputStream objOutputStream = new ObjectOutputStream(outStream);
            objOutputStream.writeObject(object);
            objOutputStream.flush();
            objOutputStream.close();
            return true;
        } catch (Exception e) {
            FileUtils.closeQuietly(outStream);
            return false;
        }
    }

    /**
     * 读取APP应用中的序列化对象.
     */
    public synchronized static Object readObject(String fileName) {
        // Returns null on any failure, such as a missing file, a truncated stream or a stored
        // class that no longer matches; a stored null also comes back as null, so callers cannot
        // tell the two apart.
        FileInputStream inStream = null;
        try {
            inStream = new FileInputStream(fileName);
            ObjectInputStream objInputStream = new ObjectInputStream(inStream);
            Object object = objInputStream.readObject();
            objInputStream.close();
            inStream.close();
            return object;
        } catch (Exception e) {
            FileUtils.closeQuietly(inStream);
            return null;
        }
    }

    /**
     * 删除APP应用中的序列化对象.
     */
    public synchronized static boolean removeObject(String path) {
        boolean flag = false;
        try {
            // Any exception from the delete is printed and reported as false, the same as a delete
            // that did not succeed.
            flag = FileUtils2.deleteFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 创建App相关目录.
     */
    public static void createAppFolders(Context mContext) {
        // Each folder is created only when missing, and mkdirs also builds missing parents, so
        // medias/image/ exists before medias/image/compress/ is made below.
        File sysDir = new File(AppUtils.getAppDirPath(mContext, "sys/"));
        if (!sysDir.exists()) {
            sysDir.mkdirs();
        }

        // 缓存目录
        File cacheDir = new File(AppUtils.getAppDirPath(mContext, "caches/"));
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // 日志目录
        File logsDir = new File(AppUtils.getAppDirPath(mContext, "logs/"));
        if (!logsDir.exists()) {
            logsDir.mkdirs();
        }
        // 多媒体目录
        File imageFile = new File(AppUtils.getAppDirPath(mContext, "medias/image/"));
        if (!imageFile.exists()) {
            imageFile.mkdirs();
        }

        File audioFile = new File(AppUtils.getAppDirPath(mContext, "medias/audio/"));
        if (!audioFile.exists()) {
            audioFile.mkdirs();
        }

        File videoFile = new File(AppUtils.getAppDirPath(mContext, "medias/video/"));
        if (!videoFile.exists()) {
            videoFile.mkdirs();
        }

        File attachFile = new File(AppUtils.getAppDirPath(mContext, "medias/attachments/"));
        if (!attachFile.exists()) {
            attachFile.mkdirs();
        }

        File imageCompressFile = new File(AppUtils.getAppDirPath(mContext, "medias/image/compress/"));
        try {
            // The compress folder is deleted on every call and then recreated empty, so compressed
            // copies made by compressAppImage are discarded each time the folders are set up; a
            // delete error is printed and creation still goes ahead.
            FileUtils2.deleteFolder(imageCompressFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!imageCompressFile.exists()) {
            imageCompressFile.mkdirs();
        }

        /*.nomedia*/
        try {
            // A .nomedia file asks Android's media scanner to skip its directory, keeping these
            // images out of gallery apps. Each file is created only if absent, and an I/O error is
            // printed and ends this step.
            File imageCompress_nomedia = new File(imageFile, ".nomedia");
            File imageCompress_nomedia_compress = new File(imageCompressFile, ".nomedia");
            if (!imageCompress_nomedia.exists()) {
                //创建NOMEDIA文件
                imageCompress_nomedia.createNewFile();
            }
            if (!imageCompress_nomedia_compress.exists()) {
                //创建NOMEDIA文件
                imageCompress_nomedia_compress.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 自动清理最大缓存空间的资源.
     */
    public static void autoClearMaxCache(final Context context, final String appCacheDirPath, final long maxCacheSize) {
        // The work runs on a new background thread and the method returns at once; the caller gets
        // no result or notice when trimming ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 内存资源限制
                    File appCacheDir = new File(appCacheDirPath);
                    // The limit is tested against the size of appCacheDirPath, while the folders
                    // cleaned are the three media folders.
                    long cacheSize = FileUtils2.getDirSize(appCacheDir);

                    File videoCacheDir = new File(AppUtils.getAppDirPath(context, "medias/video/"));
                    File audioCacheDir = new File(AppUtils.getAppDirPath(context, "medias/audio/"));
                    File imageCacheDir = new File(AppUtils.getAppDirPath(context, "medias/image/"));
                    // Video is cleaned first, then audio, then images. The directory is measured
                    // again before each later step, so a step runs only while the total is still
                    // above maxCacheSize. Example: limit 100 MB and 150 MB used; if cleaning video
                    // brings it to 90 MB, audio and images are left untouched.
                    if (cacheSize > maxCacheSize) {
                        FileUtils2.cleanDir(videoCacheDir, maxCacheSize, System.currentTimeMillis());
                    }

                    if (FileUtils2.getDirSize(appCacheDir) > maxCacheSize) {
                        FileUtils2.cleanDir(audioCacheDir, maxCacheSize, System.currentTimeMillis());
                    }

                    if (FileUtils2.getDirSize(appCacheDir) > maxCacheSize) {
                        FileUtils2.cleanDir(imageCacheDir, maxCacheSize, System.currentTimeMillis());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * APP退出
     */
    public static void exit(final Context mContext) {
        // mContext is cast to Activity, so passing any other Context throws ClassCastException
        // before the dialog appears.
        CommonDialogUtils.showCommonDilog(new DialogCallback() {
            @Override
            public void onSure() {
                // All activities are finished before the process exit. Any exception from killProcess
                // is ignored. Cancel does nothing.
                ActivityCollector.finishAll();
                try {
                    Process.killProcess(Process.myPid());
                } catch (Exception e) {
                }
            }

            @Override
            public void onCancel() {
            }
        }, (Activity) mContext, mContext.getString(R.string.app_menu_surelogout));
    }

    /**
     * The lookup table is rebuilt on every call. Null, empty or unmatched text returns the sunny
     * (晴) icon.
     */
    public static int getWeatherIcon(Context mContext, String weatherStr) {
        int imgRes = R.drawable.biz_plugin_weather_qing;
        HashMap<String, Integer> weatherMaps = new HashMap<String, Integer>();
        weatherMaps.put("暴雪", R.drawable.biz_plugin_weather_baoxue);
        weatherMaps.put("暴雨", R.drawable.biz_plugin_weather_baoyu);
        weatherMaps.put("大暴雨", R.drawable.biz_plugin_weather_dabaoyu);
        weatherMaps.put("大雪", R.drawable.biz_plugin_weather_daxue);
        weatherMaps.put("大雨", R.drawable.biz_plugin_weather_dayu);
        weatherMaps.put("多云", R.drawable.biz_plugin_weather_duoyun);
        weatherMaps.put("雷阵雨", R.drawable.biz_plugin_weather_leizhenyu);
        weatherMaps.put("雷阵雨冰雹", R.drawable.biz_plugin_weather_leizhenyubingbao);
        weatherMaps.put("晴", R.drawable.biz_plugin_weather_qing);
        weatherMaps.put("沙尘暴", R.drawable.biz_plugin_weather_shachenbao);
        weatherMaps.put("特大暴雨", R.drawable.biz_plugin_weather_tedabaoyu);
        weatherMaps.put("雾", R.drawable.biz_plugin_weather_wu);
        weatherMaps.put("小雪", R.drawable.biz_plugin_weather_xiaoxue);
        weatherMaps.put("小雨", R.drawable.biz_plugin_weather_xiaoyu);
        weatherMaps.put("阴", R.drawable.biz_plugin_weather_yin);
        weatherMaps.put("雨夹雪", R.drawable.biz_plugin_weather_yujiaxue);
        weatherMaps.put("阵雪", R.drawable.biz_plugin_weather_zhenxue);
        weatherMaps.put("阵雨", R.drawable.biz_plugin_weather_zhenyu);
        weatherMaps.put("中雪", R.drawable.biz_plugin_weather_zhongxue);
        weatherMaps.put("中雨", R.drawable.biz_plugin_weather_zhongyu);

        if (!TextUtils.isEmpty(weatherStr)) {
            String str1[] = {"晴", "晴"};
            // For a forecast joined by 转, only the first period counts, and if that part is a
            // range joined by 到, its second end is taken. For example, "小雨转多云" gives 小雨, and
            // "小到中雨转阴" gives "小到中雨" and then 中雨. Text with 到 but no 转, such as "小到中雨", is looked
            // up whole, matches no key and keeps the sunny default.
            if (weatherStr.contains("转")) {
                str1 = weatherStr.split("转");
                weatherStr = str1[0];
                if (weatherStr.contains("到")) {
                    str1 = weatherStr.split("到");
                    weatherStr = str1[1];
                }
            }

            if (weatherMaps.containsKey(weatherStr))
                imgRes = weatherMaps.get(weatherStr);
        }

        return imgRes;
    }

    /**
     * 通过附件后缀名获取图标.
     *
     * @param bizType small|big(default)
     */
    public static int getAttachmentsType(String ext, String bizType) {
        // Matching is exact and case-sensitive, so "DOCX" or ".pdf" gets the blank icons; a null
        // ext also gets blank, because equals is called on the literals. Both sizes are picked
        // together and bizType then chooses one: only "small" returns the small icon, and anything
        // else, null included, returns the big one.
        int tempRes_small = R.drawable.attachment_blank_small;
        int tempRes_big = R.drawable.attachment_blank_big;
        if ("doc".equals(ext) || "docx".equals(ext)) {
            tempRes_small = R.drawable.attachment_doc_small;
            tempRes_big = R.drawable.attachment_doc_big;
        } else if ("jpg".equals(ext) || "jpeg".equals(ext) || "png".equals(ext) || "gif".equals(ext) || "bmp".equals(ext)) {
            tempRes_small = R.drawable.attachment_image_small;
            tempRes_big = R.drawable.attachment_image_big;
        } else if ("ppt".equals(ext)) {
            tempRes_small = R.drawable.attachment_ppt_small;
            tempRes_big = R.drawable.attachment_ppt_big;
        } else if ("xls".equals(ext)) {
            tempRes_small = R.drawable.attachment_xls_small;
            tempRes_big = R.drawable.attachment_xls_big;
        } else if ("zip".equals(ext) || "rar".equals(ext)) {
            tempRes_small = R.drawable.attachment_zip_small;
            tempRes_big = R.drawable.attachment_zip_big;
        } else if ("pdf".equals(ext)) {
            tempRes_small = R.drawable.attachment_pdf_small;
            tempRes_big = R.drawable.attachment_pdf_big;
        } else if ("txt".equals(ext)) {
            tempRes_small = R.drawable.attachment_txt_small;
            tempRes_big = R.drawable.attachment_txt_big;
        }

        if ("small".equals(bizType)) {
            return tempRes_small;
        } else {
            return tempRes_big;
        }
    }

    /**
     * 压缩图片 返回文件
     *
     * @param path    压缩图片的路径
     * @return File
     */
    public static File compressAppImage(Context context, final String path) {
        File fileImage = null;
        // 压缩图片，失败时返回原图
        try {
            // The compressed copy goes into medias/image/compress/ under the source's file name,
            // so two sources with the same name in different folders target the same output file.
            // Any exception returns a File for the original path instead.
            final String imagePath = AppUtils.getAppDirPath(context, "medias/image/compress/");
            File imageCompressFile = new File(imagePath);
            if (!imageCompressFile.exists()) {
                imageCompressFile.mkdirs();
            }
            fileImage = ImageUtils.compressToFile(path, imagePath + FileUtils2.getFileName(path));
        } catch (Exception e1) {
            fileImage = new File(path);
        }

        return fileImage;
    }

    /**
     * 显示弹出复制框
     */
    public static void showCopyDialog(final Context context, View view, final String content) {
        View popView = LayoutInflater.from(context).inflate(R.layout.popup_copy, null);
        // The final true makes the popup focusable. The background drawable is set because on
        // older Android versions PopupWindow closes on an outside touch only when it has a
        // background.
        final PopupWindow popupWindow = new PopupWindow(popView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        RelativeLayout relativeLayout = (RelativeLayout) popView.findViewById(R.id.layout_copy);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One tap on the layout_copy area both copies the content and closes the popup.
                SystemUtils.copyText(context, content);
                popupWindow.dismiss();
            }
        });

        // The popup is centered in the window that holds view; view is used only to find that
        // window.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}

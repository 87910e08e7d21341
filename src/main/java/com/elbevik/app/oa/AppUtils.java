/*
 * Static helpers for app-wide settings and storage: the API root URL, the develop-mode switch read
 * from a string resource, file creation under the app's directory, and the menu-order file path.
 * Develop mode decides both which API root is returned and whether createAppFile may use external
 * storage. Directory path resolution comes from the inherited CompressDirUtil helpers.
 */
package com.elbevik.app.oa;

import android.content.Context;
import android.os.Environment;

import com.elbevik.android.app.util.CompressDirUtil;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.app.oa.common.util.AppSpUtil;

import java.io.File;
import java.io.IOException;

public final class AppUtils extends CompressDirUtil {

    public static String[] colors = {"#666666", "#f7576a", "#c28af7", "#75bce9", "#a0c67f", "#78d0be"};

    /**
     * Develop mode always returns the fixed root; otherwise the stored root gets "szxy/" appended,
     * so it must end with a slash (stored "R/" gives "R/szxy/"), and a null or empty stored value
     * falls back to the fixed root, which already carries that suffix.
     */
    public static String getApiRoot(Context context) {
        String root = null;
        if (AppUtils.isDevelopMode(context)) {
            root = "http://203.0.113.10:8050/szxy/";
        } else {
            root = AppSpUtil.getAPIRoot(context);
            if (root == null || "".equals(root)) {
                root = "http://203.0.113.10:8050/szxy/";
            } else {
                root += "szxy/";
            }
        }
        return root;
    }

    /**
     * Stores the root exactly as given; getApiRoot adds the "szxy/" suffix on read, so the value
     * should be saved without it.
     */
    public static boolean setApiRoot(Context context, String root) {
        return AppSpUtil.setAPIRoot(context, root);
    }

    public static boolean isDevelopMode(Context context) {
        // Exact, case-sensitive comparison, so any resource value other than "true" counts as off.
        return context.getString(R.string.develop_mode).equals("true");
    }

    /**
     * 开发模式下且存在SD卡时，存放到SD卡的 "/Android/[包名]/" 目录下，
     * 否则存放到 "/data/data/[包名]/" 目录下；文件不存在时新建，创建失败返回 null
     */

    public static File createAppFile(Context context, String childDirName) {

        boolean isFileExist = false;
        String appDir = null;
        boolean isSDcardExist = android.os.Environment.MEDIA_MOUNTED
                .equals(android.os.Environment.getExternalStorageState());
        String packageName = SystemUtils.getPackageInfo2(context).packageName;
        if (isSDcardExist) {
            if (AppUtils.isDevelopMode(context)) {
                appDir = android.os.Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/Android/" + packageName + "/";
            } else {
                appDir = Environment.getDataDirectory() + File.separator + "data" + File.separator
                        + packageName + "/";
            }

        } else {
            appDir = Environment.getDataDirectory() + File.separator + "data" + File.separator
                    + packageName + "/";
        }
        // The parent directory is created first because createNewFile cannot create missing parent
        // directories.
        File dir_file = new File(appDir);
        if (!dir_file.exists()) {
            dir_file.mkdirs();
        }
        // The child name becomes an empty regular file when absent; an existing entry of that name
        // is returned without being checked or changed.
        File cacheFile = new File(appDir, childDirName);

        if (!cacheFile.exists()) {
            try {
                isFileExist = cacheFile.createNewFile();
            } catch (IOException e) {
                isFileExist = false;
                e.printStackTrace();
            }
        } else {
            isFileExist = true;
        }
        if (isFileExist) {
            return cacheFile;
        } else {
            return null;
        }

    }

    public static String getMenuOrderPath() {
        // Reads the Application stored by OATinkerApplicationLike, so this only works after
        // onBaseContextAttached has run; the file name is appended directly to the resolved
        // directory path.
        String cacheDir = getAppDirPath(OATinkerApplicationLike.instance, "sys/");
        return cacheDir + "app_menu_order";
    }
}

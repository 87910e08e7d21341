package com.elbevik.android.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.elbevik.android.app.util.CompressDirUtil;
import com.elbevik.android.common.widget.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片与附件文件
 */
public final class ImageFileUtil {

    private ImageFileUtil() {
    }

    /**
     * 在应用目录的 rootDir（如 "medias/image/"）下新建一个空的 JPEG 文件，失败时为 null
     */
    public static File createImageFile(Context context, String rootDir) {
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        File file = new File(CompressDirUtil.getAppDirPath(context, rootDir), name);
        try {
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 按扩展名的 MIME 类型用其他应用打开文件
     */
    public static void openFile(Activity activity, File file) {
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(activity, "没有可以打开该文件的应用");
        }
    }

    /**
     * 路径或文件名（或单独的扩展名）是否为图片：看最后一个“.”之后的扩展名
     */
    public static boolean isImage(String path) {
        return path != null && isImageFile(path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
    }

    /**
     * 小写扩展名是否为图片
     */
    public static boolean isImageFile(String ext) {
        return "jpg".equals(ext) || "jpeg".equals(ext) || "png".equals(ext) || "gif".equals(ext) || "bmp".equals(ext);
    }
}

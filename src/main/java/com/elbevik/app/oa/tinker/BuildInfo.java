/*
 * Holds fixed build values. platform is compared with a patch's platform property before the patch
 * is accepted.
 */
package com.elbevik.app.oa.tinker;

/**
 * 便于存放编译信息
 */
public class BuildInfo {

    public static boolean debug = false;

    public static String versionName = "2.2.0";
    public static int versionCode = 201700606;

    public static String buildDate = "20170606";
    public static String platform = "all";
}

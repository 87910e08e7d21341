/*
 * Holds one permission entry, made of gnmk, gnmkmc and a list of option codes split from a
 * comma-separated string. The FUNCTION_CODE constants are string codes for those options.
 * FUNCTION_CODE_QJGL_WDSH and FUNCTION_CODE_TZGG_WDSH both hold "wdsh", so a value comparison
 * cannot tell them apart.
 */
package com.elbevik.app.oa.module.account.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class Jurisdiction implements Serializable {

    public static final String FUNCTION_CODE_ZNX_SJX = "sjx";
    public static final String FUNCTION_CODE_ZNX_CGX = "cgx";
    public static final String FUNCTION_CODE_ZNX_FXX = "fxx";
    public static final String FUNCTION_CODE_ZNX_FJX = "fjx";

    public static final String FUNCTION_CODE_GRJH_GRJH = "grjh";

    public static final String FUNCTION_CODE_QJGL_QJSQ = "qjsq";
    public static final String FUNCTION_CODE_QJGL_WDSQ = "wdsq";
    public static final String FUNCTION_CODE_QJGL_WDSH = "wdsh";

    public static final String FUNCTION_CODE_GWCY_GWCY = "gwcy";
    public static final String FUNCTION_CODE_GWCY_WDGW = "wdgw";

    public static final String FUNCTION_CODE_WPBX_BXSQ = "bxsq";
    public static final String FUNCTION_CODE_WPBX_BXCL = "bxcl";
    public static final String FUNCTION_CODE_WPBX_WDBX = "wdbx";

    public static final String FUNCTION_CODE_WPCG_WDCG = "mycg";
    public static final String FUNCTION_CODE_WPCG_WDSH = "cgsh";
    public static final String FUNCTION_CODE_WPCG_WDSQ = "cgsq";

    public static final String FUNCTION_CODE_TZGG_WDTZ = "wdtz";
    public static final String FUNCTION_CODE_TZGG_WDSH = "wdsh";
    public static final String FUNCTION_CODE_TZGG_TZFB = "tzfb";

    public static final String FUNCTION_CODE_BJJS_BJKH = "bjkh";
    public static final String FUNCTION_CODE_BJJS_KHSX = "khsx";

    private static final long serialVersionUID = 1L;
    private String gnmk;
    private String gnmkmc;
    private ArrayList<String> options = new ArrayList<String>();

    public Jurisdiction(JSONObject jur) {
        this.gnmk = jur.getString("gnmk");
        this.gnmkmc = jur.getString("gnmkmc");
        // "sjx,cgx" yields ["sjx", "cgx"]. String.split drops trailing empty parts, so "sjx,"
        // yields ["sjx"], while "sjx,,cgx" keeps an empty middle element. An empty string yields
        // one element, "". A missing option key leaves option null, and split then throws
        // NullPointerException.
        String option = jur.getString("option");
        String[] options = option.split(",");
        for (String opt : options) {
            this.options.add(opt);
        }
    }

    public String getGnmk() {
        return gnmk;
    }

    public void setGnmk(String gnmk) {
        this.gnmk = gnmk;
    }

    public String getGnmkmc() {
        return gnmkmc;
    }

    public void setGnmkmc(String gnmkmc) {
        this.gnmkmc = gnmkmc;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    /**
     * Replaces the whole list that the constructor built.
     */
    public void setOption(ArrayList<String> options) {
        this.options = options;
    }

}

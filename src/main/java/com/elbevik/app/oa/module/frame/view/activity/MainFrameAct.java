package com.elbevik.app.oa.module.frame.view.activity;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOAActivity;

/**
 * 首页，应用的入口：未登录时转到登录页
 */
public class MainFrameAct extends BaseOAActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.act_main_frame;
    }
}

/*
 * Declares the view calls PointsDetailPresenter makes: handing over the parsed detail record and
 * redrawing once attachments are collected.
 */
package com.elbevik.app.oa.module.appraisal.presenter;

import com.elbevik.app.oa.base.BaseView;
import com.elbevik.app.oa.module.appraisal.model.AppraisalPointsDetail;

/**
 * MVP协议类，规定View的具体动作
 */
public interface PointsDetailContract {

    interface View2 extends BaseView.LoadingView<PointsDetailPresenter> {

        void refreshAdapter();
        void onGetDetailSuccess(AppraisalPointsDetail detail);
    }
}

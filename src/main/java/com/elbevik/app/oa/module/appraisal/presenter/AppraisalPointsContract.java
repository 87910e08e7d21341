/*
 * Declares what AppraisalPointsPresenter asks of its view: managing attachment images, redrawing,
 * and reacting when a detail load, submit or delete succeeds.
 */
package com.elbevik.app.oa.module.appraisal.presenter;

import com.elbevik.app.oa.base.BaseView;
import com.elbevik.app.oa.module.attentdance.model.Attachment;

/**
 * MVP协议类，规定View的具体动作
 */
public interface AppraisalPointsContract {

    interface View2 extends BaseView.LoadingView<AppraisalPointsPresenter> {

        void addImagePath(Attachment at);

        void cleanImagePath();

        void refreshAdapter();

        void onDeleteSuccess();

        void onSubmiTSuccess();

        void onGetDetailSuccess();
    }
}

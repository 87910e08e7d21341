/*
 * View callbacks for the out-sign create and edit screen: loading state, prefill from a loaded
 * record, recipient merging, attachment checks, and submit and delete outcomes.
 */
package com.elbevik.app.oa.module.outsign.presenter;

import com.elbevik.app.oa.base.BaseView;
import com.elbevik.app.oa.module.outsign.model.OutSignDetail;

public interface OutSignSubmitContract {

    interface SubmitView extends BaseView.LoadingView<OutSignSubmitPresenter> {

        void refreshAdapter();

        //详情成功
        void onDetailSuccess(OutSignDetail detail);

        //详情失败
        void onDetailError();

        //处理联系人
        void mergeAndDisplayContacts();

        //提交成功
        void onSubmitSuccess();

        //删除成功
        void onDeleteSuccess();

        /**
         * Receives each attachment's source path while a record is being parsed.
         */
        void checkAttachmentType(String str);

        void onRemoveSuccess();

        void showLoading(boolean show);

    }
}

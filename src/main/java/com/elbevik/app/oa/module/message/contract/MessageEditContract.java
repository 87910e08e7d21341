/*
 * Calls MessageEditPresenter makes on its view. showLoading also gets a code: 83, 85 or 102 for
 * detail, delete and attachment delete, 84 when a submit or save starts and 0 when it ends.
 */
package com.elbevik.app.oa.module.message.contract;

import com.elbevik.app.oa.base.BaseView;
import com.elbevik.app.oa.module.message.model.Message;

public interface MessageEditContract {

    interface View2 extends BaseView.LoadingView<MessageEditPresenter> {

        void upDateUI(Message message);

        void checkAttachmentFail(String src);

        void refreshAdapter();

        void mergeAndDisplayContacts();

        void onSubmitSuccess();

        void onSubmitError();

        void onDelSuccess();

        void onRemoveSuccess();

        void showLoading(boolean isShow, int requestType);
    }
}

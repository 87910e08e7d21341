/*
 * Defines the calls MessageDetailPresenter makes on its view: adapter refreshes when it starts,
 * updateUI once a detail is parsed, onDetailSuccess with the attachments split by kind, and
 * onDelSuccess after a delete the server confirms.
 */
package com.elbevik.app.oa.module.message.contract;

import com.elbevik.app.oa.base.BaseView;
import com.elbevik.app.oa.module.account.model.Employee;
import com.elbevik.app.oa.module.message.model.Message;
import com.elbevik.app.oa.module.attentdance.model.Attachment;

import java.util.ArrayList;
import java.util.List;

public interface MessageDetailContract {

    interface View2 extends BaseView.LoadingView<MessageDetailPresenter> {

        void updateUI(Message message, ArrayList<Employee> mEmployees);

        void refreshListAdapter();

        void refreshGridAdapter();

        /**
         * The presenter passes every attachment first, then the non-image ones, then the image
         * ones.
         */
        void onDetailSuccess(List<Attachment> allFiles, List<Attachment> otherFiles,
                             List<Attachment> imageFiles);

        void onDelSuccess();

    }
}

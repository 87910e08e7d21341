/*
 * Callbacks that the out-sign detail presenter calls on its screen: loading state, attachment
 * area, adapter refresh, and the detail, error and delete outcomes.
 */
package com.elbevik.app.oa.module.outsign.presenter;

import com.elbevik.app.oa.base.BaseView;
import com.elbevik.app.oa.module.account.model.Employee;
import com.elbevik.app.oa.module.outsign.model.OutSignDetail;

import java.util.ArrayList;

public interface OutSignDetailContract {
    interface DetailView extends BaseView.LoadingView<OutSignDetailPresenter> {
        void refreshAdapter();

        /**
         * True only when at least one attachment is an image; false when the record has no
         * attachment list.
         */
        void showFileLayout(boolean show);

        //详情成功
        void onDetailSuccess(ArrayList<Employee> employees, OutSignDetail detail);

        //详情失败
        void onDetailError();

        //删除成功
        void onDelSuccess();

        void showLoading(boolean show);
    }

}

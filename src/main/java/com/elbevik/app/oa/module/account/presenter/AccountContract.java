/*
 * Declares the view callbacks a school server list screen exposes to its presenter: delivering the
 * fetched server list, refreshing its adapter and toggling the empty layout.
 */
package com.elbevik.app.oa.module.account.presenter;

import com.elbevik.app.oa.base.BaseView;
import com.elbevik.app.oa.module.account.model.SchoolServers;

/**
 * 学校服务
 */
public interface AccountContract {
    interface SchoolServerView extends BaseView.LoadingView<SchoolServerPresenter> {
        void getSchoolServerSuccess(SchoolServers server);// 获取学校服务器列表成功

        void refreshAdapter();// 刷新数据

        void showOrHideEmptyLayout();
    }
}

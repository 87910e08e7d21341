/*
 * Declares what AvatarPresenter may ask of its screen: switch a loading state and receive the
 * uploaded avatar address.
 */
package com.elbevik.app.oa.module.settings.presenter;

import com.elbevik.app.oa.base.BaseView;

public interface AvatarContract {

    interface View2 extends BaseView.LoadingView<AvatarPresenter> {

        void onUploadSuccess(String avatar);

        void showLoading(boolean open);
    }

}

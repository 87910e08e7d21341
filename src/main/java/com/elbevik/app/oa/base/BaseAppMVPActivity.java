/*
 * Base activity for MVP screens. After the parent binds views, initView takes the presenter from
 * injectDependencies and starts it at once, or throws if none was supplied. onDestroy releases it,
 * and the empty onDataEmpty and onDataNoMore give subclasses optional hooks.
 */
package com.elbevik.app.oa.base;

import android.os.Bundle;

public abstract class BaseAppMVPActivity<P extends BaseView.Presenter> extends BaseOAActivity implements BaseView.LoadingView<P>{
    private P mPresenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mPresenter = injectDependencies();
        if (getPresenter() != null) {
            mPresenter.start();
        } else {
            throw new IllegalArgumentException("You must inject the dependencies before retrieving the presenter");
        }
    }

    public void onDataEmpty() {

    }

    public void onDataNoMore() {

    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is only set in initView, which a screen that sends the user to login skips.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}

/*
 * Fragment counterpart of the MVP base activity. initView stores the presenter from
 * injectDependencies and throws if it is null, but starting waits for onActivityCreated. onDestroy
 * releases the presenter only if it was ever created, and the two empty data callbacks are hooks
 * for subclasses.
 */
package com.elbevik.app.oa.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class BaseAppMVPFragment<P extends BaseView.Presenter> extends BaseOAFragment implements BaseView.LoadingView<P>{
    private P mPresenter;

    @Override
    protected void initView(View view) {
        super.initView(view);
        mPresenter = injectDependencies();
        if (getPresenter() == null) {
            throw new IllegalArgumentException("You must inject the dependencies before retrieving the presenter");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created in initView but started only once the host activity reports
        // that it has been created.
        mPresenter.start();
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mPresenter is only set in initView, which a fragment never shown skips.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    public void onDataEmpty() {

    }

    public void onDataNoMore() {

    }
}

package com.elbevik.app.oa.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class BaseAppMVPFragment<P extends BaseView.Presenter> extends BaseOAFragment implements BaseView.LoadingView<P>{
    private P mPresenter;

    /**
     * The presenter is created here but not started, so a missing one fails as soon as the view is
     * built.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        mPresenter = injectDependencies();
        if (getPresenter() == null) {
            throw new IllegalArgumentException("You must inject the dependencies before retrieving the presenter");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // start() waits until the host activity is created.
        super.onActivityCreated(savedInstanceState);
        mPresenter.start();
    }

    @Override
    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes initView ran, because mPresenter is only set there.
        mPresenter.destroy();
    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void onDataNoMore() {

    }
}

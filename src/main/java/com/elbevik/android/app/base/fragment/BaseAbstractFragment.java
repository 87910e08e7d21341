/*
 * Base fragment that inflates the layout id a subclass gives and, once the view exists, runs
 * initView, initEvent and processLogic in that order, so event wiring can use the views found and
 * logic can use both. It holds the host activity from attach to detach and the application
 * context; the toast and loading methods are left for subclasses to implement.
 */
package com.elbevik.android.app.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment, the twin of BaseAbstractActivity: inflates its layout, then sets up its views,
 * events and logic; the host shows toasts and loading.
 */
public abstract class BaseAbstractFragment extends Fragment {

    protected Context mAppContext;

    protected Activity mActivity;

    protected final String TAG = this.getClass().getSimpleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        // The application context is never cleared, so it stays usable after onDetach sets
        // mActivity to null.
        mAppContext = context.getApplicationContext();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false: the fragment manager adds the returned view to the container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initEvent();
        processLogic();
    }

    protected abstract int getLayoutResId();

    protected void initView(View view) {
    }

    /**
     * 事件处理方法
     */
    protected abstract void initEvent();

    /**
     * 逻辑处理方法
     */
    protected abstract void processLogic();

    public abstract void showToast(String msg);

    public abstract void showToast(int what, String msg);

    public abstract void showToast(String msg, boolean isSuccess);

    public abstract void showLoading(String msg, boolean cancelable);

    public abstract void showLoading(String msg);

    public abstract void hideLoading();
}

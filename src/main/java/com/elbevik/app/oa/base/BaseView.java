/*
 * Contracts linking views and presenters: a loading view supplies its presenter through
 * injectDependencies and shows loading and toast feedback.
 */
package com.elbevik.app.oa.base;

public interface BaseView {

    public interface DependencyInjectable<P extends BaseView.Presenter> {
        P injectDependencies();
    }

    public interface LoadingView<P extends BaseView.Presenter> extends DependencyInjectable<P> {
        void showLoading(String msg);

        void hideLoading();

        void showToast(String msg);
    }

    public interface Presenter {
        void start();

        void destroy();

    }
}

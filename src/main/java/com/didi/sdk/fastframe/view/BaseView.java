package com.didi.sdk.fastframe.view;

/** What a presenter may ask of its screen. */
public interface BaseView {
    void showLoading();

    void showLoading(boolean cancelable);

    void hideLoading();

    void dismissLoading();

    void showProgressDialog(String message, boolean cancelable);

    void dismissProgressDialog();

    void showErrorView();

    void hideErrorView();

    void showContentView();

    void showToast(String message);

    void showMessage(String message);

    String getString(int resId);

    boolean isRefreshing();

    void onRefreshComplete();

    void showNoMoreData();
}

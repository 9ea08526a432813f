package com.didi.sdk.fastframe.presenter;

/** Same role as {@link IPresenter}. */
public interface BasePresenterApi extends IPresenter {
}

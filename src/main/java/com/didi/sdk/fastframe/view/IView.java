package com.didi.sdk.fastframe.view;

/** Same role as {@link BaseView}. */
public interface IView extends BaseView {
}

package com.didi.sdk.fastframe.presenter;

/** A screen's presenter. */
public interface IPresenter {
}

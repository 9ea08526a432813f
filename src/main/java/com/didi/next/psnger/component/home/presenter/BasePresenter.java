package com.didi.next.psnger.component.home.presenter;

/**
 * Marker of the presenters of the home form.
 */
public interface BasePresenter {
}

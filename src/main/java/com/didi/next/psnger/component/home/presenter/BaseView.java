package com.didi.next.psnger.component.home.presenter;

/**
 * A view driven by a presenter of type P.
 */
public interface BaseView<P> {

    void setPresenter(P presenter);
}

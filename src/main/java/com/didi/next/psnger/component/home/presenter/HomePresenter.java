/*
 * Base presenter that keeps the context and form view. dispatchClick gives onInterceptClick, which
 * subclasses implement, the first say on each clicked key.
 */
package com.didi.next.psnger.component.home.presenter;

import android.content.Context;

public abstract class HomePresenter implements HomeContract.IPresenter {

    protected Context mContext;
    protected final HomeContract.IFormView mFormView;

    public HomePresenter(Context context, HomeContract.IFormView view) {
        mContext = context;
        mFormView = view;
    }

    public void dispatchClick(String key) {

        // A true result skips handleClick for that key.
        if (!onInterceptClick(key)) {
            handleClick(key);
        }
    }

    private void handleClick(String key) {

    }
}

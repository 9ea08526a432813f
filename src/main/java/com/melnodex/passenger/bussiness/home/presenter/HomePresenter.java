/*
 * Presenter for the home page; it only hands its page host to BasePresenter, and onCreate does no
 * work and ignores the bundle.
 */
package com.melnodex.passenger.bussiness.home.presenter;

import android.os.Bundle;

import com.melnodex.passenger.base.BasePresenter;
import com.melnodex.passenger.base.PageHost;

public class HomePresenter<T extends PageHost> extends BasePresenter {

    public HomePresenter(PageHost pageHost) {
        super(pageHost);
    }

    @Override
    public void onCreate(Bundle bundle) {

    }
}

/*
 * Declares the screen operations the no-password presenter calls: show loading or channels, launch
 * an app, and exit.
 */
package com.didi.sdk.payment.nopassword.view;

import com.didi.sdk.fastframe.view.BaseView;

import java.util.ArrayList;

public interface NoPasswordView extends BaseView {

    void showChannels(ArrayList<Integer> channels, int defaultChannel);

    void openAlipay(String url);

    void openWeChat(String url);

    void showLoading();

    void exit2();
}

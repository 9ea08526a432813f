package com.didi.sdk.payment.wallet.presenter;

import com.didi.sdk.fastframe.presenter.BasePresenterApi;

import java.util.HashMap;

/**
 * wallet presenter interface
 */
public interface WalletPresenter extends BasePresenterApi {
    /**
     *  加载主界面数据
     * @param showState 是否显示加载界面
     */
    public void loadEntries(HashMap<String, Object> walletParam, boolean showState);
}

/*
 * Connects the wallet screen to the remote service. loadEntries can show the loading view, then
 * asks the service for entries. A response with errno 0 is passed to the view. Anything else goes
 * through the error path, which always hides loading but shows a message and the error view only
 * when the load was visible.
 */
package com.didi.sdk.payment.wallet.presenter;

import android.content.Context;

import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.wallet.api.model.WalletResponse;
import com.didi.sdk.payment.wallet.service.RemoteWalletService;
import com.didi.sdk.payment.wallet.service.WalletService;
import com.didi.sdk.payment.wallet.view.WalletView;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

/**
 * wallet presenter implements
 */
public class WalletPresenterImpl extends BasePresenter implements WalletPresenter{
    private WalletService service;
    private WalletView view;

    public WalletPresenterImpl(Context context, WalletView view) {
        super(context, view);
        // The flag is set through the class, so it is static and this assignment changes it for
        // every BasePresenter.
        BasePresenter.bindActivity = false;

        service = createModel(context, RemoteWalletService.class);
        this.view = view;
    }

    @Override
    public void loadEntries(final HashMap<String, Object> walletParam, final boolean show) {
        if (show) {
            view.showLoading(true);
        }
        service.loadEntries(walletParam, new ResultCallback<WalletResponse>() {
            @Override
            public void onResult(Object tag, WalletResponse walletResponse) {
                if (walletResponse != null && walletResponse.errno == 0) {
                    view.hideLoading();
                    view.showWallet(walletResponse.data);
                    view.showContentView();
                } else {
                    // A null response or a nonzero errno is reported as a failure with no
                    // throwable, so it gets the generic error message.
                    onError(tag, null);
                }
            }

            @Override
            public void onError(Object o, Throwable throwable) {
                view.hideLoading();
                if (show) {
                    // Only connection and timeout exceptions get the network message.
                    if (throwable != null && (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException)) {
                        view.showMessage(view.getString(R.string.one_payment_error_net));
                    } else {
                        view.showMessage(view.getString(R.string.one_payment_error_message));
                    }
                    view.showErrorView();
                }
            }
        });
    }
}

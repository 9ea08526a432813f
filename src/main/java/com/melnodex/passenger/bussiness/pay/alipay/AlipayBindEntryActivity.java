package com.melnodex.passenger.bussiness.pay.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.didi.sdk.pay.cashier.flow.CashierPresenter;
import com.didi.sdk.pay.view.PayAssistDialog;

/**
 * Where Alipay returns to the app after the verify dialog's bind page (ycar://alipay/bind, the credential
 * as authCode in the query): hands the returned intent to an open verify dialog
 * (PayAssistDialog.BIND_CALLBACK_ACTION, extra "intent"), as WXPayEntryActivity does for WeChat, and closes.
 */
public class AlipayBindEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent(PayAssistDialog.BIND_CALLBACK_ACTION).putExtra(CashierPresenter.EXTRA_INTENT, getIntent()));
        finish();
    }
}

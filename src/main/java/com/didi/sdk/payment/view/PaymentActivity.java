/*
 * Drives the pay screen through the presenter, and the presenter answers through the PaymentView
 * methods here. onCreate asks it for the pay main model, which showPaymentModel draws.
 * onCalcUpdated or onPayEvent follow each recalculation, onPayParams follows payment creation, and
 * onResultReceived, onQueryFailed or onPaySuccess follow a result query. paymentInfo is the shared
 * model: every coupon, balance or channel tap changes it locally before asking the server, and
 * onPayEvent undoes a refused change. payer links the hand-off to a channel app with
 * onResumeFragments, which starts the result query on return.
 */
package com.didi.sdk.payment.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.fastframe.view.BaseActivity;
import com.didi.sdk.fastframe.view.InstanceState;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.PaymentException;
import com.didi.sdk.payment.PaymentSession;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.alipay.AlipayPayment;
import com.didi.sdk.payment.model2.CalculationInfo;
import com.didi.sdk.payment.model2.CouponInfo;
import com.didi.sdk.payment.model2.ExtChannelInfo;
import com.didi.sdk.payment.model2.PayCalculateInfo;
import com.didi.sdk.payment.model2.PayDetailInfo;
import com.didi.sdk.payment.model2.PayResultInfo;
import com.didi.sdk.payment.model2.PaymentInfo;
import com.didi.sdk.payment.presenter.PayPresenter;
import com.didi.sdk.payment.presenter.PayPresenterContract;
import com.didi.sdk.payment.view.select.CouponListActivity;
import com.didi.sdk.payment.wxapi.WeixinPayImpl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The pay screen (action com.didi.sdk.payment.pay, extra DidiPayData.PAY_PARAM_KEY): the order's fee
 * detail, coupon, balance and pay channels from the pay server; a change is recalculated by the server;
 * paying hands the created payment to the chosen channel's app, then the result is queried on return.
 * Ends with a DidiPayData.Result under DidiPayData.PAY_RESULT_KEY.
 */
public class PaymentActivity extends BaseActivity implements PaymentView {

    /**
     * Request code of the coupon list; onActivityResult handles only this code.
     */
    private static final int REQUEST_COUPON = 1;

    @InstanceState
    private DidiPayData.Param param;
    @InstanceState
    private PaymentInfo paymentInfo;

    private PayPresenterContract presenter;
    /** The channel app a payment was handed to; its return starts the result query. */
    private PaymentSession payer;

    private TextView payeeView;
    private TextView priceView;
    private LinearLayout detailLayout;
    private TextView couponView;
    private View balanceLayout;
    private TextView balanceView;
    private ImageView balanceCheck;
    private LinearLayout channelLayout;
    private TextView statusView;
    private TextView payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_activity_pay);
        setTitleText(getString(R.string.one_payment_pay_title));
        param = (DidiPayData.Param) getIntent().getSerializableExtra(DidiPayData.PAY_PARAM_KEY);
        presenter = createPresenter(PayPresenter.class);
        bindViews();
        // Without the order to pay, the screen ends at once with CODE_FAILED and never contacts
        // the server.
        if (param == null) {
            finishWith(DidiPayData.Result.CODE_FAILED, null);
            return;
        }
        // When the activity is recreated and a model is already held, the screen is rebuilt from
        // it rather than fetched again; otherwise the server is asked for the model.
        if (savedInstanceState != null && paymentInfo != null) {
            showPaymentModel(paymentInfo);
        } else {
            presenter.fetchPayMain(param);
        }
    }

    private void bindViews() {
        payeeView = (TextView) findViewById(R.id.tv_pay_payee);
        priceView = (TextView) findViewById(R.id.tv_pay_price);
        detailLayout = (LinearLayout) findViewById(R.id.ll_pay_detail);
        couponView = (TextView) findViewById(R.id.tv_pay_coupon);
        balanceLayout = findViewById(R.id.ll_pay_balance);
        balanceView = (TextView) findViewById(R.id.tv_pay_balance);
        balanceCheck = (ImageView) findViewById(R.id.iv_pay_balance_check);
        channelLayout = (LinearLayout) findViewById(R.id.ll_pay_channels);
        statusView = (TextView) findViewById(R.id.tv_pay_status);
        payButton = (TextView) findViewById(R.id.tv_pay_submit);

        couponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before the first model arrives are ignored.
                if (paymentInfo == null) {
                    return;
                }
                Intent intent = new Intent(PaymentActivity.this, CouponListActivity.class);
                intent.putExtra(DidiPayData.PAY_PARAM_KEY, param);
                // The current coupon's id goes to the list, or null when the order has no coupon.
                intent.putExtra("selectedCouponId", paymentInfo.couponVO != null ? paymentInfo.couponVO.dcqId : null);
                startActivityForResult(intent, REQUEST_COUPON);
            }
        });
        balanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paymentInfo != null && paymentInfo.hasBalanceAmount()) {
                    // The check is flipped locally first and the server then recalculates; if the
                    // server refuses, onPayEvent flips it back.
                    paymentInfo.toggleBalanceChecked();
                    presenter.calcPay(param, paymentInfo.getCalculationInfo(), CalculationInfo.CalculationType.BALANCE);
                }
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paymentInfo != null) {
                    // Hides an earlier unpaid notice before a new attempt; the presenter answers
                    // through onPayParams.
                    statusView.setVisibility(View.GONE);
                    presenter.createPay(param, paymentInfo.getPay());
                }
            }
        });
    }

    @Override
    public void showWaiting() {
        showLoading(false);
    }

    @Override
    public void showPaymentModel(PaymentInfo info) {
        // A null model leaves both the screen and paymentInfo as they were.
        if (info == null) {
            return;
        }
        paymentInfo = info;
        PayDetailInfo detail = info.getOrderDetailInfo();
        payeeView.setText(detail != null ? detail.name : null);
        priceView.setText(info.getOrderPriceText());
        // Rows are cleared first so that a repeated call, such as the re-fetch after a refused
        // coupon, does not stack duplicate lines.
        detailLayout.removeAllViews();
        ArrayList<PayDetailInfo.PayDetail> rows = info.getDetailList();
        if (rows != null) {
            for (PayDetailInfo.PayDetail row : rows) {
                TextView line = new TextView(this);
                line.setTextColor(getResources().getColor(R.color.one_payment_text_main));
                line.setText(row.d_name + "  " + row.d_price);
                detailLayout.addView(line);
            }
        }
        bindCouponAndBalance();
        bindChannels();
        bindPayButton();
    }

    private void bindCouponAndBalance() {
        if (paymentInfo.couponVO != null) {
            // The amount is appended as " -" plus the amount text only when the coupon takes money
            // off; otherwise the coupon text stands alone.
            String amount = paymentInfo.hasCouponDiscount() ? " -" + paymentInfo.getCouponAmountText() : "";
            couponView.setText(paymentInfo.getCouponText() + amount);
            couponView.setVisibility(View.VISIBLE);
        } else {
            couponView.setVisibility(View.GONE);
        }
        // An order with no account hides the balance row entirely.
        if (paymentInfo.accountVO != null) {
            balanceLayout.setVisibility(View.VISIBLE);
            balanceView.setText(paymentInfo.getBalanceText() + " " + paymentInfo.getBalanceAmountText());
            balanceCheck.setSelected(paymentInfo.isBalanceChecked());
        } else {
            balanceLayout.setVisibility(View.GONE);
        }
    }

    private void bindChannels() {
        // Rebuilt from scratch on every channel change, so the checked state always comes from the
        // model.
        channelLayout.removeAllViews();
        ArrayList<ExtChannelInfo> channels = paymentInfo.getChannelList();
        if (channels == null) {
            return;
        }
        for (final ExtChannelInfo channel : channels) {
            RelativeLayout row = (RelativeLayout) LayoutInflater.from(this)
                    .inflate(R.layout.one_payment_check_item, channelLayout, false);
            ImageView icon = (ImageView) row.findViewById(R.id.icon_img);
            TextView name = (TextView) row.findViewById(R.id.tv_name);
            ImageView check = (ImageView) row.findViewById(R.id.checkbox);
            // CHANNEL_CODE_127 gets the WeChat icon; every other code shows the Alipay icon.
            icon.setImageResource(channel.channelID == ExtChannelInfo.CHANNEL_CODE_127
                    ? R.drawable.one_payment_icon_wechat : R.drawable.one_payment_icon_alipay);
            name.setText(channel.channelName);
            check.setSelected(channel.isLatestPayed());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the checked channel does nothing. Another channel is selected
                    // locally, redrawn and then recalculated, and onPayEvent restores the old one
                    // if the server refuses.
                    if (channel.isLatestPayed()) {
                        return;
                    }
                    paymentInfo.selectChannel(channel);
                    bindChannels();
                    presenter.calcPay(param, paymentInfo.getCalculationInfo(), CalculationInfo.CalculationType.CHANNEL);
                }
            });
            channelLayout.addView(row);
        }
    }

    private void bindPayButton() {
        String text = paymentInfo.getPayText();
        // The server's pay text wins; when it is empty, the button shows the title, a space and
        // the cost text.
        payButton.setText(TextUtils.isEmpty(text) ? getString(R.string.one_payment_pay_title) + " " + paymentInfo.getPayCostText() : text);
    }

    @Override
    public void onCalcUpdated(PayCalculateInfo calculateInfo) {
        // Only the coupon, balance and button are redrawn; the channel rows and fee lines keep
        // what they showed.
        paymentInfo.applyCalculateInfo(calculateInfo);
        bindCouponAndBalance();
        bindPayButton();
    }

    @Override
    public void onPayEvent(CalculationInfo.CalculationType calculationType) {
        // The server refused the change: put the screen back as it was.
        if (calculationType == CalculationInfo.CalculationType.CHANNEL) {
            paymentInfo.restoreOldChannel();
            bindChannels();
        } else if (calculationType == CalculationInfo.CalculationType.BALANCE) {
            paymentInfo.toggleBalanceChecked();
            bindCouponAndBalance();
        } else if (calculationType == CalculationInfo.CalculationType.DISCOUNT) {
            // A coupon change has no local undo, so the whole model is fetched again and
            // showPaymentModel redraws everything.
            presenter.fetchPayMain(param);
        }
    }

    @Override
    public void onPayParams(HashMap<String, Object> payParams) {
        // A channel id of 0, like null or empty params, sends the flow straight to the result
        // query instead of to a channel app.
        int channel = paymentInfo.getSelectedChannelId();
        if (payParams == null || payParams.isEmpty() || channel == 0) {
            // Nothing left for a channel to pay (balance or coupon covered it).
            presenter.queryPayResult(param);
            return;
        }
        // CHANNEL_CODE_127 pays through WeChat; any other id pays through Alipay.
        payer = channel == ExtChannelInfo.CHANNEL_CODE_127 ? new WeixinPayImpl() : new AlipayPayment();
        try {
            Object appId = payParams.get("appid");
            // The app id from the params, or "" if it is absent, goes to verifyPassword, and the
            // payment starts only when that returns true.
            if (payer.verifyPassword(this, appId == null ? "" : String.valueOf(appId))) {
                payer.startPayment(this, payParams);
            }
        } catch (PaymentException e) {
            // Clearing payer keeps onResumeFragments from querying a payment that never started.
            payer = null;
            showToast(e.getMessage());
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Back from the channel's app: ask the server whether the order is paid.
        if (payer != null && payer.isRunning()) {
            // payer is cleared right after, so a later resume does not query the same payment
            // again.
            payer.setAutoFinish(false);
            payer = null;
            presenter.queryPayResult(param);
        }
    }

    @Override
    public void retryQuery() {
        presenter.queryPayResult(param);
    }

    @Override
    public void onPaySuccess(String message) {
        // Falls back to the success string when the server message is empty; finishWith then
        // toasts it.
        finishWith(DidiPayData.Result.CODE_SUCCESS, TextUtils.isEmpty(message) ? getString(R.string.one_payment_pay_success) : message);
    }

    @Override
    public void onResultReceived(PayResultInfo resultInfo) {
        // A null resultInfo yields a fresh Result, which is judged by its code like any other.
        DidiPayData.Result result = resultInfo != null ? resultInfo.toPayResult() : new DidiPayData.Result();
        if (result.code == DidiPayData.Result.CODE_SUCCESS) {
            statusView.setText(getString(R.string.one_payment_pay_success));
            statusView.setVisibility(View.VISIBLE);
            finishWith(result.code, result.message);
        } else {
            // Any non-success code shows the unpaid notice and keeps the screen open for another
            // try.
            onQueryFailed();
        }
    }

    @Override
    public void onQueryFailed() {
        statusView.setText(getString(R.string.one_payment_pay_unpaid));
        statusView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data, arriving while a model is loaded, is used; a null
        // coupon keeps the current one.
        if (requestCode == REQUEST_COUPON && resultCode == RESULT_OK && data != null && paymentInfo != null) {
            CouponInfo coupon = (CouponInfo) data.getSerializableExtra("selectedCoupon");
            if (coupon != null) {
                // The coupon is applied and shown locally before the DISCOUNT recalculation; if
                // the server refuses, onPayEvent re-fetches the whole model.
                paymentInfo.applyCoupon(this, coupon);
                bindCouponAndBalance();
                presenter.calcPay(param, paymentInfo.getCalculationInfo(), CalculationInfo.CalculationType.DISCOUNT);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns CODE_CANCEL with no toast, because the message is null.
        finishWith(DidiPayData.Result.CODE_CANCEL, null);
    }

    private void finishWith(int code, String message) {
        // A toast appears only when there is a message; cancel and the missing-param exit finish
        // silently.
        if (message != null) {
            showToast(message);
        }
        DidiPayData.Result result = new DidiPayData.Result();
        result.code = code;
        result.message = message;
        Intent data = new Intent();
        data.putExtra(DidiPayData.PAY_RESULT_KEY, result);
        // Only CODE_SUCCESS maps to RESULT_OK; failure and cancel both return RESULT_CANCELED with
        // the Result in data, so callers must read Result.code to tell them apart.
        setResult(code == DidiPayData.Result.CODE_SUCCESS ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}

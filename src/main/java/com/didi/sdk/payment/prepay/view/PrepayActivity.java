/*
 * Hosts the prepay screen and implements PrepayView for PrepayPresenterImpl. It reads
 * DidiPrepayData.Param from the launching intent, loads or restores the detail, and lets the user
 * pick one of the offered channels. On pay it asks the presenter for a recharge, and the presenter
 * calls back into payByAlipay or payByWechat, which start a PaymentSession. When the screen
 * resumes while that session is still running, it starts polling the recharge outcome. Fields
 * marked SavedState carry the param, detail, recharge result, chosen channel and payer across
 * recreation, and exit reports the outcome as the activity result.
 */
package com.didi.sdk.payment.prepay.view;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.fastframe.view.BaseActivity;
import com.didi.sdk.fastframe.view.SavedState;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.payment.DidiPrepayData;
import com.didi.sdk.payment.PaymentException;
import com.didi.sdk.payment.PaymentSession;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.alipay.AlipayPayment;
import com.didi.sdk.payment.log.PayLog;
import com.didi.sdk.payment.prepay.model.PrepayDetail;
import com.didi.sdk.payment.prepay.model.RechargeResult;
import com.didi.sdk.payment.prepay.presenter.PrepayPresenter;
import com.didi.sdk.payment.prepay.presenter.PrepayPresenterImpl;
import com.didi.sdk.payment.wxapi.WeixinPayImpl;
import com.didi.sdk.util.StringUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代付款Activity
 */
public class PrepayActivity extends BaseActivity implements PrepayView {

    private final String TAG = PrepayActivity.class.getSimpleName();

    @SavedState
    private DidiPrepayData.Param param;
    @SavedState
    private PrepayDetail detail;
    @SavedState
    private RechargeResult rechargeResult;
    /**
     * Stays CHANNEL_NONE until a server default or a tap sets it; the pay button ignores clicks
     * until then.
     */
    @SavedState
    private int selectedChannel = PrepayDetail.CHANNEL_NONE;
    /**
     * Selection markers of every inflated row, so a tap can clear them all before marking its own.
     */
    private List<ImageView> channelIcons = new ArrayList<>();

    private PrepayPresenter presenter;
    /**
     * Set only when a payment is launched; onResumeFragments uses it to detect the return from
     * paying.
     */
    @SavedState
    private PaymentSession payer;

    private TextView titleView;
    private TextView descView;
    private TextView sumView;
    private LinearLayout payWayContainer;
    private TextView payButton;
    private View payLayout;
    private View retryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayLog.info(TAG, "onCreate()");
        setContentView(R.layout.one_payment_activity_prepay);
        setTitleBarVisibility(8);
        // Comes only from the prepay_param extra; if it is absent, loadDetail and trackEvent skip
        // their work.
        param = (DidiPrepayData.Param) getIntent()
                .getSerializableExtra("prepay_param");
        // Created before loadContent, which calls into it.
        presenter = createPresenter(PrepayPresenterImpl.class);
        initViews();
        loadContent(savedInstanceState);
        trackEvent("tone_p_x_ord_prepay_sw", false);
    }

    @Override
    public void loadContent(Bundle savedInstanceState) {
        PayLog.info(TAG, "loadContentView");
        // On recreation with a restored detail the page is rebuilt without a request; a first
        // start, or saved state without detail, fetches it.
        if (savedInstanceState != null && detail != null) {
            showDetail(detail);
        } else {
            presenter.loadDetail(param);
        }
    }

    @Override
    public void showLoading() {
        payLayout.setVisibility(View.GONE);
        showProgressDialog(getString(R.string.one_payment_loading), true);
    }

    @Override
    public void showDetail(PrepayDetail detail) {
        if (detail != null) {
            this.detail = detail;
            titleView.setText(detail.title);
            descView.setText(detail.desc);
            // The shown sum is the client's own param.sum, not a value from the response.
            sumView.setText(String.valueOf(param.sum));
            payButton.setText(detail.payBtnText);

            addPayChannels(detail.payChannels);

            payLayout.setVisibility(View.VISIBLE);
            retryView.setVisibility(View.GONE);
            dismissProgressDialog();
        }
    }

    private void addPayChannels(ArrayList<PrepayDetail.PayChannel> payChannels) {
        if (payChannels != null && payChannels.size() != 0) {
            for (int i = 0; i < payChannels.size(); i++) {
                final PrepayDetail.PayChannel channel = payChannels.get(i);
                // Channels with any other id are skipped and get no row.
                if (channel.id == PrepayDetail.CHANNEL_WX || channel.id == PrepayDetail.CHANNEL_ALI) {
                    RelativeLayout item = (RelativeLayout) LayoutInflater.from(this)
                            .inflate(R.layout.one_payment_prepay_ways_item, payWayContainer, false);
                    ImageView icon = (ImageView) item.findViewById(R.id.iv_icon);
                    TextView name = (TextView) item.findViewById(R.id.tv_name);
                    final ImageView selectIcon = (ImageView) item.findViewById(R.id.iv_select);
                    channelIcons.add(selectIcon);
                    if (!StringUtil.isEmpty(channel.iconUrl)) {
                        Glide.with(getApplicationContext()).load(Uri.parse(channel.iconUrl)).into(icon);
                    }
                    name.setText(channel.name);
                    // Only the first flagged channel becomes the default, and only while nothing
                    // is chosen, so a restored choice beats the server flag. Example: for Alipay
                    // unflagged then WeChat flagged, selectedChannel becomes 127 at the WeChat row
                    // and only that row is marked.
                    if (selectedChannel == PrepayDetail.CHANNEL_NONE) {
                        selectedChannel = channel.selected ? channel.id : selectedChannel;
                    }
                    selectIcon.setSelected(channel.id == selectedChannel);
                    // Fires once per row with the choice as it stands after that row; anything but
                    // the WeChat id, CHANNEL_NONE included, logs the Alipay event.
                    trackEvent(selectedChannel == PrepayDetail.CHANNEL_WX ?
                            "tone_p_x_prepay_wx_ck" : "tone_p_x_prepay_ali_ck", false);

                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (ImageView ic : channelIcons) {
                                ic.setSelected(false);
                            }
                            selectIcon.setSelected(true);
                            // A tap only records the choice; nothing is sent until the pay button
                            // is pressed.
                            selectedChannel = channel.id;
                            trackEvent(selectedChannel == PrepayDetail.CHANNEL_WX ?
                                    "tone_p_x_prepay_wx_ck" : "tone_p_x_prepay_ali_ck", false);
                        }
                    });

                    payWayContainer.addView(item);
                }
            }
        }
    }

    @Override
    public void showRetry() {
        payLayout.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
        dismissProgressDialog();
    }

    @Override
    public void showUpdateDialog(String title, String desc) {
        // Shown when polling ends without success; empty texts fall back to default strings, and
        // only confirm acts, restarting polling with the stored recharge result.
        showDialog(TextUtils.isEmpty(title) ?
                        getString(R.string.one_payment_prepay_update_title) : title,
                TextUtils.isEmpty(desc) ?
                        getString(R.string.one_payment_prepay_update_desc) : desc,
                getString(R.string.one_payment_cancel),
                getString(R.string.one_payment_updata),
                CommonDialog.ButtonType.TWO, new CommonDialog.CommonDialogListener() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void firstClick() {

                    }

                    @Override
                    public void submit() {
                        presenter.startPolling(param, rechargeResult);
                    }

                    @Override
                    public void secondClick() {

                    }

                    @Override
                    public void thirdClick() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                }
        );
    }

    @Override
    public void showRetryDialog(String title, String desc) {
        // Confirming repeats the whole recharge request with the currently selected channel; the
        // other callbacks do nothing.
        showDialog(TextUtils.isEmpty(title) ?
                        getString(R.string.one_payment_prepay_retry_title) : title,
                TextUtils.isEmpty(desc) ?
                        getString(R.string.one_payment_prepay_retry_desc) : desc,
                getString(R.string.one_payment_cancel),
                getString(R.string.one_payment_retry),
                CommonDialog.ButtonType.TWO, new CommonDialog.CommonDialogListener() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void firstClick() {

                    }

                    @Override
                    public void submit() {
                        presenter.payWithChannel(param, selectedChannel);
                    }

                    @Override
                    public void secondClick() {

                    }

                    @Override
                    public void thirdClick() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                }
        );
    }

    @Override
    public void onBackPressed() {
        // Back always leaves with the failure result, even during verification.
        exit(false);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Runs 200 ms after each resume; only while a launched payment session is still running
        // does it turn off the session's auto-finish and start polling with the stored recharge
        // result.
        payButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("prepay_debug", "onResumeFragments");
                if (payer != null && payer.isRunning()) {
                    Log.i("prepay_debug", "checkStartPolling");
                    payer.setAutoFinish(false);
                    presenter.startPolling(param, rechargeResult);
                }
            }
        }, 200);
    }

    @Override
    public void exit(boolean isSuccess) {
        PayLog.info(TAG, "exit(), isSuccess = " + isSuccess);
        // Success sets result code 0, anything else 1.
        setResult(isSuccess ? 0 : 1);
        finish();
    }

    @Override
    public void payByAlipay(HashMap<String, Object> rechargeInfo) {
        if (rechargeInfo != null) {
            try {
                // The payer is stored before verification so the resume check sees it; any
                // exception from verifying or starting shows the app-not-installed dialog.
                payer = new AlipayPayment();
                if (payer.verifyPassword(this, "")) {
                    payer.startPayment(this, rechargeInfo);
                }
            } catch (Exception e) {
                showDialog("", getString(R.string.one_payment_app_not_installed),
                        getString(R.string.one_payment_i_konw), "", CommonDialog.ButtonType.ONE, null);
            }
        }
    }

    @Override
    public void payByWechat(final HashMap<String, Object> rechargeInfo) {
        if (rechargeInfo != null) {
            payer = new WeixinPayImpl();
            try {
                // The appid entry of the recharge data must be a String for verification; only
                // PaymentException is caught, and its message is shown.
                if (payer.verifyPassword(this, (String) rechargeInfo.get("appid"))) {
                    payer.startPayment(this, rechargeInfo);
                }
            } catch (PaymentException e) {
                showDialog("", e.getMessage(), getString(R.string.one_payment_i_konw), "",
                        CommonDialog.ButtonType.ONE, null);
            }
        }
    }

    @Override
    public void setRechargeResult(RechargeResult result) {
        // Kept so both the resume check and the update dialog can poll with the order id and
        // channel.
        rechargeResult = result;
    }

    private void initViews() {
        retryView = findViewById(R.id.ll_retry);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayLog.info(TAG, "mRetryView onclick");
                // Retry reruns the full detail load, loading indicator included.
                presenter.loadDetail(param);
            }
        });

        payLayout = findViewById(R.id.ll_pay);
        titleView = (TextView) findViewById(R.id.tv_title);
        descView = (TextView) findViewById(R.id.tv_description);
        sumView = (TextView) findViewById(R.id.tv_sum);
        payWayContainer = (LinearLayout) findViewById(R.id.ll_pay_way);
        payButton = (TextView) findViewById(R.id.tv_pay);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no channel chosen, pay does nothing and tracks nothing.
                if (selectedChannel != PrepayDetail.CHANNEL_NONE) {
                    presenter.payWithChannel(param, selectedChannel);
                    trackEvent("tone_p_x_prepay_pay_ck", true);
                }
            }
        });

        ((ImageView) findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit(false);
            }
        });
    }

    private void trackEvent(String event, boolean containsType) {
        // Events are dropped without a param; type is added only when requested and a channel is
        // chosen, and any non-WeChat id is reported as ali.
        if (param != null && !StringUtil.isEmpty(event)) {
            Map<String, Object> map = new HashMap<>();
            map.put("biz", param.businessId);
            map.put("card_type", param.cardType);
            if (containsType && selectedChannel != PrepayDetail.CHANNEL_NONE) {
                map.put("type", selectedChannel == PrepayDetail.CHANNEL_WX ? "wx" : "ali");
            }
            OmegaSDK.trackEvent(event, "", map);
        }
    }
}

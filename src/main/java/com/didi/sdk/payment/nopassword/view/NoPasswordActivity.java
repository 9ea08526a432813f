/*
 * Shows the screen that offers opening password-free payment. It plays an entrance animation and
 * only then asks the presenter for channels. It builds one selectable row for each WeChat or
 * Alipay channel and requests a sign link when the open button is tapped. It then launches the
 * external app and starts polling once the activity resumes afterwards. Leaving always goes
 * through exit2, which releases the presenter, animates out, notifies param.listener and finishes.
 * The static DIdiNoPasswordData.noPasswordEnabled flag is true from onCreate until onDestroy.
 */
package com.didi.sdk.payment.nopassword.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.fastframe.view.BaseActivity;
import com.didi.sdk.fastframe.view.State;
import com.didi.sdk.payment.DIdiNoPasswordData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.alipay.AlipayPayment;
import com.didi.sdk.payment.log.PayLog;
import com.didi.sdk.payment.nopassword.presenter.NoPasswordPresenter;
import com.didi.sdk.payment.nopassword.presenter.NoPasswordPresenterImpl;
import com.didi.sdk.payment.widget.RatingProgressView;
import com.didi.sdk.payment.wxapi.WeixinPayImpl;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.StringUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.List;

public class NoPasswordActivity extends BaseActivity implements NoPasswordView {

    private final String tag = NoPasswordActivity.class.getSimpleName();

    private ImageView cardImage;
    private TextView tipTextOne;
    private TextView tipTextTwo;
    private RatingProgressView progressView;
    private LinearLayout payWayLayout;
    private TextView openButton;
    private TextView cancelButton;

    private NoPasswordPresenter presenter = null;
    /**
     * Set only after an external app was launched. onResumeFragments consumes it, so polling
     * starts once for each launch.
     */
    private boolean waitingForReturn = false;

    @State
    private DIdiNoPasswordData.Param param = null;

    @State
    private ArrayList<Integer> channels;

    /**
     * Every checkbox row that was added; it is used to clear all selections before one is marked.
     */
    private List<ImageView> checkBoxes = new ArrayList<>();

    private final int startDelayMs = 50;
    private int enterDelayMs = 400;

    /**
     * Makes exit2 run its release, animation and finish only once, whether it is reached from
     * back, cancel or the presenter's delayed close.
     */
    private boolean exiting = false;

    /**
     * -1 means no channel is selected; openPayment ignores it.
     */
    @State
    private int selectedChannel = -1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        PayLog.info(tag, "onCreate()");
        super.onCreate(savedInstanceState);
        DIdiNoPasswordData.noPasswordEnabled = true;
        setContentView(R.layout.one_payment_activity_nopassword);
        setTitleBarVisibility(8);

        // If the extra is absent, param stays null and the presenter's load, sign and poll calls
        // return without doing anything.
        param = (DIdiNoPasswordData.Param) getIntent().getSerializableExtra("noPasswordParam");

        presenter = createPresenter(NoPasswordPresenterImpl.class);
        bindViews();
        hideViewsInitially();
        // Data loading waits for the entrance animation. loadData runs from the end of the
        // progress view's animation, which starts last.
        cardImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                playEnterAnimation(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        loadData(savedInstanceState);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }, enterDelayMs);

        OmegaSDK.trackEvent("tone_p_x_wcode_pay_sw");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DIdiNoPasswordData.noPasswordEnabled = false;
    }

    public void loadData(Bundle savedInstanceState) {
        // A fresh start, or a recreation without a channel list, requests the channels from the
        // server.
        if (savedInstanceState == null || channels == null) {
            presenter.loadPayChannels(param);
        } else {
            // Channels saved before recreation are shown again without a new request.
            showChannels(channels, selectedChannel);
        }
    }

    @Override
    public void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        payWayLayout.setVisibility(View.GONE);
        openButton.setVisibility(View.GONE);
    }

    @Override
    public void showChannels(ArrayList<Integer> channels, int defaultChannel) {
        // An empty or null list returns early and leaves the loading state on screen.
        if (channels == null || channels.size() == 0) {
            return;
        }

        // Kept so that loadData can redraw the channels after recreation without a new request.
        this.channels = channels;
        progressView.setVisibility(View.GONE);

        payWayLayout.setVisibility(View.VISIBLE);
        openButton.setVisibility(View.VISIBLE);

        for (int i = 0; i < channels.size(); i++) {
            final int channel = channels.get(i);
            // only WeChat (133) and Alipay (134) are offered
            if (channel != 133 && channel != 134) {
                continue;
            }

            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.one_payment_check_item, payWayLayout, false);
            ImageView iconImg = (ImageView) layout.findViewById(R.id.icon_img);
            TextView tvName = (TextView) layout.findViewById(R.id.tv_name);

            final ImageView checkBox = (ImageView) layout.findViewById(R.id.checkbox);
            checkBox.setTag(String.valueOf(channel));
            checkBoxes.add(checkBox);

            // Preselection picks the first supported channel in the list, so something is selected
            // even when earlier entries are unsupported.
            if (checkBoxes.size() == 1) {
                checkBox.setSelected(true);
                selectedChannel = channel;
            }

            // A matching defaultChannel overrides the first choice by clearing every checkbox
            // added so far.
            if (channel == defaultChannel) {
                for (ImageView img : checkBoxes) {
                    img.setSelected(false);
                }
                checkBox.setSelected(true);
                selectedChannel = channel;
            }

            if (channel == 133) {
                iconImg.setImageResource(R.drawable.one_payment_icon_wechat);
                tvName.setText(getString(R.string.one_payment_wechat_pay));

            } else if (channel == 134) {
                iconImg.setImageResource(R.drawable.one_payment_icon_alipay);
                tvName.setText(getString(R.string.one_payment_alipay_pay));
            }

            // Tapping a row moves the single selection to it and records its channel for the open
            // button.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (ImageView img : checkBoxes) {
                        img.setSelected(false);
                    }
                    checkBox.setSelected(true);
                    selectedChannel = channel;
                }
            });
            payWayLayout.addView(layout);
        }
    }

    private void bindViews() {
        cardImage = (ImageView) findViewById(R.id.iv_card);
        tipTextOne = (TextView) findViewById(R.id.tv_tip_1);
        tipTextTwo = (TextView) findViewById(R.id.tv_tip_2);
        progressView = (RatingProgressView) findViewById(R.id.view_progress);
        payWayLayout = (LinearLayout) findViewById(R.id.ll_pay_way);

        openButton = (TextView) findViewById(R.id.tv_open);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is read at tap time, so it reflects the last row the user tapped.
                openPayment(selectedChannel);
            }
        });

        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmegaSDK.trackEvent("tone_p_x_wpay_no_ck");
                // Cancel leaves through the same guarded exit path as back.
                exit2();
            }
        });
    }

    private void hideViewsInitially() {
        cardImage.setVisibility(View.INVISIBLE);
        tipTextOne.setVisibility(View.INVISIBLE);
        tipTextTwo.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.INVISIBLE);
        payWayLayout.setVisibility(View.GONE);
        openButton.setVisibility(View.GONE);
    }

    /**
     * Slides in the card, then the tips 50 ms later, then the progress view 100 ms later. All
     * three use the same animation resource.
     */
    private void playEnterAnimation(Animation.AnimationListener animationListener) {
        final Animation cardAnim = AnimationUtils.loadAnimation(this, R.anim.one_payment_in_from_right);
        final Animation textAnim = AnimationUtils.loadAnimation(this, R.anim.one_payment_in_from_right);
        final Animation progressAnim = AnimationUtils.loadAnimation(this, R.anim.one_payment_in_from_right);

        cardAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        textAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        // Only the progress animation carries the listener. Because it starts last and has the
        // same duration, its end marks the end of the whole entrance.
        if (animationListener != null) {
            progressAnim.setAnimationListener(animationListener);
        }

        cardImage.setVisibility(View.VISIBLE);
        cardImage.startAnimation(cardAnim);
        tipTextOne.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipTextOne.setVisibility(View.VISIBLE);
                tipTextTwo.setVisibility(View.VISIBLE);
                tipTextOne.startAnimation(textAnim);
                // Both tip views share one Animation instance.
                tipTextTwo.startAnimation(textAnim);
            }
        }, startDelayMs);

        progressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.setVisibility(View.VISIBLE);
                progressView.startAnimation(progressAnim);
            }
        }, startDelayMs * 2);
    }

    private void playExitAnimation(Animation.AnimationListener animationListener) {
        final Animation cardAnim = AnimationUtils.loadAnimation(this, R.anim.one_payment_out_to_left);
        final Animation textAnim = AnimationUtils.loadAnimation(this, R.anim.one_payment_out_to_left);
        final Animation progressAnim = AnimationUtils.loadAnimation(this, R.anim.one_payment_out_to_left);

        cardAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        textAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        if (animationListener != null) {
            progressAnim.setAnimationListener(animationListener);
        }

        // Mirrors the entrance: the card, then the tips, then after 100 ms whichever part is
        // showing.
        cardImage.setVisibility(View.INVISIBLE);
        cardImage.startAnimation(cardAnim);
        tipTextOne.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipTextOne.setVisibility(View.INVISIBLE);
                tipTextTwo.setVisibility(View.INVISIBLE);
                tipTextOne.startAnimation(textAnim);
                tipTextTwo.startAnimation(textAnim);
            }
        }, startDelayMs);

        progressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When channels are visible, the channel list and open button animate out with the
                // listener-bearing animation; otherwise the progress view does. Either way the end
                // callback fires.
                if (payWayLayout.getVisibility() == View.VISIBLE) {
                    payWayLayout.setVisibility(View.INVISIBLE);
                    openButton.setVisibility(View.INVISIBLE);
                    payWayLayout.startAnimation(progressAnim);
                    openButton.startAnimation(progressAnim);
                } else {
                    progressView.setVisibility(View.INVISIBLE);
                    progressView.startAnimation(progressAnim);
                }
            }
        }, startDelayMs * 2);
    }

    private void openPayment(int channel) {
        // Nothing happens until a channel is selected.
        if (channel == -1) {
            return;
        }
        presenter.requestSign(param, channel);
        OmegaSDK.trackEvent("tone_p_x_wpay_open_ck");
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // This runs when the activity comes back to the foreground, which is when the user returns
        // from WeChat or Alipay.
        if (waitingForReturn) {
            waitingForReturn = false;
            presenter.startPolling(param);
        }
    }

    @Override
    public void onBackPressed() {
        exit2();
    }

    @Override
    public void exit2() {
        PayLog.info(tag, "exit()");
        if (!exiting) {
            exiting = true;
            // Releasing before the animation stops polling and channel retries from scheduling
            // more work while the screen closes.
            presenter.release();

            playExitAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (param != null && param.listener != null) {
                        // The caller's listener is told before finish, once the exit animation has
                        // ended.
                        param.listener.onFinish(NoPasswordActivity.this);
                    }
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    @Override
    public void openAlipay(String url) {
        if (StringUtil.isEmpty(url)) {
            return;
        }

        // Alipay is opened only when it is installed. startActivity can still throw, and that
        // shows the same not-installed toast.
        boolean installed = new AlipayPayment().isAlipayInstalled(this);

        if (installed) {
            Uri alipayUri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, alipayUri);
            try {
                startActivity(intent);
                // The flag is set only after startActivity returns, so a failed launch does not
                // trigger polling.
                waitingForReturn = true;
            } catch (Exception e) {
                ToastHelper.showShortInfo(this, getString(R.string.one_payment_app_not_installed));
            }
        } else {
            ToastHelper.showShortInfo(this, getString(R.string.one_payment_app_not_installed));
        }
    }

    @Override
    public void openWeChat(String url) {
        if (StringUtil.isEmpty(url)) {
            return;
        }

        WeixinPayImpl payment = new WeixinPayImpl();
        // WeChat is opened only when it supports the webview entry; otherwise the not-installed
        // toast is shown and no polling follows.
        if (payment.isOpenWebviewSupported(this)) {
            payment.openWebview((Context) this, url);
            waitingForReturn = true;
        } else {
            ToastHelper.showShortInfo(this, getString(R.string.one_payment_app_not_installed));
        }
    }
}

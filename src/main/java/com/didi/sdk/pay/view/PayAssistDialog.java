/*
 * Full-screen dialog fragment that lists payment channels for one of three flows (verify,
 * recharge, sign) and hands the user's choice to a channel presenter. newInstance copies a map of
 * arguments into the fragment's Bundle. onCreateView reads the type, product line and amount from
 * it, sets the texts, picks the presenter for that type, asks it to load channels and registers a
 * local broadcast receiver. The presenter calls back through the PayAssistView methods to fill the
 * list, show loading or errors, open a URL or close the dialog. selectedWay is the shared state:
 * row clicks write it, and the open button, BindReceiver and onResume pass it to the presenter.
 */
package com.didi.sdk.pay.view;

import static com.didi.sdk.pay.dialog.PayDialogConstants.DIALOG_TYPE_RECHARGE;
import static com.didi.sdk.pay.dialog.PayDialogConstants.DIALOG_TYPE_SIGN;
import static com.didi.sdk.pay.dialog.PayDialogConstants.DIALOG_TYPE_VERIFY;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.log.LogUtil;
import com.didi.sdk.pay.dialog.AlipayDialogs;
import com.didi.sdk.pay.dialog.PayDialogConstants;
import com.didi.sdk.pay.cashier.model.PayChannelModel;
import com.didi.sdk.pay.cashier.flow.CashierPayChannel;
import com.didi.sdk.pay.cashier.flow.CashierPresenter;
import com.didi.sdk.pay.cashier.flow.PayChannel;
import com.didi.sdk.pay.cashier.flow.SignPayChannel;
import com.didi.sdk.pay.payverify.R;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.ScreenUtil;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.NetworkChecker;
import com.didi.sdk.view.dialog.LoadingDialog;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 统一的支付/充值/签约方式的选择弹窗.
 *
 */
public class PayAssistDialog extends DialogFragment implements PayAssistView{

    private LinearLayout wayListLayout;   //支付/签约方式列表

    private Button openButton;

    /**
     * Only local broadcasts with this action reach BindReceiver, because the receiver is
     * registered with a filter for this single action.
     */
    public static final String BIND_CALLBACK_ACTION = "com.xiaojukeji.action.bindcallback";

    /**
     * Holds the checkbox of every row added by showWayList and showChannels; each selection change
     * walks this list to uncheck all rows before checking one, so only one row looks checked.
     */
    public List<ImageView> checkBoxes = new ArrayList<>();

    /**
     * Channel code used by the open button, BindReceiver and onResume: the checked row's code (the
     * first row, the preselected code, or the tapped row).
     */
    private int selectedWay;

    /**
     * Raw amount from the arguments; it is shown divided by 100 and passed unchanged to
     * submitPayment for recharge.
     */
    private int amount;
    private LinearLayout rootLayout;
    private TextView titleView, subtitleView;
    private TextView feeText;
    private RelativeLayout feeLayout;

    /**
     * These initial values are replaced in onCreateView by the values from the arguments.
     */
    private int dialogType = DIALOG_TYPE_SIGN;
    private int productLine = 283;
    private AssistCallback callback;

    /**
     * Chosen once per fragment instance in onCreateView and reused if the view is recreated; each
     * presenter gets this fragment as its PayAssistView.
     */
    private PayChannel presenter;    // 通道

    /**
     * Set by the presenter through setResumePending; the next onResume clears it and asks the
     * presenter to confirm the payment for selectedWay.
     */
    private boolean resumePending;

    private BindReceiver bindReceiver;
    /**
     * One instance for the fragment's whole life; showLoading reuses it, and showSafely adds it
     * only when it is not already added.
     */
    final LoadingDialog loadingDialog = new LoadingDialog();

    /**
     * creates the dialog with the given arguments
     * @param args params for pay dialog
     * @return the newly created fragment
     */
    public static PayAssistDialog newInstance(Map<String, Object> args, AssistCallback cb) {
        // The callback is stored in a field, not in the Bundle. Because the fragment is not
        // cancelable, back presses do not dismiss it; closing goes through the close icon or the
        // presenter.
        PayAssistDialog fragment = new PayAssistDialog();
        fragment.setCallback(cb);
        fragment.setCancelable(false);
        if (args != null) {
            Bundle bundle = new Bundle();
            // Only String, Integer and ArrayList values are copied; an entry of any other type is
            // skipped without error.
            for (Map.Entry<String, Object> entry : args.entrySet()) {
                if (entry.getValue() instanceof String) {
                    bundle.putString(entry.getKey(), (String) entry.getValue());
                } else if (entry.getValue() instanceof Integer) {
                    bundle.putInt(entry.getKey(), (Integer) entry.getValue());
                } else if (entry.getValue() instanceof ArrayList) {
                    // Unchecked cast: the list's elements must be Integers for readers of
                    // putIntegerArrayList.
                    bundle.putIntegerArrayList(entry.getKey(), (ArrayList<Integer>) entry.getValue());
                }
            }
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No-title light theme; onCreateView then makes the window background transparent, so only
        // the inflated layout shows.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ycar_pay_assist, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rootLayout = (LinearLayout) view.findViewById(R.id.root);
        wayListLayout = (LinearLayout) view.findViewById(R.id.ll_pay_way_list);

        titleView = (TextView) view.findViewById(R.id.title);
        subtitleView = (TextView) view.findViewById(R.id.subtitle);

        //recharge
        feeLayout = (RelativeLayout) view.findViewById(R.id.rl_fee);
        feeText = (TextView) view.findViewById(R.id.et_fee);

        openButton = (Button) view.findViewById(R.id.btn_open);

        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);

        // Bundle.getInt returns 0 for an absent key, so a missing type reads as DIALOG_TYPE_VERIFY
        // and a missing amount as 0.
        dialogType = getArguments().getInt(PayDialogConstants.DIALOG_TYPE_KEY);
        productLine = getArguments().getInt(PayDialogConstants.PRODUCT_LINE_KEY);
        amount = getArguments().getInt(PayDialogConstants.AMOUNT_KEY);

        // Example: an amount of 1250 displays as 12.5. Division by 100 always terminates, so
        // divide needs no rounding mode here.
        BigDecimal price = new BigDecimal(amount).divide(BigDecimal.valueOf(100));
        feeText.setText(price.toString());
        //bind view values
        bindClickListeners(openButton, iv_close);
        // Texts and listeners are set before the presenter exists; the open listener and
        // bindChannelLabel use the presenter only once they run, after it is assigned below.
        applyDialogType();

        Log.e("uid", "uid " + LoginFacade.getPid() + " " + LoginFacade.getUid());
        Log.e("uid", "productline " + productLine);

        if (presenter == null) {
            if (dialogType == DIALOG_TYPE_VERIFY) {
                presenter = new CashierPresenter(this);
            } else if (dialogType == DIALOG_TYPE_SIGN) {
                presenter = new SignPayChannel(this);
            } else if (dialogType == DIALOG_TYPE_RECHARGE) {
                presenter = new CashierPayChannel(this);
            }
        }
        // The presenter answers through showWayList or showChannels, which reveal rootLayout and
        // append the channel rows.
        presenter.loadPayMethods(getActivity(), productLine);
        presenter.setPayResultListener(callback);

        //broadcast receiver
        IntentFilter filter = new IntentFilter(BIND_CALLBACK_ACTION);
        // Unregistered in onDestroy, but only while the fragment still has an activity.
        bindReceiver = new BindReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(bindReceiver, filter);

        // A show event is tracked for verify and sign; recharge sends none.
        if (dialogType == DIALOG_TYPE_VERIFY) {
            OmegaSDK.trackEvent("tone_p_x_fcall_openpay_sw");
        } else if (dialogType == DIALOG_TYPE_SIGN) {
            OmegaSDK.trackEvent("tone_p_x_fcall_mmopenpay_sw");
        }
        return view;
    }

    /**
     * Sets default texts per type, then lets non-empty argument strings override them. Verify and
     * sign also push the list down by 32dp, while recharge shows the fee row instead.
     */
    private void applyDialogType() {
        switch (dialogType) {
            case DIALOG_TYPE_VERIFY:
                titleView.setText(R.string.verify_title);
                subtitleView.setText(R.string.verify_subtitle);
                openButton.setText(R.string.verify_btn_text);
                //margin
                adjustWayListMargin();
                break;
            case DIALOG_TYPE_RECHARGE:
                openButton.setText(R.string.recharge);
                feeLayout.setVisibility(View.VISIBLE);
                titleView.setText(R.string.recharge_fee);
                subtitleView.setText(R.string.subtitle_recharge);
                break;
            case DIALOG_TYPE_SIGN:
                titleView.setText(R.string.sign_title);
                subtitleView.setText(R.string.sign_subtitle);
                openButton.setText(R.string.sign_btn_text);
                //margin
                adjustWayListMargin();
                break;
            default:
                break;
        }
        //check for custom text
        String title = getArguments().getString(PayDialogConstants.DIALOG_TITLE_KEY);
        String subtitle = getArguments().getString(PayDialogConstants.DIALOG_SUBTITLE_KEY);
        String btnText = getArguments().getString(PayDialogConstants.DIALOG_BUTTON_TEXT_KEY);
        if (!StringUtil.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!StringUtil.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
        }
        if (!StringUtil.isEmpty(btnText)) {
            openButton.setText(btnText);
        }
    }

    private void adjustWayListMargin() {
        // Returns early when detached, because dip2px needs a Context. Otherwise the existing
        // layout params are changed and set back so the new margin takes effect.
        if (getActivity() == null) {
            return;
        }
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) wayListLayout.getLayoutParams();
        param.topMargin = ScreenUtil.dip2px(getActivity(), 32);
        wayListLayout.setLayoutParams(param);

    }

    private void bindClickListeners(Button openButton, ImageView iv_close) {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets a close tap after state saving proceed without an
                // exception; onClosed is called after the dismissal request.
                dismissAllowingStateLoss();
                if (callback != null) {
                    callback.onClosed();
                }
                if (dialogType == DIALOG_TYPE_VERIFY) {
                    OmegaSDK.trackEvent("tone_p_x_openpay_close_ck");
                } else if (dialogType == DIALOG_TYPE_SIGN) {
                    OmegaSDK.trackEvent("tone_p_x_mmopenpay_close_ck");
                }
            }
        });

        openButton.setOnClickListener(openClickListener);
    }

    /**
     * The guards run in order: no activity, no network (shows a toast), a fast repeated tap. Only
     * after all three pass does a click act.
     */
    private View.OnClickListener openClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() != null) {
                if (!NetworkChecker.isAvailable(getActivity())) {
                    ToastHelper.showError(getActivity(), "网络问题，请稍后再试");
                    return;
                }
                if (NetworkUtil.isFastDoubleClick()) {
                    return;
                }
                if (dialogType == DIALOG_TYPE_RECHARGE) {
                    // An absent card type reads as 0.
                    int cardType = getArguments().getInt(PayDialogConstants.CARD_TYPE_KEY);
                    presenter.submitPayment(getActivity(), cardType, selectedWay, amount);
                } else {
                    // For verify and sign, the first channel code calls startUnsign and the second
                    // calls startSign; any other code calls neither, though the click event below
                    // is still tracked.
                    if (selectedWay == presenter.getFirstChannelCode()) {
                        //微信
                        presenter.startUnsign(getActivity(), productLine);
                    } else if (selectedWay == presenter.getSecondChannelCode()){
                        //支付宝
                        presenter.startSign(getActivity(), productLine);
                    }

                    if (dialogType == DIALOG_TYPE_VERIFY) {
                        OmegaSDK.trackEvent("tone_p_x_openpay_open_ck");
                    } else if (dialogType == DIALOG_TYPE_SIGN) {
                        OmegaSDK.trackEvent("tone_p_x_mmopenpay_open_ck");
                    }
                }
            }
        }
    };

    /**
     * Forwards each matching broadcast to the presenter's onActivityResult, together with the
     * channel selected at that moment.
     */
    class BindReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.onActivityResult(context, intent, selectedWay);
        }
    }

    @Override
    public void reset() {
        //empty
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumePending) {
            // The flag is cleared before confirmPay, so each setResumePending(true) leads to at
            // most one confirmation.
            resumePending = false;
            presenter.confirmPay(getActivity(), selectedWay);
        }
    }

    private void showSafely(DialogFragment d) {
        // Shows only if the dialog is not already added and this fragment is resumed; otherwise
        // the request is dropped and nothing retries it.
        if (d != null && !d.isAdded() && isResumed()) {
            d.show(getFragmentManager(), null);
        }
    }

    private void dismissLoadingDialog() {
        // Only dismisses when added, so dismissLoading with no loading dialog shown does nothing.
        if (loadingDialog != null && loadingDialog.isAdded()) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void showWayList(List<Integer> payWay, final int selected) {
        rootLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < payWay.size(); i++) {
            final int way = payWay.get(i);
            // Stops adding rows once detached, since inflation needs the activity.
            if (getActivity() == null) {
                break;
            }
            final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.v_pay_check_item, null);
            // Every row after the first gets a 19dp top margin; the first row is added without
            // explicit layout params.
            if (i != 0) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup
                        .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = ScreenUtil.dip2px(getActivity(), 19);
                layout.setLayoutParams(lp);
            }

            final ImageView iconImg = (ImageView) layout.findViewById(R.id.icon_img);
            TextView textView = (TextView) layout.findViewById(R.id.tv_name);
            final ImageView checkView = (ImageView) layout.findViewById(R.id.checkbox);
            checkView.setTag(String.valueOf(way));
            checkBoxes.add(checkView);

            if (i == 0) {
                //default selection
                checkView.setSelected(true);
                selectedWay = way;
            }

            if (way == selected) {
                //select the default
                for (ImageView img : checkBoxes) {
                    img.setSelected(false);
                }
                checkView.setSelected(true);
                selectedWay = selected;
            }

            //sign and pay has different label
            switch (dialogType) {
                case DIALOG_TYPE_VERIFY:
                    bindChannelLabel(way, iconImg, textView, getString(R.string.verify_alipay_item), getString(R.string.verify_wechat_item));
                    break;
                case DIALOG_TYPE_RECHARGE:
                    bindChannelLabel(way, iconImg, textView, getString(R.string.recharge_alipay_item), getString(R.string.recharge_wechat_item));
                    break;
                case DIALOG_TYPE_SIGN:
                    bindChannelLabel(way, iconImg, textView, getString(R.string.sign_alipay_item), getString(R.string.sign_wechat_item));
                    break;
                default:
                    break;
            }

            // The handler captures this row's code and checkbox, so a tap makes the selection
            // exclusive across every row in checkBoxes.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (ImageView img : checkBoxes) {
                        img.setSelected(false);
                    }
                    checkView.setSelected(true);
                    selectedWay = way;
                }
            });
            wayListLayout.addView(layout);
        }
    }

    @Override
    public void showChannels(List<PayChannelModel.Channel> channels) {
        rootLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < channels.size(); i++) {
            final PayChannelModel.Channel channel = channels.get(i);
            if (getActivity() == null) {
                break;
            }
            final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.v_pay_check_item, null);
            if (i != 0) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup
                        .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = ScreenUtil.dip2px(getActivity(), 19);
                layout.setLayoutParams(lp);
            }

            final ImageView iconImg = (ImageView) layout.findViewById(R.id.icon_img);
            TextView textView = (TextView) layout.findViewById(R.id.tv_name);
            final ImageView checkView = (ImageView) layout.findViewById(R.id.checkbox);
            checkView.setTag(String.valueOf(channel));
            checkBoxes.add(checkView);

            if (i == 0) {
                //default selection
                checkView.setSelected(true);
                selectedWay = channel.code;
            }

            if (channel.selected) {
                //select the default
                for (ImageView img : checkBoxes) {
                    img.setSelected(false);
                }
                checkView.setSelected(true);
                selectedWay = channel.code;
            }

            // The same label fills both label slots, so the text is the channel's own whichever
            // code matches.
            bindChannelLabel(channel.code, iconImg, textView, channel.label, channel.label);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (ImageView img : checkBoxes) {
                        img.setSelected(false);
                    }
                    checkView.setSelected(true);
                    selectedWay = channel.code;
                }
            });
            wayListLayout.addView(layout);
        }
    }

    /**
     * The fifth argument labels the first channel code and the fourth labels the second. Only the
     * first code gets an icon set here; the second keeps the layout's default icon, and any other
     * code keeps both the default icon and the default text.
     */
    private void bindChannelLabel(int way, ImageView iconImg, TextView textView, String aliPayChannel, String wxChannel) {
        if (way == presenter.getFirstChannelCode()) {
            iconImg.setImageResource(R.drawable.pay_icon_wechat);
            textView.setText(wxChannel);
        } else if (way == presenter.getSecondChannelCode()) {
            textView.setText(aliPayChannel);
        }
    }

    @Override
    public void showLoading(String info) {
        // The text is set even when showSafely then declines to show the dialog.
        loadingDialog.setContent(info, false);
        showSafely(loadingDialog);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void setResumePending(boolean args) {
        resumePending = args;
    }

    @Override
    public void showError(String info) {
        // Errors are dropped without a message once the fragment is detached.
        if (getActivity() != null) {
            ToastHelper.showMessage(getActivity(), info);
        }
    }

    @Override
    public void openAlipayUrl(String url) {
        if (getActivity() != null) {
            // If the package is not installed, a one-button message is shown instead. Otherwise, a
            // failure to start the ACTION_VIEW activity is logged and not rethrown, and the dialog
            // stays open.
            if (!SystemUtil.isAppInstalled(getActivity(), PayDialogConstants.ALIPAY_PACKAGE)) {
                AlipayDialogs.showConfirmDialog(getActivity(), getString(R.string.alipay_not_installed));
            } else {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    LogUtil.log(e.toString());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(bindReceiver);
        }
    }

    @Override
    public void closeDialog() {
        // Unlike the close icon, this does not call onClosed on the callback.
        dismissAllowingStateLoss();
    }

    /**
     * Must be set before onCreateView, because the presenter receives the callback there; a later
     * change reaches only the close icon handler.
     */
    public void setCallback(AssistCallback callback) {
        this.callback = callback;
    }

    /**
     * interfaces for dialog callback, handle user pay/close events.
     */
    public interface AssistCallback {
        /**
         * This class calls only onClosed itself; onSuccess, onFail and onNetError are left to the
         * presenter, which gets the callback as its result listener.
         */
        void onSuccess();

        void onFail();

        void onNetError();

        /**
         * user close dialog
         */
        void onClosed();
    }

    /**
     * interfaces for dialog callback, handle user pay/close events.
     */
    public interface WayCallback extends AssistCallback{

        /**
         * when user use a method to pay
         * @param payWay code of current pay channel
         */
        void onWayChosen(int payWay, String brand);
    }
}

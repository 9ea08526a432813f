/*
 * Runs the pay step of the arrival page. onViewCreated wires the pay-way, detail and pay listeners
 * and shows the initial fee detail. Picking a pay way fetches fee info for the order again, to
 * update the button text and the price preview. The pay button requests pay parameters and then
 * either finishes at once or passes the payment to the SDK or third-party flow. After a hand-off,
 * a CountDownTimer polls the order. A payment result on the order, a PayResultEvent or order
 * status 3 ends polling through finishArrival, and the timer running out shows the error dialog.
 * setArrivalPagePresenter must be called before any listener fires.
 */
package com.melnodex.passenger.bussiness.arrival.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.didi.next.psnger.business.onservice.model.CarPayResult;
import com.didi.next.psnger.business.onservice.model.ScarDynamicFeeDetail;
import com.didi.next.psnger.business.onservice.model.ScarPayment;
import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.pay.PayManager;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.collection.ArrayUtil;
import com.didi.sdk.webview.WebViewModel;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.base.BasePresenter;
import com.melnodex.passenger.bussiness.arrival.activitys.ArrivalTerminalReasonWebActivity;
import com.melnodex.passenger.bussiness.arrival.contract.ArrivalPaymentView;
import com.melnodex.passenger.bussiness.arrival.constant.ArrivalTraceLog;
import com.melnodex.passenger.bussiness.arrival.model.ArrivalScarDynamicFeeInfo;
import com.melnodex.passenger.bussiness.arrival.view.ArrivalPayWayView;
import com.melnodex.passenger.bussiness.common.PassengerPushHelper;
import com.melnodex.passenger.bussiness.common.event.OrderStatusEvent;
import com.melnodex.passenger.bussiness.common.event.PayResultEvent;
import com.melnodex.passenger.bussiness.common.model.Order;
import com.melnodex.passenger.bussiness.pay.CarPayParams;
import com.melnodex.passenger.bussiness.pay.PayCallback;
import com.melnodex.passenger.bussiness.pay.wechat.SignUtil;
import com.melnodex.passenger.bussiness.pay.thirdparty.ThirdPartyPay;
import com.melnodex.passenger.component.config.AppConfigManager;
import com.melnodex.passenger.ui.dialog.AlertDialog;
import com.melnodex.passenger.ui.dialog.BaseDialog;
import com.melnodex.passenger.ui.dialog.DialogCallbacks;
import com.melnodex.passenger.ui.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 到达接驾点支付页逻辑处理
 */
public class ArrivalPayPresenter extends BasePresenter {

    private ArrivalPagePresenter arrivalPagePresenter;

    private ArrivalPaymentView arrivalView;
    private ScarDynamicFeeDetail feeDetail;
    private ScarPayment selectedPayment;

    /**
     * The timer fires about every 3 seconds for up to 24 seconds, so one polling round makes about
     * eight checks before onFinish.
     */
    private final int pollInterval = 3000;
    private final int pollTimeout = 24000;

    public ArrivalPayPresenter(ArrivalPaymentView view, ScarDynamicFeeDetail feeDetail) {
        super(view);
        arrivalView = view;
        this.feeDetail = feeDetail;
        // Registered here and unregistered in onDestroyView, so the two event handlers receive
        // events only while the view is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Cancelling the timer stops further ticks from touching the page presenter after the view
        // has been torn down.
        stopPolling();
    }

    /**
     * 设置ArrivalPagePresenter
     */
    public void setArrivalPagePresenter(ArrivalPagePresenter arrivalPagePresenter) {
        this.arrivalPagePresenter = arrivalPagePresenter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each of these listeners uses arrivalPagePresenter, so it must already be set when the
        // user first interacts with the screen.
        arrivalView.getPayWayView().setOnPayWayChangedListener(payWayChangedListener);
        arrivalView.getPricePreView().setOnClickListenerDetail(detailClickListener);
        arrivalView.getPayButton().setOnClickListener(payClickListener);

        showFeeDetails();
    }

    /**
     * Uses the detail passed to the constructor. If it is null, the pay ways and the price preview
     * are not filled.
     */
    private void showFeeDetails() {
        if (feeDetail != null) {
            if(feeDetail.favourFeeItemInfos != null) {
            }
            arrivalView.getPayWayView().setPayWays(feeDetail.carPayments, feeDetail.favourFeeItemInfos);
            arrivalView.getPricePreView().setPayDetailsData(feeDetail);
        }
    }

    /**
     * 选中一种支付方式，拉取该支付方式的支付详情和支付按钮文案
     */
    private void selectPayment(final ScarPayment payment) {

        // The last payment picked is remembered for the pay button. The button first shows the
        // payment name, and the fetched payButtonTitleLabel replaces it when the response is
        // valid.
        selectedPayment = payment;

        setPayButtonText(payment.paymentName);//设置支付按钮文案

        String oid = arrivalPagePresenter.getOrder().getOid();
        arrivalPagePresenter.getDataLoader().fetchFeeInfo(oid, new ResponseListener<ArrivalScarDynamicFeeInfo>() {
            @Override
            public void onFinish(final ArrivalScarDynamicFeeInfo feeDetail) {
                super.onFinish(feeDetail);
                // The response can arrive after teardown, so the view is touched only while this
                // presenter is not destroyed.
                if (!isDestroyed()) {
                    if (feeDetail.isAvailable()) {
                        setPayButtonText(feeDetail.payButtonTitleLabel);
                        arrivalView.getPricePreView().setPayDetailsData(feeDetail);
                        // When the fetched detail has no discount items, the view is asked to
                        // refresh its data.
                        if (ArrayUtil.isEmpty(feeDetail.favourFeeItemInfos)) {//刷新优惠券
                            arrivalView.refreshData();
                        }
                    }else{
                        ToastHelper.showError(App.getInstance(), feeDetail.extraMsg);
                    }
                }
            }

        });

    }

    /**
     * 设置支付按钮文案
     */
    private void setPayButtonText(String text) {
        arrivalView.getPayButton().setText(text);
    }

    private ArrivalPayWayView.OnPayWayChangedListener payWayChangedListener = new ArrivalPayWayView.OnPayWayChangedListener() {
        @Override
        public void onPayWayChanged(ScarPayment payment) {
            if (!arrivalPagePresenter.isDestroyed()) {
                selectPayment(payment);
            }
        }
    };

    private View.OnClickListener detailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            arrivalPagePresenter.showDynamicFee();
        }
    };

    private View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no payment selected, a toast is shown and no request is sent.
            if (selectedPayment == null) {
                ToastHelper.showError(App.getInstance(), "请选择一种支付方式");
                return;
            }

            // The loading dialog opened here is dismissed in submitPayment's response, whether or
            // not the presenter was destroyed.
            LoadingDialog.showLoading(arrivalView.getActivity());
            submitPayment(selectedPayment);
            ArrivalTraceLog.trackOrderStat("one_p_x_payp_pay_ck",arrivalPagePresenter.getOrder(),arrivalPagePresenter.getTraceOrderStat());
        }
    };

    /**
     * 调用支付接口,根据返回的支付类型分发支付请求
     */
    private void submitPayment(final ScarPayment payment) {
        arrivalPagePresenter.getDataLoader().requestPayParams(arrivalPagePresenter.getOrder().getOid(), payment.paymentMode + "", new ResponseListener<CarPayParams>() {
            @Override
            public void onFinish(final CarPayParams params) {
                super.onFinish(params);
                // Dismissed before the destroyed check, so the loading dialog never outlives the
                // request.
                LoadingDialog.dismissLoading();
                if (!isDestroyed()) {
                    if (params.isAvailable()) {
                        // An available response with an empty prepayId means no payment is needed:
                        // the arrival is finished at once and the page status is set to 3, with no
                        // dispatch.
                        if (TextUtils.isEmpty(params.prepayId)) {//免支付的情况
                            finishArrival();
                            arrivalPagePresenter.setCurrentPageStatus(3);
                            return;
                        }

                        dispatchPayment(payment, params);
                    } else {
                        String text = params.getErrorMsg();
                        // If the server message is empty or the literal text "null", a local error
                        // string is shown instead.
                        if(StringUtil.isEmpty(text) || "null".equals(text)){
                            text = App.getInstance().getString(R.string.ycar_arrival_pay_error);
                        }
                        ToastHelper.showError(App.getInstance(), text);
                    }
                }
            }
        });
    }

    /**
     * 分发支付请求
     */
    private void dispatchPayment(ScarPayment payment, CarPayParams params) {
        // payType is checked first, and paymentMode is looked at only when payType is neither 1
        // nor 2. For example, payType 1 with paymentMode 127 goes to handleWalletPay, and a
        // combination that matches no branch does nothing.
        if (params.payType == 1) {//wallet
            handleWalletPay(params);
        } else if (params.payType == 2) {//thirdPay
            handleOtherPay(params);
        } else if (payment.paymentMode == 127) {
            payWithSdk(params);
        } else if (payment.paymentMode == 137) {
            payWithThirdParty(params);
        }
    }

    private void handleWalletPay(CarPayParams params) {
        //TODO 钱包支付
    }

    public void handleOtherPay(CarPayParams params) {
        //TODO 其余支付
    }

    /**
     * sdk 支付
     */
    private void payWithSdk(CarPayParams params) {
        //提示"支付跳转中"的toast
        ToastHelper.showInfo(App.getInstance(), App.getInstance().getString(R.string.ycar_arrival_pay_redirecting));
        SignUtil signUtil = new SignUtil(arrivalView.getActivity());
        PayManager payManager = PayManager.getInstance();
        // The result callback is registered with PayManager under params.appId before signUtil.pay
        // starts the flow. Success starts polling, and failure goes to the error dialog.
        payManager.pay(params.appId, new PayManager.PayManagerCallback() {
            @Override
            public void onSuccess() {//轮询支付结果
                startOrderPolling();
            }

            @Override
            public void onFailure(int code, String msg) {
                showPayErrorDialog(code);
            }
        });
        signUtil.pay(params);
    }

    /**
     * 第三方支付
     */
    private void payWithThirdParty(CarPayParams params) {
        //提示"支付跳转中"的toast
        ToastHelper.showInfo(App.getInstance(), App.getInstance().getString(R.string.ycar_arrival_pay_redirecting));
        // Success starts the same order polling as the SDK path, and failure goes to the same
        // error dialog.
        new ThirdPartyPay(arrivalView.getActivity()).pay(params, new PayCallback() {
            @Override
            public void onSuccess() {//轮询支付结果
                startOrderPolling();
            }

            @Override
            public void onFailure(int code, String msg) {
                showPayErrorDialog(code);
            }
        });
    }

    private void showPayErrorDialog(int errorCode) {
        //错误码为 -2 时不提示
        if (errorCode == -2) {
            return;
        }
        // The dialog needs an activity, so nothing is shown once the view or its activity is gone.
        if (arrivalView == null || arrivalView.getActivity() == null) {
            return;
        }

        AlertDialog dialog = new AlertDialog(arrivalView.getActivity());
        dialog.setTitleText(App.getInstance().getString(R.string.ycar_arrival_pay_error_title));
        dialog.setContentText(App.getInstance().getString(R.string.ycar_arrival_pay_error_content));
        dialog.setCancelable(false);

        dialog.setConfirmButton(App.getInstance().getString(R.string.ycar_arrival_pay_dialog_confirm), new DialogCallbacks.ClickListener() {
            @Override
            public boolean onClick(View v, BaseDialog dialog) {
                // Confirming starts a new full polling round of up to 24 seconds.
                startOrderPolling();
                return false;
            }
        });
        dialog.setCancelButton(App.getInstance().getString(R.string.ycar_arrival_pay_dialog_cancel), new DialogCallbacks.ClickListener() {
            @Override
            public boolean onClick(View v, BaseDialog dialog) {
                return false;
            }
        });
        dialog.setupLayout().show();
    }

    private void startOrderPolling() {
        if (arrivalView.getActivity() != null) {
            LoadingDialog.showLoading(arrivalView.getActivity(), false);
        }
        // The same timer object is used for every round, including the rounds restarted from the
        // error dialog.
        pollTimer.start();
    }

    private void pollOrderStatus() {
        // Reads payResult on the page presenter's current order. Until it appears, each tick sends
        // a pay-status push for the order id.
        boolean hasResult = hasPayResult(arrivalPagePresenter.getOrder());
        if (hasResult) {
            stopPolling();
            finishArrival();
        } else {
            PassengerPushHelper.sendPayStatus(arrivalPagePresenter.getOrder().getOid(), 0, null);
        }
    }

    private void stopPolling() {
        pollTimer.cancel();
        LoadingDialog.dismissLoading();
    }

    /**
     * Created when the presenter is constructed, so pollTimeout and pollInterval are already set
     * when it is built.
     */
    private CountDownTimer pollTimer = new CountDownTimer(pollTimeout, pollInterval) {

        @Override
        public void onTick(long l) {
            pollOrderStatus();
        }

        @Override
        public void onFinish() {
            LoadingDialog.dismissLoading();
            if (!isDestroyed()) {
                // -1 is not the ignored code -2, so a timeout always shows the error dialog while
                // the presenter is alive.
                showPayErrorDialog(-1);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEvent(PayResultEvent event) {
        // Any PayResultEvent ends polling and finishes the arrival, without looking at the event's
        // contents.
        stopPolling();
        finishArrival();
    }

    //订单状态更新后，若订单已完成则结束轮询
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderUpdateEvent(OrderStatusEvent event) {
        // Events with no order or no order state are ignored, and polling goes on.
        if (event.getOrder() == null || event.getOrder().orderState == null) {
            return;
        }
        LogUtil.d("支付完成  轮循");

        // Only status 3 ends polling. Other statuses leave the timer running.
        if (event.getOrder().orderState.status == 3) {
            stopPolling();
            finishArrival();
        }
    }

    /**
     * Several paths can call this method: the timer, both events and the free-order case. The body
     * runs only while the order reports unpaid, and it sets isPay to 1 before showing the result
     * with no CarPayResult.
     */
    private void finishArrival() {
        if (!arrivalPagePresenter.getOrder().isPaid()) {
            arrivalPagePresenter.getOrder().isPay = 1;
            arrivalPagePresenter.showPayResult((CarPayResult) null);


            // The cancel-reason page opens only when subStatus is 5002 and the static pending flag
            // is set. The flag is cleared before the activity starts, so the page opens at most
            // once per pending flag.
            if(arrivalPagePresenter.getOrder().orderState.subStatus == 5002 && ArrivalTerminalReasonWebActivity.cancelReasonPending){
                ArrivalTerminalReasonWebActivity.cancelReasonPending = false;
                Intent intent = new Intent(arrivalView.getActivity(), ArrivalTerminalReasonWebActivity.class);
                WebViewModel webViewModel = new WebViewModel();
                webViewModel.url = appendOrderParams(AppConfigManager.getInstance().getCancelTripReasonUrl());
                intent.putExtra("__web_view_model", webViewModel);
                arrivalView.getActivity().startActivity(intent);
            }
        }

    }

    /**
     * Returns "" when there is no order or the URL is empty. Otherwise it adds oid, otype and the
     * login token: "reason" becomes "reason?oid=…&otype=…&token=…", and "reason?x=1" gets "&oid=…"
     * appended instead.
     */
    public String appendOrderParams(String url) {
        Order orderModel = arrivalPagePresenter.getOrder();
        if (orderModel == null || StringUtil.isEmpty(url)) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        sb.append(url);
        if(url.contains("?")){
            if(url.contains("&")){
                sb.append("&oid=").append(orderModel.getOid())
                        .append("&otype=").append(orderModel.otype)
                        .append("&token=").append(LoginFacade.getToken());
            }else{
                sb.append("&oid=").append(orderModel.getOid())
                        .append("&otype=").append(orderModel.otype)
                        .append("&token=").append(LoginFacade.getToken());
            }
        }else{
            sb.append("?oid=").append(orderModel.getOid())
                    .append("&otype=").append(orderModel.otype)
                    .append("&token=").append(LoginFacade.getToken());
        }

        return sb.toString();
    }



    /**
     * True once the order object holds a payment result. A null order counts as not paid yet.
     */
    private boolean hasPayResult(Order order) {
        return order != null && order.payResult != null;
    }

}

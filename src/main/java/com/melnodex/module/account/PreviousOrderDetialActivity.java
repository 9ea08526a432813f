/*
 * Order-detail screen built on AbsBaseActivity. initViews inflates payment_activity, shows the
 * title's success state, looks up the driver, address, time, fare-line and total views, and wraps
 * the root layout in an EvaluatePopup. initListeners then wires the bottom button and the popup's
 * confirm action to listeners that are each given this activity. Because initListeners
 * dereferences bottomButton and detailPresenter, it depends on initViews having assigned them
 * first. evaluateView, bottomButton and detailPresenter are package-visible, which lets
 * same-package code such as access$800 reach them.
 */
package com.melnodex.module.account;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.passenger.R;
import com.melnodex.view.payment.PaymentBottomButtonView;
import com.melnodex.view.payment.PaymentBottomStyle;
import com.melnodex.view.payment.PaymentEvaluateView;
import com.melnodex.view.payment.PaymentMoneyView;
import com.melnodex.view.payment.PaymentTitleView;
import com.melnodex.view.titlebar.PageType;

/**
 * 历史订单详情
 */
public class PreviousOrderDetialActivity extends AbsBaseActivity {

    private PaymentTitleView titleView;
    private ImageView driverAvatar;
    private TextView driverName;
    private TextView driverCar;
    PaymentEvaluateView evaluateView;
    private TextView address, time;

    private PaymentMoneyView moneyLine1;
    private PaymentMoneyView moneyLine2;
    private PaymentMoneyView moneyLine3;

    private TextView sumMoney;
    PaymentBottomButtonView bottomButton;

    private LinearLayout rootLayout; // 用作弹出popup
    com.melnodex.view.payment.EvaluatePopup detailPresenter;

    /**
     * Switches the bottom button to PaymentBottomStyle.noBtn. It is package-level and static, so
     * other classes in this package can apply it to a given activity.
     */
    static void access$800(PreviousOrderDetialActivity activity) {
        activity.bottomButton.setStyle(PaymentBottomStyle.noBtn);
    }

    @Override
    public final void initViews() {
        setContentView(R.layout.payment_activity);
        titleView = (PaymentTitleView)findViewById(R.id.paymentTitle_view);
        titleView.showSuccess();
        driverAvatar = (ImageView)findViewById(R.id.driverAvatar_iv);
        driverName = (TextView)findViewById(R.id.driverName_tv);
        driverCar = (TextView)findViewById(R.id.driverCar_tv);
        evaluateView = (PaymentEvaluateView)findViewById(R.id.evaluate_view);
        address = (TextView)findViewById(R.id.paymentAddress_tv);
        time = (TextView)findViewById(R.id.paymentTime_tv);
        moneyLine1 = (PaymentMoneyView)findViewById(R.id.moneyLine1_view);
        moneyLine2 = (PaymentMoneyView)findViewById(R.id.moneyLine2_view);
        moneyLine3 = (PaymentMoneyView)findViewById(R.id.moneyLine3_view);
        sumMoney = (TextView)findViewById(R.id.sumMoneyValue_tv);
        bottomButton = (PaymentBottomButtonView)findViewById(R.id.bottomBtn_view);
        rootLayout = (LinearLayout)findViewById(R.id.root_layout);
        // The popup must exist before initListeners runs, because initListeners sets its confirm
        // listener straight away.
        detailPresenter = new com.melnodex.view.payment.EvaluatePopup(this,rootLayout);
        pageHelper.setPageType(PageType.PREVIOUS_ORDER_DETAIL_PAGE);
        pageHelper.setPageCode("4131232341");
    }

    @Override
    public final void onResponse(Object... args) {
    }

    @Override
    public final void initListeners() {
        // The single button is labelled with title_comment_driver, and its clicks go to a
        // PreviousOrderBackListener that holds this activity.
        bottomButton.setSingleButton(getString(R.string.title_comment_driver),
                new PreviousOrderBackListener(this));
        // Confirming in the evaluation popup is handled by a PreviousOrderEvaluateListener bound
        // to this activity.
        detailPresenter.setConfirmListener(new PreviousOrderEvaluateListener(this));
    }
}

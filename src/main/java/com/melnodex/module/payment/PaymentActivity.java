/*
 * Builds a payment-result screen. initView inflates the payment layout and looks up the title,
 * driver, trip, fee and bottom-button views. It then picks the title, the evaluation and the
 * button style from a payment status, and fills the text fields with fixed values. initListener
 * wires the bottom buttons and the title bar using fields set by initView, so it has to run after
 * initView or it dereferences null views. handleEvent ignores its parameters.
 */
package com.melnodex.module.payment;

import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.passenger.R;
import com.melnodex.view.payment.PaymentBottomButtonView;
import com.melnodex.view.payment.PaymentBottomStyle;
import com.melnodex.view.payment.PaymentEvaluateView;
import com.melnodex.view.payment.PaymentMoneyView;
import com.melnodex.view.payment.PaymentTitleView;
import com.melnodex.view.titlebar.PageType;

public class PaymentActivity extends AbsBaseActivity {

	private PaymentTitleView titleView;
	private ImageView driverAvatar;
	private TextView driverName;
	private TextView driverCar;
	private PaymentEvaluateView evaluateView;
	private TextView addressView;
	private TextView timeView;

	/**
	 * Three fee rows, each filled through setContent with a label and an amount; sumMoneyView
	 * shows the total as separate text.
	 */
	private PaymentMoneyView moneyLine1View;
	private PaymentMoneyView moneyLine2View;
	private PaymentMoneyView moneyLine3View;

	private TextView sumMoneyView;

	private PaymentBottomButtonView bottomButtonView;

	@Override
	public final void initView() {
		setContentView(R.layout.payment_activity);
		titleView = (PaymentTitleView) findViewById(R.id.paymentTitle_view);
		driverAvatar = (ImageView) findViewById(R.id.driverAvatar_iv);
		driverName = (TextView) findViewById(R.id.driverName_tv);
		driverCar = (TextView) findViewById(R.id.driverCar_tv);
		evaluateView = (PaymentEvaluateView) findViewById(R.id.evaluate_view);
		addressView = (TextView) findViewById(R.id.paymentAddress_tv);
		timeView = (TextView) findViewById(R.id.paymentTime_tv);
		moneyLine1View =(PaymentMoneyView) findViewById(R.id.moneyLine1_view);
		moneyLine2View =(PaymentMoneyView) findViewById(R.id.moneyLine2_view);
		moneyLine3View =(PaymentMoneyView) findViewById(R.id.moneyLine3_view);
		sumMoneyView = (TextView) findViewById(R.id.sumMoneyValue_tv);
		bottomButtonView=(PaymentBottomButtonView) findViewById(R.id.bottomBtn_view);
		// The status is a local constant, so only the pay_cancel branch runs: cancel title,
		// evaluation hidden, no bottom buttons.
		PaymentStatus status = PaymentStatus.pay_cancel;
		switch (status) {
		case pay_success:
			titleView.showSuccess();
			evaluateView.showGoodEvaluate();
			bottomButtonView.setStyle(PaymentBottomStyle.oneBtn);
			break;
		case pay_cancel:
			titleView.showCancel();
			evaluateView.hide();
			bottomButtonView.setStyle(PaymentBottomStyle.noBtn);
			break;
		case pay_waiting:
			titleView.showWaiting();
			evaluateView.hide();
			bottomButtonView.setStyle(PaymentBottomStyle.twoBtn);
			break;
		// pay_success_evaluate has no case and lands here, leaving the title, evaluation and
		// buttons as the layout defines them.
		default:
			break;
		}

		driverName.setText("王小明");
		driverCar.setText("沪F123456橙色，大众桑塔纳");
		addressView.setText("上海工艺艺术博物馆");
		timeView.setText("2013.01.01 10:50上午");

		moneyLine1View.setContent("码表费","0元");
		moneyLine2View.setContent("高峰费","0元");
		moneyLine3View.setContent("优惠券","0元");
		sumMoneyView.setText("0元");
	}

	@Override
	public final void initListener() {
		// The left button goes to PaymentErrorClickListener, whose onClick does nothing; the right
		// button launches PaymentConfirmActivity through PaymentConfirmClickListener.
		bottomButtonView.setLeftButton("有误", new PaymentErrorClickListener(this));
		bottomButtonView.setRightButton("支付", new PaymentConfirmClickListener(this));
		// titleBar is inherited from AbsBaseActivity; its right click finishes this activity
		// through PaymentCloseClickListener.
		titleBar.setPageType(PageType.PAYMENT_PAGE);
		titleBar.setTitle("1231231");
		titleBar.setRightClickListener(new PaymentCloseClickListener(this));

	}

	@Override
	public final void handleEvent(Object... params) {

	}
}

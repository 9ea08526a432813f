/*
 * Shows the payment confirmation page. initView inflates its own layout, hides the inherited title
 * bar and uses an in-layout title text instead. It also sets a two-button bottom bar and fills the
 * payment type, driver, trip and fee fields with fixed text. initListener attaches the left and
 * right buttons to listeners whose onClick bodies are empty, and it needs initView to have
 * assigned bottomButtonView first. launch starts the page from any Activity without extras.
 */
package com.melnodex.module.payment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.passenger.R;
import com.melnodex.view.payment.PaymentBottomButtonView;
import com.melnodex.view.payment.PaymentBottomStyle;
import com.melnodex.view.payment.PaymentMoneyView;
import com.melnodex.view.payment.PaymentTitleView;

/**
 * 支付确认页
 * 
 */
public class PaymentConfirmActivity extends AbsBaseActivity {

	private TextView payTypeView;
	private TextView titleText;

	private PaymentTitleView titleView;
	private ImageView driverAvatar;
	private TextView driverName;
	private TextView driverCar;
	private TextView addressView;
	private TextView timeView;

	private PaymentMoneyView moneyLine1View;
	private PaymentMoneyView moneyLine2View;
	private PaymentMoneyView moneyLine3View;

	private TextView sumMoneyView;

	PaymentBottomButtonView bottomButtonView;

	/**
	 * 入口
	 */
	public static void launch(Activity activity) {
		// No extras are put on the intent, so the page has no input beyond its fixed texts;
		// PaymentConfirmClickListener calls this with a PaymentActivity.
		Intent intent = new Intent(activity, PaymentConfirmActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public final void initView() {
		setContentView(R.layout.payment_confirm_activity);
		payTypeView = (TextView) findViewById(R.id.payType_tv);
		titleText = (TextView) findViewById(R.id.title_tv);
		titleView = (PaymentTitleView) findViewById(R.id.paymentTitle_view);
		bottomButtonView = (PaymentBottomButtonView) findViewById(R.id.bottomBtn_view);

		driverAvatar = (ImageView) findViewById(R.id.driverAvatar_iv);
		driverName = (TextView) findViewById(R.id.driverName_tv);
		driverCar = (TextView) findViewById(R.id.driverCar_tv);
		addressView = (TextView) findViewById(R.id.paymentAddress_tv);
		timeView = (TextView) findViewById(R.id.paymentTime_tv);
		moneyLine1View = (PaymentMoneyView) findViewById(R.id.moneyLine1_view);
		moneyLine2View = (PaymentMoneyView) findViewById(R.id.moneyLine2_view);
		moneyLine3View = (PaymentMoneyView) findViewById(R.id.moneyLine3_view);
		sumMoneyView = (TextView) findViewById(R.id.sumMoneyValue_tv);

		// The inherited title bar is hidden here and isTitleBarEnabled also returns false; the
		// layout's own title_tv takes its place.
		titleBar.setVisibility(View.GONE);
		// Two buttons are shown because initListener fills both the left and the right one.
		bottomButtonView.setStyle(PaymentBottomStyle.twoBtn);
		payTypeView.setText("现金支付");
		titleText.setText("2392380");

		driverName.setText("王小明");
		driverCar.setText("沪F123456橙色，大众桑塔纳");
		addressView.setText("上海工艺艺术博物馆");
		timeView.setText("2013.01.01 10:50上午");

		moneyLine1View.setContent("码表费", "0元");
		moneyLine2View.setContent("高峰费", "0元");
		moneyLine3View.setContent("优惠券", "0元");
		sumMoneyView.setText("0元");
	}

	@Override
	public final void initListener() {
		bottomButtonView.setLeftButton("有误", new PaymentConfirmErrorClickListener(this));
		bottomButtonView.setRightButton("确定", new PaymentConfirmOkClickListener(this));
	}

	@Override
	public final void handleEvent(Object... params) {

	}

	/**
	 * Reports the title bar as disabled for this page, consistent with hiding titleBar in
	 * initView.
	 */
	@Override
	protected final boolean isTitleBarEnabled() {
		return false;
	}
}

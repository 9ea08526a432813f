/*
 * The account screen's main view. It inflates the account layout, binds the avatar, balance,
 * verification text and menu rows, and routes taps on the rows to the matching screens. The host
 * fills in balance, face URL, verification state and money label through setters, and supplies its
 * own listeners for logout and recharge. The setters that touch views need initView to have bound
 * them first.
 */
package com.melnodex.view.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.global.AppState2;
import com.melnodex.module.HonestyMedal.MyHonestyMedalActivity;
import com.melnodex.module.account.PersonInfoActivity;
import com.melnodex.module.account.RecommdFriendActivity;
import com.melnodex.module.account.ShareCouponActivity;
import com.melnodex.module.help.LoginNoOrderHelpActivity;
import com.melnodex.module.ui.container.DHFBindCreditActivity;
import com.melnodex.module.ui.container.DHFHistoryOrderActivity;
import com.melnodex.module.ui.container.DHFInvoiceActivity;
import com.melnodex.module.ui.container.DHFUnfinishedOrderActivity;
import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;
import com.melnodex.view.img.AsynImageView;
import com.melnodex.view.titlebar.TitleBar;

public class MyAccountView extends AbsBaseCustomView implements
		View.OnClickListener {

	public MyAccountView(Context context) {
		super(context);
	}

	public MyAccountView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Public, and null until initView binds it.
	 */
	public TitleBar titleBar;

	private AsynImageView faceIcon;
	private ImageView honestyIcon;

	private TextView moneyTv, yuanTv, moneyLabelTv;
	private Button rechargeBtn;
	private TextView verifiedTv;
	private RelativeLayout bindLayout;
	private TextView personInfoTv, recommendTv, invoiceTv, medalTv;
	private ImageView newCouponIcon;
	private RelativeLayout couponLayout;
	private TextView historyOrderTv, myOrderTv;
	private TextView helpTv, logoutTv;
	private Button settingBtn;

	@Override
	public final void initView() {
		inflateLayout(R.layout.my_account_view);
		titleBar = (TitleBar) findViewById(R.id.titlebar);

		faceIcon = (AsynImageView) findViewById(R.id.face_icon_iv);
		honestyIcon = (ImageView) findViewById(R.id.honesty_icon_iv);
		moneyTv = (TextView) findViewById(R.id.money_tv);
		yuanTv = (TextView) findViewById(R.id.text_yuan);
		moneyLabelTv = (TextView) findViewById(R.id.text_money);
		rechargeBtn = (Button) findViewById(R.id.btnrecharge);

		verifiedTv = (TextView) findViewById(R.id.txtnobind);
		// Sets a default avatar image; setFaceUrl later passes a URL to this same view.
		faceIcon.setImageResource(R.drawable.avart_account);
		bindLayout = (RelativeLayout) findViewById(R.id.item_bind_tv);
		personInfoTv = (TextView) findViewById(R.id.item_person_tv);
		recommendTv = (TextView) findViewById(R.id.item_recommd_tv);
		couponLayout = (RelativeLayout) findViewById(R.id.item_coupon_tv);
		newCouponIcon = (ImageView) findViewById(R.id.imgnewcoupon);
		medalTv = (TextView) findViewById(R.id.item_medal_tv);
		historyOrderTv = (TextView) findViewById(R.id.item_historyorder_tv);
		myOrderTv = (TextView) findViewById(R.id.item_myorder_tv);
		helpTv = (TextView) findViewById(R.id.item_help_tv);
		invoiceTv = (TextView) findViewById(R.id.item_invoice_tv);
		logoutTv = (TextView) findViewById(R.id.logout_iv);
		settingBtn = (Button) findViewById(R.id.btn_setting);
		// The new-coupon badge shows only when AppState2.env equals 1. INVISIBLE keeps its space
		// in the layout.
		if (AppState2.env == 1) {
			newCouponIcon.setVisibility(View.VISIBLE);
		} else {
			newCouponIcon.setVisibility(View.INVISIBLE);
		}
		// GONE also removes the button's space. The listener given in initListeners only fires if
		// the button is shown again.
		settingBtn.setVisibility(View.GONE);
	}

	@Override
	public final void onSetup(int identifier, Bundle bundle) {

	}

	/**
	 * Logout is left to the host; this view only forwards the listener.
	 */
	public final void setLogoutListener(View.OnClickListener l) {
		logoutTv.setOnClickListener(l);
	}

	public final void setMoneyLabel(String label) {
		moneyLabelTv.setText(label);
	}

	/**
	 * Picks one of two string resources and reads it on each call.
	 */
	public final void setVerified(boolean hadVeried) {
		if (hadVeried) {
			verifiedTv.setText(getResources().getString(R.string.txt_verified));
		} else {
			verifiedTv.setText(getResources().getString(
					R.string.txt_not_verified));
		}
	}

	@Override
	public final void setupViews() {
	}

	public final void setRechargeListener(View.OnClickListener l) {
		rechargeBtn.setOnClickListener(l);
	}

	/**
	 * Unlike the other setters, this one does nothing when called before initView binds moneyTv.
	 */
	public final void setBalance(String balance) {
		if (moneyTv != null) {
			moneyTv.setText(balance);
		}
	}

	@Override
	public final void initListeners() {
		// This view handles the nine menu rows itself, in onClick, which switches on the view id.
		bindLayout.setOnClickListener(this);
		personInfoTv.setOnClickListener(this);
		recommendTv.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		medalTv.setOnClickListener(this);
		historyOrderTv.setOnClickListener(this);
		myOrderTv.setOnClickListener(this);
		helpTv.setOnClickListener(this);
		invoiceTv.setOnClickListener(this);
		// The setting button gets a separate listener object that opens the settings screen.
		settingBtn.setOnClickListener(new SettingClickListener(this));
	}

	/**
	 * 显示元
	 */
	public final void showYuan() {
		yuanTv.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置url
	 * 
	 * @param url
	 */
	public final void setFaceUrl(String url) {
		faceIcon.setImageUrl(url);
	}

	/**
	 * 隐藏元
	 */
	public final void hideYuan() {
		// INVISIBLE keeps the label's space in the layout.
		yuanTv.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// The first six cases build an Intent with getContext() and start it. Person info, medal
		// and help call the target's own start method with the context field. Ids not listed are
		// ignored.
		switch (v.getId()) {
		case R.id.item_bind_tv:
			intent = new Intent(getContext(), DHFBindCreditActivity.class);
			getContext().startActivity(intent);
			break;
		case R.id.item_recommd_tv:
			intent = new Intent(getContext(), RecommdFriendActivity.class);
			getContext().startActivity(intent);
			break;
		case R.id.item_coupon_tv:
			intent = new Intent(getContext(), ShareCouponActivity.class);
			getContext().startActivity(intent);
			break;
		case R.id.item_myorder_tv:
			intent = new Intent(getContext(), DHFUnfinishedOrderActivity.class);
			getContext().startActivity(intent);
			break;
		case R.id.item_historyorder_tv:
			intent = new Intent(getContext(), DHFHistoryOrderActivity.class);
			getContext().startActivity(intent);
			break;
		case R.id.item_invoice_tv:
			intent = new Intent(getContext(), DHFInvoiceActivity.class);
			getContext().startActivity(intent);
			break;
		case R.id.item_person_tv:
			PersonInfoActivity.start(context);
			break;
		case R.id.item_medal_tv:
			MyHonestyMedalActivity.start(context);
			break;
		case R.id.item_help_tv:
			LoginNoOrderHelpActivity.start(context);
			break;
		}
	}

}

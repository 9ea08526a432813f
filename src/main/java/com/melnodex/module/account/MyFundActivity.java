/*
 * Fund screen. initViews finds the pay, balance and refund views, sets the page type and shows the
 * balance held in AppState2, which MyAccountActivity updates after a successful balance query.
 * initListeners gives the title bar's left button, the pay button, the pay area and the refund
 * text each their own click listener built with this activity.
 */
package com.melnodex.module.account;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.global.AppState2;
import com.melnodex.passenger.R;
import com.melnodex.view.account.MoneyView;
import com.melnodex.view.titlebar.PageType;

/**
 * 我的资金页面
 */
public class MyFundActivity extends AbsBaseActivity {
	
	

	
	/** 控件：应付款金额外部布局 */
	private LinearLayout payLayout;

	/** 控件：需充值按钮 */
	private Button payButton;

	
	/** 控件：应付款金额视图 */
	MoneyView payMoneyView;

	/** 控件：当前余额视图 */
	private MoneyView currentMoneyView;

	/** 控件：申请退款文字说明 */
	private TextView refundText;

	
	@Override
	public final void initViews() {
		setContentView(R.layout.account_my_fund_activity);
		payLayout = (LinearLayout) this.findViewById(R.id.pay_sum_layout);
		payButton = (Button) this.findViewById(R.id.pay_btn);
		payMoneyView = (MoneyView) this.findViewById(R.id.payMoney_view);
		currentMoneyView = (MoneyView) this.findViewById(R.id.currentMonye_view);
		refundText = (TextView) this.findViewById(R.id.refund_tv);

		defaultTitleBar.setPageType(PageType.MY_FUND_PAGE);

		// The double becomes text by concatenation, so 12.5 shows as "12.5" and 10 as "10.0".
		currentMoneyView.setValue(""+AppState2.getInstance().getBalance());
		
	}

	@Override
	public final void onResponse(Object ...objects) {
		
	}
 

	
	@Override
	public final void initListeners() {
		// Uses views that initViews assigns, so it has to run after initViews or these calls hit
		// null fields.
		this.defaultTitleBar.setLeftClickListener(new FundFinishClickListener(this));
		
		this.payButton.setOnClickListener(new FundRechargeHintListener(this));
		
		this.payLayout.setOnClickListener(new FundRechargeValueListener(this));
		
		this.refundText.setOnClickListener(new FundRefundHintListener(this));

		
	}
}

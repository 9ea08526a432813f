package com.melnodex.module.ui.order;

/** VIP pager page "Recharge" (type 101): shows the reply of the VIP command DepositAmount (123). */
public class RechargeMainFragment extends VipCommandFragment {
	@Override
	protected int getPageType() {
		return 101;
	}

	@Override
	protected String getTitle() {
		return "Recharge";
	}

	@Override
	protected String getCommand() {
		return "DepositAmount";
	}

	@Override
	protected int getCommandId() {
		return 123;
	}

	@Override
	protected Object getRequestData() {
		return new vip.data.PDepositAmount.ReqData();
	}
}

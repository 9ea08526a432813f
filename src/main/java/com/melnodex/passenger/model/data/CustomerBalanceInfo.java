/*
 * Holds a list of customer balance entries with currency, bond, invoice and total amounts and a
 * payment status. getPaymentStatusStr turns that status into a localized string through the given
 * Context.
 */
package com.melnodex.passenger.model.data;

import android.content.Context;

import com.melnodex.passenger.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 余额详情信息。
 */
public class CustomerBalanceInfo {
	public ArrayList<BalanceInfo> customerBalanceList;

	/**
	 * Inner non-static class, so each instance is tied to an enclosing CustomerBalanceInfo.
	 */
	public class BalanceInfo implements Serializable {

		/**
		 * 充值。
		 */
		public static final int PAYMENT_STATUS_RECHARGE = 1;
		/**
		 * 付款。
		 */
		public static final int PAYMENT_STATUS_PAYMENT = 2;
		/**
		 * 已付款。
		 */
		public static final int PAYMENT_STATUS_PAYED = 3;
	
		/**
		 * 余额id。
		 */
		public int balanceId;

		/**
		 * 币种。
		 */
		public int currency;

		public long cid;

		/**
		 * 需要付款。
		 */
		public double needPay;

		/**
		 * 支付状态。
		 */
		public int paymentStatus;

		/**
		 * 保证金。
		 */
		public double balanceBond;

		/**
		 * 发票。
		 */
		public double balanceInvoice;

		/**
		 * 全部。
		 */
		public double balanceAll;

		/**
		 * 币种。
		 */
		public String currencySymbol;

		/**
		 * 获取支付状态描述：充值/付款/已支付。
		 */
		public String getPaymentStatusStr(final Context context) {
			// Example: status 2 returns the payment_status_payment string, while 0 or any value
			// outside 1 to 3 returns an empty string. context must be non-null for statuses 1 to
			// 3, because getString is called on it.
			return paymentStatus == PAYMENT_STATUS_RECHARGE ?
					context.getString(R.string.payment_status_recharge)
					: paymentStatus == PAYMENT_STATUS_PAYMENT ?
							context.getString(R.string.payment_status_payment)
							: paymentStatus == PAYMENT_STATUS_PAYED ?
									context.getString(R.string.payment_status_payed)
									: "";
		}

	}

}

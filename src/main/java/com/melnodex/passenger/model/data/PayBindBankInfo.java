package com.melnodex.passenger.model.data;

import java.io.Serializable;

public final class PayBindBankInfo implements Serializable {

	public int status;

	public PayBindBank payBindBank;

	/**
	 * PayBindBank is Serializable, so a PayBindBankInfo can be serialized
	 * while payBindBank is non-null.
	 */
	public static class PayBindBank implements Serializable {
		final PayBindBankInfo owner;
		public String bankId;
		public String bankName;
		public String pan;
		public String bankOwn;
		public String bankLogo;
		public String sBankLogo;
		public String customerId;

		public PayBindBank(PayBindBankInfo owner) {
			this.owner = owner;
		}
	}



}

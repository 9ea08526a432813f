package com.melnodex.passenger.model.data;

import java.io.Serializable;

public final class PayBindBankInfo implements Serializable {

	public int status;

	public PayBindBank payBindBank;

	/**
	 * PayBindBank is not Serializable, so serializing a PayBindBankInfo throws
	 * NotSerializableException while payBindBank is non-null.
	 */
	public static class PayBindBank {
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

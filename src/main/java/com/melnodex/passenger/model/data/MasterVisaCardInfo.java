/*
 * Serializable wrapper around one card's bank details. CardInfo keeps a final owner reference, so
 * serializing a CardInfo also writes its MasterVisaCardInfo.
 */
package com.melnodex.passenger.model.data;

import java.io.Serializable;

public final class MasterVisaCardInfo implements Serializable {

	public CardInfo cardInfo;

	public static class CardInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		final MasterVisaCardInfo owner;

		public CardInfo(MasterVisaCardInfo owner) {
			this.owner = owner;
		}

		public String bankName;
		public String bankCode;
		public String bankLogo;
		public String sBankLogo;
		/**
		 * 卡种类
		 */
		public String cardType;
	}
}

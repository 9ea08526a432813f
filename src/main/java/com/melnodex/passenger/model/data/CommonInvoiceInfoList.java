/*
 * Holds saved invoice addresses; each Serializable entry has recipient and phone, address parts,
 * country code, invoice content and title, and an integer id.
 */
package com.melnodex.passenger.model.data;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonInvoiceInfoList {
	public ArrayList<CommonInvoiceInfo> invoiceAddr;
	
	public static class CommonInvoiceInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public String receiver;
		public String receiverPhone;
		public String address;
		public String postcode;
		public int id;
		public String countryCode;
		/**
		 * The name starts with an uppercase I, so any mapping by field name must use
		 * InvoiceContent exactly.
		 */
		public String InvoiceContent;
		public String invoiceTitle;
		public String area;
		public String province;
		public String town;
		public String county;
	
	}
}

/*
 * Holds saved invoice profiles, each with a title, content, recipient, address, phone, postcode
 * and area.
 */
package com.melnodex.passenger.model.data;

import java.util.ArrayList;

public class InvoiceInfoList {
	public ArrayList<InvoiceInfo> invoiceInfoList;

	public static class InvoiceInfo {
		public int invoiceInfoId;
		public String invoiceTitle;
		public String invoiceContent;
		public String receiver;
		public String address;
		public String receiverPhone;
		public String postCode;
		public String area;
	}
}

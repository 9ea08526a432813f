package com.melnodex.passenger.model.data;

import java.util.ArrayList;

/**
 * List of banks with code, name, two logo values and a preAuth flag where 1 means
 * pre-authorization.
 */
public final class BankInfoList {
	public ArrayList<BankInfo> banks;
	
	public static final class BankInfo {
		public String bankCode;
		
		public String bankName;
		
		public String bankLogo;
		
		public String sBankLogo;
		
		/**
		 * 0：不预授权<br>
		 * 1:预授权
		 */
		public int preAuth;
	}
}

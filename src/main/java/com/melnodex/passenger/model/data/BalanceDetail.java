package com.melnodex.passenger.model.data;

import java.util.ArrayList;

/**
 * Holds a log of balance changes; each entry keeps two int flags plus text for reason, amounts,
 * time and description.
 */
public class BalanceDetail {
	public ArrayList<Balance> balanceLog;
	
	/**
	 * 余额变动数据。
	 */
	public class Balance {
		public int isAbs;
		public int isShow;
		public String reason;
		public String amount;
		public String balanceAll;
		public String ctTime;
		public String desc;
		
	}
}

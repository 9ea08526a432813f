/*
 * Result of binding a card: two messages, the bound bank's details, an action with int type and
 * content, and a bind message.
 */
package com.melnodex.passenger.model.data;

public class BindCard {
	public String msg1;
	public String msg2;
	public PayBindBank payBindBank;
	public Action action;
	public String bindCardMsg;
	/**
	 * Inner non-static classes, so each instance is tied to an enclosing BindCard.
	 */
	public class PayBindBank {
		public String bankId;
		public String bankName;
		public String bankLogo;
		public String sBankLogo;
		public String pan;
		public String bindId;
		public String cid;
		public String bankOwn;
		
	}
	
	public class Action{
		public int actionType;
		public int actionContent;
	}
}

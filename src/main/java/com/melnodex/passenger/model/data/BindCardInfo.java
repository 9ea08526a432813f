/*
 * Same shape as BindCard without the bank details: messages, an int-coded action and a bind
 * message.
 */
package com.melnodex.passenger.model.data;

public class BindCardInfo {
	public String msg1;
	public String msg2;
	public Action action;
	public String bindCardMsg;
	
	public class Action{
		public int actionType;
		public int actionContent;
	}
}

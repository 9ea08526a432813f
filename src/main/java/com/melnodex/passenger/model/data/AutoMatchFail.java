package com.melnodex.passenger.model.data;

/**
 * Carries only the message text for a limit on automatic matching.
 */
public class AutoMatchFail {
	/**
	 * 自动匹配限制信息
	 */
	public String msg;
}

package com.melnodex.view.account;

/**
 * 优惠券状态
 * 
 * 
 */
public enum CouponState {
	/** 未使用 */
	unuse,
	/** 已使用 */
	used, past
}

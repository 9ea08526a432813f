package com.melnodex.view.payment;

/** 支付按钮样式 */
public enum PaymentBottomStyle {
	/** 无按钮样式 */
	noBtn,
	
	/** 一个按钮样式 */
	oneBtn,
	
	/** 两个按钮样式 */
	twoBtn
}

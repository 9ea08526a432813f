package com.melnodex.view.payment;

/**
 * 评价类型
 * 
 */
public enum EvaluateType {

	/** 好评 **/
	GOOD_EVALAUTE,

	/** 中评 **/
	NORMAL_EVALAUTE,

	/** 差评 **/
	BAD_EVALAUTE

}

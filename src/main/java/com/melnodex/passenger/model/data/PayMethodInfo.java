/*
 * Serializable description of one payment method for display: a tag, an icon resource id, a flag
 * and a name, all set through the single constructor.
 */
package com.melnodex.passenger.model.data;

import java.io.Serializable;

/**
 * 支付方式信息
 */
public final class PayMethodInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * 该支付方式的标识
	 * @see CustomerInfo.PayType
	 */
	public int tag;
	/**
	 * 该支付方式对应的图标资源ID
	 */
	public int iconResId;
	/**
	 * 支付方式标记
	 */
	public int methodFlag;
	/**
	 * 方式名称
	 */
	public String methodName;
	
	public PayMethodInfo(int tag,int iconResId,int methodFlag,String methodName) {
		this.tag=tag;
		this.iconResId=iconResId;
		this.methodFlag=methodFlag;
		this.methodName=methodName;
	}
}

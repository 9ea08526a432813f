package com.melnodex.passenger.model.data;

import java.io.Serializable;

/**
 * 检查认证是否成功返回实体类
 */
public final class CheckCarBank implements Serializable {

	/**
	 * 银行名称
	 */
	public String bankName;
	/**
	 * 银行代码
	 */
	public String bankCode;
	/**
	 * 银行logo
	 */
	public String bankLogo;
	/**
	 * 银行小logo
	 */
	public String sBankLogo;

}

package com.melnodex.passenger.model.data;

/**
 * 类说明：企业信息模型
 */
public class CorpInfoModel {
	/**
	 * 企业名字
	 */
	public String corpName;

	/**
	 * 保证金
	 */
	public String depositAmount;

	/**
	 * 限额
	 */
	public String limitPerMonth;
	
	/**
	 * 已用
	 */
	public String usedAmount;

	/**
	 * 可用
	 */
	public String usableAmount;

}

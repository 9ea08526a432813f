/*
 * Serializable app configuration made of a version string, which defaults to "0", and a nested
 * data object. That object holds socket and heartbeat settings, retry and wait limits, payment
 * channel switches, many tip and share texts, URLs and service contacts. getContact chooses
 * between the email and phone fields. RequirementInfo pairs an integer id with a requirement text.
 */
package com.melnodex.passenger.model.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 应用配置信息数据类。
 */
public class AppConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	public String version = "0";

	public AppConfigData appConfs;

	public static final class AppConfigData implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * 个性化订单需求选项。
		 */
		public String cusReqOptions;
		/**
		 * Option texts keyed by integer; starts null until something assigns it.
		 */
		public HashMap<Integer, String> cusReqOptionsMap;
		
 		/**
		 * 服务器端口。
		 */
		public int port;
		
		public String socketAddr;
		
		/**
		 * 发送心跳间隔
		 */
		public int heartLoopTime;
		public String ceshiapppeizhi;
		
		public int heartInOrderLoopTime;
		
		public int retryCountLimit;

		/**
		 * 内部静态文件地址。
		 */
		public String staticFileServer;
		
		/**
		 * 请求司机时间
		 */
		public int defaultWaitDriver;
		
		public String priceDefaultURL;
		
		/**
		 * 开关所有支付渠道
		 */
		public int payChannelSwitch;
		
		/**
		 * 默认支付渠道
		 */
		public int defaultPayChannel;
		
		public String weixin_tip;
		public String alipay_tip;
		public String showCarTip;
		public String cardactivity_tip;
		public String invoice_tip;
		public String tripDeposit_tip;
		public String firstRecharge_tip;
		public String notFirstRecharge_tip;
		
		
		/**
		 * 绑卡提示
		 */
		public String bindCardNotic;
		
		/**
		 *首次绑卡提示 
		 */
		public String firstBindTip;
		
		/**
		 *绑卡成功提示 
		 */
		public String cardBindSuccessTip;
		
		/**
		 *新的首次充值提示
		 */
		public String newFirstRechargeTip;
		
		// 分享页
		
		/**
		 * 分享内容。
		 */
		public String shareContent;
		
		/**
		 * 分享注意事项
		 */
		public String shareNotice;
	
		public String privateURL;
		public String publicURL;
		public String privateTitle;
		public String publicContent;
		public String privateContent;
		
		public String invite_friend;
		
		public String service_phone;
		
		public String service_email;
		
		public String onlyCodeShareURL;
		
		/**
		 * A second phone field beside service_phone; getContact reads service_phone, not this one.
		 */
		public String servicePhone;

		/**
		 * 优先返回邮箱，其次为客服电话。
		 */
		public final String getContact() {
			// Whatever StringUtil.isEmpty treats as empty for the email falls back to
			// service_phone, which is returned as-is even when it is also unset.
			return com.base.util.text.StringUtil.isEmpty(service_email) ? service_phone : service_email;
		}
		
		public String research_tip;
		
	}

	

	/**
	 * Standalone id and text pair; no member of AppConfigData refers to it.
	 */
	public static final class RequirementInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		public int rid;

		public String requirement;
	}
	
}

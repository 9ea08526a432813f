/*
 * Holds customer account data: profile and balances in Customer, company membership in CorpInfo,
 * pay types, bound bank cards and recharge and first-bind prompts. The nested Customer, PayType
 * and BindBank objects each keep a final back reference to their owning CustomerInfo, set only
 * through their constructors. customer and payBindBank are created together with the outer object;
 * corpInfo, payTypeList and bindBanks start null until assigned.
 */
package com.melnodex.passenger.model.data;

import java.util.ArrayList;
import java.util.Map;

public final class CustomerInfo {

	/**
	 * Created eagerly with this as owner, so customer is non-null on a freshly built CustomerInfo.
	 */
	public Customer customer = new Customer(this);
	public CorpInfo corpInfo;

	/**
	 * 支付方式列表
	 */
	public ArrayList<PayType> payTypeList;

	public static final class Customer {

		final CustomerInfo owner;
		public String mobile;
		public String nickname;
		public String email;
		public int gender;
		public int cityId;
		public int countryId;
		public String balanceOwn;
		public String balanceAll;
		public String deposit;
		public int couponCount;
		public int orderCount;
		public int favoriteCount;
		public double balanceInvoice;
		public int defaultPayChannel;
		public int point;
		public int grade;
		public int props;
		public String currencySymbol;
		
		public Customer(CustomerInfo owner) {
			this.owner = owner;
		}

	}
	
	public static final class CorpInfo{
		
		public int status;
		public String statusName;
		public int corpId;
		public String corpName;
		public double personalLimit;
		
		/**
		 * 一开始状态
		 */
		public static final int STATUS_NOTACTIVATED = 0;
		
		/**
		 * 激活状态
		 */
		public static final int STATUS_ACTIVATED = 1;
		
		/**
		 * 停用
		 */
		public static final int STATUS_STOPED = 2;
		
		/**
		 * 移除
		 */
		public static final int  STATUS_DELETED = 3;
		
		/**
		 * Only statuses 0 and 1 have helpers; a stopped (2) or removed (3) company makes both
		 * isNotActivated and isActivated return false.
		 */
		public boolean isNotActivated(){
			return status == STATUS_NOTACTIVATED;
		}
		
		public boolean isActivated(){
			return status == STATUS_ACTIVATED;
		}
				
	}

	/**
	 * 支付方式信息
	 */
	public static final class PayType {
		final CustomerInfo owner;
		public String payType;
		public String img;
        public int isCard;

		public PayType(CustomerInfo owner) {
			this.owner = owner;
		}
	}

	/**
	 * 充值后返回的图片地址
	 */
	public String chargeImg;
	
	public Map<Integer, BindBank> bindBanks;
	
	public BindBank payBindBank = new BindBank(this); 
	
	public static final class BindBank {
		final CustomerInfo owner;
		public String bankId;
		public String bankName;
		public String pan;
		public String bankLogo;
		public String sBankLogo;
		public String cid;
		public String bankOwn;
		public int bindId;
		public BindBank(CustomerInfo owner) {
			this.owner = owner;
		}
	}


	public int isFirstBind;

    public String firstBindTip;

	public int isFirstRecharge;

    public String bindCardTip;

    public double bindCardGetAmount;

    public double couponAmount;

	public boolean flag;



}

/*
 * Lists the screens a TitleBar can be set up for. TitleBar.setPageType switches on these constants
 * to choose the title, button labels, backgrounds and visibility, and it stores the last one so
 * the bar's nested click listeners can report which page is showing.
 */
package com.melnodex.view.titlebar;

/**
 * 页面类型
 * 
 * 
 */
public enum PageType
{
	
	HOME_PAGE,
	MY_HONESTY_MEDAL_PAGE,
	
	
	/** 帮助 */
	HELPER_PAGE,
	
	LOGIN_PAGE, FORGOT_PASSWORD_PAGE,
	REGISTER_PAGE, MY_ACCOUNT_PAGE,
	WAITING_FOR_ORDER, ACCEPT_ORDER, HAD_ARRIVE_TO,
	FORGET_PASSWORD,
	MODIFY_PWD_PAGE,
	MY_ORDER_PAGE,
	WEB_PAGE,
	GET_ORDER_PAGE,
	ARRIVED_DESTINATION_PAGE,
	PAYMENT_PAGE,
	PASSENGER_INFO_PAGE,
	GET_ORDER_MAP_PAGE,
	RECOMMEND_DRIVER_PAGE,
	RECOMMEND_DETAIL_PERFORMANCE_PAGE,
	PERSON_INFO_PAGE,
	PERSON_INFO_CHANGE_PAGE,
	MY_FUND_PAGE,
	PREVIOUS_ORDER_PAGE,
	PREVIOUS_ORDER_DETAIL_PAGE,
	/** 我的优惠卷 */
	COUPON_PAGE,
	/** 搜索地址 */
	SEARCH_LOCATION_PAGE,
	/*** 取消订单  **/
	CANCEL_ORDER,
	/*** 输入地址页面 */
	INPUT_ADDRESS,
	/*** 输入小费页面 */
	TIP_PAGE,
	//---------------预约用车start----------
	PRE_ROUTE,
	PRE_TIME_TIP,
	PRE_MY_RESERVE,
	/**
	 * No case in setPageType handles this constant, so it gets only the bar's common reset: the
	 * app-name title, default backgrounds and empty button labels.
	 */
	COMPLETE_PREORDER,
	//-----------------end--------------------
	RECOMMD_FRIEND, //推荐好友
	RECOMMD_FRIEND_LIST,//选择推荐好友
	SHARE_FRIEND_LIST,//分享好友
	
	//-----------乘客取消订单------------
	/**乘客取消订单原因列表*/
	CANCEL_ORDERREASON,
	/**乘客我的优惠券 */
	MY_COUPON,
	/**乘客取消订单其他原因*/
	CANCEL_ORDER_OTHERREASON,
	//--------end-------------------
	/** 添加新优惠卷后，首页订单按钮背景 */
	HOME_PAGE_NEW_COUPON,
	MORE_COUPON,
	COUPON_SHARE, 
}

/*
 * Fills the orderFeeInfo object of the owning SocketOrderDetailParser from the "orderFeeDetail"
 * block. The fee breakdown lines come first, then distance, time used and the money amounts, which
 * are kept as the strings that were sent.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName SocketOrderDetailParser$VipOrderDetailParser
 * @Description VipOrderDetail 解析
 */
 public class SocketOrderDetailParser$VipOrderDetailParser extends BaseParser {

	private static final long serialVersionUID = 1L;
	final SocketOrderDetailParser outer;

	public SocketOrderDetailParser$VipOrderDetailParser(SocketOrderDetailParser parser) {
		outer = parser;
	}

	@Override
	public void parseData(JSONObject json) {
		// 详细的费用分解项
		JSONArray jArray = json.optJSONArray("feeItems");
		// The null test sits in the loop condition, so a missing feeItems array just skips the
		// loop. Each item is appended to the existing list, which nothing here clears first, and
		// optString turns a non-string entry into text.
		for (int i = 0; jArray != null && i < jArray.length(); i++) {
			outer.orderFeeInfo.getFeeItemsList().add(jArray.optString(i));
		}
		outer.orderFeeInfo.setDistance(json.optLong("distance"));// 距离
		outer.orderFeeInfo.setTimeUsage(json.optLong("timeUsage"));// 用时
		outer.orderFeeInfo.setPrice(json.optString("price"));// 订单金额 总金额
		outer.orderFeeInfo.setCoupon(json.optString("coupon"));// 减免的优惠券金额
		outer.orderFeeInfo.setSubsidy(json.optString("subsidy"));// 补贴
		outer.orderFeeInfo.setBuckleUp(json.optString("buckleUp"));// 系统扣款
		outer.orderFeeInfo.setActPrice(json.optString("actPrice"));// Vip司机订单实付费用
		outer.orderFeeInfo.setActIncome(json.optString("actIncome"));// Vip司机订单预期收入
	}

}

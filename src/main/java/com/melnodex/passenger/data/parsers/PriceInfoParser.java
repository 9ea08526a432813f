/*
 * Reads an order id and status plus a fee breakdown into a VipOrderDetail through its setters.
 * Every read is an opt call, and a missing feeDetail is replaced by an empty object, so parseData
 * does not fail on absent keys.
 */
package com.melnodex.passenger.data.parsers;

import com.melnodex.passenger.data.VipOrderDetail;

import org.json.JSONArray;
import org.json.JSONObject;

public class PriceInfoParser extends BaseParser
{
	private static final long serialVersionUID = 1L;
	public long orderId;
	public int status;
	
	public VipOrderDetail feeItemInfo=new VipOrderDetail();
	
	@Override
	public void parseData(JSONObject jsonDataObject)
	{
		orderId  = jsonDataObject.optLong("orderId");
		status=jsonDataObject.optInt("status");
		JSONObject jsFeeItemOBJ = jsonDataObject.optJSONObject("feeDetail");
		if (jsFeeItemOBJ == null) {
			jsFeeItemOBJ = new JSONObject();
		}
		feeItemInfo.setDistance(jsFeeItemOBJ.optLong("distance"));
		feeItemInfo.setTimeUsage(jsFeeItemOBJ.optLong("timeUsage"));
		feeItemInfo.setPrice(jsFeeItemOBJ.optString("price"));
		feeItemInfo.setCoupon(jsFeeItemOBJ.optString("coupon"));
		feeItemInfo.setSubsidy(jsFeeItemOBJ.optString("subsidy"));
		feeItemInfo.setBuckleUp(jsFeeItemOBJ.optString("buckleUp"));
		feeItemInfo.setActPrice(jsFeeItemOBJ.optString("actPrice"));
		feeItemInfo.setActIncome(jsFeeItemOBJ.optString("actIncome"));
		
		JSONArray jsFeeItems = jsFeeItemOBJ.optJSONArray("feeItems");
		// The null check sits in the loop condition, so a missing feeItems array gives zero
		// iterations; items are added through the list that getFeeItemsList returns.
		for(int i=0;jsFeeItems!=null && i<jsFeeItems.length();i++){
			feeItemInfo.getFeeItemsList().add(jsFeeItems.optString(i));
		}
	}

}

/*
 * Builds one PriceEst per element of the "products" array, in array order, into a new priceEstList
 * on each call. Scalar fields and attr tips use opt reads and tolerate absence, but the products
 * array and each product's priceDetail array are required, so their absence throws JSONException.
 */
package com.melnodex.passenger.data.parsers;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceEstParser extends BaseParser {
	private static final long serialVersionUID = 1L;
	public ArrayList<PriceEst> priceEstList;

	public static class AttrInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String tip1, tip2, tip4;
	}

	public static class PriceEst implements Serializable {
		private static final long serialVersionUID = 1L;
		public String prodId;
		public String sProdId;
		public String name;
		public String photo;
		public double price, price2;
		public int props, couponScope;
		public AttrInfo attrinfo = new AttrInfo();
		public ArrayList<String> priceDetailList = new ArrayList<String>();
	}

	@Override
	public void parseData(JSONObject jsonObject) throws JSONException {
		JSONArray arr = jsonObject.getJSONArray("products");
		// Set only after products is found; if a later element fails, this list still holds the
		// products parsed before it.
		priceEstList = new ArrayList<PriceEstParser.PriceEst>();
		for (int i = 0; i < arr.length(); i++) {
			PriceEst priceEst = new PriceEst();

			JSONObject obj = arr.getJSONObject(i);
			priceEst.prodId = obj.optString("prodId");
			priceEst.sProdId = obj.optString("sProdId");
			priceEst.name = obj.optString("name");
			priceEst.photo = obj.optString("photo");
			// optDouble gives NaN, not 0, when price or price2 is missing.
			priceEst.price = obj.optDouble("price");
			priceEst.price2 = obj.optDouble("price2");
			priceEst.props = obj.optInt("props");
			priceEst.couponScope = obj.optInt("couponScope");

			//价格明细
			JSONArray arrDetail = obj.getJSONArray("priceDetail");
			for (int j = 0; j < arrDetail.length(); j++) {
				priceEst.priceDetailList.add(arrDetail.getString(j));
			}

			//提示信息
			JSONObject objAttr = obj.optJSONObject("attr");
			if (objAttr == null) objAttr = new JSONObject();
			priceEst.attrinfo.tip1 = objAttr.optString("tip1");
			priceEst.attrinfo.tip2 = objAttr.optString("tip2");
			priceEst.attrinfo.tip4 = objAttr.optString("tip4");

			priceEstList.add(priceEst);
		}
	}

}

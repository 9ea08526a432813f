package com.melnodex.passenger.model.order;

import com.melnodex.passenger.data.MyLocation;
import com.melnodex.passenger.data.parsers.CouponListParser.Coupon;
import com.melnodex.passenger.data.parsers.PriceEstParser.PriceEst;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A VIP order being confirmed: where from and to, when (timeType 1 now, else booked, with its
 * detailText), hours of use (0 none, -1 unlimited), the price estimates of the car types offered
 * (productIds: their ids joined by ","), the passenger's coupons and the one used, and who rides.
 */
public class VipOrderForm implements Serializable {
	private static final long serialVersionUID = 1L;

	public int timeType;
	public MyLocation startPlace;
	public MyLocation endPlace;
	public String detailText;
	public int useHours;
	public List<PriceEst> priceEstimates = new ArrayList<PriceEst>();
	public String productIds;
	public List<Coupon> coupons = new ArrayList<Coupon>();
	public int couponId;
	public String userName;
	public String userPhone;
}

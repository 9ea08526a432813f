/*
 * Caches fare estimates by order oid and level type, and gives the caller an EstimatePrice object
 * at once that is filled in asynchronously. getEstimatePrice first purges expired entries, then
 * returns the cached entry or creates, stores and requests a new one. The request callbacks end in
 * storePrice or onEstimateFailed. Each of these finds the same entry again by oid and level type,
 * updates it and posts a RefreshEvent so subscribers can read it again. The map is singleton
 * state, so after clear a late response finds no entry, unless one was created again, and is
 * dropped.
 */
package com.melnodex.passenger.bussiness.common;

import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.sdk.component.search.address.model.Address;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.common.model.EstimatePrice;
import com.melnodex.passenger.bussiness.common.model.Order;
import com.melnodex.passenger.bussiness.order.api.OrderApi;
import com.melnodex.passenger.bussiness.order.model.YCarEstimatePrice;
import com.melnodex.passenger.bussiness.travelwaiting.b.RefreshEvent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EstimatePriceManager {

	private static final EstimatePriceManager instance = new EstimatePriceManager();

	/**
	 * The outer key is the order oid and the inner key is the level type. Inner maps are created
	 * lazily and stay in place after expiry empties them.
	 */
	private Map<String, Map<Integer, EstimatePrice>> estimates = new HashMap<String, Map<Integer, EstimatePrice>>();

	/**
	 * Built on the first request whose order has both addresses, then reused for every later
	 * request.
	 */
	private OrderApi estimateRequest;

	private EstimatePriceManager() {
		
	}
	
	public static EstimatePriceManager getInstance() {
		return instance;
	}

	/**
	 * Repeated calls for the same oid and level return the same object until it expires, so only
	 * the first call sends a request; for example, calling twice with (A, 1) sends one request and
	 * returns the same object both times.
	 */
	public EstimatePrice getEstimatePrice(Order order, int levelType) {
		removeExpired();
		
		if (estimates.get(order.oid) == null) {
			Map<Integer, EstimatePrice> map = new HashMap<Integer, EstimatePrice>();
			estimates.put(order.oid, map);
		}
		
		EstimatePrice ep = estimates.get(order.oid).get(levelType);
		if (ep != null) {
			return ep;
		} else {
			ep = new EstimatePrice();
			ep.setTimestamp(System.currentTimeMillis());
			ep.setOrder(order);
			ep.setLevelType(levelType);
			ep.reset();
			// The entry is stored before the request starts so the callbacks can find it by key.
			estimates.get(order.oid).put(levelType, ep);
			requestEstimate(order, levelType);
			return ep;
		}
	}
	
	/**
	 * Expired level types are collected first and removed afterwards, because removing from a map
	 * while iterating its values throws ConcurrentModificationException.
	 */
	private void removeExpired() {
		LinkedList<Integer> removeKeys = new LinkedList<Integer>();
		for (Map<Integer, EstimatePrice> map : estimates.values()) {
			removeKeys.clear();
			for (EstimatePrice ep : map.values()) {
				if (ep.isExpired()) {
					removeKeys.add(ep.getLevelType());
				}
			}
			
			for (Integer key : removeKeys) {
				map.remove(key);
			}
		}
	}
	
	public void clear() {
		estimates.clear();
	}

	/**
	 * With either address missing no request is sent and the entry is invalidated immediately; the
	 * callbacks capture order and levelType to look the entry up again.
	 */
	private void requestEstimate(final Order order, final int levelType) {
		Address startAddress = order.getStartAddress();
		Address endAddress = order.getEndAddress();
		if (startAddress != null && endAddress != null) {
			if (estimateRequest == null) {
				estimateRequest = new OrderApi(App.getInstance());
			}
			
			estimateRequest.fetchEstimatePrice(order, levelType, new ResponseListener<YCarEstimatePrice>() {

				@Override
				public void onFinish(YCarEstimatePrice response) {
					// onFinish only logs the response's string form.
					logError(response);
				}

				@Override
				public void onSuccess(YCarEstimatePrice response) {
					super.onSuccess(response);
					handleSuccess(response);
				}

				@Override
				public void onFail(YCarEstimatePrice response) {
					handleFail(response);
				}

				public void handleSuccess(YCarEstimatePrice response) {
					// A null response, null estimateData or an empty estimate list is treated the
					// same as a failed request.
					if (response != null && response.estimateData != null
							&& response.estimateData.size() > 0) {
						storePrice(response, order, levelType);
					} else {
						onEstimateFailed(order, levelType); 
					}
				}
				
				public void handleFail(YCarEstimatePrice response) {
					onEstimateFailed(order, levelType);
				}
				
				public void logError(YCarEstimatePrice response) {
					LogUtil.e(response.toString());
				}
				
			});
		} else {
			onEstimateFailed(order, levelType);
		}
	}
	
	private void storePrice(YCarEstimatePrice price, Order order, int levelType) {
		Map<Integer, EstimatePrice> map = estimates.get(order.oid);
		EstimatePrice ep = map == null ? null : map.get(levelType);
		// If the entry was cleared or removed as expired in the meantime, nothing is updated and
		// no refresh event is posted.
		if (ep != null) {
			ep.setPrice(price);
			EventBus.getDefault().post(new RefreshEvent());
		}
	}
	
	private void onEstimateFailed(Order order, int levelType) {
		Map<Integer, EstimatePrice> map = estimates.get(order.oid);
		EstimatePrice ep = map == null ? null : map.get(levelType);
		if (ep != null) {
			ep.invalidate();
			EventBus.getDefault().post(new RefreshEvent());
		}
	}

}

/*
 * Turns each trip, fare and airport feature into a call on the PassengerRpcApi service, using the
 * parameters and callbacks that BaseRequest2 supplies. One lazily created instance holds the
 * service, whose base address is fixed from apiBaseUrl at construction. Some requests send the
 * caller's map unchanged. Most copy it over buildCommonParams, so the caller's values win on
 * shared keys. The airport and flight requests also add a time stamp and a signature. Every call
 * wraps the listener with createCallback and a fresh result object, except createOrder, which
 * fills one the caller provides. Each call returns the service's long value unchanged.
 */
package com.melnodex.passenger.lib.api.rpc;

import android.content.Context;

import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.push.http.BaseObject;
import com.melnodex.passenger.bussiness.common.model.CarCancelTrip;
import com.melnodex.passenger.bussiness.common.model.IMOrNOSecurity;
import com.melnodex.passenger.bussiness.common.model.Order;
import com.melnodex.passenger.bussiness.common.model.ShareTravelInfo;
import com.melnodex.passenger.bussiness.common.model.TravelModel;
import com.melnodex.passenger.bussiness.order.airport.model.AirportConfig;
import com.melnodex.passenger.bussiness.order.airport.model.AirportInfoList;
import com.melnodex.passenger.bussiness.order.airport.model.AirportSupportCarLevel;
import com.melnodex.passenger.bussiness.order.airport.model.FlightCityIndexList;
import com.melnodex.passenger.bussiness.order.airport.model.FlightDepartureInsurance;
import com.melnodex.passenger.bussiness.order.airport.model.FlightInfoList;
import com.melnodex.passenger.bussiness.order.airport.model.FlightOrderInfo;
import com.melnodex.passenger.bussiness.order.airport.model.GuideAirport;
import com.melnodex.passenger.bussiness.order.airport.model.InsuranceHistoryInfo;
import com.melnodex.passenger.bussiness.order.airport.model.InsuranceStatusInfo;
import com.melnodex.passenger.bussiness.order.model.YCarEstimatePrice;
import com.melnodex.passenger.bussiness.order.model.YCarEstimateRule;
import com.melnodex.passenger.bussiness.order.model.YCarMapRouteModel;
import com.melnodex.passenger.lib.utils.SignUtils;

import java.util.HashMap;
import java.util.Map;

public class CarRpcClient extends BaseRequest2 {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CarRpcClient instance;

    private PassengerRpcApi service;

    private CarRpcClient(Context context) {

        super(context);
        // The base URL is read only here, so a developer-mode change made after the first
        // getInstance call does not reach this service.
        service = new RpcFactory(context).createService(PassengerRpcApi.class, apiBaseUrl());
    }

    public static CarRpcClient getInstance(Context context) {

        // Only the first caller's context is used; contexts passed in later calls are ignored.
        if (instance == null) {
            instance = new CarRpcClient(context);
        }
        return instance;
    }
    
    /**
     * Unlike the methods below, the response object comes from the caller and is filled in place,
     * so it holds the parsed result once the listener fires.
     */
    public long createOrder(HashMap<String, Object> params,
                            ResponseListener<Order> responseListener, Order createOrderResponse) {

        return service.newOrder(params, createCallback(responseListener, createOrderResponse));
    }
    
    public long getEstimatePrice(HashMap<String, Object> params,
                                 ResponseListener<YCarEstimatePrice> responseListener) {

        // Like createOrder, getPriceDetail, getEstimateRule and getMapRoute, this sends only the
        // given map, without the common device and login parameters. The caller must include
        // whatever the endpoint needs.
        return service.getEstimatePrice(params,
                createCallback(responseListener, new YCarEstimatePrice()));
    }
    
    public long getPriceDetail(HashMap<String, Object> params, ResponseListener<YCarEstimatePrice> responseListener) {
        // Parses into YCarEstimatePrice like getEstimatePrice, but goes through the service's
        // getEstimatePriceInWorker call.
        return service.getEstimatePriceInWorker(params, createCallback(responseListener, new YCarEstimatePrice()));
    }
    
    public long  getEstimateRule(HashMap<String, Object> params, ResponseListener<YCarEstimateRule> responseListener) {
        return service.queryBonusRules(params, createCallback(responseListener, new YCarEstimateRule()));
    }

	public long getMapRoute(HashMap<String, Object> params,
			ResponseListener<YCarMapRouteModel> responseListener) {
		// Goes through the service's getBookingEstimateInfo call.
		return service.getBookingEstimateInfo(params,createCallback(responseListener,new YCarMapRouteModel()));
	}
	
	public long getTravelInfo(Map params,ResponseListener<TravelModel> responseListener) {

        // The common map is built first and the caller's entries are copied over it, so a key
        // present in both keeps the caller's value. A null params throws in putAll.
        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.putAll(params);
		return service.getDiberHistoryOrder(commonParams, createCallback(responseListener,new TravelModel()));
    }
	
	public long postBaseRequest(Map params, ResponseListener<BaseObject> responseListener) {
		
        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.putAll(params);
        // Goes to the service's deleteHistoryOrder call.
        return service.deleteHistoryOrder(commonParams, createCallback(responseListener, new BaseObject()));
	}
	
	public long queryBaseRequest(Map params, ResponseListener<BaseObject> responseListener) {
		
        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.putAll(params);
        // Goes to the service's comment call.
        return service.comment(commonParams, createCallback(responseListener, new BaseObject()));
	}
	
	public long checkImOrNoSecurity(Map params, ResponseListener<IMOrNOSecurity> responseListener) {
		
        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.putAll(params);
        // Goes to the service's getPanelConfig call; TripRequests.checkImSecurity takes this path.
        return service.getPanelConfig(commonParams, createCallback(responseListener, new IMOrNOSecurity()));
	}
	
	public long getShareTravelInfo(Map params, ResponseListener<ShareTravelInfo> responseListener) {
		
        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.putAll(params);
        return service.shareTrips(commonParams, createCallback(responseListener, new ShareTravelInfo()));
	}
	
	public long getAirportInfoList(Map params, ResponseListener<AirportInfoList> responseListener) {
		
        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.putAll(params);
        // Signing must follow the merge so that the signature covers both the common and the
        // caller's parameters. The same order holds in every airport and flight method below.
        signRequest(commonParams);
        return service.getCityAirport(commonParams, createCallback(responseListener, new AirportInfoList()));
	}
	
	public long getFlightInfoList(Map params, ResponseListener<FlightInfoList> responseListener) {
		
		HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.putAll(params);
        signRequest(commonParams);
        return service.getFlightAirport(commonParams, createCallback(responseListener, new FlightInfoList()));
	}
	
	public long getFlightCityIndex(Map params, ResponseListener<FlightCityIndexList> responseListener) {
		
		HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.putAll(params);
        signRequest(commonParams);
        return service.getAllAirportCities(commonParams, createCallback(responseListener, new FlightCityIndexList()));
	}
	
	public long getFlightOrderInfo (Map params, ResponseListener<FlightOrderInfo> responseListener) {
		
		HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.putAll(params);
        signRequest(commonParams);
        return service.getAirportOrderFlight(commonParams, createCallback(responseListener, new FlightOrderInfo()));
	}
	
	public long getInsuranceHistory (Map params, ResponseListener<InsuranceHistoryInfo> responseListener) {
		
		HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.putAll(params);
        signRequest(commonParams);
        return service.getAirportAccountHistory(commonParams, createCallback(responseListener, new InsuranceHistoryInfo()));
	}
	
	public long getInsuranceStatus (Map params, ResponseListener<InsuranceStatusInfo> responseListener) {
		
		HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.putAll(params);
        signRequest(commonParams);
        return service.getAirportInsureStatus(commonParams, createCallback(responseListener, new InsuranceStatusInfo()));
	}
	
	public long getInsuranceStatusDetail (Map params, ResponseListener<InsuranceStatusInfo> responseListener) {
		
		HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.putAll(params);
        signRequest(commonParams);
        // This submits through the service's submitAirportInsure call.
        return service.submitAirportInsure(commonParams, createCallback(responseListener, new InsuranceStatusInfo()));
	}
	
	public long getAirportSupportCarLevel (Map params, ResponseListener<AirportSupportCarLevel> responseListener) {
		
		HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.putAll(params);
        signRequest(commonParams);
        return service.getCityCarLevel(commonParams, createCallback(responseListener, new AirportSupportCarLevel()));
	}
	
	public long getFlightBaseObject (Map params, ResponseListener<BaseObject> responseListener) {
		
		HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.putAll(params);
        signRequest(commonParams);
        return service.enterAirport(commonParams, createCallback(responseListener, new BaseObject()));
	}
	
	public long getAirportConfig (Map params, ResponseListener<AirportConfig> responseListener) {
		
		HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.putAll(params);
        signRequest(commonParams);
        return service.getAirportConfig(commonParams, createCallback(responseListener, new AirportConfig()));
	}
	
	public long getGuideAirport (Map params, ResponseListener<GuideAirport> responseListener) {
		
		HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.putAll(params);
        signRequest(commonParams);
        return service.getGuideFlag(commonParams, createCallback(responseListener, new GuideAirport()));
	}
	
	public long getFlightDepartureInsurance(Map params,
			ResponseListener<FlightDepartureInsurance> responseListener) {
		
		HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.putAll(params);
        signRequest(commonParams);
        return service.enterAirportClaims(commonParams, createCallback(responseListener, new FlightDepartureInsurance()));
	}
	
	// Adds a timestamp in seconds and the signature computed over the parameters
	private void signRequest(HashMap<String, Object> params) {
		
        // Time in seconds, truncated; for example, 1234567 ms becomes 1234. It is added before
        // signing so that the signature covers it.
        params.put("_t", System.currentTimeMillis() / 1000);
        // The signature is computed once for the log and again for the map. Both runs see the same
        // entries, because "sign" is not yet present, so the two values match and the signature
        // never covers itself.
        LogUtil.i("Flight----theone--sign-->" + SignUtils.generateFlightSignatureFromMap(params));
        params.put("sign", SignUtils.generateFlightSignatureFromMap(params));
    }
	
	public long cancelCarTrip (Map params, ResponseListener<CarCancelTrip> responseListener) {
		
        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.putAll(params);
        // Merged like the other unsigned calls; TripRequests.cancelTrip builds these parameters.
        return service.cancelTrip(commonParams, createCallback(responseListener, new CarCancelTrip()));
	}

}

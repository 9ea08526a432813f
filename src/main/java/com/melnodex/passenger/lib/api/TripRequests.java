/*
 * Builds the parameters for two trip calls, a chat-security check and a trip cancellation, and
 * hands them to the shared CarRpcClient. CarRpcClient copies them over its common parameters, so a
 * value set here replaces a common value under the same key. Each value passes through putParam,
 * which drops nulls and trims text. Results reach the caller only through the given
 * ResponseListener.
 */
package com.melnodex.passenger.lib.api;

import android.text.TextUtils;

import com.didi.map.LocationHelper;
import com.didi.next.psnger.net.rpc.CarHttpParams;
import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.one.login.LoginFacade;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.common.model.CarCancelTrip;
import com.melnodex.passenger.bussiness.common.model.IMOrNOSecurity;
import com.melnodex.passenger.lib.api.rpc.CarRpcClient;

public class TripRequests {
	
	private static String getToken() {
		return LoginFacade.getToken();
	}

    /**
     * A null value is left out instead of being sent as the text "null". Trimming
     * happens after the emptiness check, so a value of only spaces is sent as "".
     */
    protected static void putParam(CarHttpParams params, String key, Object value) {

        // String.valueOf turns numbers into text, so primitives and strings share one path; for
        // example, im_type 3 becomes "3".
        String valueStr = String.valueOf(value);
        if(value != null && !TextUtils.isEmpty(valueStr)) {
            params.put(key, valueStr.trim());
        }
    }
    
    public static void checkImSecurity(String oid, int im_type, ResponseListener<IMOrNOSecurity> responseListener) {
        CarHttpParams params = new CarHttpParams();
        // buildCommonParams also puts the token. When the token is empty, putParam skips it here
        // and the common value stays in the request.
        putParam(params, ParamKeys.tokenKey, getToken());
        putParam(params, ParamKeys.oidFieldKey, oid);
        putParam(params, ParamKeys.imTypeKey, im_type);
        CarRpcClient.getInstance(App.getInstance()).checkImOrNoSecurity(params, responseListener);
    }
    
    /**
    * 取消行程
    * @param oid 行程id
    * @param cancelType 取消理由
    * @param cancelReason 取消理由描述
    * @param responseListener 回调
    */
    public static void cancelTrip(String oid, int cancelType, String cancelReason,
                                  ResponseListener<CarCancelTrip> responseListener) {

        LocationHelper.LocationData location = LocationHelper.getInstance(App.getInstance()).getLocation();
        CarHttpParams params = new CarHttpParams();
        // Position is optional. Without a fix the request goes out with no lng or lat. These keys
        // are separate from the userlat and userlng that the common parameters add.
        if(location != null) {
            putParam(params, ParamKeys.lngFieldKey, location.getLongitude2());
            putParam(params, ParamKeys.latFieldKey, location.getLatitude2());
        }
        putParam(params, ParamKeys.tokenKey, getToken());
        putParam(params, ParamKeys.oidFieldKey, oid);
        putParam(params, ParamKeys.typeKey, cancelType);
        putParam(params, ParamKeys.contentKey, cancelReason);
        putParam(params, ParamKeys.controlKey, "1");
        CarRpcClient.getInstance(App.getInstance()).cancelCarTrip(params, responseListener);

    }
    
}

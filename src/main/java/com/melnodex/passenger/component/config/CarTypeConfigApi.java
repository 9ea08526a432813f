/*
 * Requests the car-type configuration for a map position through an RPC proxy of
 * CarTypeConfigService, built by RpcFactory. fetchConfig takes the shared common parameters, adds
 * lat and lng, and passes the listener through createCallback, paired with a fresh YCarTypeConfig
 * for the reply.
 */
package com.melnodex.passenger.component.config;

import android.content.Context;

import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.push.http.BaseObject;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;

import java.util.HashMap;

public class CarTypeConfigApi<T extends BaseObject> extends BaseRequest2 {


    private CarTypeConfigService service;
    public CarTypeConfigApi(Context context){
        super(context);
        RpcFactory factory = new RpcFactory(context);
        service =factory.create(CarTypeConfigService.class,confOrTestHost());
    }
    public void fetchConfig(double lat, double lng, ResponseListener<YCarTypeConfig>listener){
        // The service is rebuilt against the base url on every request
        RpcFactory factory = new RpcFactory(appContext);
        service = factory.create(CarTypeConfigService.class,apiBaseUrl());
        HashMap<String,Object> param = buildCommonParams();
        param.put("lat",lat);
        param.put("lng",lng);
        // The call is asynchronous: the service annotation puts the callback on a worker thread,
        // so the listener runs off the calling thread.
        service.getOneConfig(param,createCallback(listener,new YCarTypeConfig()));

    }

}

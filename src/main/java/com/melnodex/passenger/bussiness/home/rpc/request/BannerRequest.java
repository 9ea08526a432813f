/*
 * Requests banner data for a named slot: the constructor builds an ActivityService bound to the
 * base URL for the current dev mode, and requestBanner adds resource, business, city and login
 * token to the base class's common parameters before posting to activity/get. The caller-supplied
 * object t and the listener go to createCallback, which receives the reply.
 */
package com.melnodex.passenger.bussiness.home.rpc.request;

import android.content.Context;

import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.lbs.CityManager;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.push.http.BaseObject;
import com.melnodex.passenger.bussiness.common.CarTypeHolder;
import com.melnodex.passenger.bussiness.home.rpc.activity.ActivityService;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;
import com.melnodex.passenger.lib.utils.StringUtils;
import com.melnodex.passenger.test.DevModeSettings;
import com.melnodex.passenger.test.DevModeUtil;

import java.util.HashMap;

public class BannerRequest<T extends BaseObject> extends BaseRequest2 {

    /**
     * Maps each banner slot to the resource_name value sent to the server.
     */
    public enum BannerResName {
        HOME("pas_muilt_banner"),
        WAITARRIVAL("pas_waiting_banner");

        private String name;

        private BannerResName(String resName) {
            this.name = resName;
        }

        public String getName() {
            return name;
        }
    }

    private ActivityService activityService;

    public BannerRequest(Context context) {
        super(context);

        // The base URL is read once here, so a later change of dev mode does not reach an existing
        // BannerRequest.
        RpcFactory rpcFactory = new RpcFactory(context);
        activityService = rpcFactory.create(ActivityService.class, apiBaseUrl());
    }

    @Override
    protected String apiBaseUrl() {
        String baseUrl;
        // Release builds use the HTTPS host, the user-defined mode its own host; the other modes
        // use the plain-HTTP development host.
        if (DevModeUtil.isReleaseMode()) {
            baseUrl = "https://api.example/resapi";
        } else if (DevModeUtil.isUserDefineMode()) {
            // The user-defined environment names the API host (the backend stand-in in a run).
            baseUrl = DevModeSettings.getTestApiBase(appContext) + "resapi";
        } else {
            baseUrl = "http://203.0.113.10:8003/resapi";
        }

        return baseUrl;
    }

    public void requestBanner(ResponseListener<T> iResponseListener, T t, BannerResName bannerResName) {
        HashMap<String, Object> paramsMap = buildCommonParams();
        paramsMap.put("resource_name", bannerResName.getName());
        paramsMap.put("business_id", CarTypeHolder.BIZ_TYPE_YCAR);

        // A city id of -1 means none is known, so city_id is left out rather than sent as -1.
        if (CityManager.getInstance().getCityId() != -1) {
            paramsMap.put("city_id", "" + CityManager.getInstance().getCityId());
        }

        // The token is sent only when the login layer returns a non-empty one.
        if (!StringUtils.isEmpty(LoginFacade.getToken())) {
            paramsMap.put("token", LoginFacade.getToken());
        }

        activityService.fetchActivity(paramsMap, createCallback(iResponseListener, t));
    }
}

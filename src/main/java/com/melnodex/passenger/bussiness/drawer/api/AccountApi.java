/*
 * Sends the account screen's three profile requests through the RPC library. Each method starts
 * from buildCommonParams, adds its own fields, creates a ProfileService proxy for a host chosen by
 * the base class, and passes on the caller's callback. ProfileService declares the paths, methods
 * and parsers, and every answer is delivered on the main thread.
 */
package com.melnodex.passenger.bussiness.drawer.api;

import android.content.Context;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.converter.ConverterFactory;
import com.didi.sdk.converter.RequestInterceptor;
import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.POST;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.ResponseFormatterClass;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.RpcParamName;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.melnodex.passenger.bussiness.drawer.response.AgeListResponse;
import com.melnodex.passenger.bussiness.drawer.response.UploadAvatarResponse;
import com.didi.sdk.push.http.BaseObject;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;

import java.util.HashMap;

/**
 * The passenger profile calls of the account screen: save the profile fields, upload the avatar
 * (Base64 of the picture, as a form field) and fetch the age groups (configuration list 2).
 */
public class AccountApi extends BaseRequest2 {
    /** list_type of the age groups in api/getcfglist (1 is the trades, TradeListApi). */
    public static final int LIST_TYPE_AGE = 2;

    public AccountApi(Context appContext) {
        super(appContext);
    }

    /**
     * The caller's fields are put last, so any key among them, token included, replaces the value
     * of the same name. For example, a fields map holding "token" sends that value instead of the
     * signed-in one.
     */
    public void saveProfile(HashMap<String, Object> fields, RpcCallback<BaseObject> callback) {
        HashMap<String, Object> params = buildCommonParams();
        params.put("token", LoginFacade.getToken());
        params.putAll(fields);
        new RpcFactory(appContext).create(ProfileService.class, qaOrCommonHost()).setProfile(params, callback);
    }

    /**
     * The whole Base64 string goes in as the avatar_data field, so the request grows with the
     * picture: about 4 bytes for every 3 bytes of image.
     */
    public void uploadAvatar(String pictureBase64, RpcCallback<UploadAvatarResponse> callback) {
        HashMap<String, Object> params = buildCommonParams();
        params.put("token", LoginFacade.getToken());
        params.put("avatar_data", pictureBase64);
        new RpcFactory(appContext).create(ProfileService.class, qaOrCommonHost()).uploadAvatar(params, callback);
    }

    /**
     * Unlike the two profile calls, this one sends no token and goes to a different host;
     * list_type 2 selects the age groups.
     */
    public void loadAgeList(RpcCallback<AgeListResponse> callback) {
        HashMap<String, Object> params = buildCommonParams();
        params.put("list_type", LIST_TYPE_AGE);
        new RpcFactory(appContext).create(ProfileService.class, confOrTestHost()).getAgeList(params, callback);
    }

    /**
     * Proxy interface that RpcFactory.create implements from these annotations. RequestInterceptor
     * parses each answer and ConverterFactory turns it into the callback's type.
     */
    public interface ProfileService extends RpcApi {
        @Path("passenger/setprofile")
        @POST
        @ResponseParser(value = RequestInterceptor.class)
        @ResponseFormatterClass(value = ConverterFactory.class)
        Object setProfile(@RpcParamName("") HashMap<String, Object> params,
                          @CallbackThread(ThreadType.MAIN) RpcCallback<BaseObject> callback);

        @Path("passenger/uploadavatar")
        @POST
        @ResponseParser(value = RequestInterceptor.class)
        @ResponseFormatterClass(value = ConverterFactory.class)
        Object uploadAvatar(@RpcParamName("") HashMap<String, Object> params,
                            @CallbackThread(ThreadType.MAIN) RpcCallback<UploadAvatarResponse> callback);

        @Path("api/getcfglist")
        @ResponseParser(value = RequestInterceptor.class)
        @ResponseFormatterClass(value = ConverterFactory.class)
        Object getAgeList(@QueryParam("") HashMap<String, Object> params,
                          @CallbackThread(ThreadType.MAIN) RpcCallback<AgeListResponse> callback);
    }
}

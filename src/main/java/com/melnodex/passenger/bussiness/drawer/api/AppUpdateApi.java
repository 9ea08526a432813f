/*
 * Holds the fields of an app-update description behind getters and setters, and sends the
 * update-check request. checkUpdate merges the common parameters with device, login and version
 * values and sends them through a new RpcFactory to the host from getBaseUrl(). The UpdateResponse
 * is delivered on the MAIN thread type. The fields are filled only through the setters, and
 * checkUpdate neither reads nor writes them.
 */
package com.melnodex.passenger.bussiness.drawer.api;

import android.content.Context;
import android.os.Build;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.converter.ConverterFactory;
import com.didi.sdk.converter.RequestInterceptor;
import com.didi.sdk.lbs.CityManager;
import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.ResponseFormatterClass;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.util.SystemUtil;
import com.melnodex.passenger.bussiness.drawer.response.UpdateResponse;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;
import com.melnodex.passenger.test.DevModeUtil;

import java.util.HashMap;

public class AppUpdateApi extends BaseRequest2 {

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getApkPath() {
        return apkPath;
    }

    /**
     * Returns versionCode, the value stored by setVersionCode.
     */
    public int baseWebUrl() {
        return versionCode;
    }

    /**
     * Returns md5, the value stored by setMd5.
     */
    public String payBaseUrl() {
        return md5;
    }

    private int versionCode;

    private String name;
    private String description;

    private String url;
    private String remark;

    private String apkPath;
    private String md5;

    private int forceUpdate;

    public AppUpdateApi(Context appContext) {
        super(appContext);
    }

    @Path("/api/update")
    public interface AppUpdateService extends RpcApi {
        @Path("/index")
        @ResponseParser(value = RequestInterceptor.class)
        @ResponseFormatterClass(value = ConverterFactory.class)
        Object checkIndex(@QueryParam("") HashMap<String, Object> requestparams, @CallbackThread(ThreadType.MAIN) RpcCallback<UpdateResponse> callback);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getRemark(){
        return remark;
    }

    public void setMd5(String m){
        this.md5 = m;
    }

    public void setVersionCode(int vcode){
        this.versionCode = vcode;
    }

    public void setDescription(String desp){
        this.description = desp;
    }

    public void setUrl(String u) {
        this.url = u;
    }

    /**
     * This is the only setter that returns this, so calls can be chained, for example
     * api.setRemark(r).getRemark().
     */
    public AppUpdateApi setRemark(String r){
        remark = r;
        return this;
    }

    public void setApkPath(String p){
        apkPath = p;
    }

    public void setForceUpdate(int s){
        this.forceUpdate = s;
    }

    /**
     * The md5 argument is sent as given and is not stored in the md5 field. The installed version
     * comes from SystemUtil.getVersionCode() and is sent under "versionCode".
     */
    public void checkUpdate(String md5, boolean isPreview, RpcCallback<UpdateResponse> callback) {
        HashMap<String, Object> params = buildCommonParams();
        params.put("apptype", 1);
        params.put("versionCode", SystemUtil.getVersionCode());
        params.put("phone", LoginFacade.getPhone());
        params.put("md5", md5);
        params.put("uid", LoginFacade.getUid());
        params.put("brand", Build.BRAND);
        params.put("network_type", SystemUtil.getNetworkType());
        params.put("reqfrom", "ycar");
        params.put("biz_type", "1");
        params.put("platform_type", "2");
        // city_id is added only when CityManager reports a city id other than -1. getCityId() is
        // read twice, once for the test and once for the value.
        if (CityManager.getInstance().getCityId() != -1) {
            params.put("city_id", CityManager.getInstance().getCityId());
        }
        // A new RpcFactory and service proxy are built on every call.
        new RpcFactory(appContext).create(AppUpdateService.class, getBaseUrl()).checkIndex(params, callback);
    }


    public String getDescription(){
        return description;
    }

    // the fixed test host is used unless DevModeUtil reports release mode
    public String getBaseUrl() {
        return DevModeUtil.isReleaseMode() ? confUrl : "http://203.0.113.10:8686";
    }

}

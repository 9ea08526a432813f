/*
 * Requests the passenger's order history page by page and deletes orders by id. Both calls go
 * through OrderService to the host from qaOrCommonHost(). Each call starts from the common
 * parameter map, adds its own keys and builds a new RpcFactory from the context field. Results are
 * delivered on the CHILD thread type.
 */
package com.melnodex.passenger.bussiness.drawer.api;

import android.content.Context;
import android.os.Build;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.converter.ConverterFactory;
import com.didi.sdk.converter.RequestInterceptor;
import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.ResponseFormatterClass;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.push.http.BaseObject;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.SystemUtil;
import com.melnodex.passenger.bussiness.drawer.response.HistoryOrdersResponse;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;

import java.util.HashMap;

/**
 * api for order
 */
public class OrderHistoryApi extends BaseRequest2 {

    /**
     * Holds the same Context that is passed to BaseRequest2; both request methods build their
     * RpcFactory from it.
     */
    public Context context;

    public OrderHistoryApi(Context appContext) {
        super(appContext);
        this.context = appContext;
    }

    /**
     * 加载历史订单信息列表
     */
    public void loadHistoryOrders(int pageNum, RpcCallback<HistoryOrdersResponse> callback) {
        HashMap<String, Object> params = buildCommonParams();
        // pageNum is sent as given under "pagenum", with no range check here.
        params.put("pagenum", pageNum);
        // daijia_switch is 0 when StringUtil.isEmpty reports no token and 1 otherwise. The token
        // itself is still sent under daijia_token in both cases.
        params.put("daijia_switch", StringUtil.isEmpty(LoginFacade.getToken()) ? 0 : 1);
        params.put("sort_special", 1);
        params.put("reqfrom", "ycar");
        params.put("daijia_pid", LoginFacade.getUid());
        params.put("daijia_token", LoginFacade.getToken());
        params.put("osType", "2");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("imsi", SystemUtil.getIMSI());
        // app_time is the current time in whole seconds, computed by integer division of the
        // millisecond clock.
        params.put("app_time", System.currentTimeMillis() / 1000);

        new RpcFactory(context).create(OrderService.class, qaOrCommonHost())
                .getHistory(params, callback);
    }

    /**
     * Only oid is added to the common map, and the result is parsed into a BaseObject on the CHILD
     * thread type.
     */
    public void deleteOrder(String oid, RpcCallback<BaseObject> callback) {
        HashMap<String, Object> params = buildCommonParams();
        params.put("oid", oid);

        RpcFactory rpcFactory = new RpcFactory(context);

        rpcFactory.create(OrderService.class, qaOrCommonHost())
                .deleteOrder(params, callback);
    }

    @Path("/passenger")
    public interface OrderService extends RpcApi {
        @Path("/history")
        @ResponseParser(value = RequestInterceptor.class)
        @ResponseFormatterClass(value = ConverterFactory.class)
        Object getHistory(@QueryParam("") HashMap<String, Object> requestparams,
                          @CallbackThread(ThreadType.CHILD) RpcCallback<HistoryOrdersResponse> callback);

        @Path("/deleteorder")
        @ResponseParser(value = RequestInterceptor.class)
        @ResponseFormatterClass(value = ConverterFactory.class)
        Object deleteOrder(@QueryParam("") HashMap<String, Object> requestparams,
                           @CallbackThread(ThreadType.CHILD) RpcCallback<BaseObject> callback);
    }

}

/*
 * Declares the RPC call that reports a pushed message's receipt back to the push server, at the
 * base URL the id upload uses. The RPC layer builds the request from the annotations: the params
 * map is sent with the /p_callback path, the response is converted by ConverterFactory and the
 * String result is handed to the callback on the main thread.
 */
package com.didi.sdk.push.http;

import com.didi.sdk.converter.ConverterFactory;
import com.didi.sdk.converter.RequestInterceptor;
import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.RequestMethod;
import com.didi.sdk.net.rpc.annotation.ResponseFormatterClass;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.ThreadType;

import java.util.HashMap;

/**
 * Push-server calls besides the id upload: the receipt of a pushed message (state 4 = tapped).
 */
public class PushServerProtocol {

    /**
     * Taken from UploadPushId so both calls target the same server and change together.
     */
    public static final String URL = UploadPushId.BASE_URL;

    @Path("")
    public interface UploadBackToServerService extends RpcApi {
        @ResponseParser(RequestInterceptor.class)
        @Path("/p_callback")
        @RequestMethod
        @ResponseFormatterClass(ConverterFactory.class)
        void uploadBackToServer(@QueryParam("") HashMap<String, Object> params, @CallbackThread(ThreadType.MAIN) RpcCallback<String> callback);
    }
}

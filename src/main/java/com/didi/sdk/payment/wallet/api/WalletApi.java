/*
 * Declares the wallet-entries query for the RPC layer, which RemoteWalletService calls: a POST
 * whose path is appended to the web_wallet prefix.
 */
package com.didi.sdk.payment.wallet.api;

import com.didi.sdk.codec.MapBodySerializer;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.POST;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.ResponseFormatterClass;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.parser.JsonResponseParser;
import com.didi.sdk.payment.wallet.api.model.WalletResponse;

/**
 * wallet api
 */
@Path("/web_wallet")
public interface WalletApi extends RpcApi {
    /**
     * The caller serializes the whole parameter map to JSON and sends it as one walletParam value,
     * and the parsed WalletResponse is delivered on the main thread.
     */
    @Path("/external/wallet/all_entries/query")
    @ResponseFormatterClass(MapBodySerializer.class)
    @POST
    @ResponseParser(JsonResponseParser.class)
    void queryEntries(@QueryParam("walletParam") String entityJson,
                      @CallbackThread(ThreadType.MAIN) RpcCallback<WalletResponse> callback);

}

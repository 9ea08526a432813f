/*
 * Stand-in for the app's backend (not the real servers): the endpoints the RPC layer's own jobs
 * hit. Part of stubs/server (see StubServer).
 */
package server;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class RpcRoutes {

    /** errno the app reads as "token no longer valid" (it then logs the user out). */
    public static final int TOKEN_INVALID = 101;

    /** errno of a request that lacks a required parameter. */
    public static final int PARAM_MISSING = 1001;

    private RpcRoutes() {
    }

    public static void register(StubServer s) {
        // Device info: keeps what the device sent and hands it its a3 secret (one per android_id).
        s.route("passenger/pGetDeviceinfo", (call, server) -> {
            Object tokenCheck = checkToken(call, server);
            if (tokenCheck != null) {
                return tokenCheck;
            }
            String device = call.param("android_id");
            if (device == null || device.isEmpty() || call.param("datatype") == null) {
                return StubServer.error(PARAM_MISSING, "android_id and datatype are required");
            }
            server.store.put("deviceinfo:" + device, call.params);
            Object secret = server.store.computeIfAbsent("a3:" + device, k -> UUID.randomUUID().toString().replace("-", ""));
            return StubServer.ok("data", secret);
        });
    }

    /**
     * A token the app sends must be one the sign-in stand-in issued: the store's "tokens" set,
     * once any sign-in has put it there. Returns the errno-101 reply for an unknown token, else null.
     */
    @SuppressWarnings("unchecked")
    static Object checkToken(StubServer.Call call, StubServer server) {
        String token = call.param("token");
        Object tokens = server.store.get("tokens");
        if (token != null && !token.isEmpty() && tokens instanceof Set && !((Set<String>) tokens).contains(token)) {
            return StubServer.error(TOKEN_INVALID, "token invalid");
        }
        return null;
    }
}

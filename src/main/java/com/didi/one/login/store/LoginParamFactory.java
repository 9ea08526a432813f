/*
 * Builds the params for each passport and gateway call in the login flow. BaseParam params start
 * from common, which sets phone, place, country, role, channel and app version. The keeper and
 * code-login builders then add scene and device through device, while the others set only the few
 * extra fields they need. Map params are filled through put, which leaves out null values. Several
 * builders read the token, uid, phone, position, scene or channel from LoginStore, so those must
 * be stored before the param is built.
 */
package com.didi.one.login.store;

import android.content.Context;
import android.os.Build;
import android.util.Pair;

import com.didi.one.login.model.BaseParam;
import com.didi.one.login.model.CaptchaGetParam;
import com.didi.one.login.model.CaptchaVerifyParam;
import com.didi.one.login.model.GetCodeParam;
import com.didi.one.login.model.GetKDTokenParam;
import com.didi.one.login.model.GetKeeperParam;
import com.didi.one.login.model.GetPublicKeyParam;
import com.didi.one.login.model.GetServerCodeParam;
import com.didi.one.login.model.GetTokenParamV2;
import com.didi.one.login.model.IdentityAuthParam;
import com.didi.one.login.model.LoadUserInfoParam;
import com.didi.one.login.model.LoginParam;
import com.didi.one.login.model.Password4DriverParam;
import com.didi.one.login.model.PasswordParam;
import com.didi.one.login.model.PostLoginKDParam;
import com.didi.one.login.model.SetPasswordParam;
import com.didi.one.login.utils.DeviceUtil;
import com.didi.sdk.util.SystemUtil;

/**
 * Builds the passport request params. The arguments come in the order the login screens pass them
 * through LoginStore: the phone, then what the call needs, then lat, lng, the phone type, the
 * dialing code ("+86") and the country id (86).
 */
class LoginParamFactory {

    /** Passenger. */
    private static final int ROLE = 1;
    /** Driver (the driver password login and identity check). */
    private static final int DRIVER_ROLE = 2;

    /** The phone, where it is, and the app asking: what every passport param carries. */
    private static <T extends BaseParam> T common(T p, String cell, String lat, String lng, String countryCode,
                                                  int countryId, int role) {
        // role selects passenger (ROLE) or driver (DRIVER_ROLE). The caller's lat and lng strings
        // are copied as given, without parsing.
        p.cell = cell; p.lat = lat; p.lng = lng; p.country_code = countryCode; p.country_id = countryId;
        p.role = role;
        p.channel = LoginStore.getInstance().getChannel();
        p.appversion = SystemUtil.getVersionName();
        return p;
    }

    /** The login scene and the device. */
    private static void device(BaseParam p) {
        // Only the gatekeeper and code-login builders call this. In the other params, scene_mode,
        // model and os stay unset unless the builder sets them itself.
        LoginStore store = LoginStore.getInstance();
        p.scene_type = store.getSceneType();
        p.scene_mode = store.getSceneMode();
        p.imei = DeviceUtil.getDeviceId();
        p.model = Build.MODEL;
        p.os = Build.VERSION.RELEASE;
    }

    static GetKeeperParam buildGetKeeperParam(Context context, String cell, String lat, String lng,
                                              int phoneType, String countryCode, int countryId) {
        GetKeeperParam p = common(new GetKeeperParam(), cell, lat, lng, countryCode, countryId, ROLE);
        // The phone type goes in as text, e.g. 1 becomes "1".
        p.datatype = String.valueOf(phoneType);
        device(p);
        return p;
    }

    static GetPublicKeyParam buildGetPublicKeyParam(Context context, String cell, String lat, String lng,
                                                    int phoneType, String countryCode, int countryId) {
        GetPublicKeyParam p = common(new GetPublicKeyParam(), cell, lat, lng, countryCode, countryId, ROLE);
        p.datatype = String.valueOf(phoneType);
        return p;
    }

    static SetPasswordParam buildSetPasswordParam(Context context, String cell, String password, String rsakey,
                                                  String lat, String lng, int phoneType, String countryCode, int countryId) {
        SetPasswordParam p = common(new SetPasswordParam(), cell, lat, lng, countryCode, countryId, ROLE);
        p.datatype = String.valueOf(phoneType);
        p.password = password;
        p.rsakey = rsakey;
        // The token is read from LoginStore when the param is built, not passed in, so the stored
        // token must belong to this account.
        p.ticket = LoginStore.getToken();
        return p;
    }

    static PasswordParam buildPasswordParam(Context context, String cell, String password, String rsakey,
                                            String lat, String lng, int phoneType, String countryCode, int countryId) {
        PasswordParam p = common(new PasswordParam(), cell, lat, lng, countryCode, countryId, ROLE);
        p.datatype = String.valueOf(phoneType);
        p.password = password;
        p.rsakey = rsakey;
        p.scene_type = LoginStore.getInstance().getSceneType();
        p.imei = DeviceUtil.getDeviceId();
        return p;
    }

    static GetCodeParam buildGetCodeParam(Context context, String cell, int phoneType, String countryCode, int countryId) {
        // Takes lat and lng from LoginStore instead of arguments. The phone type goes into voice,
        // not datatype, so 1 asks for a voice call.
        GetCodeParam p = common(new GetCodeParam(), cell, LoginStore.getLat(), LoginStore.getLng(), countryCode,
                countryId, ROLE);
        p.voice = phoneType;
        p.scene_type = LoginStore.getInstance().getSceneType();
        p.imei = DeviceUtil.getDeviceId();
        return p;
    }

    static GetTokenParamV2 buildGetTokenParamV2(Context context, String code, String cell, String lat, String lng,
                                                int phoneType, String countryCode, int countryId) {
        GetTokenParamV2 p = common(new GetTokenParamV2(), cell, lat, lng, countryCode, countryId, ROLE);
        p.datatype = String.valueOf(phoneType);
        p.code = code;
        device(p);
        return p;
    }

    static CaptchaVerifyParam buildCaptchaVerifyParam(Context context, String cell, String captchaCode, boolean isVoice,
                                                      String lat, String lng, String countryCode, int countryId,
                                                      int loginType) {
        CaptchaVerifyParam p = common(new CaptchaVerifyParam(), cell, lat, lng, countryCode, countryId, ROLE);
        p.captcha_code = captchaCode;
        // The boolean becomes voice 1 or 0, and loginType, not a phone type, fills datatype.
        p.voice = isVoice ? 1 : 0;
        p.datatype = String.valueOf(loginType);
        return p;
    }

    static CaptchaGetParam buildCaptchaGetParam(Context context, String cell, String source, String lat, String lng) {
        // This is a plain map, not a BaseParam, so no country, channel or app version is sent. A
        // null source, lat or lng leaves its key out.
        CaptchaGetParam p = new CaptchaGetParam();
        put(p, "cell", cell);
        put(p, "source", source);
        put(p, "lat", lat);
        put(p, "lng", lng);
        put(p, "role", String.valueOf(ROLE));
        return p;
    }

    static LoadUserInfoParam buildLoadUserInfoParam(Context context) {
        LoadUserInfoParam p = new LoadUserInfoParam();
        // Every value comes from LoginStore or SystemUtil, so this must be built after the login
        // has stored the token and uid.
        put(p, "token", LoginStore.getToken());
        put(p, "uid", LoginStore.getUid());
        put(p, "phone", LoginStore.getPhone());
        put(p, "appversion", SystemUtil.getVersionName());
        put(p, "channel", LoginStore.getInstance().getChannel());
        return p;
    }

    static GetServerCodeParam buildGetServerCodeParam(Context context, String cell) {
        // Sends only the phone, the passenger role and the channel; a null cell or channel drops
        // that key.
        GetServerCodeParam p = new GetServerCodeParam();
        put(p, "cell", cell);
        put(p, "role", String.valueOf(ROLE));
        put(p, "channel", LoginStore.getInstance().getChannel());
        return p;
    }

    static LoginParam buildLoginParam(Context context, String cell, String sign, LoginStore store, String serverCode) {
        LoginParam p = new LoginParam();
        // The old login call names the phone "phone" and takes the server code as "code". The
        // store is passed in but only its channel is read.
        put(p, "phone", cell);
        put(p, "sign", sign);
        put(p, "code", serverCode);
        put(p, "channel", store.getChannel());
        put(p, "appversion", SystemUtil.getVersionName());
        put(p, "imei", DeviceUtil.getDeviceId());
        return p;
    }

    static Pair<GetKDTokenParam, PostLoginKDParam> buildLoginKDParams(Context context, String clientId, String sout) {
        // The query carries api, client_id and sout, and the body carries the account stored in
        // LoginStore. If clientId is given and sout is null, the query holds only api and
        // client_id, because put skips null values.
        GetKDTokenParam query = new GetKDTokenParam();
        put(query, "api", "user.login");
        put(query, "client_id", clientId);
        put(query, "sout", sout);
        PostLoginKDParam body = new PostLoginKDParam();
        put(body, "phone", LoginStore.getPhone());
        put(body, "token", LoginStore.getToken());
        put(body, "uid", LoginStore.getUid());
        return new Pair<GetKDTokenParam, PostLoginKDParam>(query, body);
    }

    static Password4DriverParam buildPassword4DriverParam(Context context, String cell, String password, String rsakey,
                                                          String code, String lat, String lng, String countryCode,
                                                          int countryId) {
        // Uses the driver role. The device id goes into device_id rather than imei, and datatype
        // and the scene fields stay unset.
        Password4DriverParam p = common(new Password4DriverParam(), cell, lat, lng, countryCode, countryId,
                DRIVER_ROLE);
        p.password = password;
        p.rsakey = rsakey;
        p.code = code;
        p.device_id = DeviceUtil.getDeviceId();
        p.model = Build.MODEL;
        p.os = Build.VERSION.RELEASE;
        return p;
    }

    static IdentityAuthParam buildIdentityAuthParam(Context context, String cell, String ticket, String code,
                                                    String lat, String lng, String countryCode, int countryId) {
        // ticket and code are used exactly as the caller passes them: the identity ticket and the
        // SMS code. Only device_id is added beyond common.
        IdentityAuthParam p = common(new IdentityAuthParam(), cell, lat, lng, countryCode, countryId, DRIVER_ROLE);
        p.ticket = ticket;
        p.code = code;
        p.device_id = DeviceUtil.getDeviceId();
        return p;
    }

    /**
     * Skips null values so a missing field is left out of the map instead of being sent as null.
     * An empty string is still put.
     */
    private static void put(java.util.Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}

/*
 * Keeps the login session in a preferences-backed singleton and runs the network calls that fill
 * or clear it. The session covers the token, user ids, phone, country code, temporary token and
 * profile. Each request method builds a parameter object through LoginParamFactory and lazily
 * creates its RPC services, rebuilding them when LoginUrlConfig's version changes. It picks the
 * test or production service by LoginUrlConfig.isDebugMode(). Its callback saves returned values,
 * posts the caller's callback to the main thread and notifies the registered listener queues.
 * setAppContext must run before getInstance() is first used, because the RpcFactory and every
 * preference read and write use that static context.
 */
package com.didi.one.login.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.didi.one.login.broadcast.LoginBroadcastSender;
import com.didi.one.login.globalization.CountryHelper;
import com.didi.one.login.io.CaptchaIo;
import com.didi.one.login.location.LocationInfo;
import com.didi.one.login.location.Locator;
import com.didi.one.login.log.LoginLogger;
import com.didi.one.login.model.CaptchaGetParam;
import com.didi.one.login.model.CaptchaVerifyParam;
import com.didi.one.login.model.GetCodeParam;
import com.didi.one.login.model.GetKDTokenParam;
import com.didi.one.login.model.GetKeeperParam;
import com.didi.one.login.model.GetPublicKeyParam;
import com.didi.one.login.model.GetServerCode4Test;
import com.didi.one.login.model.GetServerCodeParam;
import com.didi.one.login.model.GetTmpTokenParam;
import com.didi.one.login.model.GetTokenParamV2;
import com.didi.one.login.model.IdentityAuthParam;
import com.didi.one.login.model.LoadUserInfoParam;
import com.didi.one.login.model.LoginParam;
import com.didi.one.login.model.Password4DriverParam;
import com.didi.one.login.model.PasswordParam;
import com.didi.one.login.model.PostChangePhoneNumber;
import com.didi.one.login.model.PostChangePhoneNumberVerify;
import com.didi.one.login.model.PostCheckChangePhoneNumber;
import com.didi.one.login.model.PostLoginKDParam;
import com.didi.one.login.model.ResponseChangePhoneNumber;
import com.didi.one.login.model.ResponseChangePhoneNumberVerify;
import com.didi.one.login.model.ResponseCheckChangePhoneNumber;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.model.SetPasswordParam;
import com.didi.one.login.model.UserInfo;
import com.didi.one.login.model.UserInfoKeys;
import com.didi.one.login.net.LoginRpcServices;
import com.didi.one.login.net.LoginUrlConfig;
import com.didi.one.login.util.KeyCache;
import com.didi.one.login.utils.RequestBodyUtils;
import com.didi.sdk.cache.PrefsBase;
import com.didi.sdk.cache.util.LongBytes;
import com.didi.sdk.cache.util.ParcelUtils;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.ThreadHelper;
import com.didi.sdk.util.prefs.SessionPrefs;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends PrefsBase, so storage goes through putAndSave, getInner and clearAll under the
 * preferences name given to super. A stored value may come back either as its own type or as a
 * byte array, which is why the readers below check for byte[] before casting.
 */
public class LoginStore extends PrefsBase {
    /**
     * Name of the separate shared-preferences file that recoverLoginInfo reads the old user entry
     * from and then clears.
     */
    private static final String driverPrefsName = "drive";

    /**
     * Public key names serve both as preference keys and, in sendLoginBroadcast, as the keys of
     * the login broadcast bundle, so renaming one changes what receivers must look up.
     */
    public static final String tokenKey = "Token";
    public static final String uidKey = "uid";
    public static final String pidKey = "pid";
    public static final String kdPidKey = "kd_pid";
    public static final String kdTokenKey = "kd_token";
    public static final String phoneKey = "phone";
    public static final String userInfoKey = "UserInfo";
    public static final String passwordKey = "password";
    public static final String pubkeyKey = "pubkey";
    public static final String rsakeyKey = "rsakey";
    public static final String tmpTokenKey = "tmp_token";
    /**
     * Holds a SystemClock.elapsedRealtime() value, which counts from boot, so after a reboot the
     * stored time can be larger than the current clock; getTimerDelay clamps that case.
     */
    public static final String tmpTokenLastTimeKey = "tmp_token_last_time";
    public static final String latKey = "lat";
    public static final String lngKey = "lng";
    public static final String popKey = "pop";
    public static final String skipKey = "skip";
    public static final String gwKey = "gw";
    public static final String usertypeKey = "usertype";
    public static final String countryCodeKey = "country_code";
    public static final String roleKey = "role";
    public static final String sourceKey = "source";
    public static final String locCountryKey = "loc_country";
    public static final String userKey = "user";
    public static final String btsSharedPrefFile = "bts_sharedPref_file";
    /**
     * Once any value is stored here, recoverLoginInfo returns at once, so the migration is
     * attempted at most once per install.
     */
    public static final String recoverVersionKey = "recover_version";
    public static final String recoveryKey = "recovery_key";
    /**
     * Written under recoveryKey only after recoverLoginInfo has copied and cleared the old data;
     * callers can read it with getRecoveryKey and drop it with clearRecoveryKey.
     */
    public static final String successValue = "SUCCESS";

    public static final String logTag = "LoginStore";

    /**
     * Shared by the RpcFactory created with the singleton, by every preference read and write, and
     * by the login and logout broadcasts, so it has to be set before the first getInstance() call.
     */
    private static Context appContext = null;

    /**
     * Passport services come in four variants: production, test, and a production and test pair
     * limited to 5-second timeouts. All start null, are built by initPassportServices and are
     * nulled together when the URL configuration version changes.
     */
    private LoginRpcServices.LoginV2Rpc passportRpc;
    private LoginRpcServices.LoginV2Rpc passportTestRpc;
    private LoginRpcServices.LoginV2Rpc passportTimeoutRpc;
    private LoginRpcServices.LoginV2Rpc passportTestTimeoutRpc;
    private LoginRpcServices.GatewayRpc kdRpc;
    private LoginRpcServices.GatewayRpc kdTestRpc;
    private LoginRpcServices.LoginSmsRpc smsRpc;
    /**
     * Built on the test passport URL by initSmsServices and used only by the debug branch of
     * fetchServerCode.
     */
    private LoginRpcServices.LoginV2Rpc passportQaRpc;
    private LoginRpcServices.PassengerRpc commonRpc;
    private LoginRpcServices.PassengerRpc commonQaRpc;
    private LoginRpcServices.LoginResultRpc captchaRpc;
    private LoginRpcServices.LoginResultRpc captchaTestRpc;


    /**
     * Only held and handed back through the getters and setters below; nothing in this class calls
     * them.
     */
    private FurtherAuthListener furtherAuthListener;
    private LoginFinishListener loginFinishListener;


    /**
     * sceneType, sceneMode and channel are copied into the debug server-code request in
     * fetchServerCode; they live in memory only and return to these defaults when the process
     * restarts.
     */
    private int sceneType = 1;
    private int sceneMode = 0;
    private String channel = "1";

    /**
     * Fixed request headers (no-cache, JSON content type, accept anything) given only to the two
     * gateway services in initKdServices.
     */
    private final HashMap<String, String> headers = new HashMap<String, String>();
    private final HashMap<String, String> rpcConfig = new HashMap<String, String>();
    /**
     * Created when the singleton is constructed, so it captures whatever appContext holds at that
     * moment; a context set later does not reach this factory.
     */
    private final RpcFactory rpcFactory = new RpcFactory(appContext);

    /**
     * Private so instances come only from InstanceHolder; headers are filled once here and never
     * changed afterwards.
     */
    private LoginStore() {
        super("com.didi.sdk.login.c.j");

        headers.put("Cache-Control", "no-cache");
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "*/*");
        headers.putAll(rpcConfig);
    }

    /**
     * Holder class, only load when getInstance() is called
     */

    private static class InstanceHolder {
        /**
         * The JVM initialises this nested class on the first getInstance() call, which gives lazy
         * creation and a single instance without explicit locking.
         */
        private static LoginStore instance = new LoginStore();
    }

    public static LoginStore getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The application need to provide the context.
     *
     * @param context Android ApplicationContext @See android.content.Context#getApplicationContext
     */

    public static void setAppContext(Context context) {
        // Plain static write with no synchronisation; call it from Application start-up before any
        // other use of this class.
        appContext = context;
    }

    /**
     * The static getters all read through getStringValue, so they return whatever the preference
     * layer yields for an absent key, and byte-array values are decoded into Strings.
     */
    public static String getLat() {
        return getInstance().getStringValue(latKey);
    }

    public static String getLng() {
        return getInstance().getStringValue(lngKey);
    }

    public static String getPhone() {
        return getInstance().getStringValue(phoneKey);
    }

    public static String getCountryCode() {
        return getInstance().getStringValue(countryCodeKey);
    }

    public static void setPhone(String phone) {
        getInstance().saveString(phoneKey, phone);
    }

    public static void setCountryCode(String cc) {
        getInstance().saveString(countryCodeKey, cc);
    }

    public static String getToken() {
        return getInstance().getStringValue(tokenKey);
    }

    public static String getUid() {
        return getInstance().getStringValue(uidKey);
    }

    public static String getPid() {
        return getInstance().getStringValue(pidKey);
    }

    public static String getKdToken() {
        return getInstance().getStringValue(kdTokenKey);
    }

    public static String getPop() {
        return getInstance().getStringValue(popKey);
    }

    public static String getSkip() {
        return getInstance().getStringValue(skipKey);
    }

    /**
     * In-memory only: overwritten by each fetchWay response and reset to "1" by
     * logOutAndResetMode; it is not persisted, so a restart also brings back "1".
     */
    private String loginMode = "1";

    public static String getLoginMode(){
        return getInstance().loginMode;
    }

    public static String getLoginSubMode(){
        return getInstance().loginSubMode;
    }

    /**
     * Set from the fetchWay response; setPassword checks for "0" to choose which tracking event
     * name to send.
     */
    private String loginSubMode = "0";

    /**
     * Unlike the two mode fields above, fetchWay only replaces this when the response carries a
     * non-null flow mode, so an older value survives a response without one.
     */
    private String loginFlowMode = "0";

    /** "1": after a code login the user sets a password (step 4) before the screen closes. */
    public static String getLoginFlowMode() {
        return getInstance().loginFlowMode;
    }
    public static String getKdPid() {
        return getInstance().getStringValue(kdPidKey);
    }

    /**
     * The stored profile is either a UserInfo object or the bytes of a parcel, which are rebuilt
     * with UserInfo.CREATOR; if nothing is stored, the cast of null yields null.
     */
    public static UserInfo getUserInfo() {
        Object info = getInstance().getRawValue(userInfoKey);
        if (info instanceof byte[]) {
            return ParcelUtils.unmarshall((byte[]) info, UserInfo.CREATOR);
        } else {
            return (UserInfo) info;
        }
    }

    @SuppressWarnings("UnnecessaryUnboxing")
    public static Long getTmpTokenLastTime() {
        // A missing value reads as 0, which getTimerDelay treats as "never fetched" and turns into
        // an immediate first refresh.
        Object obj = getInstance().getRawValue(tmpTokenLastTimeKey);
        if (obj == null) {
            return 0L;
        }

        // Byte arrays are decoded with LongBytes; otherwise the value is the boxed Long written by
        // saveLong.
        return (obj instanceof byte[]) ? LongBytes.fromBytes((byte[]) obj) : ((Long) obj).longValue();
    }

    public static String getRecoveryKey() {
        return getInstance().getStringValue(recoveryKey);
    }

    public static void clearRecoveryKey() {
        // Removes only the recovery marker; the data recoverLoginInfo copied stays in place.
        getInstance().clearAll(recoveryKey);
    }

    /**
     * getter & setter
     */

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public int getSceneType() {
        return this.sceneType;
    }

    public void setSceneMode(int sceneMode) {
        this.sceneMode = sceneMode;
    }

    public int getSceneMode() {
        return this.sceneMode;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Order matters here. The logout broadcast goes out first, then logOutRemote reads the current
     * token into its request before returning, and only then are tokens and ids cleared. Moving
     * clearTokens above logOutRemote would send an empty ticket. The remote result is only logged;
     * local state is cleared whatever the server answers.
     */
    public void logOut() {
        LoginBroadcastSender.sendLogoutBroadcast(appContext);
        logOutRemote(new ResponseCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo info) {
                Log.d(logTag, "loginOut onNotify onSuccess: " + info);
            }

            @Override
            public void onFailure(Throwable error) {
                Log.d(logTag, "loginOut onNotify onFail: " + error);
            }
        });
        clearTokens();
        clearUserIds();
    }

    /**
     * Same sequence as logOut, with loginMode reset to "1"; loginSubMode and loginFlowMode keep
     * their last values.
     */
    public void logOutAndResetMode() {
        LoginBroadcastSender.sendLogoutBroadcast(appContext);
        loginMode = "1";
        logOutRemote(new ResponseCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo info) {
                Log.d(logTag, "loginOut onNotify onSuccess: " + info);
            }

            @Override
            public void onFailure(Throwable error) {
                Log.d(logTag, "loginOut onNotify onFail: " + error);
            }
        });
        clearTokens();
        clearUserIds();
    }


    /**
     * Removes only the main and kd tokens; the temporary token, phone, country code and stored
     * profile stay.
     */
    public void clearTokens() {
        clearAll(tokenKey);
        clearAll(kdTokenKey);
    }

    /**
     * Removes uid, pid and kd pid; the cached UserInfo is left as it is.
     */
    public void clearUserIds() {
        clearAll(uidKey);
        clearAll(pidKey);
        clearAll(kdPidKey);
    }

    /**
     * Byte arrays are turned into text with the platform default charset; any other non-null value
     * must already be a String or the cast fails.
     */
    private String getStringValue(final String key) {
        final Object val = getInstance().getRawValue(key);
        return (val instanceof byte[]) ? new String((byte[]) val) : (String) val;
    }

    /**
     * Always reads through the static appContext, not through a context passed to the calling
     * method.
     */
    private Object getRawValue(final String key) {
        return getInner(appContext, key);
    }

    /**
     * Writes the profile as a Parcelable, which getUserInfo may later read back either as the
     * object or as parcel bytes.
     */
    public static void setUserInfo(UserInfo user) {
        getInstance().saveParcelable(userInfoKey, user);
    }

    /**
     * Static wrappers forward to the instance methods, using the stored appContext where the
     * instance method needs a context.
     */
    public static void scheduleTmpToken(Context context) {
        getInstance().scheduleTmpTokenTimer(context);
    }

    public static void fetchUserInfo(ResponseCallback<UserInfo> cb) {
        getInstance().fetchUserInfo(appContext, cb);
    }

    public static void fetchServerCode(String phone, ResponseCallback<ResponseInfo> cb) {
        getInstance().fetchServerCode(appContext, phone, cb);
    }

    /**
     * All request initialization. we only init the request object when we use it
     */

    /** LoginUrlConfig.getVersion() the services were built for; they are rebuilt after a change. */
    private int servicesVersion = -1;

    /**
     * servicesVersion starts at -1, so the first call records the current version. When
     * LoginUrlConfig.getVersion() later differs, for example 3 turning into 4, all twelve service
     * fields are nulled. The next initPassportServices, initKdServices, initSmsServices or
     * initCommonServices call then rebuilds its own group against the new URLs, while the other
     * groups wait for their own init call. The method is synchronized, like the init methods, so a
     * reset cannot interleave with a rebuild.
     */
    private synchronized void dropServicesIfUrlsChanged() {
        if (servicesVersion != LoginUrlConfig.getVersion()) {
            servicesVersion = LoginUrlConfig.getVersion();
            passportRpc = passportTestRpc = passportTimeoutRpc = passportTestTimeoutRpc = passportQaRpc = null;
            kdRpc = kdTestRpc = null;
            smsRpc = null;
            commonRpc = commonQaRpc = null;
            captchaRpc = captchaTestRpc = null;
        }
    }

    /**
     * Creates whichever of the six passport and captcha services are null. The request methods
     * call this before each request and then read the fields, so a URL configuration change takes
     * effect on the next request.
     */
    private synchronized void initPassportServices() {
        dropServicesIfUrlsChanged();
        if (passportRpc == null) {
            passportRpc = rpcFactory.create(LoginRpcServices.LoginV2Rpc.class, LoginUrlConfig.getPassportUrl());
        }
        if (passportTestRpc == null) {
            passportTestRpc = rpcFactory.create(LoginRpcServices.LoginV2Rpc.class, LoginUrlConfig.getTestPassportUrl());
        }
        if (passportTimeoutRpc == null) {
            // The options map sets 5000 ms for connect, read and write and is passed as the third
            // create argument. The timeout variants are used only by logOutRemote, so a slow
            // logout call cannot stall for long.
            HashMap<String, String> customHeader = new HashMap<String, String>();
            customHeader.put("rpc.http.connection.timeout", String.valueOf("5000"));
            customHeader.put("rpc.http.read.timeout", String.valueOf("5000"));
            customHeader.put("rpc.http.write.timeout", String.valueOf("5000"));
            passportTimeoutRpc = rpcFactory.create(LoginRpcServices.LoginV2Rpc.class, LoginUrlConfig.getPassportUrl(), customHeader);
        }
        if (passportTestTimeoutRpc == null) {
            HashMap<String, String> customHeader = new HashMap<String, String>();
            customHeader.put("rpc.http.connection.timeout", String.valueOf("5000"));
            customHeader.put("rpc.http.read.timeout", String.valueOf("5000"));
            customHeader.put("rpc.http.write.timeout", String.valueOf("5000"));
            passportTestTimeoutRpc = rpcFactory.create(LoginRpcServices.LoginV2Rpc.class, LoginUrlConfig.getTestPassportUrl(), customHeader);
        }
        // The captcha services are created here rather than in a separate init, so getCaptcha
        // depends on initPassportServices.
        if (captchaRpc == null) {
            captchaRpc = rpcFactory.create(LoginRpcServices.LoginResultRpc.class, LoginUrlConfig.getCaptchaUrl());
        }
        if (captchaTestRpc == null) {
            captchaTestRpc = rpcFactory.create(LoginRpcServices.LoginResultRpc.class, LoginUrlConfig.getTestCaptchaUrl());
        }
    }

    private synchronized void initKdServices() {
        dropServicesIfUrlsChanged();
        if (kdRpc == null) {
            // Both gateway services receive the shared headers map built in the constructor.
            kdRpc = rpcFactory.create(LoginRpcServices.GatewayRpc.class, LoginUrlConfig.getDaijiaUrl(), headers);
        }
        if (kdTestRpc == null) {
            kdTestRpc = rpcFactory.create(LoginRpcServices.GatewayRpc.class, LoginUrlConfig.getTestDaijiaUrl(), headers);
        }
    }

    /**
     * Besides the SMS gateway, this also builds passportQaRpc, which fetchServerCode uses in debug
     * mode.
     */
    private synchronized void initSmsServices() {
        dropServicesIfUrlsChanged();
        if (smsRpc == null) {
            smsRpc = rpcFactory.create(LoginRpcServices.LoginSmsRpc.class, LoginUrlConfig.getSmsGatewayUrl());
        }
        if (passportQaRpc == null) {
            passportQaRpc = rpcFactory.create(LoginRpcServices.LoginV2Rpc.class, LoginUrlConfig.getTestPassportUrl());
        }
    }

    /**
     * The common services carry the deprecated passenger login and the profile request.
     */
    private synchronized void initCommonServices() {
        dropServicesIfUrlsChanged();
        if (commonRpc == null) {
            commonRpc = rpcFactory.create(LoginRpcServices.PassengerRpc.class, LoginUrlConfig.getCommonUrl());

        }
        if (commonQaRpc == null) {
            commonQaRpc = rpcFactory.create(LoginRpcServices.PassengerRpc.class, LoginUrlConfig.getTestCommonUrl());
        }
    }

    /**
     * listeners to do asynchronous jobs
     */

    private final ConcurrentLinkedQueue<LoginCallbacks.ActionCallback> userInfoListeners =
            new ConcurrentLinkedQueue<LoginCallbacks.ActionCallback>();

    /**
     * Concurrent queues let listeners be added or removed while an RPC callback is iterating.
     * Duplicates are kept, so a listener added twice is notified twice, and one remove call takes
     * out one occurrence. The loops over these queues run on the thread that delivers the RPC
     * result, not on the main thread.
     */
    private final ConcurrentLinkedQueue<LoginCallbacks.LoginCallback> loginSuccessListeners =
            new ConcurrentLinkedQueue<LoginCallbacks.LoginCallback>();
    private final ConcurrentLinkedQueue<LoginCallbacks.CodeCallback> tokenListeners =
            new ConcurrentLinkedQueue<LoginCallbacks.CodeCallback>();

    /**
     * tmpTokenListeners get onCode(tmpToken) after a successful refresh and onSuccess() with no
     * token after a failed one.
     */
    private final ConcurrentLinkedQueue<LoginCallbacks.SimpleCallback> tmpTokenListeners =
            new ConcurrentLinkedQueue<LoginCallbacks.SimpleCallback>();

    /**
     * kdTokenListeners are dispatched by their runtime type in fetchKdToken: BundleCallback first,
     * then ErrorCallback, then the plain BaseCallback methods.
     */
    private final ConcurrentLinkedQueue<LoginCallbacks.BaseCallback> kdTokenListeners =
            new ConcurrentLinkedQueue<LoginCallbacks.BaseCallback>();

    /**
     * Profile listeners receive the loaded UserInfo on the RPC callback thread; failed profile
     * loads do not reach them.
     */
    private final ConcurrentLinkedQueue<ResponseCallback<UserInfo>> profileListeners =
            new ConcurrentLinkedQueue<ResponseCallback<UserInfo>>();

    /** Told each time the profile was loaded. */
    public static void addUserInfoListener(ResponseCallback<UserInfo> listener) {
        getInstance().profileListeners.add(listener);
    }

    /**
     * One daemon Timer serves the whole lifetime of the singleton, so a pending refresh never
     * keeps the process alive on its own.
     */
    private final Timer timer = new Timer(true);
    /**
     * Non-null once a refresh task is scheduled. Nothing here sets it back to null, so after the
     * first schedule every later scheduleTmpTokenTimer call returns early.
     */
    private TimerTask tmpTokenTask = null;

    /**
     * ActionCallback listeners get onStart() after a profile load and from notifyLoginListeners.
     */
    public void addUserInfoListener(LoginCallbacks.ActionCallback listener) {
        this.userInfoListeners.add(listener);
    }

    public void removeUserInfoListener(LoginCallbacks.ActionCallback listener) {
        this.userInfoListeners.remove(listener);
    }

    /**
     * LoginCallback listeners get onSucc() after successful password, code-token and passenger
     * logins and from notifyLoginListeners. They get onFail() after transport failures of those
     * requests.
     */
    public void addLoginSuccessListener(LoginCallbacks.LoginCallback listener) {
        this.loginSuccessListeners.add(listener);
    }

    public void removeLoginSuccessListener(LoginCallbacks.LoginCallback listener) {
        this.loginSuccessListeners.remove(listener);
    }

    /**
     * Token listeners are only called from notifyLoginListeners, with the token stored at that
     * moment.
     */
    public void addTokenListener(LoginCallbacks.CodeCallback listener) {
        this.tokenListeners.add(listener);
    }

    public void removeTokenListener(LoginCallbacks.CodeCallback listener) {
        this.tokenListeners.remove(listener);
    }

    public void addTmpTokenListener(LoginCallbacks.SimpleCallback listener) {
        this.tmpTokenListeners.add(listener);
    }

    public void removeTmpTokenListener(LoginCallbacks.SimpleCallback listener) {
        this.tmpTokenListeners.remove(listener);
    }

    public void addKdTokenListener(LoginCallbacks.BaseCallback listener) {
        this.kdTokenListeners.add(listener);
    }

    public void removeKdTokenListener(LoginCallbacks.BaseCallback listener) {
        this.kdTokenListeners.remove(listener);
    }


    public FurtherAuthListener getFurtherAuthListener(){
        return this.furtherAuthListener;
    }

    public void setFurtherAuthListener(FurtherAuthListener listener){
        this.furtherAuthListener=listener;
    }


    public LoginFinishListener getLoginFinishListener(){
        return this.loginFinishListener;
    }

    public void setLoginFinishListener(LoginFinishListener listener){
        this.loginFinishListener=listener;
    }


    /** The login screens keep lat/lng and the public key here. */
    @Override
    public void putAndSave(Context ctx, String key, String value) {
        // Public override that only delegates, so the login screens can store values with their
        // own context.
        super.putAndSave(ctx, key, value);
    }

    /**
     * helpers: to save different type of params .
     */
    private void saveString(final String key, final String val) {
        // The private save helpers always write with the static appContext, whatever context the
        // request method was given.
        super.putAndSave(appContext, key, val);
    }

    /**
     * The Long is unboxed before storing.
     */
    private void saveLong(final String key, final Long val) {
        super.putAndSave(appContext, key, val.longValue());
    }

    private void saveParcelable(final String key, Parcelable val) {
        super.putAndSave(appContext, key, val);
    }

    /**
     * Retrieve the login way and store the returned login mode and sub mode.
     * @param context context.
     * @param phone user's phone number
     * @param countryCode user's country code
     * @param token token
     * @param phoneType phone type
     * @param ticket ticket
     * @param loginType the type of the login
     * @param callback call back hook to include the result
     */

    public void fetchWay(@NonNull final Context context, String phone, String countryCode, String token,
                         int phoneType, String ticket, int loginType, final ResponseCallback<ResponseInfo> callback) {
        assert context != null;

        // The response decides the login flow: its login mode and sub mode are kept in memory for
        // getLoginMode, getLoginSubMode and setPassword to read.
        GetKeeperParam param = LoginParamFactory.buildGetKeeperParam(context, phone, countryCode, token, phoneType, ticket, loginType);
        RpcCallback<ResponseInfo> rpcCallback = new RpcCallback<ResponseInfo>() {
            @Override
            public void onSuccess(Object request, ResponseInfo response) {
                handleResponse(request, response);
            }

            public void handleResponse(Object request, final ResponseInfo response) {
                Log.d(logTag, "fetchWay success " + response);

                super.onSuccess(request, response);
                // Returning here means the mode fields are only updated when the caller supplied a
                // callback; a call with a null callback sends the request but ignores the answer.
                if(response==null||callback==null){
                    return;
                }
                // loginMode and loginSubMode take the response values even when these are null,
                // whereas loginFlowMode keeps its previous value when the response has none.
                loginMode = response.getLoginMode();
                loginSubMode = response.getLoginSubMode();
                if (response.getFlowMode() != null) {
                    loginFlowMode = response.getFlowMode();
                }
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(response);
                    }
                });
            }

            @Override
            public void onFailure(Object request, final Throwable e) {
                Log.d(logTag, "fetchWay onFailure: " + e.getMessage());
                super.onFailure(request, e);
                e.printStackTrace();
                if (callback != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        };

        // Services are initialised only after the callback is built; the debug flag picks the test
        // or production passport service at call time.
        initPassportServices();
        Log.d(logTag, "fetchWay param: " + param);
        if (LoginUrlConfig.isDebugMode()) {
            passportTestRpc.getKeeper(param, rpcCallback);
        } else {
            passportRpc.getKeeper(param, rpcCallback);
        }
    }

    /**
     * The driver password login sent again with the SMS code the server asked for (driver code
     * page): the account and encrypted password the password page kept in KeyCache, with its rsa
     * key. The driver endpoint sets the role itself.
     */
    public void loginByPassword(@NonNull final Context context, String phone, String account, String password,
                                String code, String lat, String lng, int role, int countryId,
                                final ResponseCallback<ResponseInfo> callback) {
        // An empty or null account falls back to the phone number: account "" with phone "138..."
        // sends the phone. The RSA key comes from KeyCache, where the password page left it.
        passwordLoginForDriver(context, TextUtils.isEmpty(account) ? phone : account, password,
                KeyCache.getRsaKey(), code, lat, lng, String.valueOf(countryId), countryId, callback);
    }

    /** The driver identity check of the driver code page: the identity ticket with the SMS code. */
    public void verifyIdentity(@NonNull final Context context, String phone, String ticket, String code,
                               String lat, String lng, int role, int countryId,
                               final ResponseCallback<ResponseInfo> callback) {
        // Delegates to identityAuthForDriver, handing countryId on both as text and as an int.
        identityAuthForDriver(context, phone, ticket, code, lat, lng, String.valueOf(countryId), countryId, callback);
    }

    /** fetchTokenV2 in the form the driver code page calls (the login role where the dialing code goes). */
    public void fetchTokenV2(@NonNull final Context context, String code, String phone, String lat, String lng,
                             int phoneType, int role, int countryId, final ResponseCallback<ResponseInfo> callback) {
        // The country code is read from CountryHelper at the moment of the call, not from the one
        // stored in this class.
        fetchTokenV2(context, code, phone, lat, lng, phoneType, CountryHelper.getInstance().getCountryCode(),
                countryId, callback);
    }

    /** fetchSmsCode in the form the driver code page calls for a voice code (phone type 1). */
    public void fetchVoiceCode(@NonNull final Context context, String phone, int phoneType, int role, int countryId,
                               boolean isVoice, final ResponseCallback<ResponseInfo> callback) {
        // isVoice is passed through unchanged, so it still selects between the two send endpoints
        // in fetchSmsCode.
        fetchSmsCode(context, phone, phoneType, CountryHelper.getInstance().getCountryCode(), countryId, isVoice,
                callback);
    }

    /**
     * Retrieve the public key
     * @param context context.
     * @param phone user's phone number
     * @param countryCode user's country code
     * @param token token
     * @param phoneType phone type
     * @param ticket ticket
     * @param loginType the type of the login
     * @param callback call back hook to include the result
     */

    public void fetchPublicKey(@NonNull final Context context, String phone, String countryCode, String token,
                               int phoneType, String ticket, int loginType, final ResponseCallback<ResponseInfo> callback) {
        assert context != null;

        // Nothing from the answer is stored here; the caller gets the response on the main thread
        // and keeps what it needs.
        GetPublicKeyParam param =
                LoginParamFactory.buildGetPublicKeyParam(context, phone, countryCode, token, phoneType, ticket, loginType);
        RpcCallback<ResponseInfo> rpcCallback = new RpcCallback<ResponseInfo>() {
            @Override
            public void onSuccess(Object request, ResponseInfo response) {
                handleResponse(request, response);
            }

            public void handleResponse(Object request, final ResponseInfo response) {
                Log.d(logTag, "fetchPublicKey success: " + response);
                LoginLogger.log("fetchPublicKey success: " + response.toLogString());
                super.onSuccess(request, response);
                if(response==null||callback==null){
                    return;
                }
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(response);
                    }
                });
            }

            @Override
            public void onFailure(Object request, final Throwable e) {
                Log.d(logTag, "fetchPublicKey onFailure " + e);
                LoginLogger.log("fetchPublicKey onFailure " + e);
                super.onFailure(request, e);
                e.printStackTrace();
                if (callback != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        };

        initPassportServices();
        Log.d(logTag, "fetchPublicKey param: " + param);
        LoginLogger.log("fetchPublicKey Request\uff1a" + param);
        if (LoginUrlConfig.isDebugMode()) {
            passportTestRpc.getPublicKey(param, rpcCallback);
        } else {
            passportRpc.getPublicKey(param, rpcCallback);
        }
    }

    /**
     * set the user's password and store the returned token
     * @param context context.
     * @param phone user's phone number
     * @param countryCode user's country code
     * @param token token
     * @param md5pwd md5 password
     * @param rsapwd rsa password
     * @param phoneType phone type
     * @param ticket ticket
     * @param loginType the type of the login
     * @param callback call back hook to include the result
     */

    public void setPassword(@NonNull final Context context, final String phone, final String countryCode,
                            String token, String md5pwd, String rsapwd,
                            int phoneType, final String ticket, final int loginType, final ResponseCallback<ResponseInfo> callback) {
        assert context != null;

        SetPasswordParam param = LoginParamFactory.buildSetPasswordParam(context, phone, countryCode, token, md5pwd,
                rsapwd, phoneType, ticket, loginType);
        RpcCallback<ResponseInfo> rpcCallback = new RpcCallback<ResponseInfo>() {
            @Override
            public void onSuccess(Object request, ResponseInfo response) {
                handleResponse(request, response);
            }

            public void handleResponse(Object request, final ResponseInfo response) {
                Log.d(logTag, "setPassword success " + response);
                LoginLogger.log("setPassword success " + response.toLogString());
                super.onSuccess(request, response);

                // The tracking event records status 1 for a server answer and 0 for a failed
                // request. Its name depends on the login sub mode: "0" gives the set-password
                // event, any other value gives the alternate one.
                Map<String, Object> trackParams = new HashMap<String, Object>();
                trackParams.put("status",1);

                if("0".equals(getLoginSubMode())){
                    OmegaSDK.trackEvent("tone_p_x_psptset_ok_ck", "",trackParams);
                }else{
                    OmegaSDK.trackEvent("tone_p_x_reliefpsptset_ok_ck", "",trackParams);
                }

                // The new token is saved only when both the response and a callback are present,
                // and it is written before the callback is posted, so the caller already sees the
                // new token.
                if(response==null||callback==null){
                    return;
                }
                saveString(tokenKey, response.getToken());
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(response);
                    }
                });
            }

            @Override
            public void onFailure(Object request, final Throwable error) {
                Log.d(logTag, "setPassword onFailure " + error);
                LoginLogger.log("setPassword onFailure " + error);


                Map<String, Object> trackParams = new HashMap<String, Object>();
                trackParams.put("status",0);

                if("0".equals(getLoginSubMode())){
                    OmegaSDK.trackEvent("tone_p_x_psptset_ok_ck", "",trackParams);
                }else{
                    OmegaSDK.trackEvent("tone_p_x_reliefpsptset_ok_ck", "",trackParams);
                }




                super.onFailure(request, error);
                error.printStackTrace();
                if (callback != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(error);
                        }
                    });
                }

            }
        };

        initPassportServices();
        Log.d(logTag, "setPassword param: " + param);
        LoginLogger.log("setPassword Request: " + param);
        if (LoginUrlConfig.isDebugMode()) {
            passportTestRpc.setPassword(param, rpcCallback);
        } else {
            passportRpc.setPassword(param, rpcCallback);
        }
    }

    /**
     * Log in by password
     * @param context context.
     * @param phone user's phone number
     * @param ticket ticket
     * @param token token
     * @param md5pwd md5 password
     * @param rsapwd rsa password
     * @param phoneType phone type
     * @param countryCode user's country code
     * @param loginType the type of the login
     * @param callback call back hook to include the result
     */
    public void passwordLogin(@NonNull final Context context, final String phone, final String ticket,
                              String token, String md5pwd, String rsapwd,
                              int phoneType, final String countryCode, final int loginType, final ResponseCallback<ResponseInfo> callback) {
        assert context != null;

        PasswordParam param = LoginParamFactory.buildPasswordParam(context, phone, ticket, token, md5pwd,
                rsapwd, phoneType, countryCode, loginType);
        RpcCallback<ResponseInfo> rpcCallback = new RpcCallback<ResponseInfo>() {
            @Override
            public void onSuccess(Object request, ResponseInfo response) {
                handleResponse(request, response);
            }

            public void handleResponse(Object request, final ResponseInfo response) {
                Log.d(logTag, "passwordLogin success " + response);
                LoginLogger.log("passwordLogin success " + response.toLogString());
                super.onSuccess(request, response);

                Map<String, Object> trackParams = new HashMap<String, Object>();

                // An empty errno counts as -1. Errno "0" tracks status 1, saves the session and
                // notifies login listeners. Errno "-414" tracks status 0 and sends the extra
                // wrong-password event. Any other value, such as "-2", tracks -1 and saves
                // nothing, though the caller still gets the response.
                int status = Integer.parseInt(TextUtils.isEmpty(response.getErrno()) ? "-1" : response.getErrno());
                if (status == 0) {
                    trackParams.put("status", 1);
                } else if (status == -414) {
                    trackParams.put("status",0);
                    OmegaSDK.trackEvent("tone_p_x_pswd_false_sw");
                } else {
                    trackParams.put("status", -1);
                }
                OmegaSDK.trackEvent("tone_p_x_pswd_login_ck", "", trackParams);

                if(response==null||callback==null){
                    return;
                }
                // Only errno 0 stores phone, country code and token. Uid and pid are written only
                // when non-empty, so an empty id in the answer keeps the one already stored.
                if (status == 0) {
                    saveString(phoneKey, phone);
                    saveString(countryCodeKey, countryCode);
                    saveString(tokenKey, response.getToken());
                    if (!TextUtils.isEmpty(response.getUid())) {
                        saveString(uidKey, response.getUid());
                    }
                    if (!TextUtils.isEmpty(response.getPid())) {
                        saveString(pidKey, response.getPid());
                    }
                    // The pop flag is cleared after a successful password login, while code and
                    // identity logins store the server's value instead.
                    clearAll(popKey);
                }
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(response);
                    }
                });
                // Listeners run right after the caller's callback is posted, on the RPC thread, so
                // they may run before that callback does; a non-zero errno notifies no listener at
                // all.
                if (status == 0) {
                    for (LoginCallbacks.LoginCallback listener : loginSuccessListeners) {
                        listener.onSucc();
                    }
                }
            }

            @Override
            public void onFailure(Object request, final Throwable error) {
                Log.d(logTag, "passwordLogin onFailure " + error);
                LoginLogger.log("passwordLogin onFailure " + error);

                Map<String, Object> trackParams = new HashMap<String, Object>();
                trackParams.put("status", -1);
                OmegaSDK.trackEvent("tone_p_x_pswd_login_ck", "", trackParams);

                // A transport failure clears the stored phone and token but leaves uid and pid;
                // login listeners are told onFail.
                clearAll(phoneKey);
                clearAll(tokenKey);
                super.onFailure(request, error);
                error.printStackTrace();
                if (callback != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(error);
                        }
                    });
                }
                for (LoginCallbacks.LoginCallback listener : loginSuccessListeners) {
                    listener.onFail();
                }
            }
        };

        initPassportServices();
        Log.d(logTag, "passwordLogin param: " + param);
        LoginLogger.log("passwordLogin Request: " + param);
        if (LoginUrlConfig.isDebugMode()) {
            passportTestRpc.loginWithPassword(param, rpcCallback);
        } else {
            passportRpc.loginWithPassword(param, rpcCallback);
        }
    }

    public void passwordLoginForDriver(@NonNull final Context context, final String phone, final String countryCode,
                              String token,String appVersion, String pwd,String deviceId,
                              final String cc, final int loginType, final ResponseCallback<ResponseInfo> callback) {
        assert context != null;

        // Builds the driver password request from the given values; the endpoint used below is the
        // driver password one.
        Password4DriverParam param = LoginParamFactory.buildPassword4DriverParam(context,
                phone,
                countryCode,
                token,
                appVersion,
                pwd,deviceId,cc,loginType);
        RpcCallback<ResponseInfo> rpcCallback = new RpcCallback<ResponseInfo>() {
            @Override
            public void onSuccess(Object request, ResponseInfo response) {
                handleResponse(request, response);
            }

            // Unlike most methods here, this callback and the failure callback call the caller
            // directly on the RPC thread instead of posting to the main thread.
            public void handleResponse(Object request, final ResponseInfo response) {
                Log.d(logTag, "passwordLogin4Driver success " + response);
                LoginLogger.log("passwordLogin4Driver success " + response.toLogString());
                super.onSuccess(request, response);

                if(response==null){
                    return;
                }else if(Integer.valueOf(response.getErrno()) == 0){
                    saveString(phoneKey, phone);
                    saveString(countryCodeKey, cc);
                    saveString(tokenKey, response.getToken());
                    if (!TextUtils.isEmpty(response.getUid())) {
                        saveString(uidKey, response.getUid());
                    }
                    clearAll(popKey);
                }
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Object request, final Throwable error) {
                Log.d(logTag, "passwordLogin4Driver onFailure " + error);
                LoginLogger.log("passwordLogin4Driver onFailure " + error);

                // A failed request clears the stored phone and token, as in passwordLogin.
                clearAll(phoneKey);
                clearAll(tokenKey);

                super.onFailure(request, error);
                error.printStackTrace();
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        };

        initPassportServices();
        Log.d(logTag, "Password4DriverParam param: " + param);
        LoginLogger.log("Password4DriverParam Request: " + param);
        if (LoginUrlConfig.isDebugMode()) {
            passportTestRpc.setDriverPassword(param, rpcCallback);
        } else {
            passportRpc.setDriverPassword(param, rpcCallback);
        }
    }

    public void identityAuthForDriver(@NonNull final Context context, final String phone, final String countryCode,
                                        String token,String appVersion, String deviceId,
                                        final String cc, final int loginType, final ResponseCallback<ResponseInfo> callback) {
        assert context != null;

        IdentityAuthParam param = LoginParamFactory.buildIdentityAuthParam(context,
                phone,
                countryCode,
                token,
                appVersion,
                deviceId,cc,loginType);
        RpcCallback<ResponseInfo> rpcCallback = new RpcCallback<ResponseInfo>() {
            @Override
            public void onSuccess(Object request, ResponseInfo response) {
                handleResponse(request, response);
            }

            // The callback runs on the RPC thread without a main-thread post, as in
            // passwordLoginForDriver.
            public void handleResponse(Object request, final ResponseInfo response) {
                Log.d(logTag, "identityAuth4Driver success " + response);
                LoginLogger.log("identityAuth4Driver success " + response.toLogString());
                super.onSuccess(request, response);

                if(response==null){
                    return;
                }
                // On errno 0 this stores phone, cc as country code, token, the uid when non-empty,
                // and the pop value the server returned.
                if(Integer.valueOf(response.getErrno()) == 0){
                    saveString(phoneKey, phone);
                    saveString(countryCodeKey, cc);
                    saveString(tokenKey, response.getToken());
                    if (!TextUtils.isEmpty(response.getUid())) {
                        saveString(uidKey, response.getUid());
                    }
                    saveString(popKey, response.getPop());
                }
                if (callback != null) {
                    callback.onSuccess(response);
                }

            }

            @Override
            public void onFailure(Object request, final Throwable error) {
                Log.d(logTag, "identityAuth4Driver onFailure " + error);
                LoginLogger.log("identityAuth4Driver onFailure " + error);

                clearAll(phoneKey);
                clearAll(tokenKey);

                super.onFailure(request, error);
                error.printStackTrace();
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        };

        initPassportServices();
        Log.d(logTag, "identityAuth4Driver param: " + param);
        LoginLogger.log("identityAuth4Driver Request: " + param);
        if (LoginUrlConfig.isDebugMode()) {
            passportTestRpc.identityAuth(param, rpcCallback);
        } else {
            passportRpc.identityAuth(param, rpcCallback);
        }
    }
    /**
     * Request an sms code
     * @param context context.
     * @param phone user's phone number
     * @param phoneType phone type
     * @param ticket ticket
     * @param loginType the type of the login
     * @param isVoice selects which of the two send requests is used
     * @param callback call back hook to include the result
     */

    public void fetchSmsCode(@NonNull final Context context, final String phone, int phoneType,
                             final String ticket, final int loginType, boolean isVoice,
                             final ResponseCallback<ResponseInfo> callback) {
        assert context != null;
        // The parameter object is serialised with Gson, and both the object and its JSON body go
        // to the send call.
        GetCodeParam param = LoginParamFactory.buildGetCodeParam(context, phone, phoneType, ticket, loginType);
        Gson gson = new Gson();
        String requestBody = gson.toJson(param);

        RpcCallback<ResponseInfo> rpcCallback = new RpcCallback<ResponseInfo>() {
            @Override
            public void onSuccess(Object request, final ResponseInfo response) {
                handleResponse(request, response);
            }

            // A successful answer is only handed to the caller; nothing is saved and no listener
            // is notified.
            public void handleResponse(Object request, final ResponseInfo response) {
                Log.d(logTag, "fetchSMSCode: onResponse: " + response);
                LoginLogger.log("fetchSMSCode: onSuccess: " + response.toLogString());
                if (response != null && callback != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);

                        }
                    });
                }
            }

            @Override
            public void onFailure(Object request, final Throwable error) {
                Log.d(logTag, "fetchSMSCode: onErrorResponse: " + error);
                LoginLogger.log("fetchSMSCode: onFailure: " + error);
                error.printStackTrace();
                if (callback != null) {


                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(error);
                        }
                    });
                }
            }
        };
        initPassportServices();
        LoginLogger.log("fetchSMSCode Request: " + param);
        if (LoginUrlConfig.isDebugMode()) {
            // isVoice true uses sendSmsCode and false uses sendSmsCodeNcu, on the test or
            // production passport service by the debug flag.
            if(isVoice){
                passportTestRpc.sendSmsCode(param, RequestBodyUtils.toRequestBody(requestBody), rpcCallback);
            }else{
                passportTestRpc.sendSmsCodeNcu(param, RequestBodyUtils.toRequestBody(requestBody), rpcCallback);
            }
        } else {

            if(isVoice){
                passportRpc.sendSmsCode(param, RequestBodyUtils.toRequestBody(requestBody), rpcCallback);
            }else{
                passportRpc.sendSmsCodeNcu(param, RequestBodyUtils.toRequestBody(requestBody), rpcCallback);
            }
        }
    }

    /**
     * Retrieve the login token and store it with the user's ids
     * @param context context.
     * @param token token
     * @param phone user's phone number
     * @param code code
     * @param ticket ticket
     * @param phoneType phone type
     * @param countryCode user's country code
     * @param loginType the type of the login
     * @param callback call back hook to include the result
     */

    public void fetchTokenV2(@NonNull final Context context, String token, final String phone, String code,
                           String ticket, int phoneType, final String countryCode, int loginType,
                           final ResponseCallback<ResponseInfo> callback) {
        assert context != null;

        // Exchanges the SMS code for a session; the answer's token, ids and flags are written to
        // the store before the caller is told.
        GetTokenParamV2 param = LoginParamFactory.buildGetTokenParamV2(context, token, phone, code, ticket, phoneType, countryCode, loginType);

        RpcCallback<ResponseInfo> rpcCallback = new RpcCallback<ResponseInfo>() {
            @Override
            public void onSuccess(Object request, final ResponseInfo response) {
                handleResponse(request, response);
            }

            public void handleResponse(Object request, final ResponseInfo response) {
                Log.d(logTag, "fetchTokenV2: onResponse: " + response);
                LoginLogger.log("fetchTokenV2: onSuccess: " + response.toLogString());
                // Everything here depends on a callback being supplied: with a null callback
                // nothing is saved and no listener is notified. pop and skip are written even when
                // null, while uid and pid are written only when non-empty.
                if (response != null && callback != null) {
                    saveString(phoneKey, phone);
                    saveString(countryCodeKey, countryCode);
                    saveString(tokenKey, response.getToken());
                    saveString(popKey, response.getPop());
                    saveString(skipKey, response.getSkip());
                    if (!TextUtils.isEmpty(response.getUid())) {
                        saveString(uidKey, response.getUid());
                    }
                    if (!TextUtils.isEmpty(response.getPid())) {
                        saveString(pidKey, response.getPid());
                    }
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                    // Login listeners run on the RPC thread right after the caller's callback has
                    // been posted.
                    for (LoginCallbacks.LoginCallback listener : loginSuccessListeners) {
                        listener.onSucc();
                    }
                }
            }

            @Override
            public void onFailure(Object request, final Throwable error) {
                Log.d(logTag, "fetchTokenV2: onErrorResponse: " + error);
                LoginLogger.log("fetchTokenV2: onFailure: " + error);
                // A failure clears only the stored phone; the token from an earlier login stays.
                clearAll(phoneKey);
                error.printStackTrace();
                if (callback != null) {


                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(error);
                        }
                    });
                }
                for (LoginCallbacks.LoginCallback listener : loginSuccessListeners) {
                    listener.onFail();
                }
            }
        };


        initPassportServices();
        Log.d(logTag, "fetchTokenV2 param: " + param);
        LoginLogger.log("fetchTokenV2 Request: " + param);

        if (LoginUrlConfig.isDebugMode()) {
            passportTestRpc.getTokenV2(param, rpcCallback);
        } else {
            passportRpc.getTokenV2(param, rpcCallback);
        }
    }

    /**
     * Retrieve a temporary token and schedule its periodic refresh
     * @param context context.
     * @param callback call back hook to include the result
     */

    public void fetchTmpToken(@NonNull final Context context, final ResponseCallback<ResponseInfo> callback) {
        assert context != null;
        // The request carries the currently stored login token, so this needs a prior login to
        // return anything useful.
        final GetTmpTokenParam param = new GetTmpTokenParam(getToken(), null);
        LoginLogger.log("fetchTmpToken Request");
        Gson gson = new Gson();
        String requestBody = gson.toJson(param);

        RpcCallback<ResponseInfo> rpcCallback = new RpcCallback<ResponseInfo>() {
            @Override
            public void onSuccess(Object request, final ResponseInfo response) {
                handleResponse(request, response);
            }

            public void handleResponse(Object request, final ResponseInfo response) {
                Log.d(logTag, "fetchTmpToken onResponse: " + response);
                LoginLogger.log("fetchTmpToken onSuccess: " + response.toLogString());
                if (response != null) {
                    // The refresh time is taken from elapsedRealtime, the same clock getTimerDelay
                    // compares against.
                    saveString(tmpTokenKey, response.getTmpToken());
                    saveLong(tmpTokenLastTimeKey, SystemClock.elapsedRealtime());
                    if (callback != null) {
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }
                    for (LoginCallbacks.SimpleCallback listener : tmpTokenListeners) {
                        listener.onCode(response.getTmpToken());
                    }
                }
                // Runs after every server answer, so the first successful fetch starts the hourly
                // timer; once a task exists, this call does nothing.
                scheduleTmpTokenTimer(context);
            }

            @Override
            public void onFailure(Object request, final Throwable error) {
                Log.d(logTag, "fetchTmpToken onErrorResponse: " + error);
                LoginLogger.log("fetchTmpToken onFailure: " + error);
                // Both keys are removed on failure, so getTmpTokenLastTime reads 0 afterwards and
                // a later schedule fires at once. No reschedule happens on this path.
                clearAll(tmpTokenKey);
                clearAll(tmpTokenLastTimeKey);
                if (callback != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(error);
                        }
                    });
                }
                for (LoginCallbacks.SimpleCallback listener : tmpTokenListeners) {
                    listener.onSuccess();
                }
            }
        };

        initPassportServices();
        if (LoginUrlConfig.isDebugMode()) {
            passportTestRpc.getTmpToken(param, RequestBodyUtils.toRequestBody(requestBody), rpcCallback);
        } else {
            passportRpc.getTmpToken(param, RequestBodyUtils.toRequestBody(requestBody), rpcCallback);
        }
    }

    /**
     * Log out remotely
     * @param callback call back hook to include the result
     */

    public void logOutRemote(final ResponseCallback<ResponseInfo> callback) {
        initPassportServices();
        // Uses the 5-second timeout variant, so a logout against a slow server fails quickly
        // rather than waiting on the default timeouts.
        LoginRpcServices.LoginV2Rpc rpc = LoginUrlConfig.isDebugMode() ? passportTestTimeoutRpc : passportTimeoutRpc;

        HashMap<String, String> params = new HashMap<String, String>();
        // The ticket is the token stored when this line runs, which is why logOut calls this
        // before clearing tokens.
        params.put("ticket", getToken());

        rpc.logout(params, new RpcCallback<ResponseInfo>() {
            @Override
            public void onSuccess(Object request, final ResponseInfo response) {
                handleResponse(request, response);
            }

            public void handleResponse(Object request, final ResponseInfo response) {
                Log.d(logTag, "loginOut onSuccess: " + response);
                if (callback != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Object request, final Throwable error) {
                Log.d(logTag, "loginOut onFailure: " + error);
                if (callback != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(error);
                        }
                    });
                }
            }
        });
    }

    /**
     * Schedule fetching a temporary token every hour, once.
     * The first run waits for the rest of the hour since the last fetch.
     * @param context context.
     */
    private synchronized void scheduleTmpTokenTimer(Context context) {
        // A null context is ignored. The application context is kept instead of the given one, so
        // the repeating task does not hold a shorter-lived context.
        if (context == null) {
            return;
        }

        final Context applicationContext = context.getApplicationContext();
        if (tmpTokenTask != null) {
            return;
        }

        // The task fetches with a null callback, so only the stored values and tmpTokenListeners
        // see the result.
        tmpTokenTask = new TimerTask() {
            @Override
            public void run() {
                fetchTmpToken(applicationContext, null);
            }
        };

        // 60 × 60 × 1000 = 3,600,000 ms, one hour. Timer.schedule with a period runs with fixed
        // delay, so a slow run shifts the later ones.
        long timerPeriod = 60 * 60 * 1000;
        long delay = getTimerDelay(timerPeriod);

        timer.schedule(tmpTokenTask, delay, timerPeriod);
        Log.d(logTag, "fetchTmpToken: next time is " + delay);
    }

    /**
     * Calculate the timer's delay
     * @param period timer period.
     */
    private long getTimerDelay(long period) {
        // Worked cases with a one-hour period of 3,600,000 ms. A stored time of 0 gives delay 0.
        // Current 5,000,000 and last 3,000,000 leave 2,000,000 elapsed, so the delay is 1,600,000.
        // Current 100,000 and last 3,000,000, seen after a reboot, give -2,900,000 elapsed and a
        // raw delay of 6,500,000, which the clamp cuts to 3,600,000.
        long currentTime = SystemClock.elapsedRealtime();
        long lastTime = getTmpTokenLastTime();

        Log.d(logTag, "TimeTask: currentTime is " + currentTime + ", lastTime is " + lastTime);
        long delay;
        if (lastTime == 0) {
            delay = 0;
        } else {
            if (currentTime - lastTime >= period) {
                delay = 0;
            } else {
                delay = period - (currentTime - lastTime);
                if (delay > period) {
                    delay = period;
                }
            }
        }

        return delay;
    }

    /**
     * fetch the kd token and notify the kd token listeners
     * @param context context.
     * @param phone user's phone num.
     * @param countryCode user's country code.
     * @param extras extras handed to bundle listeners
     * @param callback call back hook for fetch kdToken/new
     */
    public void fetchKdToken(@NonNull Context context, String phone, String countryCode, final Bundle extras,
                             final ResponseCallback<Object> callback) {
        assert context != null;

        // The factory returns a pair: the first element goes into the gateway call as its
        // parameter object and the second as its posted body.
        Pair<GetKDTokenParam, PostLoginKDParam> pair = LoginParamFactory.buildLoginKDParams(context, phone, countryCode);
        final GetKDTokenParam param = pair.first;
        PostLoginKDParam post = pair.second;

        initKdServices();
        LoginRpcServices.GatewayRpc rpc = LoginUrlConfig.isDebugMode() ? kdTestRpc : kdRpc;
        rpc.postGateway(param, post, new RpcCallback<String>() {
            @Override
            public void onSuccess(Object request, final String response) {
                handleResponse(request, response);
            }

            public void handleResponse(Object request, final String response) {
                Log.d(logTag, "fetchKDToken onResponse: " + response);
                // -1000 marks "no code in the answer" and stays in errno if JSON parsing fails
                // before a code is read.
                int errno = -1000;
                String errmsg;
                boolean hasResponse = false;
                try {
                    JSONObject respJson = new JSONObject(response);
                    JSONObject userInfoJson = respJson.optJSONObject("data");

                    // The code field is text such as "200". Only code 200 together with a non-null
                    // data object counts as success; a body like {"code":"500","msg":"busy"} goes
                    // to the error branch with errno 500 and message "busy".
                    String code = new JSONObject(response).optString("code");
                    if (!TextUtils.isEmpty(code)) {
                        errno = Integer.valueOf(code);
                    } else {
                        errno = -1000;
                    }
                    errmsg = new JSONObject(response).optString("msg");

                    if ((userInfoJson != null) && (!TextUtils.isEmpty(userInfoJson.toString()))
                            && (errno == 200)) {
                        hasResponse = true;
                    }
                    LoginLogger.log("fetchKDToken onSuccess: errno:" + code + ", errmsg:" + errmsg);

                    if (hasResponse) {
                        // The data object is mapped onto ResponseInfo with Gson, and its pid and
                        // kd token are stored before the listeners are told.
                        ResponseInfo info = new Gson().fromJson(userInfoJson.toString(), ResponseInfo.class);
                        saveString(kdPidKey, info.getPid());
                        saveString(kdTokenKey, info.getKdToken());

                        // A listener implementing both BundleCallback and ErrorCallback only
                        // receives the BundleCallback method, because the checks form one if-else
                        // chain.
                        for (LoginCallbacks.BaseCallback listener : kdTokenListeners) {
                            if (listener instanceof LoginCallbacks.BundleCallback) {
                                ((LoginCallbacks.BundleCallback) listener)
                                        .onResult(info.getKdToken(), extras);
                            } else {
                                listener.onCode(info.getKdToken());
                            }
                        }
                    } else {
                        for (LoginCallbacks.BaseCallback listener : kdTokenListeners) {
                            if (listener instanceof LoginCallbacks.BundleCallback) {
                                ((LoginCallbacks.BundleCallback) listener).onBundle(extras);
                            } else if (listener instanceof LoginCallbacks.ErrorCallback) {
                                ((LoginCallbacks.ErrorCallback) listener).onError(errno, errmsg);
                            } else {
                                listener.onSuccess();
                            }
                        }
                    }
                    // The caller receives the raw response string whether or not the body counted
                    // as success, but is not called at all when parsing throws JSONException.
                    if (callback != null) {
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A parse failure reaches the listeners like a server error: ErrorCallback
                    // listeners get the current errno and the exception message.
                    e.printStackTrace();
                    Log.d(logTag, "fetchKDToken: " + e.getMessage());
                    LoginLogger.log("fetchKDToken Exception: " + e.getMessage());
                    for (LoginCallbacks.BaseCallback listener : kdTokenListeners) {
                        if (listener instanceof LoginCallbacks.BundleCallback) {
                            ((LoginCallbacks.BundleCallback) listener).onBundle(extras);
                        } else if (listener instanceof LoginCallbacks.ErrorCallback) {
                            ((LoginCallbacks.ErrorCallback) listener).onError(errno, "fetchKDToken: " + e.getMessage());
                        } else {
                            listener.onSuccess();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object request, final Throwable error) {
                Log.d(logTag, "fetchKDToken: onErrorResponse: " + error);
                LoginLogger.log("fetchKDToken: onFailure: " + error);
                Log.d(logTag, error.getMessage(), error);
                // A transport failure reports the fixed code -703 to ErrorCallback listeners, then
                // posts the failure to the caller.
                for (LoginCallbacks.BaseCallback listener : kdTokenListeners) {
                    if (listener instanceof LoginCallbacks.BundleCallback) {
                        ((LoginCallbacks.BundleCallback) listener).onBundle(extras);
                    } else if (listener instanceof LoginCallbacks.ErrorCallback) {
                        ((LoginCallbacks.ErrorCallback) listener)
                                .onError(-703, "fetchKDToken: onErrorResponse: " + error);
                    } else {
                        listener.onSuccess();
                    }
                }
                if (callback != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(error);
                        }
                    });
                }
            }
        });
    }

    /**
     * fetch a server code
     * @param context context.
     * @param phone phone num.
     * @param callback call backer
     */

    public void fetchServerCode(@NonNull final Context context, String phone,
                                final ResponseCallback<ResponseInfo> callback) {
        assert context != null;

        // Both groups are initialised because the debug branch uses passportQaRpc, built by
        // initSmsServices, and the release branch uses smsRpc.
        initSmsServices();
        initPassportServices();

        if (LoginUrlConfig.isDebugMode()) {
            LoginRpcServices.LoginV2Rpc rpc = passportQaRpc;
            // The debug request is built here from the phone and the in-memory scene type, scene
            // mode and channel instead of through LoginParamFactory.
            GetServerCode4Test gsp = new GetServerCode4Test();
            gsp.setPhone(phone);
            gsp.setSceneType(sceneType);
            gsp.setChannel(channel);
            gsp.setSceneMode(sceneMode);

            rpc.getServerCodeForTest(gsp, new RpcCallback<ResponseInfo>() {
                @Override
                public void onSuccess(Object request, final ResponseInfo response) {
                    handleResponse(request, response);
                }

                public void handleResponse(Object request, final ResponseInfo response) {
                    if (response != null && callback != null) {
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Object request, final Throwable error) {
                    if (callback != null) {
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(error);
                            }
                        });
                    }
                }
            });
        } else {
            LoginRpcServices.LoginSmsRpc rpc = smsRpc;
            // The release request goes through the SMS gateway; in both branches the answer is
            // only handed to the caller and nothing is stored.
            GetServerCodeParam param = LoginParamFactory.buildGetServerCodeParam(context, phone);
            LoginLogger.log("fetchServerCode Request: " + param);
            rpc.getLoginSms(param, new RpcCallback<ResponseInfo>() {
                @Override
                public void onSuccess(Object request, final ResponseInfo response) {
                    handleResponse(request, response);
                }

                public void handleResponse(Object request, final ResponseInfo response) {
                    LoginLogger.log("fetchServerCode onSuccess:" + response.toLogString());
                    if (response != null && callback != null) {
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Object request, final Throwable error) {
                    LoginLogger.log("fetchServerCode onFailure:" + error);
                    if (callback != null) {
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(error);
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * Do log in
     * @param context context.
     * @param phone phone num.
     * @param sign sign
     * @param serverCode server code
     * @param callback call backer
     */
    @Deprecated
    public void performLogin(@NonNull final Context context, String phone, String sign, final String serverCode,
                             final ResponseCallback<ResponseInfo> callback) {
        assert context != null;

        initCommonServices();
        LoginRpcServices.PassengerRpc rpc = LoginUrlConfig.isDebugMode() ? commonQaRpc : commonRpc;
        // The store itself is handed to the parameter factory, which can read its state when
        // building the request.
        LoginParam param = LoginParamFactory.buildLoginParam(context, phone, sign, getInstance(), serverCode);
        LoginLogger.log("performLogin Request:" + param);
        rpc.passengerLogin(param, new RpcCallback<ResponseInfo>() {
            @Override
            public void onSuccess(Object request, final ResponseInfo response) {
                handleResponse(request, response);
            }

            public void handleResponse(Object request, final ResponseInfo response) {
                Log.d(logTag, "onResponse: " + response);
                LoginLogger.log("performLogin onResponse:" + response.toLogString());
                // Any non-null answer stores uid and pid, even null values, and notifies login
                // listeners with onSucc; no errno check is made.
                if (response != null) {
                    saveString(uidKey, response.getUid());
                    saveString(pidKey, response.getPid());
                    if (callback != null) {
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }
                    for (LoginCallbacks.LoginCallback listener : loginSuccessListeners) {
                        listener.onSucc();
                    }
                }
            }

            @Override
            public void onFailure(Object request, final Throwable error) {
                Log.d(logTag, "onErrorResponse: " + error);
                LoginLogger.log("performLogin onFailure:" + error);
                if (callback != null) {


                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(error);
                        }
                    });
                }
                for (LoginCallbacks.LoginCallback listener : loginSuccessListeners) {
                    listener.onFail();
                }
            }
        });
    }

    /**
     * Fetch user info and notify the outer layer
     * @param context context.
     * @param callback call backer
     */

    public void fetchUserInfo(@NonNull final Context context, final ResponseCallback<UserInfo> callback) {
        assert context != null;

        initCommonServices();
        LoginRpcServices.PassengerRpc rpc = LoginUrlConfig.isDebugMode() ? commonQaRpc : commonRpc;
        // Loads the passenger profile; a non-null answer becomes the cached UserInfo that
        // getUserInfo and sendLoginBroadcast read.
        LoadUserInfoParam infoParam = LoginParamFactory.buildLoadUserInfoParam(context);
        LoginLogger.log("fetchUserInfo Request:" + infoParam);
        rpc.getPassengerProfile(infoParam, new RpcCallback<UserInfo>() {
            @Override
            public void onSuccess(Object request, final UserInfo response) {
                handleResponse(request, response);
            }

            public void handleResponse(Object request, final UserInfo response) {
                Log.d(logTag, "[fetchUserInfo] onResponse: " + response);
                LoginLogger.log("fetchUserInfo onSuccess:" + response.toLogString());
                if (response != null) {
                    saveParcelable(userInfoKey, response);
                    if (callback != null) {
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }
                    // After the caller's callback is posted, ActionCallback listeners get onStart
                    // and profile listeners get the UserInfo, both on the RPC thread.
                    for (LoginCallbacks.ActionCallback listener : userInfoListeners) {
                        listener.onStart();
                    }
                    for (ResponseCallback<UserInfo> listener : profileListeners) {
                        listener.onSuccess(response);
                    }
                }
            }

            @Override
            public void onFailure(Object request, final Throwable error) {
                Log.d(logTag, "[fetchUserInfo] onErrorResponse:" + error);
                LoginLogger.log("fetchUserInfo onFailure:" + error);
                if (callback != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(error);
                        }
                    });
                }
            }
        });
    }

    /**
     * Moves login info kept in the session prefs, the driver prefs and bts_sharedPref_file into this store.
     * Runs only while no recover version has been stored yet.
     */

    public void recoverLoginInfo(Context context) {
        Log.d(logTag, "[recoverLoginInfo]");
        // The current version name is stored before any check. Any early return below therefore
        // still counts as an attempt, and the migration is never retried, for example when the
        // session token is empty.
        String recoverVersion = getStringValue(recoverVersionKey);
        if (StringUtil.isEmpty(recoverVersion)) {
            saveString(recoverVersionKey, SystemUtil.getVersionName());
        } else {
            return;
        }

        String token = SessionPrefs.getInstance().getToken();
        String currentUid = SessionPrefs.getInstance().getUid();
        String currentPhone = SessionPrefs.getInstance().getPhone();

        Log.d(logTag, "[recoverLoginInfo] uid: " + currentUid + " phone: " + currentPhone);
        // Migration needs a token, uid and phone from the session prefs, a temporary token, a
        // parseable user entry in bts_sharedPref_file, and a driver user entry with a token and
        // pid.
        if (StringUtil.isEmpty(token) || StringUtil.isEmpty(currentUid) || StringUtil.isEmpty(currentPhone)) {
            return;
        }

        long tmpTokenLasttime = SessionPrefs.getInstance().getTmpTokenLastTime();
        String tmpToken = SessionPrefs.getInstance().getTmpToken();

        if (StringUtil.isEmpty(tmpToken)) {
            return;
        }


        SharedPreferences settings = context.getSharedPreferences(driverPrefsName, Context.MODE_PRIVATE);
        String userStr = settings.getString(userKey, null);

        String btsSharedPrefStrs = context.getSharedPreferences(btsSharedPrefFile, Context.MODE_PRIVATE).getString("bts_userinfo_tmp", null);
        Log.d(logTag, "[recoverLoginInfo] userInfo " + btsSharedPrefStrs);
        UserInfo btsSharedUserInfo = parseUserInfo(btsSharedPrefStrs);
        if (btsSharedUserInfo == null) {
            return;
        }
        try {
            // getString and getLong throw when a field is missing, and a missing user entry also
            // fails here. The catch below logs these, leaving the store and the old sources
            // untouched.
            JSONObject userJson = new JSONObject(userStr);
            String userToken = userJson.getString("token");
            long pid = userJson.getLong("pid");

            Log.d(logTag, "[recoverLoginInfo] user.pid: " + pid);
            if (StringUtil.isEmpty(userToken) || StringUtil.isEmpty(String.valueOf(pid))) {
                return;
            }
            //save token and user info
            saveString(phoneKey, currentPhone);
            saveString(tokenKey, token);
            saveString(uidKey, currentUid);
            saveString(pidKey, currentUid);
            saveString(tmpTokenKey, tmpToken);
            saveLong(tmpTokenLastTimeKey, tmpTokenLasttime);
            saveString(kdPidKey, String.valueOf(pid));
            saveString(kdTokenKey, userToken);
            saveParcelable(userInfoKey, btsSharedUserInfo);

            //clear internal store data
            SessionPrefs.getInstance().setUid("");
            SessionPrefs.getInstance().setTmpToken("");
            SessionPrefs.getInstance().setToken("");
            SessionPrefs.getInstance().setPhone("");
            SessionPrefs.getInstance().setTmpTokenLastTime(-1L);
            settings.edit().clear().commit();
            // The recovery marker is written last, after both copying and clearing have run.
            saveString(recoveryKey, successValue);
            Log.d(logTag, "[recoverLoginInfo] TEMP_TOKEN_LAST_TIME " + tmpTokenLasttime
                    + " KEY_KD_PID: " + pid);
        } catch (Exception e) {
            Log.d(logTag, "[recoverLoginInfo]" + e.toString());
        }
    }

    /**
     * parse user info
     * @param userInfoStr user info.
     */

    public UserInfo parseUserInfo(String userInfoStr) {
        // Empty input or invalid JSON yields null, which recoverLoginInfo treats as "nothing to
        // migrate"; missing fields only leave the opt defaults.
        UserInfo userInfo = new UserInfo();
        if (StringUtil.isEmpty(userInfoStr)) {
            userInfo.setErrno(-900);
            return null;
        }
        try {
            JSONObject btsJsonObject = new JSONObject(userInfoStr);
            if (btsJsonObject.has(UserInfoKeys.ERRNO_KEY)) {
                int errno = btsJsonObject.optInt(UserInfoKeys.ERRNO_KEY);
                userInfo.setErrno(errno);
            }
            // ERRMSG_KEY wins over ERRMSG_ALT_KEY when both are present.
            if (btsJsonObject.has(UserInfoKeys.ERRMSG_KEY)) {
                String errmsg = btsJsonObject.optString(UserInfoKeys.ERRMSG_KEY);
                userInfo.setErrmsg(errmsg);
            } else if (btsJsonObject.has(UserInfoKeys.ERRMSG_ALT_KEY)) {
                String errmsg = btsJsonObject.optString(UserInfoKeys.ERRMSG_ALT_KEY);
                userInfo.setErrmsg(errmsg);
            }

            // The avatar falls back to head_url when the avatar field is absent or empty.
            String headUrl = btsJsonObject.optString("avatar");
            if (TextUtils.isEmpty(headUrl)) {
                headUrl = btsJsonObject.optString("head_url");
            }

            String nick = btsJsonObject.optString("nick");
            String nickname = btsJsonObject.optString("nickname");
            int level = btsJsonObject.optInt("level");
            String levelName = btsJsonObject.optString("levelName");
            String levelIcon = btsJsonObject.optString("levelIcon");
            String pid = btsJsonObject.optString("pid");
            String userLevelUrl = btsJsonObject.optString("userLevelURL");
            btsJsonObject.optString("userWalletURL");
            String phone = btsJsonObject.optString("phone");
            int gender = btsJsonObject.optInt("gender");
            String sign = btsJsonObject.optString("sign");
            String age = btsJsonObject.optString("age");
            String trade = btsJsonObject.optString("trade");
            String corporation = btsJsonObject.optString("corp");
            String employ = btsJsonObject.optString("employ");
            String auth_state = btsJsonObject.optString("auth_state");
            String auth_desc = btsJsonObject.optString("auth_desc");
            String carinfo = btsJsonObject.optString("carinfo");

            userInfo.setNick(nick);
            userInfo.setNickname(nickname);
            userInfo.setLevel(level);
            userInfo.setLevelName(levelName);
            userInfo.setLevelIcon(levelIcon);
            userInfo.setPid(pid);
            userInfo.setUserLevelUrl(userLevelUrl);
            userInfo.setPhone(phone);
            userInfo.setSign(sign);
            userInfo.setTrade(trade);
            userInfo.setCorp(corporation);
            userInfo.setEmploy(employ);
            userInfo.setAuthState(auth_state);
            userInfo.setAuthDesc(auth_desc);
            userInfo.setCarInfo(carinfo);
            userInfo.setAvatar(headUrl);

            // gender 1 maps to usertype "1" and 2 to "2"; anything else, including a missing field
            // that optInt reads as 0, maps to "0".
            if (gender == 1) {
                userInfo.setUsertype("1");
            } else if (gender == 2) {
                userInfo.setUsertype("2");
            } else {
                userInfo.setUsertype("0");
            }

            userInfo.setAge(age);
            return userInfo;
        } catch (Exception e) {
            userInfo.setErrno(-900);
        }
        return null;
    }


    /**
     * Notify all listeners to do their jobs
     */

    public void notifyLoginListeners() {

        // Runs on the calling thread and notifies in a fixed order: profile listeners get onStart,
        // token listeners get the stored token, login listeners get onSucc, and then the login
        // broadcast is sent.
        Log.d(logTag, "[onLoginCallback]");
        for (LoginCallbacks.ActionCallback listener : userInfoListeners) {
            listener.onStart();
        }
        for (LoginCallbacks.CodeCallback listener : tokenListeners) {
            listener.onCode(getToken());
        }
        for (LoginCallbacks.LoginCallback listener : loginSuccessListeners) {
            listener.onSucc();
        }
        sendLoginBroadcast();
    }

    public void sendLoginBroadcast() {
        Log.d(logTag, "[sendLoginSucessBroadcastifNeed]");
        // No broadcast goes out without a stored token, so calling this after logout sends
        // nothing.
        if (TextUtils.isEmpty(getToken())) {
            return;
        }
        // The bundle uses the public key constants as its keys and takes every value from the
        // store when this runs.
        Bundle loginBundle = new Bundle();
        loginBundle.putParcelable(LoginStore.userInfoKey, getUserInfo());
        loginBundle.putString(LoginStore.phoneKey, getPhone());
        loginBundle.putString(LoginStore.tokenKey, getToken());
        loginBundle.putString(LoginStore.kdTokenKey, getKdToken());
        loginBundle.putString(LoginStore.uidKey, getUid());
        loginBundle.putString(LoginStore.pidKey, getPid());
        loginBundle.putString(LoginStore.kdPidKey, getKdPid());
        LoginBroadcastSender.sendLoginBroadcast(appContext, loginBundle);
    }


    /**
     * Retrieve a captcha
     * @param context context
     * @param phone user's phone num
     * @param countryCode user's country code.
     * @param contryId country id.
     * @param src source
     * @param callback call back hook
     */

    public void getCaptcha(@NonNull final Context context, String phone, String countryCode, String contryId, String src,
                           final ResponseCallback<CaptchaIo.CaptchaResult> callback) {
        assert context != null;

        // The captcha request goes to the captcha service created inside initPassportServices; its
        // result is only passed to the caller.
        CaptchaGetParam captchaGetParam = LoginParamFactory.buildCaptchaGetParam(context, phone, countryCode, contryId, src);

        RpcCallback<CaptchaIo.CaptchaResult> loginCallback = new RpcCallback<CaptchaIo.CaptchaResult>() {
            @Override
            public void onSuccess(Object request, final CaptchaIo.CaptchaResult response) {
                handleResponse(request, response);
            }

            public void handleResponse(Object request, final CaptchaIo.CaptchaResult response) {
                LoginLogger.log("getCaptcha onSuccess");
                if (response != null && callback != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Object request, final Throwable error) {
                LoginLogger.log("getCaptcha onFailure" + error);
                error.printStackTrace();
                if (callback != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(error);
                        }
                    });
                }
            }
        };

        initPassportServices();

        Log.d(logTag, "getCaptcha param: " + captchaGetParam);
        if (LoginUrlConfig.isDebugMode()) {
            captchaTestRpc.fetchLoginResult(captchaGetParam, loginCallback);
        } else {
            captchaRpc.fetchLoginResult(captchaGetParam, loginCallback);
        }
    }

    /**
     * Verify a captcha
     * @param context context.
     */
    public void verifyCaptcha(@NonNull final Context context, final String phone, final String countryCode,
                              String token, String ticket, final boolean isVoice,
                              String captchaSig, int phoneType, int loginType,
                              final ResponseCallback<ResponseInfo> callback) {

        assert context != null;

        // isVoice and the captcha signature go into the verification request; the answer is passed
        // on without storing anything.
        CaptchaVerifyParam param = LoginParamFactory.buildCaptchaVerifyParam(context, countryCode, phone, isVoice, token, ticket, captchaSig, phoneType, loginType);
        RpcCallback<ResponseInfo> rpcCallback = new RpcCallback<ResponseInfo>() {
            @Override
            public void onSuccess(Object request, final ResponseInfo response) {
                handleResponse(request, response);
            }

            public void handleResponse(Object request, final ResponseInfo response) {
                Log.d(logTag, "verifyCaptcha: onResponse: " + response);
                LoginLogger.log("verifyCaptcha: onSuccess: " + response.toLogString());
                if (response != null && callback != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Object request, final Throwable error) {
                Log.d(logTag, "verifyCaptcha: onErrorResponse: " + error);
                LoginLogger.log("verifyCaptcha: onFailure: " + error);
                error.printStackTrace();
                if (callback != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(error);
                        }
                    });
                }
            }
        };

        initPassportServices();
        Log.d(logTag, "verifyCaptcha param: " + param);
        LoginLogger.log("verifyCaptcha Request: " + param);
        if (LoginUrlConfig.isDebugMode()) {
            passportTestRpc.verifyCaptcha(param, rpcCallback);
        } else {
            passportRpc.verifyCaptcha(param, rpcCallback);
        }

    }

    /**
     * The caller's RpcCallback is passed straight to the service, so it runs on whatever thread
     * delivers the result, with no main-thread post and no logging.
     */
    public void checkChangePhoneNumber(PostCheckChangePhoneNumber param, RpcCallback<ResponseCheckChangePhoneNumber> callback) {
        initPassportServices();
        LoginRpcServices.LoginV2Rpc rpc = LoginUrlConfig.isDebugMode() ? passportTestRpc : passportRpc;
        rpc.checkChangePhoneNumber(param, callback);
    }

    public void changePhoneNumber(Context context, Locator locator, String cell, int smstype, RpcCallback<ResponseChangePhoneNumber> callback) {
        initPassportServices();

        // Device details come from SystemUtil and Build. role, datatype, maptype and city_id are
        // fixed values, and area is sent as null.
        PostChangePhoneNumber param = new PostChangePhoneNumber();
        param.cell = cell;
        param.role = 1;
        param.datatype = 1;
        param.imei = SystemUtil.getIMEI();
        param.suuid = SystemUtil.getUtDid(context);
        param.appversion = SystemUtil.getVersionName();
        param.vcode = SystemUtil.getVersionCode();
        param.channel = SystemUtil.getChannelId();
        param.model = Build.MODEL;
        param.os = Build.VERSION.RELEASE;
        param.smstype = smstype;
        // Coordinates are filled only when both the locator and its LocationInfo are non-null;
        // otherwise lat and lng keep the request object's defaults.
        if (locator != null) {
            LocationInfo info = locator.getLocationInfo();
            if (info != null) {
                param.lng = info.lng;
                param.lat = info.lat;
            }
        }
        param.networkType = SystemUtil.getNetworkType();
        param.maptype = "soso";
        param.city_id = "1";
        param.area = null;

        LoginRpcServices.LoginV2Rpc rpc = LoginUrlConfig.isDebugMode() ? passportTestRpc : passportRpc;
        rpc.requestChangePhoneNumber(param, callback);
    }

    /**
     * As with checkChangePhoneNumber, the caller's callback is handed directly to the passport
     * service chosen by the debug flag.
     */
    public void verifyChangePhoneNumber(PostChangePhoneNumberVerify param, RpcCallback<ResponseChangePhoneNumberVerify> callback) {
        initPassportServices();
        LoginRpcServices.LoginV2Rpc rpc = LoginUrlConfig.isDebugMode() ? passportTestRpc : passportRpc;
        rpc.verifyChangePhoneNumber(param, callback);
    }
}

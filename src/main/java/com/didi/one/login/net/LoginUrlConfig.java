/*
 * Holds the login module's host configuration in static fields: release, QA and test addresses for
 * passport, common, SMS gateway, captcha and base gateway hosts. All current values start on the
 * release hosts. Getters return the current choice. Methods that switch URLs, such as setCommonUrl
 * or useTestBaseUrl, also bump a version counter, so a holder of built services can compare
 * getVersion() with a saved value. isDebugMode() works out the environment from the mode set by
 * forceDebugMode() or setDevModeListener() and from the LoginEnvironment the listener reports.
 */
package com.didi.one.login.net;

import android.content.Context;
import android.util.Log;

public class LoginUrlConfig {

    /**
     * Release hosts, used as the starting values of currentPassportUrl and currentCommonUrl.
     */
    public static final String passportUrlRelease = "https://auth.example/passport";
    public static final String commonUrlRelease = "http://common.example";

    /**
     * Starting value of currentSmsGatewayUrl. applyQaEnvironment replaces it with the QA passport
     * root.
     */
    public static final String smsGatewayUrl = "http://smsgw.example";

    public static final String passportUrlQa = "http://auth-qa.example/passport";
    public static final String commonUrlQa = "http://common-qa.example/qa";

    public static final String passportUrlQaRoot = "http://auth-qa.example/";

    /**
     * Release captcha endpoint, which starts out as currentCaptchaUrl. The dev variant below
     * starts out as testCaptchaUrl.
     */
    public static final String picCaptchaUrl = "https://captcha.example/risk-pic/verification-code/img/create-get"
                                               + ".htm";
    public static final String picCaptchaUrlDev = "http://203.0.113.10:7022/risk-pic/verification-code"
                                                  + "/img/create-get.htm";

    /**
     * Not final. setDaijiaUrl can replace it, but currentBaseUrl keeps the old reference until
     * useDefaultBaseUrl runs again, because assigning a String field copies the reference at that
     * moment.
     */
    private static String daijiaUrl = "https://gateway.example";

    /**
     * Replaced by setTestDaijiaUrl or setTestHost. currentBaseUrl only sees the new value after
     * the next useTestBaseUrl or applyQaEnvironment call.
     */
    private static String daijiaTestUrl = "https://gateway-test.example:9002";

    public static final String smsMtPath = "login/smsMt";
    public static final String smsPath = "login/sms";
    public static final String logoutPath = "login/logout";
    public static final String passengerLoginPath = "passenger/login";
    public static final String getLoginSmsPath = "getloginsms";
    public static final String passengerProfilePath = "passenger/getprofile";
    public static final String getTicketPath = "login/getTTicket";
    public static final String gatewayPath = "gateway";
    public static final String userSmsMtPath = "user/smsMt";

    private static Context appContext;

    /**
     * Values for environmentMode, whose default of 0 matches neither constant. In that default
     * case, isDebugMode returns debugEnabled.
     */
    private static final int MODE_LISTENER = 1;

    private static final int MODE_FORCED = 2;

    private static DevModeListener devModeListener;

    private static String currentPassportUrl = passportUrlRelease;

    private static String currentCommonUrl = commonUrlRelease;

    private static String currentSmsGatewayUrl = smsGatewayUrl;

    // base url can only be [daijiaUrl] or [daijiaTestUrl]
    private static String currentBaseUrl = daijiaUrl;

    private static String currentCaptchaUrl = picCaptchaUrl;

    // the hosts used in debug mode (isDebugMode() true)
    private static String testPassportUrl = "http://passport.qatest.example/passport";

    private static String testCommonUrl = "http://common.rdtest.example/qa";

    private static String testCaptchaUrl = picCaptchaUrlDev;

    /** Counts URL changes, so LoginStore knows to rebuild its services. */
    private static volatile int version;

    private static int environmentMode;

    /**
     * Starts false. forceDebugMode and applyQaEnvironment set it to true, and no method here sets
     * it back.
     */
    private static boolean debugEnabled = false;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * 强制开启测试环境
     */
    public static void forceDebugMode() {
        // Call order matters here. A later setDevModeListener call switches the mode to
        // MODE_LISTENER, and then a listener answering Release makes isDebugMode return false even
        // though debugEnabled stays true.
        environmentMode = MODE_FORCED;
        debugEnabled = true;
    }

    public static void setDevModeListener(DevModeListener devModeListener) {
        LoginUrlConfig.devModeListener = devModeListener;
        environmentMode = MODE_LISTENER;
    }

    public static void applyQaEnvironment() {
        // Acts only when a listener exists and reports Undefine, and otherwise does nothing.
        // Calling it before setDevModeListener therefore changes nothing.
        if (devModeListener != null && devModeListener.getLoginEnvironment() == DevModeListener.LoginEnvironment
                .Undefine) {
            currentPassportUrl = passportUrlQa;
            currentCommonUrl = commonUrlQa;
            currentSmsGatewayUrl = passportUrlQaRoot;
            currentBaseUrl = daijiaTestUrl;
            // With debugEnabled now true, isDebugMode returns true for that same Undefine
            // listener.
            debugEnabled = true;
            version++;
        }
    }

    public static void useTestBaseUrl() {
        currentBaseUrl = daijiaTestUrl;
        version++;
    }

    public static void useDefaultBaseUrl() {
        currentBaseUrl = daijiaUrl;
        version++;
    }

    /**
     * Examples of the result: MODE_LISTENER with a listener answering Debug gives true, and with
     * one answering Release gives false. With no listener, in MODE_FORCED or in the default mode,
     * the result is debugEnabled.
     */
    public static boolean isDebugMode() {
        boolean debug = false;
        if (environmentMode == MODE_LISTENER) {
            if (devModeListener != null) {
                if (devModeListener.getLoginEnvironment() == DevModeListener.LoginEnvironment.Release) {
                    debug = false;
                } else if (devModeListener.getLoginEnvironment() == DevModeListener.LoginEnvironment.Debug) {
                    debug = true;
                } else if (devModeListener.getLoginEnvironment() == DevModeListener.LoginEnvironment.Undefine) {
                    debug = debugEnabled;
                } else if (devModeListener.getLoginEnvironment() == DevModeListener.LoginEnvironment
                        .PreRelease) {
                    // This branch has a side effect. Each call rewrites currentPassportUrl to the
                    // pre-release passport host and logs it, without touching version.
                    Log.d("LoginStore", "====== change to pre release mode =====");
                    currentPassportUrl = "https://auth-pre.example/passport";
                    Log.d("LoginStore", "====== " + currentPassportUrl + " =====");
                    debug = false;
                } else {
                    debug = debugEnabled;
                }
            } else {
                debug = debugEnabled;
            }
        } else if (environmentMode == MODE_FORCED) {
            debug = debugEnabled;
        } else {
            debug = debugEnabled;
        }

        return debug;
    }

    public static void setCommonUrl(String url) {
        currentCommonUrl = url;
        version++;
    }

    /**
     * The test getters only report the debug-mode hosts. No method here copies testPassportUrl,
     * testCommonUrl or testCaptchaUrl into the current URLs.
     */
    public static String getTestPassportUrl() {
        return testPassportUrl;
    }

    public static String getTestCommonUrl() {
        return testCommonUrl;
    }

    public static String getTestCaptchaUrl() {
        return testCaptchaUrl;
    }

    /**
     * A value different from one saved earlier means at least one URL-switching method has run
     * since then.
     */
    public static int getVersion() {
        return version;
    }

    /**
     * Points every debug-mode host (passport, common, captcha, KD gateway) at one server, e.g. a
     * test server given by the host's dev-mode settings. root ends with '/'.
     */
    public static void setTestHost(String root) {
        String base = root.endsWith("/") ? root.substring(0, root.length() - 1) : root;
        testPassportUrl = base + "/passport";
        testCommonUrl = base;
        testCaptchaUrl = base + "/risk-pic/verification-code/img/create-get.htm";
        // Only the stored test gateway changes here; currentBaseUrl is left as it is.
        daijiaTestUrl = base;
        version++;
    }

    public static void setUnusedBaseUrl(String baseUrl) {

    }

    public static String getPassportUrl() {
        return currentPassportUrl;
    }

    public static String getCommonUrl() {
        return currentCommonUrl;
    }

    public static String getSmsGatewayUrl() {
        return currentSmsGatewayUrl;
    }

    public static String getBaseUrl() {
        return currentBaseUrl;
    }

    public static String getTestDaijiaUrl() {
        return daijiaTestUrl;
    }

    public static String getDaijiaUrl() {
        return daijiaUrl;
    }

    public static void setDaijiaUrl(String url) {
        daijiaUrl = url;
        version++;
    }

    public static void setTestDaijiaUrl(String url) {
        daijiaTestUrl = url;
        version++;
    }

    /**
     * setTestHost does not change this value; only setCaptchaUrl replaces it.
     */
    public static String getCaptchaUrl() {
        return currentCaptchaUrl;
    }

    public static void setCaptchaUrl(String url) {
        currentCaptchaUrl = url;
        version++;
    }
}

/*
 * Keeps the push and file server host and port as static strings chosen by TPushEnvironment.
 * setTPushEnvironment must run before init or getPushIpAndPortArray, because both switch on the
 * environment, and a null environment makes them throw NullPointerException. DEBUG uses the test
 * values, RELEASE uses the online constants. UNDEFINE keeps whatever update last stored and fills
 * empty pairs with test values.
 */
package com.didi.sdk.push.tencent.config;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.log.LogHelper;

public class TPushConfig {

    private static final String TAG = "TPushConfig";

    /**
     * Has no default; it stays null until setTPushEnvironment is called.
     */
    private static TPushEnvironment sTPushEnvironment;

    public interface TPushOnLineConfig {
        String DEFAULT_PUSH_IP = "push.example";
        String DEFAULT_PUSH_PORT = "25269";
        String DEFAULT_PUSH_FILE_IP = "filecache.example";
        String DEFAULT_PUSH_FILE_PORT = "11116";
    }

    public interface TPushDebugConfig {
       String DEFAULT_PUSH_IP_TEST = "10.94.66.30";
       String DEFAULT_PUSH_PORT_TEST = "25269";
       String DEFAULT_PUSH_FILE_IP_TEST = "10.10.10.114";
       String DEFAULT_PUSH_FILE_PORT_TEST = "11116";
    }

    public static final int CONN_CHANNEL_ERROR = -1;
    public static final int FILE_CHANNEL_ERROR = -2;
    public static final String EXCEPTION_MSG_NOT_FOUND = "Not Found";

    /**
     * These start as the online values, so UNDEFINE keeps them unless update replaced them.
     */
    private static String sPushIP = "push.example";
    private static String sPushPort = "25269";
    private static String sPushFileIP = "filecache.example";
    private static String sPushFilePort = "11116";

    public static void init(Context context){
        initEnv(context);
    }

    static void initEnv(Context context) {
        switch (sTPushEnvironment) {
            case DEBUG:
                sPushFileIP = getPushFileIpTest();
                sPushFilePort = getPushFilePortTest();
                String[] pushIpAndPortArray = getPushIpAndPortArray(true);
                sPushIP = pushIpAndPortArray[0];
                sPushPort = pushIpAndPortArray[1];
                break;
            case RELEASE:
                sPushFileIP = TPushOnLineConfig.DEFAULT_PUSH_FILE_IP;
                sPushFilePort = TPushOnLineConfig.DEFAULT_PUSH_FILE_PORT;
                // In RELEASE this reaches the default branch, giving DEFAULT_PUSH_IP and
                // DEFAULT_PUSH_PORT.
                String[] pushIpAndPortArray2 = getPushIpAndPortArray(true);
                sPushIP = pushIpAndPortArray2[0];
                sPushPort = pushIpAndPortArray2[1];
                break;
            case UNDEFINE:
                // Host and port are replaced as a pair when either is empty: a port of "" resets
                // both host and port to the test values.
                if (TextUtils.isEmpty(sPushIP) || TextUtils.isEmpty(sPushPort)) {
                    sPushIP = getPushIpTest();
                    sPushPort = getPushPortTest();
                }

                if (TextUtils.isEmpty(sPushFileIP) || TextUtils.isEmpty(sPushFilePort)) {
                    sPushFileIP = getPushFileIpTest();
                    sPushFilePort = getPushFilePortTest();
                }
                break;
        }
        LogHelper.log(TAG, "[push] TPushConfig.initEnv sPushIp:" + sPushIP + ", sPushPort:" + sPushPort + ", sPushFileIp:"
                + sPushFileIP + ", sPushFilePort:" + sPushFilePort);
    }

    public static String getsPushIP() {
        return sPushIP;
    }

    public static String getsPushPort() {
        return sPushPort;
    }

    public static String getsPushFileIP() {
        return sPushFileIP;
    }

    public static String getsPushFilePort() {
        return sPushFilePort;
    }

    /**
     * Stores all four values only in UNDEFINE and returns true; in DEBUG or RELEASE it changes
     * nothing and returns false.
     */
    public static boolean update(Context context, String pushIP, String pushPort, String pushFileIP, String pushFilePort) {
        if (sTPushEnvironment == TPushEnvironment.UNDEFINE) {
            sPushIP = pushIP;
            sPushPort = pushPort;
            sPushFileIP = pushFileIP;
            sPushFilePort = pushFilePort;
            return true;
        }
        return false;
    }

    public static boolean updateOffline(Context context) {
        return update(context, getPushIpTest(), getPushPortTest(), getPushFileIpTest(), getPushFilePortTest());
    }

    public static String getPushIpTest() {
        return "10.94.104.70";
    }

    public static String getPushPortTest() {
        return TPushDebugConfig.DEFAULT_PUSH_PORT_TEST;
    }

    public static String getPushFileIpTest() {
        return TPushDebugConfig.DEFAULT_PUSH_FILE_IP_TEST;
    }

    public static String getPushFilePortTest() {
        return TPushDebugConfig.DEFAULT_PUSH_FILE_PORT_TEST;
    }

    /**
     * Returns a new two-element array of host then port; for UNDEFINE it is the current stored
     * pair.
     */
    public static String[] getPushIpAndPortArray(boolean isPush) {
        String[] pushIpAndPort = new String[2];
        switch (sTPushEnvironment) {
            case DEBUG:
                pushIpAndPort[0] = getPushIpTest();
                pushIpAndPort[1] = getPushPortTest();
                break;
            case UNDEFINE:
                pushIpAndPort[0] = sPushIP;
                pushIpAndPort[1] = sPushPort;
                break;
            default:
                pushIpAndPort[0] = TPushOnLineConfig.DEFAULT_PUSH_IP;
                pushIpAndPort[1] = TPushOnLineConfig.DEFAULT_PUSH_PORT;
                break;
        }
        return pushIpAndPort;
    }

    /**
     * Joins host and port with a colon, so RELEASE yields "push.example:25269".
     */
    public static String getPushAndPortStr() {
        String str;
        String[] pushArray = getPushIpAndPortArray(true);
        str = pushArray[0] + ":" + pushArray[1];
        return str;
    }

    public static TPushEnvironment getTPushEnvironment() {
        return sTPushEnvironment;
    }

    public static void setTPushEnvironment(TPushEnvironment sTPushEnvironment) {
        TPushConfig.sTPushEnvironment = sTPushEnvironment;
    }

    public enum TPushEnvironment {
        DEBUG, RELEASE, UNDEFINE
    }
}

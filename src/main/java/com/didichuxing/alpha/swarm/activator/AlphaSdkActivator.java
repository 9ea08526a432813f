/*
 * Starts the Alpha SDK modules inside a Swarm plugin: start takes the host Application from the
 * OSGi bundle context, records its package name, then launches each AlphaSDK module whose remote
 * toggle is on. A toggle is found by joining the package name with an ApolloToggle constant and
 * mapping that key through apolloToggleMap to a toggle name read from ApolloSdk; a key with no
 * entry reads as off and its params as empty strings. The static started flags keep a module from
 * launching twice in one process. A flag stays false when its toggle is off or setup fails, so a
 * later start call can retry that module. mPackageName must be set before either lookup helper
 * runs.
 */
package com.didichuxing.alpha.swarm.activator;

import android.app.Application;

import com.didichuxing.alpha.AlphaSDK;
import com.didichuxing.alpha.common.AlphaConfig;
import com.didichuxing.alpha.common.utils.AlphaLog;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.swarm.runtime.SwarmPlugin;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Alpha SDK init.
 * 模块功能开关统一由本类控制
 * 升级：新增加模块初始化，请分别编写apollo key，并添加到 @apolloToggleMap ，并根据实际情况在@start 进行初始化
 */
public class AlphaSdkActivator extends SwarmPlugin {

    /**
     * Process-wide flags, so a second plugin start does not relaunch a module; each is set only on
     * the path that launches its module.
     */
    private static boolean isNetHeartbeatStarted = false;
    private static boolean isVenusStarted = false;
    private static boolean isApmStarted = false;
    private static boolean isAnrStarted = false;
    private static boolean isAlphaStarted = false;
    private static boolean isNativeCrashStarted = false;

    // 各app 包名
    private static final String pkgNameDriver = "com.sdu.didi.gsui";
    private static final String pkgNamePsnger = "com.sdu.didi.psnger";
    private static final String pkgNameEs = "com.didi.es.psngr";
    private static final String pkgNameCp = "com.melnodex.passenger";
    private static final String pkgNameCpDriver = "com.melnodex.vip.taxi";
    private static final String pkgNameUber = "com.didi.echo";
    private static final String pkgNameUberDeriver = "com.didi.echo.driver";

    // apollo key
    private enum ApolloToggle {
        /**
         * Each constant's name is appended to a package name with no separator, so pkgNamePsnger +
         * ALPHA gives the key "com.sdu.didi.psngerALPHA".
         */
        ALPHA,
        ALPHA_VENUS,
        ALPHA_ANR,
        ALPHA_NET_MONITOR,
        APM_NET,
        APM_UI,
        ALPHA_NATIVE_CRASH,
        ALPHA_TEST
    }

    // apollo key: " 包名 + 开关key "
    // apollo value: 开关在apollo页面上的key；
    static final Map<String, String> apolloToggleMap = new HashMap<String, String>() {{
        // The passenger and driver packages have most toggles, ALPHA_ANR has an entry for all
        // seven packages, and ALPHA_NATIVE_CRASH and ALPHA_TEST exist only for passenger; any
        // other pair reads as off.
        put(pkgNamePsnger + ApolloToggle.ALPHA, "alpha");
        put(pkgNameDriver + ApolloToggle.ALPHA, "alpha_driver");

        put(pkgNamePsnger + ApolloToggle.ALPHA_VENUS, "venus_toggle");
        put(pkgNameDriver + ApolloToggle.ALPHA_VENUS, "venus_toggle_driver");

        put(pkgNamePsnger + ApolloToggle.ALPHA_ANR, "omega_anr");
        put(pkgNameDriver + ApolloToggle.ALPHA_ANR, "alpha_anr_driver");
        put(pkgNameEs + ApolloToggle.ALPHA_ANR, "omega_anr_es");
        put(pkgNameCp + ApolloToggle.ALPHA_ANR, "omega_anr_YCAR");
        put(pkgNameCpDriver + ApolloToggle.ALPHA_ANR, "omega_anr_Driver_YCAR");
        put(pkgNameUber + ApolloToggle.ALPHA_ANR, "omega_anr_ECHO");
        put(pkgNameUberDeriver + ApolloToggle.ALPHA_ANR, "omega_anr_Driver_ECHO");

        put(pkgNamePsnger + ApolloToggle.ALPHA_NET_MONITOR, "alpha_net_monitor");
        put(pkgNameDriver + ApolloToggle.ALPHA_NET_MONITOR, "alpha_net_monitor_driver");

        put(pkgNamePsnger + ApolloToggle.APM_NET, "ditest-net-apm");
        put(pkgNameDriver + ApolloToggle.APM_NET, "ditest-net-apm-driver");

        put(pkgNamePsnger + ApolloToggle.APM_UI, "ditest-ui-apm");
        put(pkgNameDriver + ApolloToggle.APM_UI, "ditest-ui-apm-driver");

        put(pkgNamePsnger + ApolloToggle.ALPHA_NATIVE_CRASH, "alpha_native");

        put(pkgNamePsnger + ApolloToggle.ALPHA_TEST, "alpha_test");
    }};

    /**
     * Static and set once per start, before any toggle lookup; while null, every lookup logs and
     * returns off or "".
     */
    private static String mPackageName = null;

    @Override
    public void start(BundleContext context) throws Exception {
        AlphaLog.i("alpha sdk load!");
        ServiceReference<Application> applicationServiceReference = context.getServiceReference(Application.class);
        final Application app = context.getService(applicationServiceReference);

        // Returning here leaves mPackageName unset and launches no module.
        if (app == null) {
            AlphaLog.e("get app context from swarm is null!");
            return;
        }

        mPackageName = app.getPackageName();

        // 需要在init之前先关闭omega模块
        if (!isAlphaStarted && isApolloToggleEnable(ApolloToggle.ALPHA)) {
            // If the OmegaSDK class or its method is not found, the Throwable handler skips the
            // whole Alpha init and isAlphaStarted stays false.
            try {
                Class omegasdk = Class.forName("com.didichuxing.omega.sdk.init.OmegaSDK");
                Method switchCrash = omegasdk.getMethod("switchCrash", new Class[]{boolean.class});
                // switchCrash is static, so the Class object passed as receiver is ignored by
                // invoke.
                switchCrash.invoke(omegasdk, false);

                AlphaSDK.switchCrash(true);
                // ALPHA_TEST has a key only for the passenger package, so for any other app this
                // is false.
                AlphaConfig.SWITCH_CRASH_LOG_CHECK = isApolloToggleEnable(ApolloToggle.ALPHA_TEST);

                AlphaSDK.init(app);
                isAlphaStarted = true;
            } catch (Throwable e) {
                AlphaLog.e("disable omega fail:" + e.toString());
            }
        }

        if (!isNativeCrashStarted) {
            if (isApolloToggleEnable(ApolloToggle.ALPHA_NATIVE_CRASH)) {
                // The flag is set before launching, so a throwing launchNativeCrashModule is not
                // retried on a later start.
                isNativeCrashStarted = true;
                AlphaSDK.launchNativeCrashModule();
            }
        }

        if (!isVenusStarted) {
            // The upload URL is pushed on every start until Venus launches, even with its toggle
            // off; a missing param gives "".
            String url = getApolloToggleParam(ApolloToggle.ALPHA_VENUS, "url");
            AlphaSDK.setVenusUploadUrl(url);

            if (isApolloToggleEnable(ApolloToggle.ALPHA_VENUS)) {
                AlphaSDK.launchVenusModule(app);
                isVenusStarted = true;
            }
        }

        if (!isAnrStarted && isApolloToggleEnable(ApolloToggle.ALPHA_ANR)) {
            // ANR and net monitor each call init themselves, so they can run when the ALPHA block
            // was skipped or failed.
            AlphaSDK.init(app);
            AlphaSDK.launchAnrModule(app);
            isAnrStarted = true;
        }

        if (!isApmStarted) {
            // Either toggle launches APM, and each part gets its own value: UI on and NET off
            // gives switchApmUI(true), switchApmNet(false), then launch.
            if (isApolloToggleEnable(ApolloToggle.APM_UI) || isApolloToggleEnable(ApolloToggle.APM_NET)) {
                AlphaSDK.switchApmUI(isApolloToggleEnable(ApolloToggle.APM_UI));
                AlphaSDK.switchApmNet(isApolloToggleEnable(ApolloToggle.APM_NET));
                AlphaSDK.launchApmModule(app);
                isApmStarted = true;
            }
        }

        if (!isNetHeartbeatStarted) {
            if (isApolloToggleEnable(ApolloToggle.ALPHA_NET_MONITOR)) {
                AlphaSDK.init(app);
                AlphaLog.d("network dectect enable!");

                // The interval is not checked for empty here; Integer.valueOf("") throws and the
                // catch below stops the launch.
                String interval = getApolloToggleParam(ApolloToggle.ALPHA_NET_MONITOR, "interval");
                String bizs = getApolloToggleParam(ApolloToggle.ALPHA_NET_MONITOR, "bizs");
                String url = getApolloToggleParam(ApolloToggle.ALPHA_NET_MONITOR, "url");

                // These returns end start, which is safe only because this is the last module
                // block; the flag stays false so a later start retries.
                if ("".equals(bizs) || "".equals(url)) {
                    AlphaLog.e("apollo params read fail, params is empty");
                    return;
                }

                if (!AlphaSDK.setBizConfig(bizs)) {
                    AlphaLog.e("alpha init biz config fail:" + bizs);
                    return;
                }

                AlphaSDK.setNetMonitorUploadUrl(url);

                try {
                    AlphaSDK.setNetMonitorInterval(Integer.valueOf(interval));
                } catch (Throwable e) {
                    AlphaLog.e("set interval fail:" + e.toString());
                    return;
                }

                AlphaSDK.launchNetMonitorModule(app);
                isNetHeartbeatStarted = true;
            }
        }
    }

    /**
     * Leaves every module running and every started flag set.
     */
    @Override
    public void stop(BundleContext context) throws Exception {

    }

    /**
     * app开关状态获取
     *
     * @param apolloToggle 开关功能
     * @return 状态：true-开 false-关
     */
    private boolean isApolloToggleEnable(ApolloToggle apolloToggle) {
        if (mPackageName == null) {
            AlphaLog.e("get app package fail!");
            return false;
        }

        // Same key rule as the map: package name plus constant name.
        final String key = mPackageName + apolloToggle;
        if (!apolloToggleMap.containsKey(key)) {
            AlphaLog.e("apollo key not exist, key:" + key);
            return false;
        }

        // A map hit is passed to ApolloSdk; the enabled state is read live on each call, not
        // cached.
        return ApolloSdk.getToggle(apolloToggleMap.get(key)).isEnabled();
    }

    /**
     * 通过对应模块开关，获取其对应的参数
     *
     * @param apolloToggle 对应模块功能
     * @param paramKey     参数名
     * @return 参数值，获取失败时为空串
     */
    private String getApolloToggleParam(ApolloToggle apolloToggle, String paramKey) {
        if (mPackageName == null) {
            AlphaLog.e("get app package fail!");
            return "";
        }

        final String key = mPackageName + apolloToggle;
        if (!apolloToggleMap.containsKey(key)) {
            AlphaLog.e("apollo key not exist, key:" + key);
            return "";
        }

        // Any param the toggle lacks comes back as "" through the default value.
        String param = ApolloSdk.getToggle(apolloToggleMap.get(key)).getParams().getParam(paramKey, "");
        return param;
    }
}

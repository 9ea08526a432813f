/*
 * Application class that initializes the passenger app's SDKs in a fixed order and connects login,
 * instant messaging and OSGi framework events. onCreate records the singleton and exits early in
 * the push-service and leak-analyzer processes. It then sets up logging, environment, whitelist,
 * login, device identity, analytics, the Swarm OSGi framework, location, the IM module and the
 * stores. Login callbacks keep imUserId and the location phone current and rebroadcast login and
 * logout locally. Framework events are reposted on the greenrobot EventBus, while IM update
 * messages arrive through the simple EventBus subscription.
 */
package com.melnodex.passenger.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.didi.beatles.im.manager.IMManager;
import com.didi.beatles.im.module.IMSessionUnreadCallback;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.broadcast.LoginBroadcastSender;
import com.didi.one.login.broadcast.LoginReceiver;
import com.didi.one.login.listener.ListenerHolder;
import com.didi.one.login.listener.LoginContext;
import com.didi.one.login.listener.LoginListener;
import com.didi.one.login.store.LoginCallback;
import com.didi.sdk.app.Activator;
import com.didi.sdk.app.SdkInitializer;
import com.didi.sdk.lbs.CityManager;
import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.LogDispatcher;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.security.DeviceIdentity;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.context.ContextManager;
import com.didi.sdk.webview.WebViewModel;
import com.didi.sdk.whitelist.WhitelistManager;
import com.didi.sdk.whitelist.WhitelistProvider;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.bigdata.dp.locsdk.LocManager;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.swarm.launcher.SwarmLauncher;
import com.melnodex.passenger.bussiness.common.A3SecretLoader;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.drawer.store.AddressStore;
import com.melnodex.passenger.bussiness.search.util.SearchConstants;
import com.melnodex.passenger.component.H5.YCarWebActivity;
import com.melnodex.passenger.component.config.AppConfigManager;
import com.melnodex.passenger.component.im.IMInitializer;
import com.melnodex.passenger.test.DevModeUtil;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.map.geolocation.TencentLocationManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkListener;
import org.simple.eventbus.Subscriber;

public class App extends MultiDexApplication implements FrameworkListener {

    /**
     * Set at the start of onCreate, before any early return, so getInstance works in every process
     * once onCreate has begun; before that it throws.
     */
    private static App instance;
    private static Handler mainHandler;
    /**
     * Uid of the logged-in user, read at startup and after each successful login; onNewIMMessage
     * compares incoming uids against it.
     */
    String imUserId;

    public static App getInstance() {
        if (instance == null) {
            throw new RuntimeException("App is not init");
        }
        return instance;
    }

    /**
     * Finds the entry whose pid equals the current pid and reports true when its name ends in
     * "pushservice"; a null process list counts as not the push process.
     */
    private static boolean isPushProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            return false;
        }
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && info.processName != null && info.processName.endsWith("pushservice")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Created lazily on first call and shared by all callers; it posts to the main looper whatever
     * thread requests it.
     */
    public Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        // The push process and the leak analyzer process skip all setup below, so only the main
        // process runs it.
        if (isPushProcess(this)) {
            return; // push service process
        }
        if (LeakCanary.isInAnalyzerProcess((Context) this)) {
            return;
        }
        LeakCanary.install(this);
        LogDispatcher.init(this, Level.DEBUG, false);
        LogUtil.setOutput(true);

        DevModeUtil.initEnvironment(this);

        initWhitelist();

        initLogin();

        // SystemUtil is initialized before initOmega, which reads the channel id from it.
        DeviceIdentity.init(this);
        SystemUtil.init(this);

        initOmega();

        ApolloSdk.init(this);

        // Passing this as the framework listener routes framework events to frameworkEvent.
        SwarmLauncher.getInstance().launch(this, new Activator(this), Activator.FRAMEWORK_CONFIG, this);

        ContextManager.getInstance().init(this);

        TencentLocationManager.getInstance(this);
        LocManager.getInstance(this).setEnabled(true);
        LocManager.getInstance(this).setAppId("ycarpassenger");

        // The location manager gets the phone here only if a user is already logged in; later
        // logins set it in the login callback.
        String phone = LoginFacade.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            LocManager.getInstance(this).setPhone(phone);
        }

        SdkInitializer.init(this);

        CityManager.getInstance().init(this, SearchConstants.PRODUCT_ID, "YOUR_TENCENT_MAP_KEY", "soso");

        IMInitializer.init(this);
        IMInitializer.registerBusinessConfigs(this);
        imUserId = LoginFacade.getUid();
        // This registration delivers "im_message_for_update" events to onNewIMMessage.
        org.simple.eventbus.EventBus.getDefault().register(this);

        AppConfigManager.getInstance().refresh();
        A3SecretLoader.getSecretKey();

        AddressStore.init(this);

        DPushManager.getInstance().initAppOutsidePush(this);

        OrderStore.flush();

    }

    /**
     * Uid and city are registered as callbacks, not values, so analytics reads the current login
     * and city each time it asks; channel and version are fixed at init, with the version taken
     * from the "issue" meta-data by getIssueTag.
     */
    private void initOmega() {
        OmegaSDK.setGetUid(new OmegaConfig.IGetUid() {
            @Override
            public String getDidiPassengerUid() {
                return LoginFacade.getUid();
            }
        });
        OmegaSDK.setGetCityId(new OmegaConfig.IGetCityId() {
            @Override
            public int getCityId() {
                return CityManager.getInstance().getCityId();
            }
        });
        OmegaSDK.setChannel(SystemUtil.getChannelId());
        OmegaSDK.setAppVersion(getIssueTag(this));
        OmegaSDK.init(this);
    }

    private void initLogin() {
        LoginFacade.init(this);
        LoginFacade.setLoginParams(1, 0);
        LoginFacade.setCountryCode("3");
        if (!DevModeUtil.isReleaseMode()) {
            LoginFacade.release();
        }
        // When the login flow asks to open a page and an activity is available, the LoginContext
        // value becomes the URL of a WebViewModel passed to the web activity under
        // "__web_view_model".
        ListenerHolder.setListener(new LoginListener() {
            @Override
            public void onResult(LoginContext c) {
                Activity activity = c.getActivity();
                if (activity != null) {
                    WebViewModel webViewModel = new WebViewModel();
                    webViewModel.url = c.getValue();
                    Intent intent = new Intent(activity, YCarWebActivity.class);
                    intent.putExtra("__web_view_model", webViewModel);
                    activity.startActivity(intent);
                }
            }
        });
        // On success with a non-empty phone, the location phone, the IM module and imUserId are
        // refreshed before a local login-success broadcast is sent; a login with an empty phone
        // skips all of this.
        LoginFacade.addLoginCallback(new LoginCallback() {
            @Override
            public void onSucc() {
                String phone = LoginFacade.getPhone();
                if (!TextUtils.isEmpty(phone)) {
                    LocManager.getInstance(App.this).setPhone(phone);
                    IMInitializer.init(App.this);
                    imUserId = LoginFacade.getUid();
                    Intent intent = new Intent();
                    intent.setAction(LoginBroadcastSender.ACTION_LOGIN_SUCCESS);
                    LocalBroadcastManager.getInstance(App.instance).sendBroadcast(intent);
                }

            }

            @Override
            public void onFail() {

            }
        });
        // On logout, the IM module is torn down and a local logout broadcast is sent.
        LoginReceiver.registerLoginOutReceiver(this, new LoginReceiver() {
            @Override
            public void onNotify(Bundle bundle) {
                IMInitializer.destroy();
                Intent intent = new Intent();
                intent.setAction(LoginBroadcastSender.ACTION_LOGOUT);
                LocalBroadcastManager.getInstance(App.instance).sendBroadcast(intent);

            }
        });

    }

    private void initWhitelist() {
        // The whitelist is supplied through a provider, so the manager reads
        // YCarConstants.MODULE_NAMES whenever it asks.
        WhitelistManager.getInstance().setProvider(new WhitelistProvider() {
            @Override
            public String[] getWhitelist() {
                return YCarConstants.MODULE_NAMES;
            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

    }

    @Override
    public void frameworkEvent(FrameworkEvent event) {
        // Reposts each OSGi framework event on the greenrobot default EventBus, which is a
        // different bus from the one onNewIMMessage listens on.
        EventBus.getDefault().post(event);
    }

    @Subscriber(tag = "im_message_for_update")
    @Keep
    public void onNewIMMessage(final Long uid) {
        if (!TextUtils.isEmpty(imUserId) && imUserId.equals(String.valueOf(uid))) {
            fetchUnreadCount(uid);
        }
    }

    public void fetchUnreadCount(long uid) {
        IMManager.getInstance().getUnreadMessageCount(uid, new IMSessionUnreadCallback() {
            @Override
            public void unReadCount(int unReadCount) {

            }

        });

    }

    /**
     * Reads the "issue" entry from the app's manifest meta-data. A missing, null or blank value,
     * or any exception during the lookup, yields "unknown"; for example "  " trims to length 0 and
     * so gives "unknown".
     */
    private static String getIssueTag(Context context) {

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (appInfo.metaData != null && appInfo.metaData.containsKey("issue")) {

                String issueTag = appInfo.metaData.getString("issue");

                if (issueTag != null && issueTag.trim().length() > 0) {

                    return issueTag;

                }
            }
        } catch (Exception e) {

            // ignored
        }

        return "unknown";

    }

}

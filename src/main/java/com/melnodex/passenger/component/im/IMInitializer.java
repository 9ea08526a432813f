/*
 * Wires the IM engine to this app. init builds, once, an IMContext that answers the engine's
 * questions about login, device, version and quick replies. It also builds an IMAssister whose
 * createPushChannel keeps the engine's notify listener and registers three push listeners, which
 * hand each non-empty payload to that listener with a per-channel code. The callbacks live in
 * static fields shared across calls: init creates them only while null, and destroy nulls them and
 * the listener so the next init builds fresh ones. After the engine starts, one business config is
 * registered for three business types.
 */
package com.melnodex.passenger.component.im;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.beatles.im.access.IMAssister;
import com.didi.beatles.im.access.IMContext;
import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.access.core.IMNotifyLister;
import com.didi.beatles.im.access.utils.IMBusinessConfig;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.didi.sdk.security.SecurityLib;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.apollo.sdk.FeatureConfig;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.common.CarTypeHolder;
import com.melnodex.passenger.bussiness.home.activity.MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * IM 网约车各个适配的初始化
 */
public class IMInitializer {

    /**
     * Set only by init and used by destroy, so destroy needs an earlier init.
     */
    private static Context appContext;
    private static IMContext imContext = null;
    private static IMAssister imAssister = null;
    /**
     * Supplied by the engine through createPushChannel; while it is null the push listeners drop
     * every payload.
     */
    private static IMNotifyLister notifyListener = null;


    /**
     * Repeated calls reuse the existing callbacks; because those are created once, getDeviceId and
     * getVersionName keep reading from the context passed to the call that created them.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        // 各个回调接口适配
        if (imContext == null)
            imContext = new IMContext() {

                @Override
                public long getUid() {
                    long uid = 0;
                    try {
                        // A uid that Long.parseLong rejects is logged and reported as 0 instead of
                        // throwing into the engine.
                        uid = Long.parseLong(LoginFacade.getUid());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    return uid;
                }

                @Override
                public String getToken() {
                    return LoginFacade.getToken();
                }

                @Override
                public boolean isLoginNow() {
                    return LoginFacade.isLoggedIn();
                }
                @Override
                public String getCurrenLoginUser() {
                    return null;
                }

                @Override
                public String getDeviceId() {
                    return SecurityLib.getDeviceId(context.getApplicationContext());
                }

                @Override
                public String getVersionName() {
                    return SystemUtil.getVersionName(context);
                }

                @Override
                public Class<?> getAppMainClass() {
                    return MainActivity.class;
                }

                @Override
                public boolean isMainActivityAlive() {
                    return true;
                }

                @Override
                public Uri getNotificationSoundUri() {
                    return null;
                }


                @Override
                public ArrayList<String> getQuickReplyList(int role) {
                    // Starts from four built-in replies; role 258 reads the SpecialCar_IM_Config
                    // feature and 260 reads FastCar_IM_Config. When the feature is on and its
                    // quickReplyList param is a non-empty JSON array, that array replaces the
                    // defaults, so ["A","B"] returns just A and B; an empty array, a parse error
                    // or a disabled feature returns the built-in four.
                    String category = "";
                    ArrayList<String> listItems = new ArrayList<String>();
                    listItems.add("我的定位是准的，按导航来接我就行");
                    listItems.add("我马上到，请稍等一下");
                    listItems.add("不好意思，我还要几分钟到达，久等了");
                    listItems.add("我已经在上车点，师傅请尽快过来");
                    switch (role) {
                        case 258:
                            category = "SpecialCar_IM_Config";
                            break;
                        case 260:
                            category = "FastCar_IM_Config";
                            break;
                        default:
                            break;
                    }
                    FeatureConfig apolloConfig = ApolloSdk.getFeature(category);
                    if (apolloConfig.isEnabled()) {
                        JSONArray array = null;
                        String list = apolloConfig.getParams().getString("quickReplyList", "");
                        try {
                            array = new JSONArray(list);
                            ArrayList<String> configItems = new ArrayList<>();
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    // Entries keep their array order, and optString turns
                                    // non-string entries into text rather than failing.
                                    configItems.add(i, array.optString(i));
                                }
                                return configItems;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return listItems;
                        }
                    }
                    return listItems;
                }

                @Override
                public boolean getIMBottomConfig(int role) {
                    // Only role 259 can enable this, and then only while the beatles_private_order
                    // feature is on; every other role gets false.
                    if (role == 259) {
                        FeatureConfig apolloIm = ApolloSdk.getFeature("beatles_private_order");
                        return apolloIm.isEnabled();
                    }
                    return false;
                }

            };
        if (imAssister == null)
            imAssister = new IMAssister() {

                @Override
                public void createPushChannel(
                        IMNotifyLister iMNotifyListener) {
                    // Stored before registering so the push listeners below have a target to
                    // forward to.
                    notifyListener = iMNotifyListener;
                    // The three listener fields are static initializers, so they already exist
                    // before any init call reaches this point.
                    DPushManager.getInstance().registerPush(tencentPushListener);
                    DPushManager.getInstance().registerPush(xiaomiPushListener);
                    DPushManager.getInstance().registerPush(geTuiPushListener);
                }
            };

        try {
            // Start-up failures are only logged; if initIMEngine throws, the business configs are
            // not registered.
            IMEngine.getInstance(context).initIMEngine(imContext, imAssister);
            registerBusinessConfigs(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //注册对应的配置类--支持自主配置对应的背景色以及背景图等
    public static void registerBusinessConfigs(Context context) {
        // One IMBusinessConfig instance is shared by the three business types below, so the
        // drawable and color registered afterwards are set on that same object for all of them.
        IMBusinessConfig imBusinessConfig = new IMBusinessConfig(4065);
        IMEngine.registerBusinessConfig(context, 280, imBusinessConfig);
        IMEngine.registerBusinessConfig(context, 281, imBusinessConfig);
        IMEngine.registerBusinessConfig(context, CarTypeHolder.BIZ_TYPE_YCAR, imBusinessConfig);

        imBusinessConfig.registerDrawable("im_self_text_background",R.drawable.ycar_im_right_bg_arrow);
        imBusinessConfig.registerColor("im_self_text_font_color",R.color.white);
    }


    private static DPushLisenter tencentPushListener = new DPushLisenter() {
        @Override
        public DPushType pushType() {
            return DPushType.TENCENT_PUSH;
        }

        @Override
        public void pushBody(DPushBody arg0) {
            // Decodes the payload with the platform default charset; an empty payload, or no
            // notify listener yet, drops the push. Code 104 tags this channel, while the other two
            // use 102 and 103.
            String data = new String(arg0.getData());
            if (!TextUtils.isEmpty(data) && notifyListener != null) {
                notifyListener.onPushArrive(data, 104);
            }
        }

        @Override
        public String topic() {
            return "4096";
        }

    };
    private static DPushLisenter geTuiPushListener = new DPushLisenter() {
        @Override
        public DPushType pushType() {
            return DPushType.GEITUI_PUSH;
        }

        @Override
        public void pushBody(DPushBody arg0) {
            String data = new String(arg0.getData());
            if (!TextUtils.isEmpty(data) && notifyListener != null) {
                notifyListener.onPushArrive(data, 102);
            }
        }

        @Override
        public String topic() {
            return "259";
        }

    };
    private static DPushLisenter xiaomiPushListener = new DPushLisenter() {
        @Override
        public DPushType pushType() {
            return DPushType.XIAOMI_PUSH;
        }

        @Override
        public void pushBody(DPushBody arg0) {
            String data = new String(arg0.getData());
            if (!TextUtils.isEmpty(data) && notifyListener != null) {
                notifyListener.onPushArrive(data, 103);
            }
        }

        @Override
        public String topic() {
            return "259";
        }

    };

    public static void destroy() {
        // Afterwards any push reaching the listeners is ignored because notifyListener is null,
        // and the next init rebuilds the callbacks.
        IMEngine.getInstance(appContext).destroyIMEngine();
        imContext = null;
        imAssister = null;
        notifyListener = null;
    }


}

package com.didi.sdk.push.getui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginCallbacks;
import com.didi.sdk.push.getui.model.CommonRedirectModel;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.didi.sdk.webview.WebActivity;
import com.didi.sdk.webview.WebViewModel;

public class NotificationProcessor {
    /**
     * volatile makes sure other threads see a fully constructed instance under double-checked
     * locking.
     */
    private static volatile NotificationProcessor sInstance;

    public static NotificationProcessor getInstance() {
        // The unlocked check keeps the common path free of locking. The second check inside the
        // lock stops two racing threads from each creating an instance.
        if (sInstance == null) {
            synchronized (NotificationProcessor.class) {
                if (sInstance == null) {
                    sInstance = new NotificationProcessor();
                }
            }
        }
        return sInstance;
    }

    private NotificationProcessor() {

    }

    /**
     * commonRedirectModel must not be null. A linkType other than WEB or NATIVE, such as
     * LINK_TYPE_EMPTY (0), falls through both branches and does nothing.
     */
    public void processNotification(final Context context, CommonRedirectModel commonRedirectModel) {
        if (commonRedirectModel.linkType == CommonRedirectModel.LINK_TYPE_WEB) {
            WebViewModel model = new WebViewModel();
            // mWebRedirect is never null, but its url is null when the payload had no linkContent
            // object. isEmpty treats that null as empty, so nothing happens.
            model.url = commonRedirectModel.mWebRedirect.url;
            if (!TextUtils.isEmpty(model.url)) {
                // h5 链接处理
                if (model.url.startsWith("http://") || model.url.startsWith("https://")) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("__web_view_model", model);
                    context.startActivity(intent);
                } else {
                    // 需要其他的处理
                    if (commonRedirectModel.linkContent != null) {
                        DPushBody body = new DPushBody();
                        body.setData(commonRedirectModel.linkContent.toString().getBytes());
                        // A non-http URL sends the raw linkContent JSON text, encoded with the
                        // platform default charset, under the topic "pay_info_topic". Nothing is
                        // sent when linkContent is absent.
                        DPushManager.getInstance().dispatcherPush(DPushType.GEITUI_PUSH.getName(), body, "pay_info_topic");
                    }
                }
            }
        } else if (commonRedirectModel.linkType == CommonRedirectModel.LINK_TYPE_NATIVE) {
            final CommonRedirectModel model = commonRedirectModel;

            // Without linkContent, mNativeRedirect keeps its int default type 0. That matches no
            // case in turnTargetPage, so no page switch follows.
            Log.d("zyj", "commonRedirectModel.mNativeRedirect.type: " + commonRedirectModel.mNativeRedirect.type);

            // Logged out: the page switch waits for a login result. Logged in: the page switches
            // at once and business dispatch follows.
            if (!LoginFacade.isLoggedIn()) {
                pushForNoLogin(context, model);
            } else {
                turnTargetPage(context, model);
                dispatcherBusiness(model.businessid, model);
            }
        }
    }

    /**
     * The callback removes itself on both success and failure, so it fires for one login outcome
     * only. It is registered before logout() is called.
     */
    private void pushForNoLogin(final Context context, CommonRedirectModel commonRedirectModel) {
        final CommonRedirectModel model = commonRedirectModel;
        LoginFacade.addLoginCallback(new LoginCallbacks.LoginCallback() {
            @Override
            public void onSucc() {
                LoginFacade.removeLoginCallback(this);
                turnTargetPage(context, model);
            }

            @Override
            public void onFail() {
                LoginFacade.removeLoginCallback(this);
            }
        });
        LoginFacade.logout();
    }

    private void turnTargetPage(Context context, CommonRedirectModel commonRedirectModel) {
        // This intent is used only by the NATIVE_LINK_TYPE branch.
        Intent intent = new Intent("com.xiaojukeji.action.SWITCH_CONTEXT");

        // Only types 1 and 5 act. Wallet, mall, message list, bus, the parse default -1 and 0 all
        // leave this switch without effect.
        switch (commonRedirectModel.mNativeRedirect.type) {
            case CommonRedirectModel.NativeRedirect.NATIVE_TRY_DRIVER: {
                DPushBody body = new DPushBody();
                // linkContent is non-null here, because type can only be 5 when it was read from
                // linkContent in CommonRedirectModel.
                body.setData(commonRedirectModel.linkContent.toString().getBytes());
                DPushManager.getInstance().dispatcherPush(DPushType.GEITUI_PUSH.getName(), body, "268");
                break;
            }

            case CommonRedirectModel.NativeRedirect.NATIVE_LINK_TYPE: {
                intent.setData(Uri.parse("OneReceiver://premium/entrance"));
                intent.putExtra("extra_business_data_with_callback", false);
                // The broadcast goes through LocalBroadcastManager, so only receivers inside this
                // app process see it.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                break;
            }

        }
    }

    private void dispatcherBusiness(int businessId, CommonRedirectModel model) {
        // The id is compared as text. For example, businessid 262 becomes "262" and is forwarded,
        // while the parse default -1 or any other id does nothing.
        if (businessId != -1 && ("262").equals(String.valueOf(businessId))) {
            DPushBody body = new DPushBody();
            body.setData(model.linkContent.toString().getBytes());
            DPushManager.getInstance().dispatcherPush(DPushType.GEITUI_PUSH.getName(), body, "262");
        }
    }
}

/*
 * Maps the stored environment ordinal to DevEnvironment and, through initEnvironment, configures
 * networking for that environment. Every mode sets the platform and push environment. Only
 * user-defined, debug and QA additionally point request, login, message, toggle, statistics and
 * push clients at test hosts; release keeps their defaults. Each is...Mode check reads the stored
 * setting through the App instance on every call.
 */
package com.melnodex.passenger.test;

import com.didi.message.library.pull.MessagePuller;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import android.content.Context;

import com.didi.next.psnger.NextConfig;
import com.didi.next.psnger.net.rpc.NextRequest;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.push.http.UploadPushId;
import com.didi.sdk.push.tencent.TPushAuthentication;
import com.didi.sdk.push.tencent.TPushHelper;
import com.didi.sdk.push.tencent.TPushPhoneUtils;
import com.didi.sdk.push.tencent.config.TPushConfig;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;
import com.tencent.map.geolocation.internal.TencentExtraKeys;

import java.util.ArrayList;
import java.util.List;

public class DevModeUtil
{
	/**
	 * These are the fixed push host and port that applyQaMode passes to TPushHelper; the config
	 * screen also displays them for QA.
	 */
	static final String pushTestIp = "10.94.112.110";
	static final String pushTestPort = "25269";

	// 判断当前是否是debug模式，用于判断当前app是线上还是线下的。
	public static boolean isDebugMode()
	{
		return getEnvironment(App.getInstance()) == DevEnvironment.DEBUG;
	}

	public static boolean isUserDefineMode()
	{
		return getEnvironment(App.getInstance()) == DevEnvironment.USER_DEFINE;
	}

	// 判断当前是否是release模式。
	public static boolean isReleaseMode()
	{
		return getEnvironment(App.getInstance()) == DevEnvironment.RELEASE;
	}

	public static boolean isQaMode()
	{
		return getEnvironment(App.getInstance()) == DevEnvironment.QA;
	}


    /**
     * Sets the push origin id first, then maps the environment to a push environment. User-defined
     * and QA both fall through to UNDEFINE.
     */
    private static void applyTPushEnvironment(Context context) {
        TPushPhoneUtils.setOriginId("3");
        DevModeUtil.DevEnvironment environment = getEnvironment(context);
        switch (environment) {
            case DEBUG:
                TPushConfig.setTPushEnvironment(TPushConfig.TPushEnvironment.DEBUG);
                break;
            case RELEASE:
                TPushConfig.setTPushEnvironment(TPushConfig.TPushEnvironment.RELEASE);
                break;
            case USER_DEFINE:
            case QA:
                TPushConfig.setTPushEnvironment(TPushConfig.TPushEnvironment.UNDEFINE);
        }
    }

    // 根据当前环境初始化配置信息。
    public static void initEnvironment(Context context) {
        NextConfig.initPlatForm(NextConfig.PlatForm.YCAR);
        DevModeUtil.applyTPushEnvironment(context);

        if (DevModeUtil.isUserDefineMode()) {
            DevModeUtil.applyUserDefineMode(context);
        } else if (DevModeUtil.isDebugMode()) {
            DevModeUtil.applyDebugMode(context);
        } else if (DevModeUtil.isQaMode()) {
            DevModeUtil.applyQaMode(context);
        }
    }




	private static void applyUserDefineMode(Context context)
	{
		// Repeats the mode check, so a call in any other mode does nothing.
		if (isUserDefineMode())
		{
            LogUtil.d("push", "changeTOUndefineMode");
            LogUtil.i("push", String.format("pushIp : %s\npushPort: %s", DevModeSettings.readPushIp(context), DevModeSettings.readPushPort(context)));
            // The same stored IP and port are passed for both address pairs, unlike QA, which
            // gives a separate second pair.
            TPushHelper.testPushConfig(DevModeSettings.readPushIp(context), DevModeSettings.readPushPort(context), DevModeSettings.readPushIp(context), DevModeSettings.readPushPort(context), context);
			// 勾选了模拟定位时关闭模拟定位过滤。
			TencentExtraKeys.enableMockLocationFilter(!DevModeSettings.readMockLocation(context));
            NextRequest.setDebugMode(true);
            // The user-defined API host serves the next-line requests too.
            NextRequest.setBaseCommonUrlTest(DevModeSettings.getTestApiBase(context));
            NextRequest.setBaseUrlTest(DevModeSettings.getTestApiBase(context));
            LoginFacade.setTestHost(DevModeSettings.getTestApiBase(context));
            // and the message centre, the feature toggles and the statistics uploads
            MessagePuller.setBaseUrl(DevModeSettings.getTestApiBase(context));
            ApolloSdk.setServerUrl(DevModeSettings.getTestApiBase(context) + "api/toggles");
            OmegaConfig.UPLOAD_URL = DevModeSettings.getTestApiBase(context) + "api/stat/android";
            // and the push id upload and the push link's authentication
            UploadPushId.BASE_URL = DevModeSettings.getTestApiBase(context) + "api/v2";
            TPushAuthentication.setTestUrl(DevModeSettings.getTestApiBase(context));
		}
	}

	private static void applyDebugMode(Context context)
	{
		if (isDebugMode())
		{
            // 线下测试环境
            LogUtil.d("push", "changeToDebugMode");
            NextRequest.setDebugMode(true);
            NextRequest.setBaseCommonUrlTest("http://10.94.98.216:9909/");
            // Debug and QA give NextRequest the same two URLs; QA differs only in its push
            // configuration.
            NextRequest.setBaseUrlTest(BaseRequest2.debugApiUrl);
		}
	}


    private static void applyQaMode(Context context)
    {
        if ( isQaMode() )
        {
            // 线下测试环境
            LogUtil.d("push", "changeToQAMode");
            LogUtil.i("push", String.format("pushIp : %s\npushPort: %s", pushTestIp, pushTestPort));
            TPushHelper.testPushConfig(pushTestIp, pushTestPort, "10.10.10.114", "11116", context);
            NextRequest.setDebugMode(true);
            NextRequest.setBaseCommonUrlTest("http://10.94.98.216:9909/");
            NextRequest.setBaseUrlTest(BaseRequest2.debugApiUrl);
        }
    }

	public static DevEnvironment getEnvironment(Context context)
	{
		// The environment is read from storage on each call and not cached.
		return DevEnvironment.fromOrdinal(DevModeSettings.readEnvironmentOrdinal(context));
	}

	/**
	 * Declaration order fixes the ordinals that are saved and the spinner positions, so reordering
	 * the constants changes what existing saved values mean.
	 */
	public static enum DevEnvironment
	{
		RELEASE("线上环境"),
		DEBUG("线下环境"),
		USER_DEFINE("用户自定义，业务线可控制环境"),
		QA("qa测试环境");

		private String meaning;

		DevEnvironment(String meaning)
		{
			this.meaning = meaning;
		}

		public String getMeaning()
		{
			return meaning;
		}

		/**
		 * Returns a new list in declaration order, which the spinner adapter relies on.
		 */
		public static List<String> getMeanings()
		{
			List<String> ret = new ArrayList<String>();
			for (DevEnvironment element : DevEnvironment.values())
			{
				ret.add(element.getMeaning());
			}
			return ret;
		}

		public static DevEnvironment fromOrdinal(int ordinal)
		{
			for (DevEnvironment element : DevEnvironment.values())
			{
				if (element.ordinal() == ordinal)
				{
					return element;
				}
			}
			// Any ordinal that matches no constant falls back to USER_DEFINE.
			return DevEnvironment.USER_DEFINE;
		}
	}
}

/*
 * Static helpers that drive the login flow: they ask LoginStore for text or voice codes and, after
 * a successful login, close or advance the screen, fetch user info and finish. The finishing path
 * runs onLoginSuccess, then fetchUserInfo, whose callbacks call finishLogin, which dismisses the
 * loading dialog and broadcasts the stored token, ids and user info. Code requests report back
 * through an optional SmsCodeListener and show their own toasts when the network or the request
 * fails. Static fields keep a shared bundle, plus the ticket and session token that autoLogin
 * passes to fetchWay.
 */
package com.didi.one.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.didi.one.login.broadcast.LoginBroadcastSender;
import com.didi.one.login.globalization.CountryHelper;
import com.didi.one.login.util.LoginLifecycleManager;
import com.didi.one.login.util.LoginSessionHelper;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.model.UserInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseCallback;
import com.didi.one.login.view.LoadingDialogManager;
import com.didi.sdk.login.view.LoginLoadingDialog;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.ToastHelper;

/**
 * 登录主控流程
 *
 */

public class CoreController {
	private static final String TAG = "CoreController";

	/**
	 * Process-wide bundle shared through the static getter and setter; it holds whatever a caller
	 * last stored, or null if nothing was stored.
	 */
	static Bundle loginBundle;

	public interface SmsCodeCallback {
		void onSuccess(ResponseInfo responseInfo);
		void onFailure();
	}

	static String ticket;
	static String sessionToken;

	public static Bundle getLoginBundle() {
		return loginBundle;
	}

	public static void setLoginBundle(Bundle loginBundle) {
		CoreController.loginBundle = loginBundle;
	}

	/**
	 * 用于验证码的时候回调业务方自行处理
	 *
	 */
	public interface SmsCodeListener {
		void onSuccess(ResponseInfo responseInfo);
		void onFailure();
	}

	/**
	 * 结束登录
	 *
	 * @param context
	 */
	static void finishLogin(Context context) {
		// A null context ends here, so the loading dialog is neither dismissed nor is any
		// broadcast sent.
		if(context == null) {
			return;
		}
		Log.d(TAG, "STATE_FINISH");
		LoadingDialogManager.dismiss();
		sendLoginBroadcast(context);
	}

	/**
	 * 发送登录成功的广播
	 *
	 */
	private static void sendLoginBroadcast(Context context) {
		// The broadcast goes out only when a token is stored, so a finish with no token just
		// dismisses the dialog. The other values are copied as stored and may be empty or null.
		if (!TextUtils.isEmpty(LoginStore.getToken())) {
			Log.d(TAG, "sendLoginSucessBroadcastifNeed");
			Bundle extras = new Bundle();
			extras.putParcelable("UserInfo", LoginStore.getUserInfo());
			extras.putString("phone", LoginStore.getPhone());
			extras.putString("Token", LoginStore.getToken());
			extras.putString("kd_token", LoginStore.getKdToken());
			extras.putString("uid", LoginStore.getUid());
			extras.putString("pid", LoginStore.getPid());
			extras.putString("kd_pid", LoginStore.getKdPid());
			LoginBroadcastSender.send(context, extras);
		}
	}

	/**
	 * Sends a fetchWay request for a stored phone only when no token is held and global login is
	 * off. A held token, an empty stored phone or enabled global login each mean no request is
	 * made. The request uses the "+86" prefix and id 86.
	 */
	public static void autoLogin(final Context context) {

		/* 判断当前是有登录 */
		if (!TextUtils.isEmpty(LoginStore.getToken())) {
			//now was in Login state.
			return;
		} else {
			/* 当前是否登登录过 */
			String phone = LoginStore.getPhone();
			if (!TextUtils.isEmpty(phone)) {
				if (LoginFlags.isGlobalLoginEnabled()) {
					Log.i(TAG, "American Account is Available");
				} else {
					LoginStore.getInstance().fetchWay(context, phone, ticket, sessionToken, 0, "+86", 86, new ResponseCallback<ResponseInfo>() {
						@Override
						public void onSuccess(ResponseInfo response) {
						}

						@Override
						public void onFailure(Throwable reason) {

						}
					});
				}
			}
		}
	}


	/**
	 * sdk登录结束后的处理.
	 * @param activity
	 */

	public static void onLoginSuccess(Activity activity, String token,
							   String mobile, Bundle loginBundle){
		// Flow mode "1" keeps the screen open and moves it to STEP_FOUR, which requires the
		// activity to be a LoginActivity for the cast. Any other mode returns RESULT_OK and closes
		// the screen. In both cases user info is fetched afterwards, with the activity as context.
		ToastHelper.showSuccess(activity, "登录成功");
		LoadingDialogManager.dismiss();
		if ("1".equals(LoginStore.getLoginFlowMode())) {
			((LoginActivity)activity).onStepChanged(LoginStepListener.STEP_FOUR,2);
		} else {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
		fetchUserInfo(activity, loginBundle);
	}

	public static void fetchUserInfo(final Context context, final Bundle bundle) {
		Log.d(TAG, "STATE_INFO");

		// Both outcomes end in finishLogin, so the broadcast goes out whether or not user info
		// arrived. A non-zero errno adds an error toast with the server message, and a failed
		// request adds a generic send-failed toast.
		LoginStore.getInstance().fetchUserInfo(context,  new ResponseCallback<UserInfo>() {
			@Override
			public void onSuccess(UserInfo response) {
				Log.d(TAG, "fetchUserInfo onSuccess: " + response);
				LoginLoadingDialog.dismiss();
				if (response.getErrno() == 0) {
					finishLogin(context);
				} else {
					finishLogin(context);
					ToastHelper.showError(context, response.getErrorMessage());
				}
			}

			@Override
			public void onFailure(Throwable reason) {
				Log.d(TAG, "fetchUserInfo onFail: " + reason);
				LoginLoadingDialog.dismiss();
				ToastHelper.showInfo(context, R.string.one_login_str_send_faild);
				finishLogin(context);
			}
		});

	}

	/**
	 * 发送语音验证码: the code is told by a phone call (phone type 1).
	 */
	public static void fetchVoiceCode(final Context context, String recoveryKey, int codeType, boolean delayVoice, final SmsCodeListener listener) {
		// The phone comes from the session helper, not from LoginStore. With no network the method
		// only shows a toast, and the listener is never called.
		String phone = LoginSessionHelper.getPhone();
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastHelper.showInfo(context, R.string.one_login_str_net_work_fail);
			return;
		}
		// Type 1 requests the code by phone call, while sendSmsCode passes 0 for a text message. A
		// failure shows its toast before the listener runs, so the listener need not show its own
		// message.
		LoginStore.getInstance().fetchSmsCode(context, phone, 1, recoveryKey, codeType, delayVoice, new ResponseCallback<ResponseInfo>() {
			@Override
			public void onSuccess(ResponseInfo response) {
				if (listener != null) {
					listener.onSuccess(response);
				}
			}

			@Override
			public void onFailure(Throwable reason) {
				ToastHelper.showInfo(context, R.string.one_login_str_send_faild);
				if (listener != null) {
					listener.onFailure();
				}
			}
		});
	}

	/**
	 * sendSmsCode in the form the driver code page calls: a login code (smsMt) or, for the driver
	 * verifications, a code that logs nobody in (smsMtNcu). The params carry the role themselves.
	 */
	public static void sendSmsCode(final Context context, int role, int countryId, boolean isLogin, final SmsCodeListener listener) {
		// Forwards to the String overload, passing the current country code from CountryHelper as
		// the recoveryKey argument and countryId as codeType.
		sendSmsCode(context, CountryHelper.getInstance().getCountryCode(), countryId, isLogin, listener);
	}

	/**
	 * 发送短信验证码
	 *
	 * @param context
	 */
	public static void sendSmsCode(final Context context, String recoveryKey, int codeType, boolean delayVoice, final SmsCodeListener listener) {
		// The click sound plays before the network check, so it sounds even when nothing is sent.
		LoginLifecycleManager.getInstance().playSound(R.raw.one_login_sound_sfx_click);
		String phone = LoginSessionHelper.getPhone();
		// Without network the listener gets neither onSuccess nor onFailure; the user sees only
		// the toast.
		if(NetworkUtil.isNetworkAvailable(context) == false) {//发送验证码前检查用户网络
			ToastHelper.showInfo(context, R.string.one_login_str_net_work_fail);
		} else {
				LoginStore.getInstance().fetchSmsCode(context, phone, 0, recoveryKey, codeType, delayVoice, new ResponseCallback<ResponseInfo>() {
					@Override
					public void onSuccess(ResponseInfo response) {
						Log.d(TAG, "fetchSMSCode onSuccess: " + response);
						if (listener != null) {
							listener.onSuccess(response);
						}
					}

					@Override
					public void onFailure(Throwable reason) {
						Log.d(TAG, "fetchSMSCode onFail: " + reason);
						ToastHelper.showInfo(context, R.string.one_login_str_send_faild);
						if (listener != null) {
							listener.onFailure();
						}
					}
				});
		}
	}

}

/*
 * Static entry point through which host apps use the login module. It initialises helpers, reads
 * and writes the stored session through LoginStore, starts the login, full-page, driver and
 * change-phone screens, and registers listeners. Most methods forward one to one to LoginStore or
 * LoginUrlConfig, so the state lives there and every caller shares it. Screens are named by
 * explicit component in a given package, and a new-task flag is added whenever the starter is not
 * an Activity. getTokenOrLogin combines these: under a lock it either returns the stored token or
 * logs out, registers the callback and opens the login screen.
 */
package com.didi.one.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.model.PostCheckChangePhoneNumber;
import com.didi.one.login.model.ResponseCheckChangePhoneNumber;
import com.didi.one.login.model.UserInfo;
import com.didi.one.login.net.DevModeListener;
import com.didi.one.login.net.LoginUrlConfig;
import com.didi.one.login.param.DriverLoginParam;
import com.didi.one.login.util.LoginSessionHelper;
import com.didi.one.login.store.FurtherAuthListener;
import com.didi.one.login.store.LoginCallbacks;
import com.didi.one.login.store.LoginFinishListener;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseCallback;
import com.didi.one.login.utils.DeviceUtil;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.CommonDialog2;
import com.didi.sdk.view.dialog.LoadingDialog;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LoginFacade {

	private static final String TAG = "LoginFacade";

	/**
	 * These class names are resolved inside the package the caller passes, so that package has to
	 * contain the named activity for the start to succeed.
	 */
	private static final String LOGIN_ACTIVITY = "com.didi.one.login.LoginActivity";
	private static final String FULL_PAGE_LOGIN_ACTIVITY = "com.didi.one.login.fullpage.FullPageLoginActivity";
	private static final String FULL_PAGE_DRIVER_ACTIVITY = "com.didi.one.login.fullpagedriver.FullPage4DriverLoginActivity";
	private static final String CHANGE_PHONE_ACTIVITY = "com.didi.one.login.phonenumber.ChangePhoneNumberActivity";
	/**
	 * Used to solve cocurrency
	 */
	private static final Object LOCK = new Object();

	static long sessionTimeout = 3600000L;

	/**
	 * check user is already login
	 *
	 * @return login or not
	 */
	public static boolean isLoggedIn() {
		// Logged in means only that a non-empty token is stored locally; no server check is made
		// here.
		return !TextUtils.isEmpty(LoginStore.getToken());
	}

	/**
	 * Hands the same context to LoginStore, SystemUtil, DeviceUtil and LoginUrlConfig, the four
	 * helpers that keep one.
	 */
	public static void init(Context context) {
		LoginStore.setAppContext(context);
		SystemUtil.init(context);
		DeviceUtil.init(context);
		LoginUrlConfig.setAppContext(context);
	}

	/**
	 * lang becomes the store's scene type and mode becomes its scene mode.
	 */
	public static void setLoginParams(int lang, int mode) {
		LoginStore.getInstance().setSceneType(lang);
		LoginStore.getInstance().setSceneMode(mode);
	}

	public static void setCountryCode(String countryCode) {
		// The country code is stored as the channel in LoginStore.
		LoginStore.getInstance().setChannel(countryCode);
	}

	public static void release() {
		LoginUrlConfig.forceDebugMode();
	}

	public static void setDevModeListener(DevModeListener listener) {
		LoginUrlConfig.setDevModeListener(listener);
	}

	/**
	 * default logout
	 */
	public static void logout() {
		Log.d(TAG, "[loginOut]");
		placeholder();
		// logOutSession makes the same call, while logoutAndClearData uses logOutAndResetMode
		// instead.
		LoginStore.getInstance().logOut();
	}

	/**
	 * logout the current session
	 */
	public static void logOutSession() {
		Log.d(TAG, "[loginOut]");
		placeholder();
		LoginStore.getInstance().logOut();
	}


	/**
	 * logout and clear data
	 */
	public static void logoutAndClearData() {
		Log.d(TAG, "[loginOutWithClear]");
		placeholder();
		LoginStore.getInstance().logOutAndResetMode();
	}

	/**
	 * changes the server to test API for this device.
	 */
	public static void enableTestApi() {
		Log.d(TAG, "[workWithTestAPI]");
		placeholder();
		LoginUrlConfig.applyQaEnvironment();
	}

	/**
	 * recover login info
	 */
	public static void recoverLoginInfo(Context context) {
		Log.d(TAG, "[recoverLoginInfo]");
		LoginStore.getInstance().recoverLoginInfo(context);
	}

	/**
	 * notify the login listeners.
	 */
	public static void onLoginCallback() {
		Log.d(TAG, "[onLoginCallback]");
		LoginStore.getInstance().notifyLoginListeners();
	}

	public static void setBaseUrl(String url) {
		// setBaseUrl sets the daijia URL in LoginUrlConfig, and setDebugUrl sets its test
		// counterpart.
		LoginUrlConfig.setDaijiaUrl(url);
	}

	public static void setDebugUrl(String url) {
		LoginUrlConfig.setTestDaijiaUrl(url);
	}

	/**
	 * Points the debug-mode login hosts at one test server (root URL); used with the host's
	 * dev-mode user-defined environment.
	 */
	public static void setTestHost(String root) {
		LoginUrlConfig.setTestHost(root);
	}

	public static void resetNetwork() {
		// resetNetwork switches LoginUrlConfig to the test base URL, and refreshNetwork switches
		// it to the default one.
		LoginUrlConfig.useTestBaseUrl();
	}

	public void refreshNetwork() {
		LoginUrlConfig.useDefaultBaseUrl();
	}

	/**
	 * start login activity with packageName
	 *
	 * @param context
	 * @param pkgName
	 */
	public static void go2LoginActivity(
		@NonNull Context context,
		@NonNull String pkgName,
		Bundle bundle) {
		Log.d(TAG, "[go2LoginActivity]");
		placeholder();
		assert context != null;
		assert !TextUtils.isEmpty(pkgName);
		Intent intent = new Intent();
		// The explicit component opens the login screen inside pkgName, which need not be the
		// caller's own package.
		intent.setComponent(new ComponentName(pkgName, LOGIN_ACTIVITY));
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
		// context such as the application, so the flag is added only in that case.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 验证是否需要强制修改手机号
	 */
	public static void checkChangePhoneNumber(
			final FragmentActivity activity,
			final int requestCode,
			final Bundle bundle) {
		if (activity != null) {
			// The dialog is shown before the request and dismissed on each callback path.
			final LoadingDialog dialog = new LoadingDialog();
			dialog.setMessage("正在验证...", false);
			dialog.show(activity.getSupportFragmentManager(), "changePhoneNumber");

			PostCheckChangePhoneNumber postCheckChangePhoneNumber = new PostCheckChangePhoneNumber();
			// The request carries the stored phone as cell and the stored token as ticket; with no
			// login, both may be empty.
			postCheckChangePhoneNumber.cell = LoginStore.getPhone();
			postCheckChangePhoneNumber.ticket = LoginStore.getToken();
			LoginStore.getInstance().checkChangePhoneNumber(postCheckChangePhoneNumber, new RpcCallback() {
				@Override
				public void onSuccess(Object o, Object result) {
					handleResult(o, (ResponseCheckChangePhoneNumber) result);
				}

				@Override
				public void onFailure(Object o, Throwable e) {
					dialog.dismiss();
					ToastHelper.showError(activity, "好像出问题了，请稍后再试。");
				}

				public void handleResult(Object o, ResponseCheckChangePhoneNumber responseCheckChangePhoneNumber) {
					dialog.dismiss();
					if (responseCheckChangePhoneNumber != null) {
						// errno 0 opens the change-phone screen for result with requestCode. Any
						// other errno shows the server's error text in a dialog, and a null result
						// gets a generic toast.
						if (responseCheckChangePhoneNumber.errno == 0) {
							go2ChangePhoneActivity(activity, requestCode, bundle);
						} else {
							showErrorDialog(activity, responseCheckChangePhoneNumber.error);
						}
					} else {
						ToastHelper.showError(activity, "好像出问题了，请稍后再试。");
					}
				}
			});
		}
	}

	/**
	 * 验证是否需要强制修改手机号
	 */
	public static void checkChangePhoneNumberFragment(final Fragment fragment,
			final int requestCode,
			final Bundle bundle) {
		if (fragment != null) {
			final LoadingDialog dialog = new LoadingDialog();
			dialog.setMessage("正在验证...", false);
			dialog.show(fragment.getFragmentManager(), "changePhoneNumber");

			PostCheckChangePhoneNumber postCheckChangePhoneNumber = new PostCheckChangePhoneNumber();
			postCheckChangePhoneNumber.cell = LoginStore.getPhone();
			postCheckChangePhoneNumber.ticket = LoginStore.getToken();
			LoginStore.getInstance().checkChangePhoneNumber(postCheckChangePhoneNumber, new RpcCallback() {
				@Override
				public void onSuccess(Object o, Object result) {
					handleResult(o, (ResponseCheckChangePhoneNumber) result);
				}

				@Override
				public void onFailure(Object o, Throwable e) {
					// The reply can arrive after the fragment has left its activity, when
					// getActivity() returns null. Every UI step is therefore guarded by isAdded(),
					// and a detached fragment gets no feedback at all.
					if (fragment.isAdded()) {
						dialog.dismiss();
						ToastHelper.showError(fragment.getActivity(), "好像出问题了，请稍后再试。");
					}
				}

				public void handleResult(Object o, ResponseCheckChangePhoneNumber responseCheckChangePhoneNumber) {
					if (fragment.isAdded()) {
						dialog.dismiss();
					}
					if (responseCheckChangePhoneNumber != null) {
						if (responseCheckChangePhoneNumber.errno == 0) {
							if (fragment.isAdded()) {
								// The fragment path opens the change-phone screen by intent action
								// rather than by component name, and the result goes to the
								// fragment.
								go2ChangePhoneFragment(fragment, requestCode, bundle);
							}
						} else {
							if (fragment.isAdded()) {
								showErrorDialog(fragment.getActivity(), responseCheckChangePhoneNumber.error);
							}
						}
					} else {
						if (fragment.isAdded()) {
							ToastHelper.showError(fragment.getActivity(), "好像出问题了，请稍后再试。");
						}
					}
				}
			});
		}
	}

	/**
	 * Single-button info dialog that shows the server's error text. It can be cancelled, and its
	 * button only dismisses it.
	 */
	private static void showErrorDialog(FragmentActivity activity, String error) {
		if (activity != null) {
			final CommonDialog2.Builder builder = new CommonDialog2.Builder(activity);
			builder.setIconType(AlertController.IconType.INFO);
			builder.setMessage(error);
			builder.setCancelable(true);
			builder.setPositiveButton("确定", new CommonDialog2.ButtonClickListener() {
				@Override
				public void onClick(CommonDialog2 dialog, View which) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
			builder.create().show(activity.getSupportFragmentManager(), null);
		}
	}

	private static void go2ChangePhoneActivity(FragmentActivity activity,
			final int requestCode,
			Bundle bundle) {
		if (activity != null) {
			final Intent intent = new Intent();
			intent.setComponent(new ComponentName(activity.getPackageName(), CHANGE_PHONE_ACTIVITY));
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			// Opened inside the caller's own package; the result returns to this activity with the
			// given requestCode.
			activity.startActivityForResult(intent, requestCode);
		}
	}

	private static void go2ChangePhoneFragment(Fragment fragment,
			final int requestCode,
			Bundle bundle) {
		if (fragment != null) {
			final Intent intent = new Intent();
			intent.setAction("com.didi.sdk.didilogin.changephonenumber");
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			fragment.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * logout session, and go to login activity.
	 *
	 * @param context
	 * @param pkgName
	 */
	public static void go2LoginActivityByForce(
		@NonNull Context context,
		@NonNull String pkgName,
		Bundle bundle) {
		Log.d(TAG, "[go2LoginActivityByForce]");
		placeholder();
		// Logs out first, so the login screen opens with no stored session.
		logout();
		go2LoginActivity(context, pkgName, bundle);
	}

	/**
	 * go to login activity with flags.
	 *
	 * @param context
	 * @param flags
	 * @param pkgName
	 */
	public static void go2LoginActivityWithFlags(
		@NonNull Context context,
		int flags,
		@NonNull String pkgName,
		Bundle bundle) {
		Log.d(TAG, "[go2LoginActivityWithFlags]");
		placeholder();
		assert context != null;
		assert !TextUtils.isEmpty(pkgName);
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(pkgName, LOGIN_ACTIVITY));
		// setFlags replaces every flag with the caller's value, so NEW_TASK is added afterwards to
		// survive for non-Activity contexts. Example: flags 0 from an application context still
		// ends with NEW_TASK set.
		intent.setFlags(flags);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * go to login activity for result.
	 *
	 * @param activity
	 * @param requestCode
	 * @param pkgName
	 */
	public static void go2LoginActivityForResult(
		@NonNull Activity activity,
		int requestCode,
		@NonNull String pkgName,
		Bundle bundle) {
		Log.d(TAG, "[go2LoginActivityForResult]");
		placeholder();
		assert activity != null;
		assert !TextUtils.isEmpty(pkgName);
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(pkgName, LOGIN_ACTIVITY));
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (!(activity instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * go to loginFragment for result.
	 *
	 * @param fragment
	 * @param requestCode
	 * @param pkgName
	 */
	public static void go2LoginFragmentForResult(
		@NonNull Fragment fragment,
		int requestCode,
		@NonNull String pkgName,
		Bundle bundle) {
		Log.d(TAG, "[go2LoginActivityForResult]");
		placeholder();
		assert fragment != null;
		assert !TextUtils.isEmpty(pkgName);
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(pkgName, LOGIN_ACTIVITY));
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Started through the fragment, so the result is delivered to the fragment with
		// requestCode.
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * start the full page login activity.
	 *
	 * @param context
	 * @param pkgName
	 */
	public static void go2FullPageLoginActivity(
		@NonNull Context context,
		@NonNull String pkgName,
		Bundle bundle) {
		Log.d(TAG, "[go2LoginActivityForGuide]");
		assert context != null;
		assert !TextUtils.isEmpty(pkgName);
		Intent intent = new Intent();
		// Same steps as go2LoginActivity, but this opens the full-page login screen.
		intent.setComponent(new ComponentName(pkgName, FULL_PAGE_LOGIN_ACTIVITY));
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}


	/**
	 * 司机专享
	 *
	 */
	public static void go2DriverLoginActivity(
		@NonNull Context context,
		DriverLoginParam param) {
		Log.d(TAG, "[go2LoginActivityForDriver]");
		Intent intent = new Intent();
		// Always opened in the caller's own package, since this method takes no package argument.
		intent.setComponent(
			new ComponentName(context.getPackageName(), FULL_PAGE_DRIVER_ACTIVITY));
		Bundle bundle = new Bundle();
		// With a null param the intent carries no extras at all; otherwise the param travels
		// serialized under key_driver_login_param.
		if (param != null) {
			bundle.putSerializable("key_driver_login_param", param);
			intent.putExtras(bundle);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * fetch KDToken
	 */
	public static void fetchKdToken(@NonNull Context context, String clientId, String sout) {
		Log.d(TAG, "[fetchKDToken]");
		placeholder();
		// Requests the KD token with no bundle and no callback, so this method itself reports no
		// result.
		LoginStore.getInstance().fetchKdToken(context, clientId, sout, (Bundle) null, (ResponseCallback) null);
	}

	/**
	 * add loginListener.
	 *
	 * @param callback
	 */
	public static void addLoginListener(LoginCallbacks.LoginCallback callback) {
		// The listener methods below map onto LoginStore as follows: LoginCallback goes to the
		// login-success listeners, ActionCallback to user info, CodeCallback to token,
		// TmpTokenCallback to tmp token and BaseCallback to KD token listeners.
		LoginStore.getInstance().addLoginSuccessListener(callback);
	}

	/**
	 * remove loginListener.
	 *
	 * @param callback
	 */
	public static void removeLoginListener(LoginCallbacks.LoginCallback callback) {
		LoginStore.getInstance().removeLoginSuccessListener(callback);
	}

	/**
	 * add userInfo listener.
	 *
	 * @param callback
	 */
	public static void addActionListener(LoginCallbacks.ActionCallback callback) {
		LoginStore.getInstance().addUserInfoListener(callback);
	}

	/**
	 * remove userInfo listener.
	 *
	 * @param callback
	 */
	public static void removeActionListener(LoginCallbacks.ActionCallback callback) {
		LoginStore.getInstance().removeUserInfoListener(callback);
	}

	/**
	 * add token listener.
	 *
	 * @param listener
	 */
	public static void addCodeListener(LoginCallbacks.CodeCallback listener) {
		LoginStore.getInstance().addTokenListener(listener);
	}

	/**
	 * remove token listener.
	 *
	 * @param listener
	 */
	public static void removeCodeListener(LoginCallbacks.CodeCallback listener) {
		LoginStore.getInstance().removeTokenListener(listener);
	}

	/**
	 * add tmpToken Listener.
	 *
	 * @param listener
	 */
	public static void addSimpleListener(LoginCallbacks.TmpTokenCallback listener) {
		LoginStore.getInstance().addTmpTokenListener(listener);
	}

	/**
	 * remove tmpToken Listener.
	 *
	 * @param listener
	 */
	public static void removeSimpleListener(LoginCallbacks.TmpTokenCallback listener) {
		LoginStore.getInstance().removeTmpTokenListener(listener);
	}

	/**
	 * add KDToken Listener.
	 *
	 * @param listener
	 */
	public static void addBaseListener(LoginCallbacks.BaseCallback listener) {
		LoginStore.getInstance().addKdTokenListener(listener);
	}

	/**
	 * remove KDToken Listener.
	 *
	 * @param listener
	 */
	public static void removeBaseListener(LoginCallbacks.BaseCallback listener) {
		LoginStore.getInstance().removeKdTokenListener(listener);
	}

	/**
	 * add Listener for set real name listener.
	 *
	 * @param listener
	 */
	public static void addFurtherAuthListener(FurtherAuthListener listener) {
		LoginStore.getInstance().setFurtherAuthListener(listener);
	}


	/**
	 * add Listener for set loginfinish listener.
	 *
	 * @param listener
	 */
	public static void addLoginFinishListener(LoginFinishListener listener) {
		LoginStore.getInstance().setLoginFinishListener(listener);
	}

	/**
	 * Hosts also hand LoginCallbacks types here: a LoginCallback joins the login listeners, an
	 * ActionCallback the user info listeners.
	 */
	public static void addLoginFinishListener(Object listener) {
		// An object of neither type is ignored. An object implementing both types joins only the
		// login listeners, because LoginCallback is tested first.
		if (listener instanceof LoginCallbacks.LoginCallback) {
			addLoginListener((LoginCallbacks.LoginCallback) listener);
		} else if (listener instanceof LoginCallbacks.ActionCallback) {
			addActionListener((LoginCallbacks.ActionCallback) listener);
		}
	}

	public static void removeLoginFinishListener(LoginCallbacks.LoginCallback listener) {
		removeLoginListener(listener);
	}

	public static void removeLoginFinishListener(LoginCallbacks.ActionCallback listener) {
		removeActionListener(listener);
	}

	/**
	 * The listener the login screen calls when it closes; null clears it.
	 */
	public static void setLoginFinishListener(LoginFinishListener listener) {
		LoginStore.getInstance().setLoginFinishListener(listener);
	}

	/**
	 * add a login result callback (onSucc/onFail after each token request).
	 */
	public static void addLoginCallback(LoginCallbacks.LoginCallback callback) {
		addLoginListener(callback);
	}

	public static void removeLoginCallback(LoginCallbacks.LoginCallback callback) {
		removeLoginListener(callback);
	}

	/**
	 * open the login screen of pkgName.
	 */
	public static void startLogin(@NonNull Context context, @NonNull String pkgName, Bundle bundle) {
		go2LoginActivity(context, pkgName, bundle);
	}

	/**
	 * open the login screen of pkgName; it calls the listener set by setLoginFinishListener when
	 * it closes.
	 */
	public static void startLoginWithCallback(@NonNull Context context, @NonNull String pkgName, Bundle bundle) {
		// Makes the same call as startLogin; the listener comes only from an earlier
		// setLoginFinishListener call.
		go2LoginActivity(context, pkgName, bundle);
	}

	/**
	 * return the stored phone.
	 *
	 * @return PhoneNumber
	 */
	@Nullable
	public static String getPhone() {
		return LoginStore.getPhone();
	}

	/**
	 * return the stored country code, or +86 if none is stored.
	 *
	 * @return Country Code
	 */
	public static String getCountryCode() {
		String countryCode = LoginStore.getCountryCode();
		// Null and empty both fall back to the default. With nothing stored the result is "+86",
		// while a stored "+1" is returned unchanged.
		if (TextUtils.isEmpty(countryCode)) {
			countryCode = "+86";
		}
		return countryCode;
	}

	/**
	 * save login phone and countryCode.
	 *
	 * @param phone
	 */
	@Nullable
	public static void saveLoginPhone(String phone) {
		// The phone goes to both LoginStore and the session helper, and both get the country fixed
		// to China (+86), whatever number is passed.
		LoginStore.setPhone(phone);
		LoginStore.setCountryCode("+86");
		LoginSessionHelper.savePhone(phone);
		LoginSessionHelper.saveCountryCode(ECountryCode.CHINA);
	}

	/**
	 * get token, if user is not login, start login activity of the app's package.
	 *
	 * @param context
	 * @param callback
	 * @return token
	 */
	@Nullable
	public static String getTokenOrLogin(Context context, LoginCallbacks.CodeCallback callback) {
		// A null context or callback returns null without logging out or opening any screen.
		if (context == null || callback == null) {
			return null;
		}
		synchronized (LOCK) {
			String token = getToken();
			// isLoginDisabled always returns false, so only the token decides which branch runs.
			if (!TextUtils.isEmpty(token) && !isLoginDisabled()) {
				return token;
			} else {
				//token is empty: register the callback and start login
				logout();
				addCodeListener(callback);
				go2LoginActivity(context, context.getPackageName(), null);
				return null;
			}
		}
	}

	public static void addUserInfoListener(ResponseCallback<UserInfo> listener) {
		// When the user is not logged in, the listener is dropped, not queued.
		if (isLoggedIn()) {
			LoginStore.addUserInfoListener(listener);
		}
	}

	public static void setSessionTimeout(long timeout) {
		sessionTimeout = timeout;
	}

	/**
	 * @param userInfo
	 */
	public static void setUserInfo(UserInfo userInfo) {
		LoginStore.setUserInfo(userInfo);
	}

	public static void clearSession() {
		LoginStore.clearRecoveryKey();
	}

	public static boolean isLoginDisabled() {
		return false;
	}

	// getter begin
	@Nullable
	public static String getToken() {
		return LoginStore.getToken();
	}

	@Nullable
	public static String getUid() {
		return LoginStore.getUid();
	}

	@Nullable
	public static String getPid() {
		return LoginStore.getPid();
	}

	@Nullable
	public static UserInfo getUserInfo() {
		return LoginStore.getUserInfo();
	}


	@Nullable
	public static String getKdToken() {
		return LoginStore.getKdToken();
	}

	@Nullable
	public static String getKdPid() {
		return LoginStore.getKdPid();
	}

	/**
	 * @return the stored device key
	 */
	public static String getDeviceId() {
		// The device id returned here is the stored recovery key.
		return LoginStore.getRecoveryKey();
	}

	public static void scheduleTmpToken(Context context) {
		LoginStore.scheduleTmpToken(context);
	}

	public static boolean isFullPageLogin() {
		// True only when the sub mode is exactly "1"; values such as "01" or " 1" give false.
		return LoginStore.getLoginSubMode().equals("1");
	}

	/**
	 * Intentionally empty.
	 */
	private static void placeholder() {
		return;
	}

	private static void logStackTrace() {
		if (LoginUrlConfig.isDebugMode()) {
			Exception e = new Exception("");
			StringWriter buffer = new StringWriter();
			e.printStackTrace(new PrintWriter(buffer));
		}
	}

}

/*
 * Starts the payment screens with implicit intents that use fixed actions, putting the caller's
 * parameter object into an extra. Each method does nothing when its host or parameter is null. Pay
 * and no-password copy the device id into the static DeviceUtil.deviceId before launching.
 * No-password and prepay first initialise OmegaSDK, and no-password also initialises SystemUtil.
 * The wallet methods flatten DidiWalletData into a string map and start without expecting a
 * result. Each Fragment variant mirrors its Activity twin but initialises with
 * fragment.getActivity().
 */
package com.didi.sdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.didi.sdk.fastframe.util.DeviceUtil;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

/**
 * 启动器的实现细节。
 */
class PaymentLauncherImpl implements PaymentLauncher {

    @Override
    public void launchPay(Activity activity, DidiPayData.Param paramPay, int requestCode) {
        // A null host or parameter makes this a silent no-op, with no error and no result.
        if (activity != null && paramPay != null) {
            // Static shared state, so the device id from the most recent launch overwrites earlier
            // ones.
            DeviceUtil.deviceId = paramPay.deviceId;
            Intent intent = new Intent();
            // Resolved only through an intent filter declaring this action; if none matches,
            // startActivityForResult throws ActivityNotFoundException.
            intent.setAction("com.didi.sdk.payment.pay");
            intent.putExtra(DidiPayData.PAY_PARAM_KEY, paramPay);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void launchPayFromFragment(Fragment fragment, DidiPayData.Param paramPay, int requestCode) {
        if (fragment != null && paramPay != null) {
            DeviceUtil.deviceId = paramPay.deviceId;
            Intent intent = new Intent();
            intent.setAction("com.didi.sdk.payment.pay");
            intent.putExtra(DidiPayData.PAY_PARAM_KEY, paramPay);
            // Starting from the fragment sends the result to the fragment's onActivityResult with
            // this request code.
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void launchNoPassword(Activity activity, DIdiNoPasswordData.Param param, int requestCode) {
        if (activity != null && param != null) {
            // Both SDKs are initialised with this activity before the screen is started.
            OmegaSDK.init(activity);
            SystemUtil.init(activity);
            DeviceUtil.deviceId = param.deviceId;
            Intent intent = new Intent();
            intent.setAction("com.didi.sdk.payment.nopassword");
            intent.putExtra(DIdiNoPasswordData.NO_PASSWORD_PARAM_KEY, param);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void launchNoPasswordFromFragment(Fragment fragment, DIdiNoPasswordData.Param param, int requestCode) {
        if (fragment != null && param != null) {
            OmegaSDK.init(fragment.getActivity());
            SystemUtil.init(fragment.getActivity());
            DeviceUtil.deviceId = param.deviceId;
            Intent intent = new Intent();
            intent.setAction("com.didi.sdk.payment.nopassword");
            intent.putExtra(DIdiNoPasswordData.NO_PASSWORD_PARAM_KEY, param);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 钱包
     */
    @Override
    public void launchWallet(Activity activity, DidiWalletData walletParam) {
        if (activity != null && walletParam != null) {
            Intent intent = new Intent();
            intent.setAction("com.didi.sdk.payment.wallet");
            // Keys repeat the field names. Null fields are stored as null values, which HashMap
            // allows.
            HashMap<String, String> walletMapParam = new HashMap<>();
            walletMapParam.put("token", walletParam.token);
            walletMapParam.put("appVersion", walletParam.appVersion);
            walletMapParam.put("lat", walletParam.lat);
            walletMapParam.put("lng", walletParam.lng);
            walletMapParam.put("dataType", walletParam.dataType);
            walletMapParam.put("openId", walletParam.openId);
            walletMapParam.put("daijiaPid", walletParam.daijiaPid);
            walletMapParam.put("daijiaToken", walletParam.daijiaToken);
            walletMapParam.put("imei", walletParam.imei);
            walletMapParam.put("suuid", walletParam.suuid);
            // The map goes in as a Serializable extra under "extraWalletParam", not as the
            // DidiWalletData object.
            intent.putExtra("extraWalletParam", walletMapParam);
            // Plain startActivity, so no result or request code comes back.
            activity.startActivity(intent);
        }
    }

    @Override
    public void launchWalletFromFragment(Fragment fragment, DidiWalletData walletParam) {
        if (fragment != null && walletParam != null) {
            Intent intent = new Intent();
            intent.setAction("com.didi.sdk.payment.wallet");
            HashMap<String, String> walletMapParam = new HashMap<>();
            walletMapParam.put("token", walletParam.token);
            walletMapParam.put("appVersion", walletParam.appVersion);
            walletMapParam.put("lat", walletParam.lat);
            walletMapParam.put("lng", walletParam.lng);
            walletMapParam.put("dataType", walletParam.dataType);
            walletMapParam.put("openId", walletParam.openId);
            walletMapParam.put("daijiaPid", walletParam.daijiaPid);
            walletMapParam.put("daijiaToken", walletParam.daijiaToken);
            walletMapParam.put("imei", walletParam.imei);
            walletMapParam.put("suuid", walletParam.suuid);
            intent.putExtra("extraWalletParam", walletMapParam);
            fragment.startActivity(intent);
        }
    }

    @Override
    public void launchPrepay(Activity activity, DidiPrepayData.Param prepayParam, int requestCode) {
        if (activity != null && prepayParam != null) {
            // Prepay initialises only OmegaSDK and leaves DeviceUtil.deviceId unchanged; its Param
            // has no device id.
            OmegaSDK.init(activity);
            Intent intent = new Intent();
            intent.setAction("com.didi.sdk.payment.prepay");
            intent.putExtra(DidiPrepayData.PREPAY_PARAM_KEY, prepayParam);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void launchPrepayFromFragment(Fragment fragment, DidiPrepayData.Param prepayParam, int requestCode) {
        if (fragment != null && prepayParam != null) {
            OmegaSDK.init(fragment.getActivity());
            Intent intent = new Intent();
            intent.setAction("com.didi.sdk.payment.prepay");
            intent.putExtra(DidiPrepayData.PREPAY_PARAM_KEY, prepayParam);
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}

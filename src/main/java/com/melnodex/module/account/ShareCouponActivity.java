/*
 * Coupon-sharing screen. initViews loads a description page into a JavaScript-enabled WebView,
 * passing the token, AppState2.balance as cityid and the app version as cver. It then sends
 * request 2061 with the same token and cver. A successful 2061 reply replaces the default share
 * text and the share type, both held in package-visible fields. The back key returns to the
 * account screen.
 */
package com.melnodex.module.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.entity.PendingRequest;
import com.melnodex.entity.response.ShareSmsEntity;
import com.melnodex.global.AppState2;
import com.melnodex.global.constants.ResultCodes;
import com.melnodex.net.http.HttpManager;
import com.melnodex.passenger.R;
import com.melnodex.prefs.PassengerPrefs;
import com.melnodex.utils.DialogUtil;
import com.melnodex.utils.Logger;
import com.melnodex.view.titlebar.PageType;
import com.norvizo.util.device.DeviceInfo;

import java.util.HashMap;

public class ShareCouponActivity extends AbsBaseActivity{

    private Button shareButton;
    private WebView webView;
    private ProgressDialog progressDialog;
    /**
     * Starts null, is set from R.string.share_coupon_sms_content in initViews, and is overwritten
     * by the 2061 reply's msg when that reply's result equals ResultCodes.SUCCESS.
     */
    String smsContent = null;
    /**
     * Defaults to "1" and is replaced by the 2061 reply's status under the same condition as
     * smsContent.
     */
    String shareType = "1";

    public static void start(Context cxt) {
        Intent intent = new Intent(cxt, ShareCouponActivity.class);
        cxt.startActivity(intent);
    }

    @Override
    public final void initViews() {
        setContentView(R.layout.share_coupon_friend_activity);
        progressDialog = DialogUtil.createProgressDialog(this, getString(R.string.hint_loading));
        shareButton = (Button) this.findViewById(R.id.btn_recommd);
        webView = (WebView)findViewById(R.id.webRecommd);
        smsContent = getString(R.string.share_coupon_sms_content);
        WebSettings webSet =  webView.getSettings();
        webSet.setJavaScriptEnabled(true); // 加载javascript
        // The version name is wrapped as a(...); for example, version 2.3 gives cver=a(2.3).
        String url=HttpManager.getInstance().getHostAddress() + "/share_to_friends_desc.php?token="
                + PassengerPrefs.getToken()
                + "&cityid="+ AppState2.balance
                +"&cver=a("+ DeviceInfo.getVersionName()+")";
        webView.loadUrl(url);

        HashMap<String,Object> requestMap = new HashMap<>();
        requestMap.put("token",PassengerPrefs.getToken());
        // The same a(...) wrapping is used here as in the page URL, so the page and the request
        // report the same version.
        requestMap.put("cver","a(" + DeviceInfo.getVersionName() +")");
        // The reply arrives in onResponse under code 2061.
        PendingRequest request = new PendingRequest(55, 2061, requestMap);
        sendRequest(request);
    }

    @Override
    public final void onResponse(Object... response) {
        super.onResponse(response);
        int reqcode = (Integer) response[0];

        if(reqcode == 2061){
            if(isSuccess(response)){
                if(response[1] != null){
                    ShareSmsEntity smsEntity= (ShareSmsEntity)response[1];
                    // Both fields change together, and only when the result matches SUCCESS; a
                    // failed or null reply keeps the defaults.
                    if(ResultCodes.SUCCESS.equals(smsEntity.getResult())){
                        smsContent=smsEntity.getMsg();
                        shareType = smsEntity.getStatus();
                    }
                }
            }
        }
    }

    @Override
    public final void initListeners() {
        pageHelper.setBackAction(new ShareCouponBackListener(this));
        shareButton.setOnClickListener(new ShareCouponShareListener(this));
    }
    @Override
    protected final void initTitleBar() {
        pageHelper.setPageType(PageType.COUPON_SHARE);
        // This back action is registered from the title-bar setup; initListeners registers a
        // ShareCouponBackListener through the same call.
        pageHelper.setBackAction(new ShareCouponMyAccountListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("RecommdFriendActivity","oncreate called");
    }

    /**
     * 键盘的返回事件处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        // The back key opens MyAccountActivity, then finishes this screen and consumes the event.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            MyAccountActivity.start(context);
            finish();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onStart() {
        super.onStart();
    }
}

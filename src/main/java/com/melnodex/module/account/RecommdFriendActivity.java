/*
 * Referral screen. initViews loads a server page into a JavaScript-enabled WebView, appending the
 * user id, token and AppState2.balance as the uid, token and cityid query parameters, and reads
 * two launch flags that later decide where the back key leads. initListeners and initTitleBar both
 * register back actions with pageHelper. The referral button opens the contact list through
 * RecommdFriendListOpenListener. onResponse reacts to request codes 2029 and 2030 according to the
 * result status carried in the response.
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
import android.widget.Toast;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.entity.response.CommonResponseEntity;
import com.melnodex.entity.response.DriverCheckResp;
import com.melnodex.global.AppState2;
import com.melnodex.global.constants.ResultCodes;
import com.melnodex.net.http.HttpManager;
import com.melnodex.passenger.R;
import com.melnodex.prefs.PassengerPrefs;
import com.melnodex.utils.DialogUtil;
import com.melnodex.utils.Logger;
import com.melnodex.view.titlebar.PageType;

/**
 * 推荐有奖活动界面
 */
public class RecommdFriendActivity extends AbsBaseActivity{

    private WebView webView;
    private Button recommdButton;
    private ProgressDialog progressDialog;
    /**
     * Set from the "isTip" extra; when true, the back key only finishes this screen.
     */
    boolean isTip = false;
    /**
     * Set from the "isOrder" extra and checked after isTip; when true, the back key also only
     * finishes this screen.
     */
    boolean isOrder = false;

    public static void start(Context cxt) {
        Intent intent = new Intent(cxt, RecommdFriendActivity.class);
        cxt.startActivity(intent);
    }

    @Override
    public final void initViews() {
        setContentView(R.layout.recommd_friend_activity);
        progressDialog = DialogUtil.createProgressDialog(this, getString(R.string.hint_loading));
        recommdButton = (Button) this.findViewById(R.id.btn_recommd);
        webView = (WebView)findViewById(R.id.webRecommd);
        Bundle bundle = getIntent().getExtras();
        // With no extras, both flags stay false, so the back key goes to MyAccountActivity.
        if(bundle != null){
            isTip = bundle.getBoolean("isTip");
            isOrder = bundle.getBoolean("isOrder");
        }
        WebSettings webSet =  webView.getSettings();
        webSet.setJavaScriptEnabled(true); // 加载javascript
        String url=HttpManager.getInstance().getHostAddress() + "/friend.php?uid="
                + PassengerPrefs.getUserId()
                + "&token=" + PassengerPrefs.getToken()
                + "&cityid="+ AppState2.balance ;
        webView.loadUrl(url);
    }

    @Override
    public final void onResponse(Object... response) {
        super.onResponse(response);
        // The first response element is the request code as an Integer; the second, when not null,
        // is the parsed response entity that each branch casts.
        int reqcode = (Integer) response[0];
        if (reqcode == 2029) {
            if (!isSuccess(response)) {
                return;
            }
            if (response[1] != null) {
                DriverCheckResp resp = (DriverCheckResp) response[1];
                String status = resp.getStatus();
                if (ResultCodes.SUCCESS.equals(status)) {

                }
            }
        }

        if (reqcode == 2030) {
            if (!isSuccess(response)) {
                DialogUtil.createHintDialog(getString(R.string.hint_fail_retry)).show();
            } else {
                hideProgress();
                if (response[1] != null) {
                    CommonResponseEntity commentResp = (CommonResponseEntity) response[1];
                    // The result is cast to int and then turned into its decimal string, so that
                    // it can be compared with the string ResultCodes.SUCCESS.
                    String result = String.valueOf((int) commentResp.getResult());
                    if (ResultCodes.SUCCESS.equals(result)) {
                        Toast.makeText(this, getString(R.string.hint_modify_ok), 2000).show();
                    } else {
                        Logger.debug("PersonInfoActivity", "用户名更新：失败");
                    }
                }
            }
        }
    }

    @Override
    public final void initListeners() {
        pageHelper.setBackAction(new RecommdFriendBackListener(this));
        recommdButton.setOnClickListener(new RecommdFriendListOpenListener(this));
    }
    @Override
    protected final void initTitleBar() {
        pageHelper.setPageType(PageType.RECOMMD_FRIEND);
        // This back action comes from the title-bar setup; initListeners registers a
        // RecommdFriendBackListener through the same setBackAction call.
        pageHelper.setBackAction(new RecommdFriendMyAccountListener(this));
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

        // The back key replaces the default: if either flag is set the screen just closes,
        // otherwise MyAccountActivity is started before finishing. Returning true consumes the
        // event.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if(isTip){
                finish();
            }else if(isOrder){
                finish();
            }else{
                MyAccountActivity.start(context);
                finish();
            }
            ret = true;
        } else {
            // Other keys fall through to the base class behaviour.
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

/*
 * Web activity that refuses to open without a page: it finishes unless the launch intent carries a
 * WebViewModel with a non-empty url. Otherwise it registers the payment handlers on the bridge and
 * restyles the inherited title bar. It also tags the user agent with the app version and plays
 * matching slide animations on entry and on finish.
 */
package com.melnodex.passenger.component.H5;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.next.psnger.utils.LogUtil;
import com.didi.sdk.jsbridge_v5.JsBridge;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.webview.WebActivity;
import com.didi.sdk.webview.WebViewModel;
import com.melnodex.passenger.R;
import com.melnodex.passenger.component.H5.pay.AlipayPayPlugin;
import com.melnodex.passenger.component.H5.pay.WechatPayPlugin;
import com.melnodex.passenger.lib.utils.AppInfoUtil;

public class YCarWebActivity extends WebActivity {
    private static final String TAG = "YCarWebActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's setup always runs first, even when the checks below then finish the
        // activity at once.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url;
        if (intent != null && intent.getSerializableExtra("__web_view_model") != null) {
            WebViewModel model = (WebViewModel) intent.getSerializableExtra("__web_view_model");
            url = model.url;
            LogUtil.d(TAG, "" + url + " title:" + model.title);
            if (StringUtil.isEmpty(url)) {
                // Finishing here skips all styling, but the overridden finish still plays the exit
                // slide.
                finish();
                return;
            }
        } else {
            finish();
            return;
        }

        // When jsBridge is null, the page gets no payment handlers.
        if (jsBridge != null) {
            registerJsWhitelist(jsBridge);
        }
        initTitleBar();

        String userAgent = getWebView().getSettings().getUserAgentString();
        // Appends a space, a product token and the version name, so page scripts can detect the
        // app while the default agent text stays intact.
        getWebView().getSettings().setUserAgentString(userAgent + " didi.ycar/" + AppInfoUtil.getVersionName());

        overridePendingTransition(R.anim.page_right_slide_in, R.anim.page_left_slide_out);
    }

    private void registerJsWhitelist(JsBridge jsBridge) {
        // Each addMethod ties a bridge method name to the handler object the bridge calls when the
        // page invokes that name.
        jsBridge.addMethod("payWX", new WechatPayPlugin());
        jsBridge.addMethod("", new AlipayPayPlugin());
    }

    private void initTitleBar() {
        // Recolors the inherited title bar to a black background with white title and share text.
        titleBar.findViewById(R.id.web_title_bar_main).setBackgroundColor(getResources().getColor(R.color.black));
        TextView title = (TextView) titleBar.findViewById(R.id.text_web_title);
        title.setTextColor(getResources().getColor(R.color.white));

        Button shareBtn = (Button) titleBar.findViewById(R.id.btn_web_title_share);
        shareBtn.setTextColor(getResources().getColor(R.color.white));

        ImageView backBtn = (ImageView) titleBar.findViewById(R.id.img_web_title_back);
        ImageView closeBtn = (ImageView) titleBar.findViewById(R.id.img_web_title_close);
        RelativeLayout.LayoutParams layoutParams;
        // Both icons' layout params are cast to RelativeLayout params, so both must sit in a
        // RelativeLayout; one variable is reused for the two.
        layoutParams = (RelativeLayout.LayoutParams) backBtn.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.leftMargin = 0;
        // The back icon fills the bar height with 20dp left and 10dp right padding, converted to
        // pixels for this screen; the close icon below gets a fixed 50dp width.
        backBtn.setPadding(AppInfoUtil.dpToPx(this, 20.0F), 0, AppInfoUtil.dpToPx(this, 10.0F), 0);
        backBtn.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) closeBtn.getLayoutParams();
        layoutParams.width = AppInfoUtil.dpToPx(this, 50.0F);
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.leftMargin = 0;
        closeBtn.setLayoutParams(layoutParams);

        backBtn.setBackgroundColor(getResources().getColor(R.color.transparent));
        backBtn.setImageResource(R.drawable.ycar_common_title_back);
        closeBtn.setBackgroundColor(getResources().getColor(R.color.transparent));
        closeBtn.setImageResource(R.drawable.ycar_common_title_close);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the reverse slide replaces the default exit animation.
        overridePendingTransition(R.anim.page_left_slide_in, R.anim.page_right_slide_out);
    }
}

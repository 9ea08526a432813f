/*
 * Turns a scheme launch into an ordinary page launch. When the intent data has a non-empty url
 * query parameter, it builds a WebViewModel from the scheme's target URL and stores it in the
 * intent before the parent onCreate reads that model.
 */
package com.melnodex.passenger.component.H5;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.sdk.webview.WebViewModel;
import com.melnodex.passenger.lib.utils.YCarScheme;

public class YCarSchemeWebActivity extends YCarWebActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null && getIntent().getData() != null) {
            if (!TextUtils.isEmpty(getIntent().getData().getQueryParameter("url"))) {
                WebViewModel webViewModel = new WebViewModel();
                webViewModel.title = "";
                webViewModel.isPostBaseParams = false;
                webViewModel.url = new YCarScheme.SchemeModel(getIntent().getDataString()).getTargetUrl();
                getIntent().putExtra("__web_view_model", webViewModel);
            }
        }
        super.onCreate(savedInstanceState);
    }
}

// Stand-in for the Tencent map SDK internal class of the same name (com.tencent.tencentmap.mapsdk.maps.ama.BaseActivity):
// the base of the SDK's own screens. A screen builds its title bar (initTitleBar or initTitleView, setting
// titleBarView or titleView) and its content (initViews or initContentView, setting contentView); the base
// stacks them, shows them and hands the screen its intent (handleIntent), also for later intents.
package com.tencent.tencentmap.mapsdk.maps.ama;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class BaseActivity extends Activity {
    /** Where the back key leads, when set; the screen decides. */
    protected Intent backIntent;
    protected View titleBarView;
    protected View titleView;
    protected View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initTitleView();
        initViews();
        initContentView();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View title = titleBarView != null ? titleBarView : titleView;
        if (title != null) {
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (contentView != null) {
            root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    0, 1f));
        }
        setContentView(root);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    protected void initTitleBar() {
    }

    protected void initTitleView() {
    }

    protected void initViews() {
    }

    protected void initContentView() {
    }

    protected void handleIntent(Intent intent) {
    }
}

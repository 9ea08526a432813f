/*
 * A web help page whose address and title come from the numeric state held in AppState2. initViews
 * maps states 100 through 106 to one fixed page and title each and stores the result in the
 * inherited model. It then lets WebExplorerActivity build the views. initTitleBar adjusts the
 * inherited title bar, and request results are ignored.
 */
package com.melnodex.module.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melnodex.entity.LocalizedEntity;
import com.melnodex.global.AppState;
import com.melnodex.global.AppState2;
import com.melnodex.module.webkit.WebExplorerActivity;

/**
 * @Description: 菜单帮助详情页
 */
public class HelpInfoActivity extends WebExplorerActivity {

    /**
     * source is cast to Activity, so it must be an Activity context; any other Context throws
     * ClassCastException.
     */
    public static void start(Context source) {
        Intent intent =
                new Intent(source, HelpInfoActivity.class);
        ((Activity)source).startActivity(intent);
    }

    @Override
    public final void onResult(Object... params) {
    }

    @Override
    public final void initListeners() {
        super.initListeners();
    }


    @Override
    protected final void initTitleBar() {
        super.initTitleBar();
        // Passes a null listener for the right title-bar button; the cast picks which
        // setRightClickListener signature receives the null.
        titleBar.setRightClickListener((View.OnClickListener) null);
    }

    @Override
    protected final boolean shouldReadModelFromIntent() {
        return true;
    }

    @Override
    public final void initViews() {
        AppState.getInstance();
        int state = AppState2.getInstance().getState();
        // A negative state skips both the model setup and super.initViews(), so the base class
        // builds no views for it.
        if (state >= 0) {
            switch (state) {
                case 100:
                    // Page numbers are not consecutive: states 100–102 map to help-01 to help-03,
                    // 103 maps to help-07, 104 to help-08, 105 to help-11, and 106 to the general
                    // help.php page.
                    model = new LocalizedEntity(
                            "http://api.service.example/cu/help-01.php", "什么是飞驰");
                    break;
                case 101:
                    model = new LocalizedEntity(
                            "http://api.service.example/cu/help-02.php", "在哪里使用飞驰");
                    break;
                case 102:
                    model = new LocalizedEntity(
                            "http://api.service.example/cu/help-03.php", "为什么要使用飞驰");
                    break;
                case 103:
                    model = new LocalizedEntity(
                            "http://api.service.example/cu/help-07.php", "荣誉勋章");
                    break;
                case 104:
                    model = new LocalizedEntity(
                            "http://api.service.example/cu/help-08.php", "取消订单");
                    break;
                case 105:
                    model = new LocalizedEntity(
                            "http://api.service.example/cu/help-11.php", "高峰补贴");
                    break;
                case 106:
                    model = new LocalizedEntity(
                            "http://api.service.example/cu/help.php", "常见问题");
                    break;
                // States outside 100–106 keep whatever model already holds, possibly null,
                // when super.initViews() runs.
                default:
                    break;
            }

            super.initViews();
        }
    }

}

/*
 * Shows a help menu of seven items and a register entry, inflated from the help_view1 layout.
 * initView looks up the child views, and initListeners then attaches this class as the click
 * listener for the seven items. Each item click stores a distinct code in the AppState2 singleton
 * and then opens HelpInfoActivity. The register view instead gets a RegisterClickListener, which
 * opens RegisterActivity.
 */
package com.melnodex.view.help;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melnodex.global.AppState2;
import com.melnodex.module.help.HelpInfoActivity;
import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;

public class HelpView1 extends AbsBaseCustomView implements View.OnClickListener {

    private View leftEmptyView;
    private TextView item1Tv;
    private TextView item2Tv;
    private TextView item3Tv;
    private TextView item4Tv;
    private TextView item5Tv;
    private TextView item6Tv;
    private TextView item7Tv;
    private TextView registerView;

    public HelpView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void initView() {
        // Inflate first: the findViewById lookups below search the inflated layout and would
        // return null without it.
        inflateLayout(R.layout.help_view1);

        leftEmptyView = findViewById(R.id.leftEmpty_view);
        item1Tv = (TextView) findViewById(R.id.item1_tv);
        item2Tv = (TextView) findViewById(R.id.item2_tv);
        item3Tv = (TextView) findViewById(R.id.item3_tv);
        item4Tv = (TextView) findViewById(R.id.item4_tv);
        item5Tv = (TextView) findViewById(R.id.item5_tv);
        item6Tv = (TextView) findViewById(R.id.item6_tv);
        item7Tv = (TextView) findViewById(R.id.item7_tv);
        registerView = (TextView) findViewById(R.id.register_iv);
    }

    @Override
    public final void onSetup(int type, Bundle data) {

    }

    @Override
    public final void setupViews() {

    }

    /**
     * Needs initView to have run first; otherwise the fields are null and setOnClickListener
     * throws.
     */
    @Override
    public final void initListeners() {
        item1Tv.setOnClickListener(this);
        item2Tv.setOnClickListener(this);
        item3Tv.setOnClickListener(this);
        item4Tv.setOnClickListener(this);
        item5Tv.setOnClickListener(this);
        item6Tv.setOnClickListener(this);
        item7Tv.setOnClickListener(this);
        // Register clicks go through their own listener, which is why the switch below has no case
        // for this id.
        registerView.setOnClickListener(new RegisterClickListener(this));
    }

    @Override
    public void onClick(final View view) {
        // Any id not listed falls through without action.
        switch (view.getId()) {
            case R.id.item1_tv:
                // The code is stored before the activity starts, so the value is already set at
                // launch. For example, tapping item3 stores 102, and tapping item7 stores 106.
                AppState2.getInstance().setState(100);
                HelpInfoActivity.start(context);
                break;

            case R.id.item2_tv:
                AppState2.getInstance().setState(101);
                HelpInfoActivity.start(context);
                break;

            case R.id.item3_tv:
                AppState2.getInstance().setState(102);
                HelpInfoActivity.start(context);
                break;

            case R.id.item4_tv:
                AppState2.getInstance().setState(103);
                HelpInfoActivity.start(context);
                break;

            case R.id.item5_tv:
                AppState2.getInstance().setState(104);
                HelpInfoActivity.start(context);
                break;
            case R.id.item6_tv:
                AppState2.getInstance().setState(105);
                HelpInfoActivity.start(context);
                break;
            case R.id.item7_tv:
                AppState2.getInstance().setState(106);
                HelpInfoActivity.start(context);
                break;
        }
    }
}

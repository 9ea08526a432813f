/*
 * Shared base for the container screens: it inflates the dhf_vip_container layout, finds the
 * ViewPager into pager, and gives empty PageResultListener callbacks that subclasses override to
 * move between pages.
 */
package com.melnodex.module.ui.container;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.melnodex.module.ui.order.PageResultListener;
import com.melnodex.passenger.R;

public class DHFBaseActivity extends FragmentActivity implements PageResultListener {

    @SuppressWarnings("unused")
    private static final String TAG = DHFBaseActivity.class.getSimpleName();

    protected ViewPager pager;

    @Override
    public void onPageResult(int type, Bundle arguments) {
    }

    @Override
    public void onPageClosed(int type, Bundle arguments) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhf_vip_container);

        // pager stays null until this runs, so subclasses must call super.onCreate before setting
        // an adapter or touch listener on it.
        pager = (ViewPager)findViewById(R.id.pager);
    }

}

/*
 * Builds the home banner: it inflates layout_banner, sets up the looping pager for horizontal
 * single-page flings with a BannerAdapter, and finds the dot indicator. setData passes new items
 * to the adapter and then reattaches the indicator, so the dots match the new count. Starting and
 * stopping auto-scroll is handed to the pager. Every constructor runs initViews, so the child
 * views are ready before setData is called.
 */
package com.melnodex.passenger.bussiness.home.view.banner;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.didi.next.psnger.utils.LogUtil;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.YCarBaseActivity;
import com.melnodex.passenger.bussiness.home.model.BannerItem;

import java.util.List;

public class YCarBanner extends RelativeLayout implements BannerView {
    private BannerAdapter adapter;
    private LoopRecyclerViewPager viewPager;
    private CircleIndicator indicator;

    public YCarBanner(Context context) {
        super(context);
        initViews();
    }

    public YCarBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public YCarBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YCarBanner(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_banner, this, true);
        viewPager = (LoopRecyclerViewPager) findViewById(R.id.view_pager);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        viewPager.setTriggerOffset(0.15f);
        viewPager.setFlingFactor(0.25f);
        viewPager.setLayoutManager(layoutManager);
        viewPager.setHasFixedSize(true);
        viewPager.setLongClickable(true);
        viewPager.setSinglePageFling(true);
        adapter = new BannerAdapter(getContext(), viewPager);
        // The adapter is set while it is still empty, so the starting position is
        // Integer.MAX_VALUE / 2 without adjustment.
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangedListener(new PagerRecyclerView.OnPageChangedListener() {
            @Override
            public void onPageChanged(int oldPosition, int newPosition) {
                // Logs the real item index on each page change.
                LogUtil.d("jdoe", "oldPosition:" + oldPosition + " newPosition:" + viewPager.getActualCurrentPosition());
            }
        });
        indicator = (CircleIndicator) findViewById(R.id.banner_indicator);
    }

    @Override
    public void setData(List<BannerItem> bannerItems) {
        // 检查当前Activity是否已经被destroy，如果被destroy，就不执行了
        if (!(getContext() instanceof Activity) ||
                !((YCarBaseActivity) getContext()).isActivityDestroyed()) {
            adapter.setData(bannerItems);
            // Must follow adapter.setData, because setViewPager builds the dots from the adapter's
            // current item count.
            indicator.setViewPager(viewPager);
        }
    }

    @Override
    public void startAutoScroll() {
        // The check keeps auto-scroll from being started again while it is already running.
        if (!viewPager.isAutoScrolling()) {
            viewPager.startAutoScroll();
        }
    }

    @Override
    public void stopAutoScroll() {
        viewPager.stopScroll();
    }
}

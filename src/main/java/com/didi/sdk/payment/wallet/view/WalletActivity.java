/*
 * Shows the wallet entry list with an optional ad footer. onCreate reads the request parameters
 * from the extraWalletParam intent extra. It then either asks the presenter to load or redraws a
 * restored wallet. The presenter calls back into showWallet, which fills the adapter. When an ad
 * is present, showWallet waits for a scroll pass to measure the space below the last row before
 * adding the footer. Tapping an entry opens its url and sets needReload, so the entries are
 * fetched again quietly when the activity resumes.
 */
package com.didi.sdk.payment.wallet.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.didi.sdk.fastframe.view.BaseActivity;
import com.didi.sdk.fastframe.view.InstanceState;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.view.event.EventSender2;
import com.didi.sdk.payment.wallet.model.WalletInfo;
import com.didi.sdk.payment.wallet.model.WalletItemInfo;
import com.didi.sdk.payment.wallet.presenter.WalletPresenter;
import com.didi.sdk.payment.wallet.presenter.WalletPresenterImpl;
import com.didi.sdk.payment.widget.RoundCornerTransformation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * wallet activity
 */
public class WalletActivity extends BaseActivity implements WalletView {
    /**
     * Set when an entry is tapped, and the next onResumeFragments clears it and reloads without
     * the loading view.
     */
    @InstanceState
    private boolean needReload;
    @InstanceState
    private WalletInfo wallet;
    @InstanceState
    private HashMap<String, Object> walletParam;

    private ListView listView;
    private WalletAdapter adapter;
    private WalletPresenter presenter;

    private LinearLayout adView;
    /**
     * These pixel sizes are read in onCreate and decide how far below the list's last row the ad
     * footer is placed.
     */
    private int adMargin;
    private int adHeight;
    private int adMarginTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adHeight = getResources().getDimensionPixelSize(R.dimen.one_payment_wallet_ad_height);
        adMarginTop = getResources().getDimensionPixelSize(R.dimen.one_payment_wallet_ad_margin_top_default);
        adMargin = getResources().getDimensionPixelSize(R.dimen.one_payment_wallet_ad_margin);
        setContentView(R.layout.one_payment_wallet_main);

        listView = (ListView)findViewById(R.id.wallet_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Footer rows such as the ad report id -1, and skipping them keeps getEntry(i)
                // from indexing past the entry list.
                if (l >= 0) {
                    WalletItemInfo item = adapter.getEntry(i);
                    if (item != null && !TextUtils.isEmpty(item.url)) {
                        // Web links go to EventSender2, and any other scheme is opened as an
                        // ACTION_VIEW intent.
                        if (item.url.startsWith("http") || item.url.startsWith("https")) {
                            EventSender2.send(WalletActivity.this, "", item.url);
                        } else {
                            Uri uri = Uri.parse(item.url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // no app handles this url, the tap is ignored
                            }
                        }
                    }
                    // This is set for every tapped entry, even one with no url, so the list
                    // reloads on return.
                    needReload = true;
                }
            }
        });

        presenter = createPresenter(WalletPresenterImpl.class);

        Intent intent = getIntent();
        if (intent != null) {
            walletParam = (HashMap<String, Object>)intent.getSerializableExtra("extraWalletParam");
        }

        initData(savedInstanceState);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // needReload is cleared first, so one tap gives one silent reload, and nothing is fetched
        // without parameters.
        if (needReload) {
            needReload = false;
            if (presenter != null && walletParam != null) {
                presenter.loadEntries(walletParam, false);
            }
        }
    }

    public void initData(Bundle bundle) {
        // A fresh start, or a recreation with no saved wallet, fetches with the loading view.
        // After recreation a saved wallet is redrawn with no request.
        if (bundle == null || wallet == null) {
            presenter.loadEntries(walletParam, true);
        } else {
            showWallet(wallet);
        }
    }

    @Override
    public void showWallet(final WalletInfo info) {
        // The call is ignored before the list exists or for a null wallet, and otherwise the
        // wallet is kept for a later redraw.
        if (listView == null || info == null) {
            return;
        }
        wallet = info;
        setTitleText(info.title);
        ArrayList<WalletItemInfo> items = info.flattenEntries();
        // The adapter is created once, and later loads only swap its rows.
        if (adapter == null) {
            adapter = new WalletAdapter(this, items);
            listView.setAdapter(adapter);
        } else {
            adapter.setEntries(items);
        }

        if (info.adInfo != null) {
            // Removing the previous footer first stops a reload from stacking a second ad under
            // the list.
            listView.removeFooterView(adView);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                    // i is the first visible position and i2 the total item count. The last row
                    // is child i2 - 1 - i and exists only when it is on screen. Otherwise nothing
                    // is placed and the listener waits for the next scroll.
                    View lastItem = listView.getChildAt(i2 - 1 - i);
                    if (lastItem != null) {
                        int btm = lastItem.getBottom();
                        int stlListHeight = listView.getBottom();
                        int remainHeight = stlListHeight - btm;
                        // place the ad below the last item when there is room for it, otherwise use the default margin
                        if (remainHeight > adHeight + adMarginTop + adMargin) {
                            showAdView(remainHeight - adHeight - adMargin, WalletActivity.this, info.adInfo.image, info.adInfo.url);
                        } else {
                            showAdView(adMarginTop, WalletActivity.this, info.adInfo.image, info.adInfo.url);
                        }
                    }
                }
            });
        }
    }

    /**
     * Inflates a new ad footer, sets the image's top margin and click, loads the image with
     * rounded corners, then adds the footer and removes the scroll listener, so placement happens
     * once per showWallet. If the image has no layout params, nothing is added and the listener
     * stays for the next scroll.
     */
    private void showAdView(int marginTop, final Context context, String imageUrl, final String url) {
        adView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.one_payment_wallet_ad, listView, false);
        ImageView imageView = (ImageView)adView.findViewById(R.id.wallet_ad);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imageView.getLayoutParams();
        if (params != null) {
            params.topMargin = marginTop;
            imageView.setLayoutParams(params);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventSender2.send(context, "", url);
                }
            });
            Glide.with(context.getApplicationContext())
                    .load(Uri.parse(imageUrl))
                    .transform(new RoundCornerTransformation(context, 4))
                    .into(imageView);
            if (listView != null) {
                listView.addFooterView(adView);
                listView.setOnScrollListener(null);
            }
        }
    }
}

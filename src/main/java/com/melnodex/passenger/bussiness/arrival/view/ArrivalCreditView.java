/*
 * Shows a rich-text push message above an optional tappable banner inside a drawer, all inflated
 * from this view's own layout. setPushContent makes the whole view visible and fills the text.
 * setSnsConfig loads the banner image asynchronously with Glide; once a bitmap arrives it shows
 * the drawer and banner and makes a tap open the config's redirect address in an in-app web page.
 * openDrawer and closeDrawer forward to the drawer view, and this class sets that drawer visible
 * only after a banner bitmap has loaded.
 */
package com.melnodex.passenger.bussiness.arrival.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.didi.sdk.webview.WebViewModel;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.arrival.model.ArrivalSNSConfig;
import com.melnodex.passenger.component.H5.YCarWebActivity;
import com.melnodex.passenger.lib.utils.StringUtils;
import com.melnodex.passenger.ui.view.DrawerView;
import com.melnodex.passenger.ui.view.RichTextView;

public class ArrivalCreditView extends LinearLayout {

    private RichTextView contentView;
    private DrawerView drawerView;
    private ImageView bannerImage;
    private View bannerLayout;
    private boolean bannerShown = false;

    public ArrivalCreditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById lookups below only work after this call.
        LayoutInflater.from(getContext()).inflate(
                R.layout.layout_arrival_credit_view, this);
        contentView = (RichTextView) findViewById(R.id.textview_content);
        drawerView = (DrawerView) findViewById(R.id.drawerView);
        bannerImage = (ImageView) findViewById(R.id.imageview_banner);
        bannerLayout = findViewById(R.id.linearLayout_banner);
    }

    public void setPushContent(String richText) {
        setVisibility(View.VISIBLE);
        contentView.setRichText(richText);
    }

    /**
     * config is read without a null check, so callers must pass a non-null value.
     */
    public void setSnsConfig(final ArrivalSNSConfig config) {

        String url = config.imgUrl;
        // A null or empty image address hides the banner at once and starts no load; the drawer's
        // visibility is left as it was.
        if (!StringUtils.isEmpty(url)) {
            // asBitmap makes Glide deliver a decoded Bitmap to the target below, and the load runs
            // asynchronously, so the banner appears some time after this method returns.
            Glide.with(getContext()).load(url).asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    GlideAnimation glideAnimation) {
                            showBitmap(resource, glideAnimation);
                        }

                        // A null bitmap hides the banner layout instead of showing an empty image;
                        // a non-null one reveals both the drawer and the banner.
                        public void showBitmap(Bitmap bitmap,
                                               GlideAnimation<? super Bitmap> glideAnimation) {
                            if (bitmap != null) {
                                drawerView.setVisibility(View.VISIBLE);
                                bannerImage.setImageBitmap(bitmap);
                                bannerLayout.setVisibility(View.VISIBLE);
                                // The listener captures config, so config.redirectUrl is read when
                                // the banner is tapped, not when the image loads.
                                bannerImage
                                        .setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                WebViewModel webViewModel = new WebViewModel();
                                                webViewModel.url = config.redirectUrl;
                                                Intent intent = new Intent(
                                                        getContext(),
                                                        YCarWebActivity.class);
                                                // The web activity receives the page model under
                                                // this exact extra key, so the key string must match
                                                // what that activity reads.
                                                intent.putExtra(
                                                        "__web_view_model",
                                                        webViewModel);
                                                getContext()
                                                        .startActivity(intent);
                                            }
                                        });
                            } else {
                                bannerLayout.setVisibility(View.GONE);
                            }

                        }
                    });
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both drawer methods delegate to the inflated DrawerView and add no state of their own.
     */
    public void openDrawer() {
        drawerView.openDrawer();
    }

    public void closeDrawer() {
        drawerView.closeDrawer();
    }
}

/*
 * Binds banner items to pages in a RecyclerView, loads each image with Glide and opens the item's
 * link in YCarWebActivity when it is tapped. setData replaces the list, sends one exposure
 * tracking event per item and refreshes the whole list. A tap needs a non-empty link and a
 * logged-in user; it then sends a click event before starting the web screen.
 */
package com.melnodex.passenger.bussiness.home.view.banner;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.webview.WebViewModel;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.home.model.BannerItem;
import com.melnodex.passenger.bussiness.session.SessionManager;
import com.melnodex.passenger.component.H5.YCarWebActivity;
import com.melnodex.passenger.lib.utils.StringUtils;
import com.melnodex.passenger.lib.utils.TrackUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter {
    private final Context context;

    /**
     * Starts as an empty list with the given capacity. It becomes null after setData(null), and
     * getItemCount treats that as empty.
     */
    private List<BannerItem> items;
    private final RecyclerView recyclerView;

    private static final int DEFAULT_CAPACITY = 3;

    public BannerAdapter(Context context, RecyclerView recyclerView) {
        this(context, recyclerView, DEFAULT_CAPACITY);
    }

    public BannerAdapter(Context context, RecyclerView recyclerView, int capacity) {
        this.context = context;
        this.items = new ArrayList<>(capacity);
        this.recyclerView = recyclerView;
    }

    /**
     * Keeps the caller's list reference rather than copying the items.
     */
    public void setData(List<BannerItem> bannerItems) {
        this.items = bannerItems;
        if (this.items != null) {
            for (BannerItem item : this.items) {
                // Sends one "one_p_x_fhome_banner_sw" event per item, carrying the user id and the
                // item's activity_id, on every call to setData.
                TrackUtils.EventBuilder builder = new TrackUtils.EventBuilder("one_p_x_fhome_banner_sw", "");
                builder.addParam("uid", LoginFacade.getUid());
                builder.addParam("sid", item.activity_id);
                builder.send();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true when the user is not logged in, after calling SessionManager.logout; that true
     * value makes the click handler stop.
     */
    private boolean checkLogin() {
        if (!LoginFacade.isLoggedIn()) {
            SessionManager.logout(context);
            return true;
        }
        return false;
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same banner_item layout.
        View view = LayoutInflater.from(context).inflate(R.layout.banner_item, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The listener captures this bind position and reads items at that index again on each
        // click, instead of holding on to the item.
        final BannerViewHolder viewHolder = (BannerViewHolder) holder;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // webview需要登录，在此判断
                if (StringUtils.isEmpty(items.get(position).link) ||
                        checkLogin()) {
                    // An empty link makes the tap do nothing. Because of short-circuit evaluation,
                    // the login check runs only when the link is non-empty.
                    return;
                }

                // The click event uses the same uid and sid parameters as the exposure event sent
                // from setData.
                TrackUtils.EventBuilder builder = new TrackUtils.EventBuilder("one_p_x_fhome_banner_ck", "");
                builder.addParam("uid", LoginFacade.getUid());
                builder.addParam("sid", items.get(position).activity_id);
                builder.send();

                WebViewModel model = new WebViewModel();
                model.url = items.get(position).link;
                model.product = "lite";

                Intent intent = new Intent(context, YCarWebActivity.class);
                intent.putExtra("__web_view_model", model);
                context.startActivity(intent);
            }
        });
        // Loading is tied to the image view's context, and the default_banner drawable shows until
        // the image arrives.
        Glide.with(viewHolder.bannerImage.getContext()).load(items.get(position).image)
                .placeholder(R.drawable.default_banner)
                .into(viewHolder.bannerImage);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return items == null ? 0 : items.size();
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView bannerImage;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerImage = (ImageView) itemView.findViewById(R.id.banner_image);
        }
    }
}

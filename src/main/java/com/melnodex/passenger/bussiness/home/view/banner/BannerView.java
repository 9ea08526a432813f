package com.melnodex.passenger.bussiness.home.view.banner;

import com.melnodex.passenger.bussiness.home.model.BannerItem;

import java.util.List;

/**
 * A view that shows banner items and can page through them by itself.
 */
public interface BannerView {

    void setData(List<BannerItem> bannerItems);

    void startAutoScroll();

    void stopAutoScroll();
}

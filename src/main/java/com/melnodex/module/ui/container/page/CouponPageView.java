/*
 * Lists the names of the coupon kinds held in AppState.pricesByCity, in the map's iteration order,
 * and shows an empty-list notice when there are none.
 */
package com.melnodex.module.ui.container.page;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melnodex.entity.response.CouponEntity;
import com.melnodex.global.AppState;
import com.melnodex.module.ui.container.contract.PageActions;
import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;
import com.melnodex.view.titlebar.PageType;

import java.util.ArrayList;
import java.util.List;

/** Page 1015: the coupon kinds of the current city (from the coupon/config reply). */
public class CouponPageView extends AbsBaseCustomView {
	public CouponPageView(Context context, PageActions container, Bundle extras) {
		super(context, container, extras);
	}

	@Override
	public final void initView() {
		inflateLayout(R.layout.coupon_page);
	}

	@Override
	public final void setupViews() {
		if (container != null) {
			container.getTitleBar().setPageType(PageType.COUPON_PAGE);
		}
		List<String> names = new ArrayList<String>();
		// A null map is treated as no coupons instead of failing.
		if (AppState.getInstance().pricesByCity != null) {
			for (CouponEntity c : AppState.getInstance().pricesByCity.values()) {
				names.add(c.getName());
			}
		}
		((ListView) findViewById(R.id.couponList)).setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
		// The notice shows only when the list is empty, whether the map was null or had no
		// entries.
		findViewById(R.id.couponEmpty).setVisibility(names.isEmpty() ? VISIBLE : GONE);
	}

	@Override
	public final void initListeners() {
	}

	@Override
	public final void onSetup(int pageId, Bundle args) {
		// Page requests from this page are forwarded to the container.
		container.openPage(pageId, args);
	}
}

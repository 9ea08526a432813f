/*
 * Loads the locally stored bookings each time its views are set up and hands them to
 * MyReserveListAdapter, which reports row taps back through onDetailClick and onCancelClick. Each
 * tap rebuilds that booking's row as a Bundle of strings and opens the matching page with it.
 */
package com.melnodex.module.ui.container.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.melnodex.module.adapter.MyReserveListAdapter;
import com.melnodex.module.adapter.ReserveActionListener2;
import com.melnodex.module.ui.container.contract.PageActions;
import com.melnodex.passenger.R;
import com.melnodex.utils.MelnodexDbHelper;
import com.melnodex.view.base.AbsBaseCustomView;
import com.melnodex.view.titlebar.PageType;

import java.util.Hashtable;
import java.util.List;

/**
 * Page 1011: the booked rides kept locally (MelnodexDbHelper). A row's detail opens the detail
 * page (openPage 1015), its cancel the status page (1016) for that order.
 */
public class MyReservePageView extends AbsBaseCustomView implements ReserveActionListener2 {
	ListView list;
	View emptyText;
	MyReserveListAdapter adapter;
	List<Hashtable> reserves;

	public MyReservePageView(Context context, PageActions container, Bundle extras) {
		super(context, container, extras);
	}

	@Override
	public final void initView() {
		inflateLayout(R.layout.my_reserve_page);
		list = (ListView) findViewById(R.id.reserveList);
		emptyText = findViewById(R.id.reserveEmpty);
	}

	@Override
	public final void setupViews() {
		if (container != null && container.getTitleBar() != null) {
			container.getTitleBar().setPageType(PageType.PRE_MY_RESERVE);
		}
		// Read again on every setupViews, so the list reflects the store at that moment.
		reserves = MelnodexDbHelper.getInstance(getContext()).loadReserves();
		adapter = new MyReserveListAdapter(reserves);
		adapter.setListener(this);
		list.setAdapter(adapter);
		// Expects a list, possibly empty, from loadReserves; an empty one shows the notice.
		emptyText.setVisibility(reserves.isEmpty() ? VISIBLE : GONE);
	}

	@Override
	public final void initListeners() {
	}

	/**
	 * Copies every key of the row whose order_id matches into a Bundle as strings. With no match
	 * the Bundle is empty; if two rows match, the later row's values win; null values become the
	 * string "null".
	 */
	private Bundle rowOf(String orderId) {
		Bundle b = new Bundle();
		for (Hashtable row : reserves) {
			if (String.valueOf(row.get("order_id")).equals(orderId)) {
				for (Object k : row.keySet()) {
					b.putString(String.valueOf(k), String.valueOf(row.get(k)));
				}
			}
		}
		return b;
	}

	@Override
	public void onDetailClick(String orderID) {
		container.openPage(1015, rowOf(orderID));
	}

	@Override
	public void onCancelClick(String orderID) {
		container.openPage(1016, rowOf(orderID));
	}

	@Override
	public final void onSetup(int pageId, Bundle args) {
	}
}

/*
 * Lists the passenger's past orders and opens the details of a tapped one. initViews binds an
 * adapter to the shared orders list and posts message 1 to the handler after 100 ms.
 * requestOrderList sends 2037, and its reply appends the returned orders to the list.
 * requestOrderDetail sends 2038; a successful reply stores the detail in AppState2 and starts
 * NewPreviousOrderDetailActivity. With no token, both requests show a dialog whose action runs
 * reLoginRunnable.
 */
package com.melnodex.module.account;

import android.widget.ListView;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.entity.PendingRequest;
import com.melnodex.entity.response.OrderDetailResponse;
import com.melnodex.entity.response.OrderListResponse;
import com.melnodex.global.AppState2;
import com.melnodex.global.constants.ResultCodes;
import com.melnodex.module.adapter.PreviousOrderAdapter;
import com.melnodex.passenger.R;
import com.melnodex.prefs.PassengerPrefs;
import com.melnodex.utils.DialogUtil;
import com.melnodex.utils.DialogUtils;
import com.melnodex.view.titlebar.PageType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * 之前的订单页面
 *
 */
public class PreviousOrderActivity extends AbsBaseActivity
{

	private ListView orderListView;
	PreviousOrderAdapter orderAdapter;

	/**
	 * The same list the adapter holds. Successful list replies append to it and nothing here
	 * clears it, so each reply adds to the entries already present.
	 */
	private List<Hashtable> orders = new ArrayList<>();

	private PreviousOrderHandler handler = new PreviousOrderHandler(this);

	Runnable reLoginRunnable = new ReLoginRunnable(this);

	/**
	 * Needs only a token; the user id is sent as stored, even if it is null.
	 */
	static void requestOrderDetail(PreviousOrderActivity activity, String orderId)
	{
		if (PassengerPrefs.getToken() == null)
		{
			DialogUtil.createActionDialog(activity.getString(R.string.hint_logined_other_phone), activity.reLoginRunnable, activity.context).show();
		}
		else
		{
			activity.showLoading(activity.getString(R.string.hint_loading));
			HashMap<String, Object> map = new HashMap<>();
			map.put("uid", PassengerPrefs.getUserId());
			map.put("token", PassengerPrefs.getToken());
			map.put("orderid", orderId);
			activity.sendRequest(new PendingRequest(33, 2038, map));
		}
	}

	static void requestOrderList(PreviousOrderActivity activity)
	{
		if (PassengerPrefs.getToken() == null)
		{
			DialogUtil.createActionDialog(activity.getString(R.string.hint_logouted), activity.reLoginRunnable, activity.context).show();
		}
		else
		{
			activity.showLoading(activity.getString(R.string.hint_loading));
			HashMap<String, Object> map = new HashMap<>();
			map.put("uid", PassengerPrefs.getUserId());
			map.put("token", PassengerPrefs.getToken());
			activity.sendRequest(new PendingRequest(32, 2037, map));
		}
	}

	@Override
	public final void initViews()
	{
		setContentView(R.layout.account_previous_order_activity);

		orderListView = (ListView) this.findViewById(R.id.previous_lv);
		// The adapter receives this list instance, so later appends reach it before setItems
		// refreshes it.
		orderAdapter = new PreviousOrderAdapter(orders);
		orderListView.setAdapter(orderAdapter);
		titleBar.setPageType(PageType.PREVIOUS_ORDER_PAGE);
		orderListView.setOnItemClickListener(new PreviousOrderItemClickListener(this));
		handler.sendEmptyMessageDelayed(1, 100);
	}

	@Override
	public final void onResponse(Object... response)
	{
		super.onResponse(response);

		int type = (Integer) response[0];

		// Replies that fail isResponseOk are dropped for both types without any message.
		if (isResponseOk(response))
		{
			switch (type)
			{
				case 2037:
				{
					if (!isResponseOk(response))
					{
						DialogUtils.showMessageDialog(getString(R.string.hint_bad_network));
						return;
					}
					if (response[1] != null)
					{

						OrderListResponse resp = (OrderListResponse) response[1];
						String result = resp.getResult();
						if (ResultCodes.SUCCESS.equals(result))
						{
							ArrayList list = resp.getOrders();

							// Copies each returned order into orders; getOrders must not return
							// null here.
							for (int i = 0; i < list.size(); i++)
							{
								((List) orders).add(list.get(i));
							}

							orderAdapter.setItems(orders);
						}
					}
					break;
				}
				case 2038:
				{
					if (response[1] != null)
					{
						OrderDetailResponse resp = (OrderDetailResponse) response[1];
						String result = resp.getResult();
						if (ResultCodes.SUCCESS.equals(result))
						{
							// The detail page reads the trip from AppState2, so the state is set
							// before the page starts.
							AppState2.getInstance().setTripInfo(resp);
							NewPreviousOrderDetailActivity.start(this);
						}else{
							DialogUtils.showMessageDialog(getString(R.string.hint_bad_network));
						}
					}
					break;
				}

			}
		}

	}

	@Override
	public final void initListeners()
	{
		// The back listener is attached to the whole title bar, not to a single button.
		titleBar.setOnClickListener(new BackClickListener(this));
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
}

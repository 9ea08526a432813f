/*
 * Activity that shows one page view at a time inside pageContainer, starting with the reservation
 * list page. Pages ask to navigate through openPage, which posts a message to AppointHandler. The
 * handler maps the message code to a page id and calls switchPage, and switchPage builds a fresh
 * page and swaps it in through showView. Data replies go through onDataLoaded to whichever page is
 * current. Many of its overrides are left empty.
 */
package com.melnodex.module.ui.container;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.MapView;
import com.melnodex.base.AbsBaseActivity;
import com.melnodex.entity.PendingRequest;
import com.melnodex.module.ui.container.contract.PageActions;
import com.melnodex.module.ui.container.page.MyReservePageView;
import com.melnodex.module.ui.container.page.OrderDetailPage;
import com.melnodex.module.ui.container.page.OrderStatusPage;
import com.melnodex.passenger.R;
import com.melnodex.prefs.PassengerPrefs;
import com.melnodex.utils.DialogUtil;
import com.melnodex.utils.Logger;
import com.melnodex.view.base.AbsBaseCustomView;
import com.melnodex.view.titlebar.TitleBar;

public class MyAppointActivity extends AbsBaseActivity implements PageActions
{
	protected TitleBar titleBar;
	protected RelativeLayout rootContainer;
	protected RelativeLayout pageContainer;
	private static final String TAG = MyAppointActivity.class.getSimpleName();

	private MyReservePageView appointListPage;

	private AbsBaseCustomView currentView = null;

	private OrderDetailPage orderDetailPage;

	private OrderStatusPage orderStatusPage;

	public static void start(final Context context)
	{
		final Intent intent = new Intent(context, MyAppointActivity.class);
		context.startActivity(intent);
	}

	@Override
	public final void initViews()
	{
		long before = System.currentTimeMillis();
		setContentView(R.layout.my_appoint_activity);

		if (this.rootContainer == null)
			rootContainer = (RelativeLayout) this.findViewById(R.id.Container_Root);
		if (this.titleBar == null)
			titleBar = (TitleBar) findViewById(R.id.mainTitleBar);
		if (this.pageContainer == null)
			pageContainer = (RelativeLayout) this.findViewById(R.id.Page_Container);

		// Shows the list page first; until a page is shown, currentView stays null.
		Bundle bundle = new Bundle();
		bundle.putBoolean("needCancleRequest", false);
		switchPage(1011, bundle);

		long after = System.currentTimeMillis();

		Logger.d(TAG, "oncreate time elapse:" + (after - before));
	}

	@Override
	protected final boolean isLocationRequired()
	{
		return false;
	}

	private void showView(AbsBaseCustomView view)
	{
		if (pageContainer == null)
			pageContainer = (RelativeLayout) this.findViewById(R.id.Page_Container);

		// Only one page is attached at a time: old children are removed before the new page sets
		// up its views and is added.
		if (pageContainer.getChildCount() > 0)
			pageContainer.removeAllViews();

		// 设置PageView
		view.setupViews();
		// -1 is MATCH_PARENT for both width and height, so the page fills the container.
		pageContainer.addView(view, -1, -1);

		// 重置当前视图
		currentView = view;
	}

	private AppointHandler handler = null;

	/**
	 * Each switch builds a new page object, which replaces any earlier instance for that id
	 * instead of reusing it. Id 1007 finishes the activity, and unknown ids do nothing.
	 */
	final void switchPage(int activityId, Bundle bundle)
	{
		switch (activityId)
		{
		case 1011:
			appointListPage = new MyReservePageView(this, this, bundle);
			showView(appointListPage);
			break;
		case 1013:
			orderDetailPage = new OrderDetailPage(this, this, bundle);
			showView(orderDetailPage);
			break;
		case 1014:
			orderStatusPage = new OrderStatusPage(this, this, bundle);
			showView(orderStatusPage);
			break;
		case 1007:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onDataLoaded(Object... params)
	{
		super.onDataLoaded(params);
		// Progress is hidden before the raw reply goes to the page currently shown.
		dismissProgress();
		currentView.notifyEvent(params);
	}

	@Override
	public final void refreshPage()
	{
	}

	@Override
	public final void switchPage(int page)
	{
	}

	@Override
	public final void clearPages()
	{
	}

	@Override
	public final void onRefreshPage()
	{
	}

	@Override
	public final void replacePage(int oldactivityId, Bundle intentData)
	{
	}

	@Override
	public final void openPage(int toactId, Bundle bundle)
	{
		// The switch runs on a later pass of the message queue, after the calling page's method
		// returns. The what value is the code AppointHandler maps; for example, 1015 opens page
		// 1013.
		if (bundle == null)
			handler.sendEmptyMessage(toactId);
		else
		{
			Message msg = handler.obtainMessage();
			msg.what = toactId;
			msg.obj = bundle;
			handler.sendMessage(msg);
		}
	}

	@Override
	public final void switchPageWithArgs(int pageId, Bundle params)
	{
	}

	@Override
	public final void setTitle(String title)
	{
	}

	@Override
	public final void showLoading()
	{
	}

	@Override
	public final void hideLoading()
	{
	}

	@Override
	public final void setSubtitle(String subtitle)
	{
	}

	@Override
	public final MapView getMapView()
	{
		// This activity has no map view to offer.
		return null;
	}

	@Override
	public final TitleBar getTitleBar()
	{
		return titleBar;
	}

	@Override
	public final void showMap()
	{
	}

	@Override
	public final void hideMap()
	{
	}

	public final void goBack()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		long before = System.currentTimeMillis();
		// Created before super.onCreate, so any openPage call made during the base setup finds a
		// handler.
		handler = new AppointHandler(this);

		super.onCreate(savedInstanceState);

		long after = System.currentTimeMillis();

		Logger.d(TAG, "oncreate time elapse:" + (after - before));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back finishes the activity, and the key still goes on to the base class.
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public final void addTabView(View title, int index)
	{
	}

	@Override
	public final void hideTabView()
	{
	}

	@Override
	public final void mapConverToLocate(boolean animate)
	{
	}

	@Override
	public final void showOrderInfo(final PendingRequest pr, String loadingString)
	{
		// With no token the request is not sent; a dialog instead offers loginRedirect.
		if (PassengerPrefs.getToken() == null)
		{
			DialogUtil.createRunnableDialog("已退出，请重新登陆。", loginRedirect, context).show();
		}
		else
		{
			// Code 0x0a gets a blocking progress; other codes show progress only when the loading
			// text is non-empty.
			if (pr.getCode() == 0x0a)
			{
				showBlockingProgress("下单中，请稍侯……");
			}
			else
			{
				if (loadingString != null && loadingString.length() > 0)
				{
					showProgress(loadingString);
				}
			}

			// The request goes out after the progress is shown; onDataLoaded dismisses it when the
			// reply arrives.
			sendRequest(pr);
		}
	}

	/**
	 * Built when the field is initialised, so it holds this activity from construction onward.
	 */
	Runnable loginRedirect = new LoginRedirectTask(this);

}

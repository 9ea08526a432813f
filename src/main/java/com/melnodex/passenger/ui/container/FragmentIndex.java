/*
 * Runs a screen built from a fixed first card, a pager of card pages holding up to three cards
 * each, three tab views, a swipe layout, and three ripple images that fade in a repeating loop.
 * Data comes back as event-bus events. requestIndex and onRefresh send numbered requests through
 * requestHelper, and onEventMainThread gets each reply under the same number, then binds cards
 * through bindIndex or updates the tab views, the tip text, the order count and dialogs.
 * onCreateView must run before any of this, because it finds every view and seeds pageGroups and
 * cardHolders, which bindIndex and the pager adapter read. The static helpers take the fragment as
 * an argument and change its package-level fields directly.
 */
package com.melnodex.passenger.ui.container;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnodex.passenger.R;
import com.melnodex.passenger.core.ApiResponse;
import com.melnodex.passenger.core.AppContext;
import com.melnodex.passenger.core.db.DatabaseHelper;
import com.melnodex.passenger.core.net.NoNetworkEvent;
import com.melnodex.passenger.model.ActivityModel;
import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.model.data.ActivityList;
import com.melnodex.passenger.model.data.ActivityList.MyAcivityInfo;
import com.melnodex.passenger.model.data.BestCar;
import com.melnodex.passenger.model.data.CityList.CityInfo;
import com.melnodex.passenger.model.data.CustomerIndex;
import com.melnodex.passenger.model.data.CustomerIndex.Card;
import com.melnodex.passenger.model.data.MyLocation;
import com.melnodex.passenger.model.data.ServingOrder;
import com.melnodex.passenger.model.data.SocketServingOrder;
import com.melnodex.passenger.model.data.TripList;
import com.melnodex.passenger.model.data.UpdataAppData;
import com.melnodex.passenger.model.update.UpdateChecker;
import com.melnodex.passenger.ui.PayDialogFragment;
import com.melnodex.passenger.ui.base.BaseFragment;
import com.melnodex.passenger.ui.components.AlertDialogFragment;
import com.melnodex.passenger.ui.container.usecar.TripDetailFragment;
import com.melnodex.passenger.ui.container.usercenter.message.MessageCenterFragment;
import com.melnodex.passenger.ui.container.usercenter.noticecenter.MessageActivityDetailDialogFragment;
import com.melnodex.passenger.util.FragmentNavigator;
import com.quarevio.require.NemesisRelativeLayout;
import com.tunasashimi.tuna.TunaRepeat;
import com.tunasashimi.tuna.TunaView;
import com.tunasashimi.tuna.bl;
import com.tunasashimi.tuna.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentIndex extends BaseFragment implements Animation.AnimationListener {

	private RelativeLayout contentLayout;
	RelativeLayout homeLayout, bottomLayout;
	NemesisRelativeLayout swipeLayout;
	private TunaView tunaViewMain, tunaViewTrip, tunaViewActivity;
	private TextView orderCountText, tipText;
	private ImageView ripple1, ripple2, ripple3;
	/**
	 * Phase of the ripple loop, 0 to 3. onAnimationEnd advances it and wraps it back to 0 after
	 * phase 3.
	 */
	private int animStep = 0;
	/**
	 * Each group of four steps alpha down from 1.0 to 0.1. The first three steps last 300 ms and
	 * the last one 200 ms, so a full loop takes 1100 ms. Only alpha1 to alpha4 get this fragment
	 * as listener, so only ripple1's steps drive the loop.
	 */
	private Animation alpha1 = new AlphaAnimation(1.0f, 0.7f); 
	private Animation alpha2 = new AlphaAnimation(0.7f, 0.5f);
	private Animation alpha3 = new AlphaAnimation(0.5f, 0.3f);
	private Animation alpha4 = new AlphaAnimation(0.3f, 0.1f);
	private Animation alpha5 = new AlphaAnimation(1.0f, 0.7f); 
	private Animation alpha6 = new AlphaAnimation(0.7f, 0.5f);
	private Animation alpha7 = new AlphaAnimation(0.5f, 0.3f);
	private Animation alpha8 = new AlphaAnimation(0.3f, 0.1f);
	/**
	 * isFirstLoad limits the entry animation in onRefresh to one run. hasShownDialog lets case 219
	 * open its popup at most once per instance. suppressPopup blocks that popup. hasCachedInfo
	 * limits the update check in onRefresh to one per instance.
	 */
	private boolean isFirstLoad = true, hasShownDialog, suppressPopup, hasCachedInfo;
	/**
	 * Set by markPendingRefresh and cleared at the end of onRefresh.
	 */
	boolean isPendingRefresh = false;
	private long lastBackPressTime = 0;
	private DatabaseHelper databaseHelper;

	View loadingView;
	private ViewPager viewPager;
	private ViewGroup firstPageGroup;
	List<ViewGroup> pageGroups = new ArrayList<ViewGroup>();
	TunaRepeat pageIndicator;
	ImageView requestIcon;
	/**
	 * remainingCount is the number of cards after the first. pageCount is how many pages of three
	 * are needed to hold them.
	 */
	private int pageCount, remainingCount;
	/**
	 * Entry 0 wraps homeLayout. Entry i wraps the card view for index card i, in page order, so
	 * bindIndex can bind card i to cardHolders.get(i).
	 */
	private List<CardHolder> cardHolders = new ArrayList<CardHolder>();

	/**
	 * Counts failed index requests after a no-network event. onResume sets it back to 0.
	 */
	private int retryCount;
	AppContext appContext;
	private LayoutInflater inflater;

	private PagerAdapter pagerAdapter = new IndexPagerAdapter(this);

	/**
	 * Puts card 0 on homeLayout and spreads cards 1..n-1 over pages of three. Pages are added or
	 * removed so that their count matches, and then every holder is bound. With a null or empty
	 * card list nothing changes, and the placeholders or earlier cards stay.
	 */
	private void bindIndex(CustomerIndex index) {
		// 卡片
		int indexCardSize = 0;
		if (index.indexCards != null) {
			indexCardSize = index.indexCards.size();
		}
		if (indexCardSize > 0) {
			cardHolders.clear();
			cardHolders.add(new CardHolder(homeLayout, bottomLayout, swipeLayout, loadingView, 0));
			cardHolders.get(0).bind(getActivity(), index.indexCards.get(0), 0);
			// The first card's content is also handed to appFacade.
			appFacade.setFirstCardContent(index.indexCards.get(0).content);

			remainingCount = indexCardSize - 1;
			// Rounds up. For example, 8 cards give remainingCount 7 and pageCount 2 + 1 = 3. A
			// single card gives 0 pages, and every page group is removed.
			pageCount = remainingCount / 3 + (remainingCount % 3 == 0 ? 0 : 1);
			// Existing page views are reused. Only the difference is inflated or dropped from the
			// end of the list.
			int delta = pageCount - pageGroups.size();
			if (delta > 0) {
				for (int i = 0; i < delta; i++) {
					ViewGroup group = (ViewGroup) inflater.inflate(R.layout.item_grid_card, null);
					pageGroups.add(group);
				}
			} else if (delta < 0) {
				for (; delta < 0; delta++) {
					pageGroups.remove(pageGroups.size() - 1);
				}
			}
			// Page i holds remaining cards 3i+1 to 3i+3. Slots past remainingCount are made
			// INVISIBLE, not GONE, so the grid keeps its layout. With 7 remaining cards, page 2
			// shows only its first slot, since 7 < 7 is false.
			for (int i = 0; i < pageGroups.size(); i++) {
				ViewGroup viewGroup = pageGroups.get(i);
				RelativeLayout cardOne = (RelativeLayout) viewGroup.findViewById(R.id.card_one);
				RelativeLayout cardTwo = (RelativeLayout) viewGroup.findViewById(R.id.card_two);
				RelativeLayout cardThree = (RelativeLayout) viewGroup.findViewById(R.id.card_three);
				cardOne.setVisibility(View.VISIBLE);
				CardHolder holderOne = new CardHolder(viewGroup, bottomLayout, swipeLayout, loadingView, 0);
				cardHolders.add(holderOne);
				if (i * 3 + 1 < remainingCount) {
					cardTwo.setVisibility(View.VISIBLE);
					CardHolder holderTwo = new CardHolder(viewGroup, bottomLayout, swipeLayout, loadingView, 1);
					cardHolders.add(holderTwo);
				} else {
					cardTwo.setVisibility(View.INVISIBLE);
				}
				if (i * 3 + 2 < remainingCount) {
					cardThree.setVisibility(View.VISIBLE);
					CardHolder holderThree = new CardHolder(viewGroup, bottomLayout, swipeLayout, loadingView, 2);
					cardHolders.add(holderThree);
				} else {
					cardThree.setVisibility(View.INVISIBLE);
				}
			}

			// Index i reaches the right holder because the loop above added exactly one holder for
			// each remaining card, in the same order.
			for (int i = 1; i < indexCardSize; i++) {
				Card indexCard = index.indexCards.get(i);
				CardHolder cardHolder = cardHolders.get(i);
				cardHolder.bind(getActivity(), indexCard, i);
			}

			// Refreshes the pager after pageGroups changes.
			pagerAdapter.notifyDataSetChanged();
			pageIndicator.b(pageGroups.size());
			// The indicator shows only when there is more than one page.
			if (pageGroups.size() > 1) {
				pageIndicator.setVisibility(View.VISIBLE);
			} else {
				pageIndicator.setVisibility(View.INVISIBLE);
			}
			// The argument grows by 12 per page. onCreateView passes 12 for its single starting
			// page.
			TunaView.a(pageIndicator, pageGroups.size() * 12);
		}
	}

	/**
	 * Shows loadingView, then passes it to c_2.a with the given listener. The bottom bar and swipe
	 * layout go to c_2.a without one.
	 */
	static void showLoadingView(FragmentIndex index, bl listener) {
		index.loadingView.setVisibility(View.VISIBLE);
		c_2.a(index.loadingView, c_2.d, listener);
		c_2.a(index.bottomLayout, c_2.h, true, null);
		c_2.a(index.swipeLayout, c_2.h, true, null);
	}

	/**
	 * Opens PayDialogFragment under its TAG with an "isForce" flag. Case 605 later looks up that
	 * same tag to remove the dialog.
	 */
	final void showUpdateDialog(boolean isForce) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isForce", isForce);
		PayDialogFragment dialog = PayDialogFragment.newInstance(bundle);
		FragmentNavigator.show(getFragmentManager(), dialog, PayDialogFragment.TAG);
	}

	/**
	 * Always returns true. onRefresh clears the flag again.
	 */
	static boolean markPendingRefresh(FragmentIndex index) {
		index.isPendingRefresh = true;
		return true;
	}

	/**
	 * Reloads appContext on every call. When canRequestDirectly allows it, swipe is disabled and
	 * the loading view and request icon are shown. RequestAnimationCallback is attached only to
	 * the swipe layout's c_2.a call. Otherwise the string "events_click_request_now" is passed to
	 * f_2.a and event 20001 is posted, and the views are left alone.
	 */
	static void requestNow(FragmentIndex index) {
		index.appContext = AppContext.getInstance();
		if (index.appContext.canRequestDirectly()) {
			index.swipeLayout.setEnabled(false);
			RequestAnimationCallback callback = new RequestAnimationCallback(index);
			index.loadingView.setVisibility(View.VISIBLE);
			index.requestIcon.setVisibility(View.VISIBLE);
			c_2.a(index.getActivity(), index.swipeLayout, c_2.a, callback);
			c_2.a(index.getActivity(), index.requestIcon, c_2.c, null);
			c_2.a(index.loadingView, c_2.d, null);
			c_2.a(index.bottomLayout, c_2.h, true, null);
		} else {
			com.umeng.a.f_2.a(index.getActivity(), "events_click_request_now");
			de.greenrobot.event.EventBus.getDefault().post(new BusEvent(20001));
		}
	}

	/**
	 * Sends "0" as city_id when there is no current city or its id is 0. The request number
	 * depends on login, 113 or 116, and onEventMainThread handles both numbers the same way.
	 */
	final void requestIndex() {
		HashMap<String, String> params = new HashMap<String, String>();
		CityInfo cityInfo = appFacade.getCurrentCity();
		if (cityInfo == null || cityInfo.cityId == 0) {
			params.put("city_id", "0");
		} else {
			params.put("city_id", cityInfo.cityId + "");
		}
		if (appFacade.isLoggedIn()) {
			requestHelper.request(113, params);
		} else {
			requestHelper.request(116, params);
		}
	}

	static void showOptionalUpdateDialog(FragmentIndex index) {
		index.showUpdateDialog(false);
	}

	@Override
	public final void onBackPressed() {
		long current = System.currentTimeMillis();
		// Exiting needs a second press within 2000 ms of the first. lastBackPressTime starts at
		// 0, so the first press always shows the toast.
		if (current - lastBackPressTime > 2000) {
			Toast.makeText(getActivity(), getResources().getString(R.string.tip_exit_app), Toast.LENGTH_SHORT).show();
			lastBackPressTime = current;
		} else {
			de.greenrobot.event.EventBus.getDefault().post(new BusEvent(20017));
		}
	}

	/**
	 * Back on the home screen. A reset also turns the card pages back to the first one.
	 */
	public final void resetToHome(boolean reset) {
		if (reset && viewPager != null) {
			viewPager.setCurrentItem(0, false);
		}
	}

	/**
	 * Read only by case 219 in onEventMainThread. While true, that popup cannot open.
	 */
	public final void setSuppressPopup(boolean doesSuppress) {
		this.suppressPopup = doesSuppress;
	}

	/**
	 * Asks for the activity list and the 222 tip for the current location. When logged in, it also
	 * asks for up to 150 trips of type "now" on page 1. The views are made visible right away,
	 * before any reply comes back.
	 */
	@Override
	public final void onRefresh() {
		super.onRefresh();
		CityInfo cityInfo = appFacade.getCurrentCity();
		appFacade.getActivityModel();
		ActivityModel.requestActivityList(cityInfo, requestHelper);

		HashMap<String, String> params = new HashMap<String, String>();
		MyLocation location = appFacade.getMyLocation();
		// Both coordinates must be above 1. Any coordinate of 1 or below sends "0" for city_id,
		// lat and lng.
		if (location != null && location.lat > 1 && location.lng > 1) {
			params.put("city_id", location.cityId + "");
			params.put("lat", location.lat + "");
			params.put("lng", location.lng + "");
		} else {
			params.put("city_id", "0");
			params.put("lat", "0");
			params.put("lng", "0");
		}
		requestHelper.request(222, params);

		if (appFacade.isLoggedIn()) {
			HashMap<String, String> params2 = new HashMap<String, String>();
			params2.put("searchType", "now");
			params2.put("pageNow", "1");
			params2.put("pageNum", "150");
			requestHelper.request(211, params2);
		}

		UpdateChecker cache = appFacade.getUpdateChecker();
		// Runs check() at most once per fragment instance, and only while the checker reports it
		// has not checked.
		if (!cache.isChecked()) {
			if (!hasCachedInfo) {
				cache.check();
				hasCachedInfo = true;
			}

		}
		contentLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.INVISIBLE);
		swipeLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		// The entry animation on homeLayout, viewPager and swipeLayout runs only on the first
		// refresh.
		if (isFirstLoad) {
			c_2.a(new View[] { homeLayout, viewPager, swipeLayout }, c_2.s, null);
			isFirstLoad = false;
		}
		isPendingRefresh = false;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animStep == 0) {
			ripple1.startAnimation(alpha2);
			ripple2.startAnimation(alpha5);
			ripple3.startAnimation(alpha8);
			animStep++;
		} else if (animStep == 1) {
			ripple1.startAnimation(alpha3);
			ripple2.startAnimation(alpha6);
			ripple3.startAnimation(alpha5);
			animStep++;
		} else if (animStep == 2) {
			ripple1.startAnimation(alpha4);
			ripple2.startAnimation(alpha7);
			ripple3.startAnimation(alpha6);
			animStep++;
		} else {
			ripple1.startAnimation(alpha1);
			ripple2.startAnimation(alpha8);
			ripple3.startAnimation(alpha7);
			animStep = 0;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(layoutInflater, container, savedInstanceState);

		databaseHelper = appFacade.getDatabaseHelper();
		databaseHelper.getRuntimeExceptionDao(ActivityList.MyAcivityInfo.class);

		// The layout is inflated into the base class's container, not into rootView. The views
		// below are still found through rootView.
		layoutInflater.inflate(R.layout.fragment_container_index, this.container, true);
		this.containerView.setBackgroundColor(Color.BLACK);

		loadingView = rootView.findViewById(R.id.loading_bg);
		contentLayout = (RelativeLayout) rootView.findViewById(R.id.content_layout);
		bottomLayout = (RelativeLayout) rootView.findViewById(R.id.layout_bottom_opretion_bar);
		// homeLayout is the card_one view inside this fragment's own layout. The pager pages reuse
		// the same card_one id within their own inflated groups.
		homeLayout = (RelativeLayout) rootView.findViewById(R.id.card_one);
		swipeLayout = (NemesisRelativeLayout) rootView.findViewById(R.id.swipe_relative_layout);
		swipeLayout.setSwipeThreshold(TunaView.a(TypedValue.COMPLEX_UNIT_DIP, 10.0f, TunaView.a(swipeLayout)));
		swipeLayout.setListener(new SwipeLayoutListener(this));

		tunaViewMain = (TunaView) rootView.findViewById(R.id.tab_main_left);
		tunaViewActivity = (TunaView) rootView.findViewById(R.id.tab_main_middle);
		tunaViewTrip = (TunaView) rootView.findViewById(R.id.tab_main_right);
		tipText = (TextView) rootView.findViewById(R.id.cancel_tip);
		orderCountText = (TextView) rootView.findViewById(R.id.rebook_img_order_cnt);

		viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
		inflater = LayoutInflater.from(getActivity());
		appContext = AppContext.getInstance();

		// The pager starts with one page whose three slots are all visible, so it shows something
		// before any index arrives.
		firstPageGroup = (ViewGroup) inflater.inflate(R.layout.item_grid_card, null);
		pageGroups.add(firstPageGroup);
		RelativeLayout cardOne = (RelativeLayout) firstPageGroup.findViewById(R.id.card_one);
		RelativeLayout cardTwo = (RelativeLayout) firstPageGroup.findViewById(R.id.card_two);
		RelativeLayout cardThree = (RelativeLayout) firstPageGroup.findViewById(R.id.card_three);
		cardOne.setVisibility(View.VISIBLE);
		cardTwo.setVisibility(View.VISIBLE);
		cardThree.setVisibility(View.VISIBLE);

		requestIcon = (ImageView) rootView.findViewById(R.id.icon_img_link);
		pageIndicator = (TunaRepeat) rootView.findViewById(R.id.view_indicator);
		pageIndicator.b(1);

		TunaView.a(pageIndicator, 12.0f);

		// A cached index is bound at once. Without one, four placeholder holders get fixed click
		// listeners, and requestIndex fetches the data.
		if (appFacade.getCustomerIndex() != null) {
			bindIndex(appFacade.getCustomerIndex());
		} else {
			cardHolders.add(new CardHolder(homeLayout, bottomLayout, swipeLayout, loadingView, 0));
			homeLayout.setOnClickListener(new HomeCardClickListener(this));
			CardHolder holderOne = new CardHolder(firstPageGroup, bottomLayout, swipeLayout, loadingView, 0);
			holderOne.getCardView().setOnClickListener(new FirstCardClickListener(this));
			CardHolder holderTwo = new CardHolder(firstPageGroup, bottomLayout, swipeLayout, loadingView, 1);
			holderTwo.getCardView().setOnClickListener(new SecondCardClickListener(this));
			CardHolder holderThree = new CardHolder(firstPageGroup, bottomLayout, swipeLayout, loadingView, 2);
			holderThree.getCardView().setOnClickListener(new ThirdCardClickListener(this));
			cardHolders.add(holderOne);
			cardHolders.add(holderTwo);
			cardHolders.add(holderThree);
			requestIndex();
		}

		// The adapter is set after cards are bound or placeholders are added, so the first pass
		// sees the final pageGroups.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new IndexPageChangeListener(this));

		ripple3 = (ImageView) rootView.findViewById(R.id.ripple3);
		ripple2 = (ImageView) rootView.findViewById(R.id.ripple2);
		ripple1 = (ImageView) rootView.findViewById(R.id.ripple1);

		tunaViewMain.a(new MainTabListener(this));
		tunaViewTrip.a(new TripTabListener(this));
		tunaViewActivity.a(new ActivityTabListener(this));
		swipeLayout.setOnClickListener(new SwipeLayoutClickListener(this));

		alpha1.setDuration(300);
		alpha2.setDuration(300);
		alpha3.setDuration(300);
		alpha4.setDuration(200);
		alpha5.setDuration(300);
		alpha6.setDuration(300);
		alpha7.setDuration(300);
		alpha8.setDuration(200);
		// The loop starts in the same phase that onAnimationEnd restarts after phase 3. Setting
		// the listeners after the start still catches the first end, because the listener is only
		// read when the animation ends.
		ripple1.startAnimation(alpha1);
		ripple2.startAnimation(alpha8);
		ripple3.startAnimation(alpha7);
		alpha1.setAnimationListener(this);
		alpha2.setAnimationListener(this);
		alpha3.setAnimationListener(this);
		alpha4.setAnimationListener(this);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onEventMainThread(BusEvent event) {

		super.onEventMainThread(event);
		switch (event.type) {
		// Cards are rebound only when the reply's status code is 0. Any other code keeps the
		// current cards.
		case 113:
		case 116:
			ApiResponse response3 = (ApiResponse) event.data;
			if (response3.status.code == 0) {
				CustomerIndex index = (CustomerIndex) response3.data;
				bindIndex(index);
			}
			break;
		case 10017:
		case 20229:
		case 21207:
			requestIndex();
			break;
		case 211:
			ApiResponse response2 = (ApiResponse) event.data;
			if (response2.status.code == 0) {
				TripList tripModel = (TripList) response2.data;
				// The trip tab gets b(false) only for a non-null, empty trip list. A null model or
				// null list counts like a non-empty one.
				if (tripModel == null || tripModel.trips == null || tripModel.trips.size() > 0) {
					tunaViewTrip.b(true);
				} else {
					tunaViewTrip.b(false);
				}
			}
			break;
		case 219:
			ApiResponse response = (ApiResponse) event.data;
			if (response.status.code == 0) {
				ActivityList activityList = (ActivityList) response.data;
				ArrayList<MyAcivityInfo> infos = activityList.activityList;
				ActivityModel dataModel = appFacade.getActivityModel();
				// The activity tab gets b(true) when there is a new or an unread activity, and
				// b(false) otherwise.
				if (dataModel.hasNewActivity(infos)) {
					tunaViewActivity.b(true);
				} else {
					if (dataModel.hasUnreadActivity()) {
						tunaViewActivity.b(true);
					} else {
						tunaViewActivity.b(false);
					}
				}

				// The popup opens only once per instance, only while this fragment is visible and
				// not suppressed, and only when the order detail, alert, detail dialog and trip
				// detail fragments are all absent and the message center is absent or hidden.
				if (dataModel.shouldShowPopup()) {
					if (!hasShownDialog && isVisible()) {
						Fragment fragMessageCenter = getFragmentManager().findFragmentByTag(MessageCenterFragment.TAG);
						Fragment fragOrderDetail = getFragmentManager().findFragmentByTag(OrderDetailFragment.TAG);
						Fragment fragAlert = getFragmentManager().findFragmentByTag(AlertDialogFragment.TAG);
						Fragment fragMsgDialog = getFragmentManager().findFragmentByTag(MessageActivityDetailDialogFragment.TAG);
						Fragment fragDetail = getFragmentManager().findFragmentByTag(TripDetailFragment.TAG);
						if (!suppressPopup
								&& ((fragMessageCenter == null || !fragMessageCenter
										.isVisible())
										&& (fragOrderDetail == null)
										&& (fragAlert == null)
										&& (fragMsgDialog == null) && (fragDetail == null))) {
							showUpdateDialog(true);
							hasShownDialog = true;
						}
					}
				}
				// Posted after every successful activity reply, whether or not the popup opened.
				de.greenrobot.event.EventBus.getDefault().post(new BusEvent(40002));
			}
			break;
		case 20013:
			orderCountText.setVisibility(View.INVISIBLE);
			break;
		case 10024:
			if (isVisible()) {
				// Only runs while visible. With more than one order, the count text shows, for
				// example "3" followed by the in-progress string. With exactly one order, the
				// detail screen opens only for statuses 39, 41 or 37.
				final SocketServingOrder order = (SocketServingOrder) event.data;
				if (order != null && order.orderList.size() > 0) {
					int count = order.orderList.size();
					if (count > 1) {
						orderCountText.setVisibility(View.VISIBLE);
						orderCountText.setText(count + getString(R.string.order_in_progress));
						orderCountText.setOnClickListener(new OrderCountClickListener(this));
					} else {
						final ServingOrder order1 = order.orderList.get(0);
						if (order1.status == 39 || order1.status == 41 || order1.status == 37) {
							Bundle bundle = new Bundle();
							bundle.putString("orderid", order1.orderId);
							OrderDetailFragment fragment = OrderDetailFragment.newInstance(bundle);
							FragmentNavigator.show(getFragmentManager(), fragment, OrderDetailFragment.TAG);
						}
					}
				}
			}
			break;
		case 10101:
			// Only failures of the index requests, 113 and 116, are retried. A retry is scheduled
			// after 3000 ms while retryCount stays below 3, so the third failure in a row stops
			// the retries.
			switch (((NoNetworkEvent) event.data).requestType) {
			case 113:
			case 116:
				retryCount++;
				if (retryCount < 3) {
					handler.postDelayed(new RetryRequestRunnable(this), 3000);
				}
				break;
			}
			break;
		case 10023:
			tunaViewMain.b(true);
			break;
		case 20240:
			tunaViewMain.b(false);
			break;
		case 20110:
			if (appFacade.getActivityModel().hasUnreadActivity()) {
				tunaViewActivity.b(true);
			} else {
				tunaViewActivity.b(false);
			}
			break;
		case 605:
			// Acts only while visible, for status code 0, and when no order detail or alert
			// fragment is present. An open PayDialogFragment is removed first.
			// commitAllowingStateLoss lets the removal go through even after state has been saved.
			if (isVisible()) {
				ApiResponse response4 = (ApiResponse) event.data;
				Fragment fragOrderDetail = getFragmentManager().findFragmentByTag(OrderDetailFragment.TAG);
				Fragment fragAlert = getFragmentManager().findFragmentByTag(AlertDialogFragment.TAG);
				Fragment fragPayDialog = getFragmentManager().findFragmentByTag(PayDialogFragment.TAG);
				if (response4.status.code == 0 && ((fragOrderDetail == null) && fragAlert == null)) {
					if (fragPayDialog != null) {
						getFragmentManager().beginTransaction().remove(fragPayDialog).commitAllowingStateLoss();
					}

					// upType 3 shows nothing, but the removal above has already happened.
					if (((UpdataAppData) response4.data).upType != 3) {
						appFacade.getUpdateChecker().showUpdate(hostActivity, (UpdataAppData) response4.data);
					}
				}
			}
			break;
		case 222:
			ApiResponse response1 = (ApiResponse) event.data;
			if (response1.status.code == 0) {
				// The tip shows only for a BestCar with a non-empty tip, and its text is built
				// from model.time, not from tip. Every other outcome hides it with GONE.
				if (response1.data != null && response1.data instanceof BestCar) {
					BestCar model = (BestCar) response1.data;
					if (model == null || TextUtils.isEmpty(model.tip)) {
						tipText.setVisibility(View.GONE);
					} else {
						tipText.setText(getString(R.string.tip_no_lower_car, model.time));
						tipText.setVisibility(View.VISIBLE);
					}
				} else {
					tipText.setVisibility(View.GONE);
				}
			} else {
				tipText.setVisibility(View.GONE);
			}
			break;
		case 20303:
			// Re-requests the index and reveals the same four views that onRefresh reveals.
			requestIndex();
			contentLayout.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
			swipeLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets the retry budget, then re-requests the index unless the activity's intent carries
		// "is_from_local_browser" set to true. A null activity or intent still requests.
		retryCount = 0;
		if (getActivity() == null || getActivity().getIntent() == null
				|| !getActivity().getIntent().getBooleanExtra("is_from_local_browser", false)) {
			requestIndex();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Hides the base class's title bar once the view exists.
		this.titleBar.setVisibility(View.GONE);
	}
}

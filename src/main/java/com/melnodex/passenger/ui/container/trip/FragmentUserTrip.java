/*
 * Shows the passenger's trips in two tabs, current and history, switched through a radio group.
 * Checking a tab sends request 211 with searchType "now" or "history". The reply comes back
 * through onEventMainThread, which uses listMode to route it either into nowTrips or into the
 * paged historyTrips, or to show the empty-state layout when no trips arrive. A set of other bus
 * events reloads the current list while its tab is checked, and the fragment registers with
 * EventBus when shown and unregisters when hidden. Taps on a trip store the order on appFacade and
 * open a detail screen or post event 20011.
 */
package com.melnodex.passenger.ui.container.trip;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.base.util.view.ToastUtil;
import com.melnodex.passenger.R;
import com.melnodex.passenger.core.ApiResponse;
import com.melnodex.passenger.api.error.ErrorResponse;
import com.melnodex.passenger.globe.Globals;
import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.model.data.Trip;
import com.melnodex.passenger.model.data.TripList;
import com.melnodex.passenger.ui.base.BaseFragment;
import com.melnodex.passenger.ui.components.ConfirmDialogFragment;
import com.melnodex.passenger.ui.components.PullToRefreshView;
import com.melnodex.passenger.ui.container.usecar.RequirementCallback;
import com.melnodex.passenger.ui.container.usecar.RequirementFragment;
import com.melnodex.passenger.ui.container.usecar.TripDetailFragment;
import com.melnodex.passenger.ui.container.usecar.TripDriverFragment;
import com.melnodex.passenger.util.FragmentHelper;
import com.quarevio.require.AnimType;
import com.quarevio.require.ListTouchHandler;
import com.tunasashimi.tuna.TunaAnimator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 行程列表页面
 */
public class FragmentUserTrip extends BaseFragment implements
		RadioGroup.OnCheckedChangeListener, TripCallback, RequirementCallback {

	private RelativeLayout			contentLayout;
	private RadioButton				nowRadio;
	private RadioButton				historyRadio;
	private RadioGroup				radioGroup;
	PullToRefreshView				refreshView;
	private ListView				nowListView;
	private ListView				historyListView;
	private RelativeLayout			emptyLayout;
	private TextView				emptyText;

	/**
	 * Replaced outright by each non-empty current-trips reply, never appended to, so it always
	 * holds the latest single page of up to 150 trips.
	 */
	private ArrayList<Trip>			nowTrips			= new ArrayList<Trip>();
	/**
	 * Accumulates history pages in order; it is cleared together with resetting pageNow whenever
	 * the history tab is checked, and is the list handed to historyAdapter via setTrips.
	 */
	ArrayList<Trip>					historyTrips;

	NowTripAdapter					nowAdapter;
	HistoryTripAdapter				historyAdapter;

	// 1-当前行程, 2-历史行程
	private int						listMode			= 1;
	/**
	 * Index into historyTrips that a successful event 235 removes; it must still point at the same
	 * trip when that reply arrives, or a different row is removed.
	 */
	int								removePosition;
	/**
	 * History page sent as pageNow; reset to 1 on switching to the history tab, and stepped back
	 * by one when a later page comes back empty.
	 */
	int								pageNow				= 1;
	/**
	 * Cleared when the last history page held fewer than 15 trips: a page of 15 keeps it true, a
	 * page of 9 sets it false.
	 */
	boolean							hasMore				= true;
	/**
	 * Set by refreshUi so that an empty current list flips to the history tab, and an empty first
	 * history page flips back once. It is cleared there and on any non-empty reply, so the tabs
	 * swap at most once instead of looping.
	 */
	private boolean					restoreRadioCheck;

	/**
	 * Requirement list and note last saved through setCusRequirement; they belong to
	 * cusRequirementOrderId and are dropped when another order is opened.
	 */
	protected String				cusRequirementNote;
	protected ArrayList<String>		cusRequirementList;
	private String					cusRequirementOrderId;
	private ListTouchHandler		touchHandler;

	public FragmentUserTrip() {
		historyTrips = new ArrayList<Trip>();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_trip_now:
			nowListView.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
			historyListView.setVisibility(View.GONE);
			loadNowTrips();
			break;

		case R.id.rb_trip_history:
			nowListView.setVisibility(View.GONE);
			historyListView.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.VISIBLE);
			// Paging restarts and old pages are dropped before the load, so page 1 is not appended
			// after earlier results.
			pageNow = 1;
			historyTrips.clear();
			loadHistory(true);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_titlebar_before:
			onCallClick();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// With attachToRoot true, inflate returns this.container itself, so the lookups below
		// search the whole container, not just the inflated layout.
		View root = inflater.inflate(R.layout.layout_trip_container, this.container,
				true);
		contentLayout = (RelativeLayout) root
				.findViewById(R.id.layout_trip_content);
		nowRadio = (RadioButton) root.findViewById(R.id.rb_trip_now);
		historyRadio = (RadioButton) root.findViewById(R.id.rb_trip_history);
		radioGroup = (RadioGroup) root.findViewById(R.id.radioNav_trip);

		refreshView = (PullToRefreshView) root.findViewById(R.id.lv_trip_history);
		nowListView = (ListView) root.findViewById(R.id.lv_trip_now);

		historyListView = (ListView) root.findViewById(R.id.lv_trip_history_list);
		emptyLayout = (RelativeLayout) root.findViewById(R.id.rl_nopastorder);
		emptyText = (TextView) root.findViewById(R.id.tv_noOrderTips);

		radioGroup.setOnCheckedChangeListener(this);
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onEventMainThread(BusEvent e) {
		ApiResponse r = null;
		TripList list = null;
		switch (e.type) {
		// Both tabs use event 211. listMode, set by the most recent load call, decides which list
		// takes the result; a reply to the other tab's request, come after a switch, is dropped. A
		// nonzero result code only stops the loading indicators.
		case 211:
			r = (ApiResponse) e.payload;
			if (listMode != ("now".equals(r.params.get("searchType")) ? 1 : 2)) {
				break;
			}
			hideLoading();
			if (r.result.code == 0) {
				list = (TripList) r.body;
				// A null body, a null list or an empty list all take the empty-state branch below.
				if (list != null && list.trips != null && list.trips.size() > 0) {
					emptyLayout.setVisibility(View.GONE);
					// Clearing the flag here means a later empty reply in normal use just shows
					// the empty layout instead of switching tabs.
					restoreRadioCheck = false;
					if (listMode == 1) {
						nowTrips = list.trips;
						nowListView.setVisibility(View.VISIBLE);
						historyListView.setVisibility(View.GONE);
						refreshView.setVisibility(View.GONE);

						// The adapter is built lazily on the first non-empty reply; the item
						// listener set then replaces the one installed in onViewCreated.
						if (nowAdapter == null) {
							nowAdapter = new NowTripAdapter(context);
							nowAdapter.setCallback(this);
							nowAdapter.setTrips(nowTrips);
							nowListView.setOnItemClickListener(new NowTripClickListener(this));
							nowListView.setAdapter(nowAdapter);
						} else {
							nowAdapter.setTrips(nowTrips);
							nowAdapter.notifyDataSetChanged();
						}
					} else {
						// Pages are appended; the adapter is told to refresh, not rebuilt.
						historyTrips.addAll(list.trips);
						refreshView.setVisibility(View.VISIBLE);
						historyListView.setVisibility(View.VISIBLE);
						nowListView.setVisibility(View.GONE);
						// Both the pull-to-refresh and load-more indicators are ended, whichever
						// of them started the request.
						refreshView.onRefreshComplete();
						refreshView.onLoadMoreComplete();

						if (historyAdapter == null) {
							historyAdapter = new HistoryTripAdapter(context);
							historyAdapter
									.setActionListener(new HistoryTripActionListener(this));
							historyAdapter.setTrips(historyTrips);
							historyListView.setAdapter(historyAdapter);
						} else {
							historyAdapter.setTrips(historyTrips);
							historyAdapter.notifyDataSetChanged();
						}
						if (list.trips.size() < 15) {
							hasMore = false;
						} else {
							hasMore = true;
						}
					}
				} else {
					if (listMode == 1) {
						emptyText.setText(R.string.no_upcoming_trips);
						emptyLayout.setVisibility(View.VISIBLE);
						refreshView.setVisibility(View.GONE);
						nowListView.setVisibility(View.GONE);

						// Checking the history radio fires onCheckedChanged, which resets paging
						// and loads history; the flag stays set so an empty history can switch
						// back.
						if (restoreRadioCheck) {
							historyRadio.setChecked(true);
						}
					} else {
						// Only an empty first page means there is no history. An empty later page,
						// for example page 3, rolls pageNow back to 2 so the next load-more asks
						// for page 3 again.
						if (pageNow <= 1) {
							emptyLayout.setVisibility(View.VISIBLE);
							nowListView.setVisibility(View.GONE);
							historyListView.setVisibility(View.GONE);
							refreshView.setVisibility(View.GONE);
							emptyText.setText(R.string.no_past_trips);

							if (restoreRadioCheck) {
								nowRadio.setChecked(true);
								restoreRadioCheck = false;
							}
						} else {
							pageNow--;
							Toast.makeText(context, getString(R.string.no_more_data), Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			} else {
				// On a nonzero code the lists stay as they were; only the indicators are stopped.
				refreshView.onRefreshComplete();
				refreshView.onLoadMoreComplete();
			}
			break;

		case 10004:
		case 10005:
		case 10007:
		case 20103:
		case 20278:
		case 20302:
		case 100010:
			// These events reload the current trips only while that tab is checked; on the history
			// tab they are ignored.
			if (nowRadio.isChecked()) {
				loadNowTrips();
			}
			break;
		case 235:
			hideLoading();
			r = (ApiResponse) e.payload;
			if (r.result.code == 0) {
				Toast.makeText(context, getString(R.string.deleteTripOK), Toast.LENGTH_SHORT)
						.show();
				// The row is removed locally after the server confirms, without reloading the
				// page.
				historyTrips.remove(removePosition);
				historyAdapter.notifyDataSetChanged();
			} else if(!TextUtils.isEmpty(r.result.message)){
				Toast.makeText(context, r.result.message, Toast.LENGTH_SHORT)
				.show();
			}
			break;

		case 10101:
			// The error is shown only while this fragment is visible, since other screens get the
			// same event.
			if (this.isVisible()) {
				hideLoading();
				ErrorResponse error = (ErrorResponse) e.payload;
				if (!TextUtils.isEmpty(error.message)) {
					Toast.makeText(context, error.message, Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			TunaAnimator.animate(contentLayout, AnimType.ENTER_TRIP,
					false, null);
			// Registration is checked first because EventBus rejects a second registration of the
			// same subscriber.
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}
		} else {
			if (EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().unregister(this);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		topBar.setVisibility(View.GONE);
		titleBar.setBackgroundResource(R.drawable.titlebg_green);
		actionButton.setBackgroundResource(R.drawable.btn_call_white);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setOnClickListener(this);
		secondaryView.setVisibility(View.GONE);
		titleLabel.setText(R.string.my_trip);
		titleLabel.setTextColor(Color.WHITE);
		// Placeholder listener until the first non-empty current reply installs
		// NowTripClickListener with the adapter.
		nowListView.setOnItemClickListener(new NowListClickListener(this));

		// The touch handler wraps the history list and reports through ListScrollCallback.
		touchHandler = new ListTouchHandler(
				historyListView, new ListScrollCallback(this), getActivity());
		touchHandler.mode = 
				ListTouchHandler.DEFAULT_MODE;
		historyListView.setOnTouchListener(touchHandler);

		refreshView.setOnRefreshListener(new RefreshListener(this));
		refreshView.setOnLoadMoreListener(new LoadMoreListener(this));
	}

	/**
	 * 点击行程
	 */
	@Override
	public final void onTripClick(Trip t) {
		// Trips in status 65, 60, 61 or 55 do nothing. For driverType 1, status 43 or above opens
		// TripDetailFragment, 35 to 42 posts 20011, and lower statuses only store order id and
		// state. driverType 0 always posts 20011 with order type 1.
		if (t.orderStatus != 65 && t.orderStatus != 60
				&& t.orderStatus != 61 && t.orderStatus != 55) {
			appFacade.setOrderId(t.orderId);
			appFacade.setOrderState(t.orderStatus);
			if (t.driverType == 1) {
				appFacade.setOrderType(2);
				if (t.orderStatus >= 43) {
					Bundle bundle = new Bundle();
					bundle.putString("orderId", t.orderId);
					TripDetailFragment fragment = TripDetailFragment
							.newInstance(bundle);
					FragmentHelper.show(getFragmentManager(), fragment, TripDetailFragment.TAG);
				} else if (t.orderStatus >= 35) {
					EventBus.getDefault().post(
							new BusEvent(20011, this));
				}
			} else if (t.driverType == 0) {
				appFacade.setOrderType(1);
				EventBus.getDefault().post(
						new BusEvent(20011, this));
			}
		}
	}

	/**
	 * 查看要求
	 */
	@Override
	public final void onRequirementClick(Trip t) {
		Bundle b = new Bundle();
		b.putString("orderId", t.orderId);
		b.putString("driverId", t.driverId);
		// The requirement list and note are kept for the last opened trip only. Until
		// setCusRequirement stores a non-empty list, the list stays empty, so the trip's own
		// cusRequirement is passed on every open.
		if (!TextUtils.equals(t.orderId, cusRequirementOrderId)) {
			cusRequirementList = null;
			cusRequirementNote = null;
			cusRequirementOrderId = t.orderId;
		}
		// When nothing is cached, the trip's own cusRequirement is sent and a fresh empty list is
		// passed to the fragment to fill.
		if (cusRequirementList == null || cusRequirementList.size() <= 0) {
			b.putInt("cusRequirement", t.cusRequirement);
			cusRequirementList = new ArrayList<String>();
		}
		// The order's stored note is sent only while no edited note is cached for it.
		if (TextUtils.isEmpty(cusRequirementNote)) {
			b.putString("note", t.orderNote);
		}

		RequirementFragment fragment = RequirementFragment.newInstance(b);
		fragment.setCallback(this);
		fragment.setRequirements(cusRequirementList, cusRequirementNote);
		if(t.cusReqConf != null){
			fragment.setReqConf(t.cusReqConf);
		}
		FragmentHelper.show(getFragmentManager(), fragment, RequirementFragment.TAG);
	}

	/**
	 * 显示当前行程
	 */
	@Override
	public final void refreshUi() {
		// Either branch causes exactly one load: checking the radio fires onCheckedChanged, which
		// calls loadNowTrips.
		restoreRadioCheck = true;
		if (!nowRadio.isChecked()) {
			nowRadio.setChecked(true);
		} else {
			loadNowTrips();
		}
	}

	/**
	 * 加载当前行程
	 */
	private void loadNowTrips() {
		// Requests the first page of up to 150 current trips; listMode is set before sending so
		// the reply is routed to this tab.
		showLoading();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("searchType", "now");
		params.put("pageNow", "1");
		params.put("pageNum", "150");
		listMode = 1;
		requestHelper.send(211, params);
	}

	/**
	 * Requests page pageNow of Globals.PAGE_SIZE trips; pull-to-refresh and load-more can call
	 * this with showProgress false to skip the loading overlay.
	 */
	private void loadHistory(boolean showProgress) {
		if (showProgress) {
			showLoading();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("searchType", "history");
		params.put("pageNow", pageNow + "");
		params.put("pageNum", Globals.PAGE_SIZE + "");
		listMode = 2;
		requestHelper.send(211, params);
	}

	/**
	 * 打开历史行程详情
	 */
	void openHistoryTrip(int position) {
		// The position is taken from the adapter, so it must index the historyTrips the adapter
		// currently shows.
		Trip item = (Trip) historyAdapter.getItem(position);
		// 这些状态的订单不进入详情
		if (item.orderStatus != 65 && item.orderStatus != 60
				&& item.orderStatus != 61 && item.orderStatus != 55
				&& (item.driverType != 0 || item.orderStatus != 19)) {
			appFacade.setOrderId(item.orderId);
			Bundle bundle = new Bundle();
			bundle.putString("orderId", item.orderId);
			if (item.driverType == 1) {
				appFacade.setOrderType(2);
				TripDetailFragment fragment = TripDetailFragment
						.newInstance(bundle);
				FragmentHelper.show(getFragmentManager(), fragment, TripDetailFragment.TAG);
			} else if (item.driverType == 0) {
				appFacade.setOrderType(1);
				TripDriverFragment fragment = TripDriverFragment
						.newInstance(bundle);
				FragmentHelper.show(getFragmentManager(), fragment, TripDriverFragment.TAG);
			}
		}
	}

	@Override
	public final void onCallClick() {
		EventBus.getDefault().post(new BusEvent(20301));
	}

	/**
	 * 拨打司机电话
	 * 
	 * @param t
	 */
	@Override
	public final void onCallDriver(Trip t) {
		Bundle bundle = new Bundle();
		bundle.putString("title", getString(R.string.customer_service_hotline));

		String areaCode = t.country_code;
		String mobile = t.driverPhone;
		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.show(context, getString(R.string.no_driver_phone));
		} else {
			// The area code, when present, is joined directly before the number, e.g. "86" and
			// "1380000" become "861380000".
			bundle.putString("content", !TextUtils.isEmpty(areaCode) ? areaCode + mobile
					: mobile);
			bundle.putString("btnConfirm", getString(R.string.call));
			bundle.putString("btnCancle", getString(R.string.cancel));
			bundle.putBoolean("noTitle", true);
			final ConfirmDialogFragment fragment = ConfirmDialogFragment
					.newInstance(bundle);
			// The dialog's confirm listener gets this trip so it can use its phone data.
			fragment.setOnConfirmListener(new CallConfirmListener(this, t));
			FragmentHelper.show(getFragmentManager(), fragment,
					ConfirmDialogFragment.TAG);
		}
	}

	/**
	 * 保存当前要求
	 * 
	 * @param cusList
	 * @param requement
	 */
	@Override
	public final void setCusRequirement(ArrayList<String> cusList, String requement) {
		// Keeps the caller's list reference and note; the next onRequirementClick for the same
		// order passes them back instead of the trip's stored values.
		cusRequirementList = cusList;
		cusRequirementNote = requement;
	}
}

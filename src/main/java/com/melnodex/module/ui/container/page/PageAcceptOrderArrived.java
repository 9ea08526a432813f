/*
 * Drives the passenger's screen after a driver takes an order, switching one layout between a
 * driving state, an arrived state and a comment state by changing which of the driver container,
 * arrived layout and comment panel is visible. Server calls are built as PendingRequest objects
 * with a numeric id and passed to the container through showOrderInfo. Replies come back through
 * notifyEvent, with that id in data[0] and the reply entity in data[1]. setupViews picks the first
 * state, onPollingChanged reports the location, a successful 2041 or 2042 reply moves to the
 * comment panel, and submitEvaluation sends the rating.
 */
package com.melnodex.module.ui.container.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.melnodex.entity.PendingRequest;
import com.melnodex.entity.response.CommonResponseEntity;
import com.melnodex.entity.response.DriverInfo;
import com.melnodex.entity.response.OrderInfoEntity;
import com.melnodex.entity.response.ShareInfoResponse;
import com.melnodex.entity.viewmodel.DriverInfoViewEntity;
import com.melnodex.global.AppState;
import com.melnodex.global.AppState2;
import com.melnodex.global.DriverOverlayManager;
import com.melnodex.global.MelnodexApp;
import com.melnodex.global.constants.ResultCodes;
import com.melnodex.module.ui.cancelorder.OrderSelectDialog;
import com.melnodex.module.ui.cancelorder.OrderSelectListener;
import com.melnodex.module.ui.container.contract.PageActions;
import com.melnodex.passenger.R;
import com.melnodex.prefs.PassengerPrefs;
import com.melnodex.utils.DialogUtils;
import com.melnodex.utils.Logger;
import com.melnodex.view.base.AbsBaseCustomView;
import com.melnodex.view.order.DriverInfoView;
import com.melnodex.view.order.OrderFinishPopup;
import com.melnodex.view.order.PassangerOnBoardView;
import com.melnodex.view.titlebar.PageType;

import java.util.ArrayList;
import java.util.HashMap;

public final class PageAcceptOrderArrived extends AbsBaseCustomView implements
		OrderSelectListener {
	/**
	 * True while the arrived or comment state is showing; showOrderDriving, submitEvaluation and a
	 * 2031 reply set it back to false.
	 */
	boolean commentMode;
	private DriverInfoView arrivedDriverInfo;
	private TextView alipayText;
	private RelativeLayout arrivedLayout;
	OrderFinishPopup orderPanel;
	DriverInfoView driverInfoView;
	TextView addressText;
	private RelativeLayout commentPanel;
	private RelativeLayout rootLayout;
	private View driverInfoInterceptor;
	private RelativeLayout driverContainer;
	public Bundle driverExtras;
	Button completeButton;
	private View payButton;
	public MKSearch mapSearch;
	PassangerOnBoardView onBoardView;
	private View placeholderView;
	private RelativeLayout shareLayout;
	private ImageView shareButton;
	private com.tencent.mm.sdk.e.a_2 wxApi;
	/**
	 * Set true once a 2041 or 2042 reply succeeds. While it is true, onSetup stops forwarding
	 * other page ids to openPage. submitEvaluation clears it.
	 */
	boolean requestPending;
	/**
	 * Last distance taken from the extras or an onSetup bundle; onSetup compares against it so an
	 * unchanged value posts no 802 message.
	 */
	double distance;
	/**
	 * Static, so every instance shares one value: showOrderDriving sets 100 and showArrived sets
	 * 101, while -1 means neither has run yet.
	 */
	static int pageState = -1;
	/**
	 * Text used for sharing: a default picked in initView from AppState2.balance, replaced by a
	 * non-empty message from the 2056 reply.
	 */
	String shareContent;

	/**
	 * Driver details built from a successful 2009 reply and handed to both driver info views, so
	 * they show the same object.
	 */
	private DriverInfoViewEntity driverPosition;

	String orderId;
	String driverId;
	/**
	 * Raw 2009 reply; setupViews clears it, so the arrived branch there always asks for driver
	 * details again.
	 */
	private DriverInfo driverInfoData;

	// Sends the passenger's evaluation of the finished order.
	final void submitEvaluation() {
		// Nothing is sent unless both ids are known; the points come from the rating currently
		// chosen in onBoardView.
		if (driverId != null && orderId != null) {
			this.requestPending = false;
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("uid", PassengerPrefs.getUserId());
			param.put("driverid", driverId);
			param.put("orderid", orderId);
			param.put("points", onBoardView.getEvaluate());
			param.put("token", PassengerPrefs.getToken());
			PendingRequest request = new PendingRequest(28, 2031, param);
			container.showOrderInfo(request, null);
			// Page 1007 is opened at once without waiting for the 2031 reply, and the reply
			// handler opens it again when the reply arrives.
			container.openPage(1007, null);
			this.commentMode = false;
			// Re-enables the button that showComment disabled.
			completeButton.setEnabled(true);
		}
	}

	/**
	 * Any dialog already shown under OrderSelectDialog.TAG is removed in the same transaction, so
	 * only one order dialog is on screen. The listener is attached after show, so the dialog's
	 * callbacks come back to this page.
	 */
	final void showOrderSelectDialog(int type) {
		FragmentTransaction transaction = ((FragmentActivity) context)
				.getSupportFragmentManager().beginTransaction();
		Fragment previous = ((FragmentActivity) context).getSupportFragmentManager()
				.findFragmentByTag(OrderSelectDialog.TAG);
		if (previous != null) {
			transaction.remove(previous);
		}
		DialogFragment dialog = OrderSelectDialog.newInstance(type, orderId);
		dialog.show(transaction, OrderSelectDialog.TAG);
		((OrderSelectDialog) dialog).setOrderSelectListener(this);
	}

	/**
	 * Asks for driver details with request id 2009 only when the driver id, token and user id are
	 * all present; orderId may be null and is sent as it is. The 2009 reply handler calls this
	 * again for any non-success result, so each failed reply triggers another request.
	 */
	void checkDriver(String driverId, String orderId) {
		if (driverId != null) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			if (PassengerPrefs.getToken() != null
					&& PassengerPrefs.getUserId() != null) {
				param.put("uid", PassengerPrefs.getUserId());
				param.put("driverid", driverId);
				param.put("orderid", orderId);
				param.put("token", PassengerPrefs.getToken());
				PendingRequest request = new PendingRequest(9, 2009, param);
				container.showOrderInfo(request, null);
			}
		}
	}

	/**
	 * Called from both setupViews and initListeners; each call puts new title bar click listeners
	 * in place of the previous ones.
	 */
	private void registerListeners() {
		this.container.getTitleBar().setLeftClickListener(new OrderPageListener(this));
		this.container.getTitleBar().setRightClickListener(new OrderEventListener(this));
	}

	/**
	 * Switches to the arrived state: the arrived driver info takes the place of the driver
	 * container, the comment panel and touch interceptor are hidden, and the title bar shows
	 * HAD_ARRIVE_TO.
	 */
	final void showArrived() {
		pageState = 101;

		this.container.switchPage(2);
		this.driverContainer.setVisibility(View.GONE);
		this.arrivedLayout.setVisibility(View.VISIBLE);
		this.commentPanel.setVisibility(View.GONE);
		this.arrivedDriverInfo.showArrivedState();
		this.container.getMapView().refresh();
		this.driverInfoInterceptor.setVisibility(View.GONE);
		// Here extras must be non-null, unlike in showOrderDriving, which checks it.
		if (!TextUtils.isEmpty(extras.getString("alipay_minus"))) {
			this.alipayText.setText(extras.getString("alipay_minus"));
		}
		// The pay button needs both switches: with the city's alipay_switch at 1 and is_pay_alipay
		// at 1 it shows, and with either at any other value, or with no current city, it is
		// hidden.
		if (AppState.getInstance().currentCity != null
				&& AppState.getInstance().currentCity.alipay_switch == 1) {
			int alipaySwitch = extras.getInt("is_pay_alipay", 0);
			if (alipaySwitch == 1) {
				payButton.setVisibility(View.VISIBLE);
			} else {
				payButton.setVisibility(View.GONE);
			}
		} else {
			payButton.setVisibility(View.GONE);
		}
		this.commentMode = true;
		this.container.getTitleBar().setPageType(PageType.HAD_ARRIVE_TO);
		// A new MKSearch is created and initialised on every call, with SearchListener receiving
		// its results.
		this.mapSearch = new MKSearch();
		mapSearch.init(MelnodexApp.getInstance().mapManager, new SearchListener(this));
	}

	private void showOrderDriving() {
		// Adds a placeholder tab view sized to the driver info view's current height.
		this.container.addTabView(placeholderView, driverInfoView.getHeight());
		driverContainer.setVisibility(View.VISIBLE);
		if (extras != null
				&& !TextUtils.isEmpty(extras.getString("alipay_minus"))) {
			driverInfoView.setMoney(extras.getString("alipay_minus"));
		}
		// An orderType of 1 reads the distance and asks for order info with id 2052, whose reply
		// sets the title bar; any other order type sets the ACCEPT_ORDER title directly.
		if (extras != null
				&& extras.getInt("orderType") == 1) {
			distance = extras.getDouble("distance");
			String orderId = extras.getString("orderid");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("orderid", orderId);
			PendingRequest request = new PendingRequest(46, 2052, params);
			container.showOrderInfo(request, "");
		} else {
			this.container.getTitleBar().setPageType(PageType.ACCEPT_ORDER);
		}
		this.container.switchPage(2);
		arrivedLayout.setVisibility(View.GONE);
		commentPanel.setVisibility(View.GONE);
		driverInfoInterceptor.setVisibility(View.GONE);
		if (extras != null && AppState.getInstance().currentCity != null
				&& AppState.getInstance().currentCity.alipay_switch == 1) {
			extras.getInt("is_pay_alipay", 0);
		}
		
		driverInfoView.showDrivingState();
		// The pay button is always hidden while driving, whatever the alipay settings are.
		payButton.setVisibility(View.GONE);
		this.commentMode = false;
		this.container.getMapView().refresh();
		// pageState changes only after the views are in the driving state.
		pageState = 100;
	}

	void showComment() {
		// This lookup goes by tag rather than by id as initView does.
		if (commentPanel == null) {
			commentPanel = (RelativeLayout) findViewWithTag(R.id.comment_panel);
		}
		this.container.switchPage(2);

		driverContainer.setVisibility(View.GONE);
		commentPanel.setVisibility(View.VISIBLE);
		arrivedLayout.setVisibility(View.GONE);
		this.commentMode = true;
		// The complete button stays disabled while the user rates; submitEvaluation enables it
		// again, and the now visible interceptor receives touches through
		// InterceptorTouchListener.
		completeButton.setEnabled(false);
		driverInfoInterceptor.setVisibility(View.VISIBLE);
		payButton.setVisibility(View.GONE);
	}

	private PageHandler handler = null;

	/**
	 * Lazily creates the single PageHandler that the 801, 802 and 101 messages are posted to.
	 */
	public final PageHandler getHandler() {
		if (handler == null) {
			handler = new PageHandler(this);
		}
		return handler;
	}

	public PageAcceptOrderArrived(Context context, PageActions actions,
			Bundle extras) {
		super(context, actions, extras);
		// Starts with no request pending and a zero distance, so the first non-zero distance seen
		// in onSetup counts as a change.
		this.requestPending = false;
		this.distance = 0.0;
		if (handler == null) {
			handler = new PageHandler(this);
		}
	}

	@Override
	public final void initView() {
		// Each view lookup below is guarded by a null check, so calling initView again keeps the
		// existing references.
		this.inflateLayout(R.layout.page_accept_order_arrived);
		this.container.getTitleBar().setVisibility(View.VISIBLE);
		if (rootLayout == null) {
			rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		}
		if (this.orderPanel == null) {
			this.orderPanel = new OrderFinishPopup(context, rootLayout);
		}
		if (driverInfoView == null) {
			driverInfoView = (DriverInfoView) findViewById(R.id.driverInfoView);
		}
		if (driverContainer == null) {
			driverContainer = (RelativeLayout) findViewById(R.id.Driver_Container);
		}
		if (shareLayout == null) {
			shareLayout = (RelativeLayout) findViewById(R.id.relativeshare);
		}
		if (shareButton == null) {
			shareButton = (ImageView) findViewById(R.id.share_btn);
		}
		if (this.arrivedLayout == null) {
			arrivedLayout = (RelativeLayout) findViewById(R.id.arrived_view);
		}
		if (commentPanel == null) {
			commentPanel = (RelativeLayout) findViewById(R.id.comment_panel);
		}
		if (onBoardView == null) {
			onBoardView = (PassangerOnBoardView) findViewById(R.id.PassangerOnBoardView);
		}
		if (arrivedDriverInfo == null) {
			arrivedDriverInfo = (DriverInfoView) findViewById(R.id.driverInfoViewforDriverArrived);
		}
		if (completeButton == null) {
			completeButton = (Button) findViewById(R.id.btnOrderComplete);
		}
		if (alipayText == null) {
			alipayText = (TextView) findViewById(R.id.txtaplipay);
		}
		if (driverInfoInterceptor == null) {
			driverInfoInterceptor = findViewById(R.id.interceptor_driver_info);
		}
		if (payButton == null) {
			payButton = findViewById(R.id.paybutton);
		}
		if (addressText == null) {
			addressText = (TextView) findViewById(R.id.address_text);
		}
		this.placeholderView = new View(getContext());
		// With a balance of neither "1" nor "2", shareContent stays unset until the 2056 reply
		// fills it.
		if (AppState2.balance.equals("1")) {
			this.shareContent = getResources().getString(R.string.share_content_sh);
		} else if (AppState2.balance.equals("2")) {
			this.shareContent = getResources().getString(R.string.share_content_gz);
		}
		// Asks for share info with an empty parameter map; the 2056 reply may replace
		// shareContent.
		HashMap<String, Object> param = new HashMap<String, Object>();
		PendingRequest shareInfoRequest = new PendingRequest(49, 2056, param);
		container.showOrderInfo(shareInfoRequest, "");
		wxApi = com.tencent.mm.sdk.e.c_2.a(this.context, "YOUR_WECHAT_APP_ID");
	}

	@Override
	public final void onSetup(int id, Bundle bundle) {
		// Id 2 is the driving update: the ids come from AppState driverInfo, and only a changed
		// distance posts 802. For example, a stored 3.5 with a bundle value of 3.5 posts nothing,
		// while 4.0 stores 4.0 and posts once.
		if (id == 2) {
			this.driverId = AppState.getInstance().driverInfo.getOrder().getDriverId();
			this.orderId = AppState.getInstance().driverInfo.getOrder().getOrderId();
			if (bundle.containsKey("distance")) {
				final double newDistance = bundle.getDouble("distance");
				if (newDistance != this.distance) {
					this.distance = newDistance;
					this.getHandler().sendEmptyMessage(802);
				}
			}
		}

		// Id 3 is the arrived update: the ids come from carInfo and message 101 is posted to the
		// handler.
		if (id == 3) {
			this.driverId = AppState.getInstance().carInfo.getOrder().getDriverId();
			this.orderId = AppState.getInstance().carInfo.getOrder().getOrderId();
			this.getHandler().sendEmptyMessage(101);
		}
		// Other ids go to openPage unless a location report has already succeeded.
		if ((id != 3) && (id != 2) && (!this.requestPending)) {
			container.openPage(id, bundle);
		}
	}

	/**
	 * Sends request 2041 with the passenger's coordinates while the requesting hint is shown;
	 * nothing is sent without a user id and an order id. A successful reply moves the page to the
	 * comment panel.
	 */
	public final void reportLocation(String longitude, String latitude) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		if (PassengerPrefs.getUserId() != null && this.orderId != null) {
			param.put("uid", PassengerPrefs.getUserId());
			param.put("orderid", this.orderId);
			param.put("token", PassengerPrefs.getToken());
			param.put("longitude", longitude);
			param.put("latitude", latitude);
			PendingRequest request = new PendingRequest(14, 2041, param);
			this.container.showOrderInfo(request,
					this.getResources().getString(R.string.hint_requeting));
		}
	}

	public final void showDriverMarker(String driverLatitude,
			String driverLongitude, String pLatitude, String pLongitude) {
		// Degrees are scaled to integer microdegrees for GeoPoint, so 39.915 becomes 39915000 and
		// the cast drops any further digits. A non-numeric string makes Double.valueOf throw
		// NumberFormatException.
		final GeoPoint driverPoint = new GeoPoint(
				(int) (Double.valueOf(driverLatitude) * 1000000),
				(int) (Double.valueOf(driverLongitude) * 1000000));
		final GeoPoint pPoint = new GeoPoint(
				(int) (Double.valueOf(pLatitude) * 1000000),
				(int) (Double.valueOf(pLongitude) * 1000000));
		// Only the driver's converted point goes on the map, as a single driver_position marker
		// handed to DriverOverlayManager.
		GeoPoint dpGeo = CoordinateConvert.fromGcjToBaidu(driverPoint);
		CoordinateConvert.fromGcjToBaidu(pPoint);
		OverlayItem driverItem = new OverlayItem(dpGeo, "", "");
		driverItem.setMarker(this.getResources().getDrawable(
				R.drawable.driver_position));
		ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
		items.add(driverItem);
		DriverOverlayManager.getInstance().showDrivers(items);
		StringBuilder builder = new StringBuilder();
		builder.append("driver postion:").append("(")
				.append(driverLatitude).append(",").append(driverLongitude)
				.append(")").append(",").append("passenger postion:")
				.append("(").append(pLatitude).append(",").append(pLongitude)
				.append(")");
		Logger.log("PAGE_TAG", builder.toString());
	}

	@Override
	public final void onPollingChanged(boolean shouldPolling, int state) {
		// Only polling states 2 and 3 report a location, using the latest bdLocation; other
		// states, or shouldPolling false, do nothing.
		if (shouldPolling) {
			switch (state) {
			case 2:
			case 3:
				String longitude = String.valueOf(AppState.getInstance().bdLocation
						.getLongitude());
				String latitude = String.valueOf(AppState.getInstance().bdLocation
						.getLatitude());
				this.reportLocation(longitude, latitude);
				break;
			}
		}
	}

	@Override
	public final void notifyEvent(Object... data) {
		// data[0] holds the reply's request id and data[1] the parsed reply; each inner
		// second-argument check repeats this outer one.
		if (this.hasSecondArg(data)) {
			int pageId = (Integer) data[0];
			if (pageId == 2009) {
				if (!this.hasSecondArg(data)) {
					return;
				}

				if (data[1] != null) {
					this.driverInfoData = (DriverInfo) data[1];
					// The numeric result is turned into a string so it can be compared with
					// ResultCodes.SUCCESS.
					String result = String.valueOf((int) driverInfoData.getResult());

					Logger.log("PAGE_TAG", "PAGE_ID_CHECK_DRIVER_INFO relult code:"
							+ result);

					if (ResultCodes.SUCCESS.equals(result)) {
						DriverInfo entity = driverInfoData;
						// driverExtras is replaced on each success, filled with the driver fields,
						// and then published through AppState2.setBundle.
						this.driverExtras = new Bundle();
						if (entity != null) {
							driverPosition = new DriverInfoViewEntity(
									entity.getDriverCode(), entity.getImageUrl(),
									entity.getDriverName(), entity.getDriverNumber(),
									entity.getDriverCrop(), entity.getPhoneNumber());
							AppState2.getInstance().setDriverInfo(driverPosition);
							driverInfoView.setDriverInfo(driverPosition);
							driverInfoView.refreshInfo();
							arrivedDriverInfo.setDriverInfo(driverPosition);
							onBoardView.setAvatar(entity.getImageUrl());
							onBoardView.setDriverInfo(entity.getDriverName());
							onBoardView.setCertification(entity.getDriverNumber());
							onBoardView.setDriverCrop(entity.getDriverCrop());
							driverExtras.putString("ImageUrl", entity.getImageUrl());
							driverExtras.putString("DriverName", entity.getDriverName());
							driverExtras.putString("DriverNumber", entity.getDriverNumber());
							driverExtras.putString("DriverCrop", entity.getDriverCrop());
							driverExtras.putString("DriverPhoneNumber", entity.getPhoneNumber());
						}

						// The order and driver ids are added only when AppState's driverInfo, its
						// order and that order's driver id all exist.
						if (AppState.getInstance().driverInfo != null
								&& AppState.getInstance().driverInfo.getOrder() != null
								&& AppState.getInstance().driverInfo.getOrder().getDriverId() != null) {
							driverExtras.putString("orderid", AppState.getInstance().driverInfo.getOrder().getOrderId());
							driverExtras.putString("driverid", AppState.getInstance().driverInfo.getOrder().getDriverId());
						}
						AppState2.getInstance().setBundle(driverExtras);

					} else {
						// Any other result asks again with the current ids.
						checkDriver(driverId, orderId);
					}
				}
			}

			if (pageId == 2041) {
				if (!this.hasSecondArg(data)) {
					return;
				}
				if (data[1] != null) {
					String result = String
							.valueOf((int) ((CommonResponseEntity) data[1]).getResult());
					if (ResultCodes.SUCCESS.equals(result)) {
						this.showComment();
						this.requestPending = true;
					}
				}
			}

			// Handled the same way as a 2041 reply.
			if (pageId == 2042) {
				if (!this.hasSecondArg(data)) {
					return;
				}
				if (data[1] != null) {
					String result = String
							.valueOf((int) ((CommonResponseEntity) data[1]).getResult());
					if (ResultCodes.SUCCESS.equals(result)) {
						this.showComment();
						this.requestPending = true;
					}
				}
			}

			if (pageId == 2031) {
				if (!this.hasSecondArg(data)) {
					return;
				}
				if (data[1] != null) {
					// The result is not checked: any non-null 2031 reply opens page 1007 and
					// leaves comment mode.
					String.valueOf((int) ((CommonResponseEntity) data[1]).getResult());
					container.openPage(1007, null);
					this.commentMode = false;
				}
			}

			if (pageId == 2052) {
				if (!this.hasSecondArg(data)) {
					return;
				}
				if (data[1] != null) {
					OrderInfoEntity entity = (OrderInfoEntity) data[1];
					// In this state the right title bar button has no click listener.
					container.getTitleBar().setPageType(PageType.PRE_MY_RESERVE);
					container.getTitleBar().setRightClickListener((View.OnClickListener) null);
					// An appointment date of 1 gives the today text, 2 the tomorrow text, and any
					// other value the after-tomorrow text. The title joins it with the time, so 2
					// and "08:30" give the tomorrow text followed by 08:30.
					int date = entity.getAppointDate();
					String timeDesc;
					if (date == 1) {
						timeDesc = getResources().getString(R.string.today);
					} else if (date == 2) {
						timeDesc = getResources().getString(R.string.tomorrow);
					} else {
						timeDesc = getResources()
								.getString(R.string.after_tomorrow);
					}
					container.getTitleBar().setTitle(timeDesc + entity.getAppointTime());
					// Driver details are then requested with the order id from extras, and message
					// 802 is posted to the handler.
					checkDriver(entity.getDriverId(), extras.getString("orderid"));
					this.getHandler().sendEmptyMessage(802);
				}
			}

			if (pageId == 2056
					&& this.hasSecondArg(data) && data[1] != null) {
				String shareStr = String.valueOf(((ShareInfoResponse) data[1])
						.getMsg());
				if (!TextUtils.isEmpty(shareStr)) {
					this.shareContent = shareStr;
				}
			}
		}
	}

	@Override
	public final void setupViews() {
		// Clears what a previous order left behind: the rating, both driver info views and the
		// cached 2009 reply.
		if (onBoardView != null) {
			onBoardView.resetEvaluate();
		}
		if (arrivedDriverInfo != null) {
			arrivedDriverInfo.resetInfo();
		}
		if (driverInfoView != null) {
			driverInfoView.resetInfo();
		}
		driverInfoData = null;
		this.container.switchPage(1);
		this.registerListeners();
		if (extras != null) {
			// POLLING_ACTION picks the starting state: 2 shows driving and 3 shows arrived, while
			// any other value, or missing extras, falls through to driving at the end.
			final int pollingState = extras.getInt("POLLING_ACTION");
			if (extras.containsKey("distance")) {
				distance = extras.getDouble("distance");
				this.getHandler().sendEmptyMessage(802);
			}
			if (pollingState == 2) {
				this.showOrderDriving();
				if (AppState.getInstance().driverInfo != null
						&& AppState.getInstance().driverInfo.getOrder() != null) {
					driverId = AppState.getInstance().driverInfo.getOrder().getDriverId();
					orderId = AppState.getInstance().driverInfo.getOrder().getOrderId();
					// A non-empty getPeiqianquan text on the order is shown in a message dialog.
					String extraMsg = AppState.getInstance().driverInfo.getOrder().getPeiqianquan();
					if (!TextUtils.isEmpty(extraMsg)) {
						DialogUtils.showMessageDialog(extraMsg);
					}
					// Message 801 carries the driver id to the handler.
					this.getHandler()
							.obtainMessage(801, this.driverId).sendToTarget();
				}
				return;
			} else if (pollingState == 3) {
				this.showArrived();
				if (AppState.getInstance().carInfo != null
						&& AppState.getInstance().carInfo.getOrder() != null) {
					driverId = AppState.getInstance().carInfo.getOrder().getDriverId();
					orderId = AppState.getInstance().carInfo.getOrder().getOrderId();
					// driverInfoData was set to null above, so whenever carInfo has an order this
					// posts 801.
					if (driverInfoData == null) {
						this.getHandler()
								.obtainMessage(801, this.driverId).sendToTarget();
						return;
					}
				}
				return;
			}
		}
		// default
		this.showOrderDriving();
	}

	@Override
	public final void initListeners() {
		// initView must have run first, since every view used here is dereferenced without a null
		// check.
		this.driverInfoInterceptor.setOnTouchListener(new InterceptorTouchListener(
				this));
		onBoardView.getConfirmButton().setOnClickListener(
				new ConfirmPayClickListener(this));
		this.registerListeners();
		completeButton.setOnClickListener(new CompleteClickListener(this));
		this.orderPanel.setGetInListener(new GetInCallback(this));
		this.orderPanel.setGetOutListener(new GetOutCallback(this));
		rootLayout.setOnTouchListener(new RootTouchListener(this));
		payButton.setOnClickListener(new PayClickListener(this));
		shareButton.setOnClickListener(new ShareClickListener(this));
		driverInfoView.setToggleClickListener(new ToggleClickListener(this));
	}

	public final RelativeLayout getShareLayout() {
		if (shareLayout == null) {
			shareLayout = (RelativeLayout) findViewById(R.id.relativeshare);
		}
		return shareLayout;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed. When the comment panel is not showing it sends the user
		// to the home screen instead of leaving the page, and while the panel shows it does
		// nothing.
		boolean retVal = true;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (!commentPanel.isShown()) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				this.getContext().startActivity(intent);
			}
		} else {
			// Keys other than back go to the superclass.
			retVal = super.onKeyDown(keyCode, event);
		}
		return retVal;
	}
}

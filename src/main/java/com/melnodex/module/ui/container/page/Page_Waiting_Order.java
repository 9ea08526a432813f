/*
 * Runs the screen a passenger sees while waiting for a driver: it places the order, lets the
 * passenger add a tip, cancel, or answer the "no driver yet" and jjl prompts, and updates views
 * and stored state from the server replies. The extras constructor picks a path by "ordertype": 1
 * sends an immediate order, 2 an appointment order, and any other value resumes the order in
 * AppState.currentOrderId. Every request is a PendingRequest handed to container.showOrderInfo,
 * and notifyEvent branches on the same numbers (2010, 2049, 2011, 2024, 2026, 2059) given as the
 * request's second argument. Shared state lives in AppState, AppState2's tip count and the local
 * reserve table.
 */
package com.melnodex.module.ui.container.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.OverlayItem;
import com.melnodex.global.AppState;
import com.melnodex.global.AppState2;
import com.melnodex.global.constants.OrderStatusMessages;
import com.melnodex.global.constants.ResultCodes;
import com.melnodex.entity.PendingRequest;
import com.melnodex.entity.ResourceEntity;
import com.melnodex.entity.response.CancelOrderEntity;
import com.melnodex.entity.response.CommonResponse;
import com.melnodex.entity.response.CommonResponseEntity;
import com.melnodex.entity.response.CouponEntity;
import com.melnodex.entity.response.OrderPayEntity;
import com.melnodex.entity.response.PaymentResultEntity;
import com.melnodex.module.HonestyMedal.MyHonestyMedalActivity;
import com.melnodex.module.help.LoginNoOrderHelpActivity;
import com.melnodex.module.help.UnLoginHelpActivity;
import com.melnodex.module.order.NojjlActivity;
import com.melnodex.module.ui.container.contract.PageActions;
import com.melnodex.passenger.R;
import com.melnodex.prefs.PassengerPrefs;
import com.melnodex.utils.CommonUtils;
import com.melnodex.utils.DialogUtil;
import com.melnodex.utils.DialogUtils;
import com.melnodex.utils.MelnodexDbHelper;
import com.melnodex.utils.OrderInfo;
import com.melnodex.view.base.AbsBaseCustomView;
import com.melnodex.view.order.TipView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Views come from initView and listeners from initListeners. The extras constructor already calls
 * setCancelLayoutVisible, which reads cancelLayout, so initView must have assigned the views
 * before that call.
 */
public class Page_Waiting_Order extends AbsBaseCustomView {

	TipView tipView;
	/**
	 * These three show the tip state together: either hint_tipadded, the amount and a visible yuan
	 * label, or hint_taxi_tip, an empty amount and an invisible yuan label.
	 */
	TextView tipMsgText, moneyMsgText, yuanMsgText;
	private Button addButton;

	private View interceptTouchView;
	private Button cancelOrderButton;
	private RelativeLayout tipLayout;
	private LinearLayout cancelLayout;

	/**
	 * Set from AppState.currentOrderId in the resume path or after a successful 2010/2049 reply.
	 * cancelOrder does nothing while it is empty.
	 */
	String orderId;
	/**
	 * In the resume path, 10 opens the no-accept dialog and 15 the jjl dialog. Other values open
	 * neither.
	 */
	private int pollingAction;
	boolean honestyMedalOpened;
	private boolean isActive = true;
	private LinearLayout assistantLayout;
	private TextView assistantText;
	/**
	 * Read for every order type. In the 2010 reply, a non-empty value decides whether the
	 * assistant coupon row is shown.
	 */
	private String couponId;
	Button useJjlButton;
	/**
	 * A null dialog means it has not been built yet. showUseJjlDialog and showNoAcceptDialog only
	 * build one while their field is null.
	 */
	AlertDialog useJjlDialog;
	/**
	 * Set back to null by clearNoAcceptDialog and after every 2024 reply, so a later poll can show
	 * the dialog again.
	 */
	AlertDialog noAcceptDialog;
	private boolean firstJjlDialog = true;

	public static boolean isShowing = false;
	WebView adWebView;
	/**
	 * Holds "101" or "102", stored by requestUseJjl or confirmOrderType. The matching 2059 or 2024
	 * reply is read against whichever request set it last.
	 */
	String orderType;
	public List<OverlayItem> overlayItems = new ArrayList<OverlayItem>();
	private ImageView radarImage;
	/**
	 * Passed to the back-key confirm dialog in onKeyDown.
	 */
	Runnable cancelOrderAction = new CancelOrderAction(this);

	/**
	 * Retry runnables for the bad-network dialogs: the first is used when a 2010 reply has no
	 * second argument, the second for 2049 (also for ORDER_CONFLICT).
	 */
	Runnable badNetworkRetry = new BadNetworkRetryAction(this);
	Runnable appointRetryAction = new AppointBadNetworkRetryAction(this);

	public Page_Waiting_Order(Context context, PageActions container,
			Bundle extras) {
		super(context, container, extras);
		if (extras != null) {
			// A missing "ordertype" gives 0, which falls into the resume branch.
			int ordertype = extras.getInt("ordertype", 0);
			couponId = extras.getString("couponid");
			if (ordertype == 1) {
				String longitude = extras.getString("longitude");
				String latitude = extras.getString("latitude");
				String address = extras.getString("startposition");
				String signbuilding = extras.getString("signbuilding");
				String cross = extras.getString("cross");
				String district = extras.getString("district");
				String target = extras.getString("endposition");
				int ordertip = extras.getInt("tip", 0);
				String couponidtemp = extras.getString("couponid");
				HashMap<String, Object> values = new HashMap<String, Object>();
				values.put("uid",
						PassengerPrefs.getUserId());
				// Double.valueOf needs the extras to carry longitude and latitude as decimal
				// strings. A null or non-numeric value throws here and the request is never sent.
				values.put("longitude",
						Double.valueOf(longitude));
				values.put("latitude",
						Double.valueOf(latitude));
				values.put("address", address);
				values.put("signbuilding", signbuilding);
				values.put("cross", cross);
				values.put("district", district);
				values.put("target", target);
				values.put("waitminute", Integer.valueOf("30"));
				values.put("token", PassengerPrefs.getToken());
				// Element 0 is sent as curtime and element 1 as curtimekey.
				String[] timeKey = CommonUtils.createDhfTimeKey();
				values.put("curtime", timeKey[0]);
				values.put("curtimekey", timeKey[1]);
				values.put("tip", ordertip);
				// A missing or empty coupon id is sent as the Integer -1 instead of a string.
				if (couponidtemp != null && couponidtemp.length() > 0)

					values.put("couponid", couponidtemp);
				else
					values.put("couponid", -1);
				// The 2010 here is the event number notifyEvent later handles for this order.
				PendingRequest request = new PendingRequest(
						10, 2010,
						values);
				container.showOrderInfo(request, null);
				// The cancel row stays hidden until a reply sets the order up. Hiding it also
				// turns off the back-key cancel prompt in onKeyDown.
				setCancelLayoutVisible(false);
			} else if (ordertype == 2) {
				// The appointment path takes the position from AppState.bdLocation instead of the
				// extras. It also sends the tip under "ordertip" and adds the appointment date and
				// time.
				String longitude = String.valueOf(AppState.getInstance()
						.bdLocation.getLongitude());
				String latitude = String.valueOf(AppState.getInstance()
						.bdLocation.getLatitude());
				int tip = extras.getInt("tip", 0);
				String address = extras.getString("startposition");
				String target = extras.getString("endposition");
				String appointDate = extras.getString("appointDate");
				String appointTime = extras.getString("appointTime");
				String couponidtemp = extras.getString("couponid");
				HashMap<String, Object> values = new HashMap<String, Object>();
				values.put("uid",
						PassengerPrefs.getUserId());
				values.put("address", address);
				values.put("target", target);
				values.put("ordertip", tip);
				values.put("appointdate", appointDate);
				values.put("appointtime", appointTime);
				values.put("longitude",
						Double.valueOf(longitude));
				values.put("latitude",
						Double.valueOf(latitude));
				values.put("waitminute", Integer.valueOf("30"));
				if (couponidtemp != null && couponidtemp.length() > 0)

					values.put("couponid", couponidtemp);
				else
					values.put("couponid", -1);
				String[] timeKey = CommonUtils.createDhfTimeKey();
				values.put("curtime", timeKey[0]);
				values.put("curtimekey", timeKey[1]);
				// Its reply is handled by the 2049 branch. That branch reads "appointTime",
				// "appointDate", the positions and "tip" back from extras to build the stored
				// reserve row.
				PendingRequest request = new PendingRequest(
						42,
						2049, values);
				container.showOrderInfo(request, null);
				setCancelLayoutVisible(false);
			} else {
				// Resume path: no request is sent. The page takes the current order from AppState
				// and, if the extras came from polling, shows the cancel row and maybe a dialog.
				orderId = AppState.getInstance().currentOrderId;
				if (extras.containsKey("POLLING_ACTION")) {// 轮询消息，需处理等待司机相关状态
					setCancelLayoutVisible(true);
					pollingAction = extras.getInt("POLLING_ACTION");
					if (pollingAction == 10) {// 没有司机接单
						showNoAcceptDialog();
					} else if (pollingAction == 15) {// 使用加急令
						showUseJjlDialog();
					}
				}
			}
		}
		flags = 1002;
	}

	public Page_Waiting_Order(Context context, AttributeSet attrs) {
		super(context, attrs);
		flags = 1001;
	}

	/**
	 * INVISIBLE keeps the row's space in the layout. Any hidden state makes cancelLayout.isShown()
	 * false, which onKeyDown checks.
	 */
	private void setCancelLayoutVisible(boolean visible) {
		if (visible) {
			cancelLayout.setVisibility(View.VISIBLE);
		} else {
			cancelLayout.setVisibility(View.INVISIBLE);
		}
	}

	// 追加小费请求
	void addTip(String id, String tip) {
		CommonUtils.createDhfTimeKey();
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("uid", PassengerPrefs.getUserId());
		values.put("orderid", id);
		values.put("tip", tip);
		values.put("token", PassengerPrefs.getToken());
		// The reply arrives as event 2026. That branch shows AppState2's count, not the tip string
		// passed here.
		PendingRequest request = new PendingRequest(24, 2026, values);
		container.showOrderInfo(request,
				getResources().getString(R.string.hint_requeting));
	}

	// 使用加急令请求，结果按 type 处理
	void requestUseJjl(String id, String type) {
		// Stored before sending so the 2059 branch can tell "101" from "102".
		orderType = type;
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("orderid", id);
		values.put("ortype", type);
		values.put("token", PassengerPrefs.getToken());
		PendingRequest request = new PendingRequest(53, 2059, values);
		container.showOrderInfo(request, "加载中..");
	}

	// 无人接单时的选择请求，结果按 type 处理
	void confirmOrderType(String id, String type) {
		// Stored before sending so the 2024 branch knows which choice was made. An empty progress
		// message is passed.
		orderType = type;
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("orderid", id);
		values.put("ortype", type);
		values.put("token", PassengerPrefs.getToken());
		PendingRequest request = new PendingRequest(23, 2024, values);
		container.showOrderInfo(request, "");
	}

	/**
	 * Builds the jjl dialog only when none exists yet and evaluationInfo's order status equals
	 * ORDER_EXPIRED. In any other case the call does nothing.
	 */
	final void showUseJjlDialog() {
		if (useJjlDialog == null) {
			if (AppState.getInstance().evaluationInfo != null
					&& (int) AppState.getInstance().evaluationInfo.getOrder().getOrderStatus() == OrderStatusMessages.ORDER_EXPIRED) {
				View jjlLayout = LayoutInflater.from(getContext()).inflate(
						R.layout.use_jjl_dialog, null);
				useJjlButton = (Button) jjlLayout.findViewById(R.id.btnjjl);
				ImageButton cancelButton = (ImageButton) jjlLayout
						.findViewById(R.id.btncancel);
				// The flag turns false after the first build, so at most one dialog is created per
				// page instance.
				if (firstJjlDialog) {
					useJjlDialog = new AlertDialog.Builder(context).create();
					// ColorDrawable(0) is fully transparent, so only the inflated layout's own
					// background shows.
					useJjlDialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(0));
					// With both turned off, neither an outside touch nor back closes the dialog;
					// one of the two buttons must be used.
					useJjlDialog.setCanceledOnTouchOutside(false);
					useJjlDialog.setCancelable(false);
					useJjlDialog.setView(jjlLayout, 0, 0, 0, 0);
					useJjlDialog.show();
					firstJjlDialog = false;
				}

				useJjlButton.setOnClickListener(new ConfirmTip101Listener(this));

				cancelButton.setOnClickListener(new ConfirmTip102Listener(this));
			}
		}
	}

	/**
	 * Listed in the same order as the names in showNoAcceptDialog: cancel first, continue waiting
	 * second.
	 */
	private DialogInterface.OnClickListener cancelClickListener = new DialogOk102Listener(
			this);

	private DialogInterface.OnClickListener continueClickListener = new DialogOk101Listener(
			this);

	final void showNoAcceptDialog() {
		if (noAcceptDialog == null) {
			// Without evaluationInfo no dialog is built and noAcceptDialog stays null, so a later
			// call can try again.
			if (AppState.getInstance().evaluationInfo != null) {
				String[] names = {
						getResources().getString(R.string.btn_cancle),
						getResources().getString(
								R.string.btn_continue_waiting) };
				noAcceptDialog = DialogUtil.createButtonsDialog(context, null,
						getResources().getString(R.string.hint_no_accept),
						names, cancelClickListener, continueClickListener);
				noAcceptDialog.setCanceledOnTouchOutside(false);
				noAcceptDialog.setCancelable(false);
				noAcceptDialog.show();
			}
		}

	}

	// 取消当前订单
	void cancelOrder() {
		if (!TextUtils.isEmpty(orderId)) {
			String id = orderId;
			HashMap<String, Object> values = new HashMap<String, Object>();
			values.put("uid", PassengerPrefs.getUserId());
			values.put("orderid", id);
			values.put("affirm", "100");
			values.put("token", PassengerPrefs.getToken());
			// The reply is handled as event 2011.
			PendingRequest request = new PendingRequest(11, 2011, values);
			container.showOrderInfo(request,
					getResources().getString(R.string.hint_cancling));
		}
	}

	void openHelp() {
		// A stored token picks the logged-in help screen; without one the logged-out screen opens.
		if (PassengerPrefs.getToken() != null) {
			LoginNoOrderHelpActivity.start(context);
		} else {
			UnLoginHelpActivity.start(context);
		}
	}

	/**
	 * Lets the next showNoAcceptDialog call build a fresh dialog.
	 */
	void clearNoAcceptDialog() {
		noAcceptDialog = null;
	}

	/**
	 * Binds the views, starts the radar spin and sets up the ad WebView.
	 */
	@Override
	public final void initView() {
		inflateLayout(R.layout.page_wait_order);
		tipMsgText = (TextView) findViewById(R.id.tvTipMsg);
		moneyMsgText = (TextView) findViewById(R.id.tvMonyMsg);
		yuanMsgText = (TextView) findViewById(R.id.tvYuanMsg);
		addButton = (Button) findViewById(R.id.btnAdd);
		tipView = (TipView) findViewById(R.id.addTipView);
		cancelOrderButton = (Button) findViewById(R.id.btnCancelOrder);
		interceptTouchView = findViewById(R.id.interceptTouchView);
		cancelLayout = (LinearLayout) findViewById(R.id.llCancel);
		tipLayout = (RelativeLayout) findViewById(R.id.llTipView);
		adWebView = (WebView) findViewById(R.id.webads);
		assistantLayout = (LinearLayout) findViewById(R.id.assistant);
		assistantText = (TextView) findViewById(R.id.btnass);
		radarImage = (ImageView) findViewById(R.id.searchCarRadar);
		Animation rotaterRepeatAnimation = AnimationUtils.loadAnimation(
				context, R.anim.progress_large_white);
		radarImage.setAnimation(rotaterRepeatAnimation);
		rotaterRepeatAnimation.start();
		// The plain WebViewClient keeps page loads inside the WebView. It is replaced by
		// AdWebViewClient2 when a type-1 advert exists.
		adWebView.getSettings().setJavaScriptEnabled(true);
		adWebView.setWebViewClient(new WebViewClient());
		// The cached "advertise" entry decides the ad: type 1 loads its URL, any other type hides
		// the WebView, and no entry leaves the view as laid out.
		ResourceEntity aad = (ResourceEntity) AppState.getInstance().cachedCars.get("advertise");
		if (aad != null) {
			if (aad.getType() == 1) {
				final String url = aad.getUrl();
				adWebView
						.setWebViewClient(new AdWebViewClient2(this, aad));
				adWebView.loadUrl(url);

			} else {
				adWebView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only tokens 1, 10 and 15 stay on this page; others go to container.openPage. For example,
	 * token 10 with POLLING_TIP 5 posts TipAddedRunnable with 5 and then DismissPanelRunnable. The
	 * context must be an Activity for runOnUiThread.
	 */
	@Override
	public final void onSetup(int pageToken, Bundle extras) {
		if (pageToken != 1
				&& pageToken != 10
				&& pageToken != 15) {
			container.openPage(pageToken, extras);
		} else {
			if (extras != null) {
				// getInt gives 0 when the key is missing, so no tip runnable is posted.
				int pollingTip = extras.getInt("POLLING_TIP");
				if (pollingTip > 0) {
					((Activity) getContext())
							.runOnUiThread(new TipAddedRunnable(this, pollingTip));
				}

			}
			if (pageToken == 10) {
				((Activity) getContext())
						.runOnUiThread(new DismissPanelRunnable(this));
			}
			if (pageToken == 15) {// 使用加急令
				((Activity) getContext())
						.runOnUiThread(new RefreshPageRunnable(this));
			}
		}
	}

	@Override
	public final void notifyEvent(Object... args) {

		// args[0] is always the event number. Most branches cast args[1] to the reply entity for
		// that event.
		int event = (Integer) args[0];

		if (event == 2011) {
			if (hasSecondArg(args)) {

				CancelOrderEntity response = (CancelOrderEntity) args[1];
				
				// The numeric code is turned into a string to compare with ResultCodes.
				String result = String.valueOf((int) response.getCode());
				if (ResultCodes.SUCCESS.equals(result) || ResultCodes.SUCCESS.equals(result)) {
					// After a cancel succeeds, the reserve row is deleted, the tip texts go back
					// to their default, and page 1007 opens. Any other code means the order can no
					// longer be cancelled.
					MelnodexDbHelper.getInstance(getContext()).deleteReserve(
							orderId);
					tipMsgText.setText(getResources().getString(
							R.string.hint_taxi_tip));
					moneyMsgText.setText("");
					yuanMsgText.setVisibility(View.INVISIBLE);
					container.openPage(1007, extras);
				} else {
					DialogUtils.showMessageDialog("已有司机接单，不能取消订单");
				}
			}
		} else if (event == 2024) {
			// The button is re-enabled whatever the reply says. noAcceptDialog is cleared after
			// the branch so a later poll can prompt again.
			cancelOrderButton.setEnabled(true);
			if (args[1] != null) {
				CommonResponseEntity response = (CommonResponseEntity) args[1];
				if (String.valueOf((int) response.getCode()).equals(
						ResultCodes.SUCCESS)) {
					// "102" clears evaluationInfo, sets statusCode to -1 and leaves for page 1007.
					// "101" only clears evaluationInfo and stays on this page.
					if ("102".equals(orderType)) {

						AppState.getInstance().evaluationInfo = null;
						AppState.getInstance().statusCode = -1;
						container.openPage(1007, null);
					} else if ("101".equals(orderType)) {

						AppState.getInstance().evaluationInfo = null;
					}

				}
			}
			noAcceptDialog = null;
		} else if (event == 2059) {// 使用加急令
			cancelOrderButton.setEnabled(true);
			if (args[1] != null) {
				CommonResponse response = (CommonResponse) args[1];
				if (response.getCode().equals(ResultCodes.SUCCESS)) {
					if ("101".equals(orderType)) {

						// The count string is parsed as an int, so a non-numeric value throws. For
						// example, "3" shows the assistant row, names it from
						// pricesByCity.get("3") and dismisses useJjlDialog. "0" hides the row,
						// sets statusCode to 15 and starts NojjlActivity.
						String jjlResp = response.getJjlCount();
						String mileages = response.getMileages();
						if (Integer.parseInt(jjlResp) > 0) {
							assistantLayout.setVisibility(View.VISIBLE);
							CouponEntity cc = AppState.getInstance().pricesByCity
									.get(jjlResp);
							if (cc != null) {
								String couponName = cc.getName();
								assistantText.setText("\"" + couponName
										+ "\"");
							}
							// useJjlDialog is only built by showUseJjlDialog, so this line needs
							// that dialog to exist.
							useJjlDialog.dismiss();
							AppState.getInstance().evaluationInfo = null;
						} else {
							assistantLayout.setVisibility(View.INVISIBLE);
							AppState.getInstance().statusCode = 15;
							Intent intent = new Intent(context,
									NojjlActivity.class);
							context.startActivity(intent);
						}
					} else if ("102".equals(orderType)) {

						AppState.getInstance().evaluationInfo = null;

					}
				}
			}
		} else if (event == 2026) {
			if (hasSecondArg(args)) {
				if (args[1] != null) {
					CommonResponseEntity response = (CommonResponseEntity) args[1];
					String result = String.valueOf((int) response.getCode());
					// On success the shown amount comes from AppState2's count. The same count is
					// written into the reserve row for AppState.currentOrderId, and the tip panel
					// is hidden.
					if (result.equals(ResultCodes.SUCCESS)) {
						int count = AppState2.getInstance()
								.getCount();
						tipMsgText.setText(getResources().getString(
								R.string.hint_tipadded));
						moneyMsgText.setText(String.valueOf(count));
						yuanMsgText.setVisibility(View.VISIBLE);
						tipView.setVisibility(View.GONE);

						MelnodexDbHelper.getInstance(getContext())
								.updateReserveTip(
										AppState.getInstance().currentOrderId,
										count);

					}
				}
			}

		} else if (event == 2010) {
			// A reply without a second argument is treated as a network failure and offers
			// badNetworkRetry, which presumably resends the order.
			if (!hasSecondArg(args)) {
				DialogUtil.createRunnableDialog(getResources()
						.getString(R.string.hint_bad_network), badNetworkRetry,
						context).show();
			} else if (args[1] != null) {
				OrderPayEntity resultInfo = (OrderPayEntity) args[1];
				String result = String.valueOf((int) resultInfo.getCode());
				if (ResultCodes.SUCCESS.equals(result)) {
					// Status 1 keeps the new order id in AppState and here. Any other status opens
					// the honesty medal screen with Medel_horor 0 and sets honestyMedalOpened.
					if (resultInfo.getStatus() == 1) {
						AppState.getInstance().currentOrderId = String.valueOf(resultInfo.getOrderId());
						orderId = AppState.getInstance().currentOrderId;
						setCancelLayoutVisible(true);
					} else {
						Bundle bundle = new Bundle();
						setCancelLayoutVisible(true);
						honestyMedalOpened = true;
						bundle.putInt("Medel_horor", 0);
						MyHonestyMedalActivity.start(context, bundle);
					}
					// With a coupon id, couponState 0 shows the assistant row, named from
					// pricesByCity under AppState.searchKeyword. With no coupon id, the row is
					// hidden.
					if (!TextUtils.isEmpty(couponId)) {
						if (resultInfo.getCouponState() == 0) {
							assistantLayout.setVisibility(View.VISIBLE);
							CouponEntity cc = AppState.getInstance().pricesByCity
									.get(AppState
											.getInstance().searchKeyword);
							if (cc != null) {
								String couponName = cc.getName();
								assistantText.setText("\"" + couponName
										+ "\"");
							}
						}
					} else {
						assistantLayout.setVisibility(View.INVISIBLE);
					}
					// A non-empty server message is shown even after a success.
					String msg = resultInfo.getMessage();
					if (!TextUtils.isEmpty(msg)) {
						DialogUtils.showMessageDialog(msg);
					}
				} else if (ResultCodes.FAILURE.equals(result)) {
					// FAILURE with status 1 does nothing. Any other status shows the cancel row
					// and opens the medal screen.
					if (resultInfo.getStatus() != 1) {
						Bundle bundle = new Bundle();
						setCancelLayoutVisible(true);
						bundle.putInt("Medel_horor", 0);
						MyHonestyMedalActivity.start(context, bundle);
					}
				} else {
					DialogUtils.showMessageDialog(resultInfo.getErrorMessage());
				}
			}
		} else if (event == 2049) {
			if (!hasSecondArg(args)) {
				DialogUtil.createRunnableDialog(getResources()
						.getString(R.string.hint_bad_network),
						appointRetryAction, context).show();
			} else if (args[1] != null) {
				PaymentResultEntity resultInfo = (PaymentResultEntity) args[1];
				String result = String.valueOf((int) resultInfo.getCode());
				if (ResultCodes.SUCCESS.equals(result)) {
					if (resultInfo.getStatus() == 1) {
						AppState.getInstance().currentOrderId = String.valueOf(resultInfo.getOrderId());
						orderId = AppState.getInstance().currentOrderId;
						// The appointment is marked ORDER_PLACED and kept as a reserve row in the
						// local database.
						AppState.getInstance().statusCode = OrderStatusMessages.ORDER_PLACED;
						String mAppointTime = extras.getString("appointTime");
						String mAppointtimeTemp = mAppointTime;
						Date d = new Date();
						// For example, "08:30:00" parses with HH:mm:ss and is stored as "08时30分".
						// If parsing fails, even on a null time, the exception is caught and the
						// raw string is kept.
						DateFormat format1 = new SimpleDateFormat("HH:mm:ss");
						DateFormat format2 = new SimpleDateFormat("HH时mm分");
						try {
							d = format1.parse(mAppointTime);
							mAppointtimeTemp = format2.format(d);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						String mAppointDate = extras.getString("appointDate");
						// Appending "" turns the int tip into a string, so 5 becomes "5".
						OrderInfo order = new OrderInfo(AppState.getInstance()
								.currentOrderId, extras.getString("startposition"),
								extras.getString("endposition"), mAppointDate,
								mAppointtimeTemp, extras.getInt("tip", 0) + "");
						MelnodexDbHelper.getInstance(getContext()).insertReserve(
								order);
						setCancelLayoutVisible(true);
					} else {
						Bundle bundle = new Bundle();

						bundle.putInt("Medel_horor", 0);
						MyHonestyMedalActivity.start(context, bundle);
					}
				} else if (ResultCodes.FAILURE.equals(result)) {
					if (resultInfo.getStatus() != 1) {
						Bundle bundle = new Bundle();
						setCancelLayoutVisible(true);
						bundle.putInt("Medel_horor", 0);
						MyHonestyMedalActivity.start(context, bundle);
					}
				} else if (ResultCodes.ORDER_CONFLICT.equals(result)) {
					DialogUtil.createRunnableDialog(
							resultInfo.getMessage(), appointRetryAction, context).show();
				} else {
					DialogUtils.showMessageDialog(resultInfo.getErrorMessage());
				}
			}
		}
	}

	/**
	 * Refreshes the container, hides the title bar and resets the tip panel. It then restores the
	 * tip text from AppState2: a count of 10 shows hint_tipadded, "10" and the yuan label, while 0
	 * shows the default hint.
	 */
	@Override
	public final void setupViews() {
		container.refreshPage();
		container.getTitleBar().setVisibility(View.GONE);
		if (tipView != null)
			tipView.reset();
		if (AppState2.getInstance().getCount() > 0) {
			tipMsgText.setText(getResources().getString(R.string.hint_tipadded));
			moneyMsgText.setText(String.valueOf(AppState2.getInstance()
					.getCount()));
			yuanMsgText.setVisibility(View.VISIBLE);
		} else {
			tipMsgText.setText(getResources()
					.getString(R.string.hint_taxi_tip));
			moneyMsgText.setText("");
			yuanMsgText.setVisibility(View.INVISIBLE);
		}
		initListeners();
	}

	@Override
	public final void initListeners() {
		// Listeners are set again on each setupViews call, replacing the ones from an earlier
		// call.
		container.getTitleBar().setLeftClickListener(new OrderStatusListener(this));
		container.getTitleBar().setRightClickListener(new OrderTipListener(this));
		tipView.setRightClickListener(new PayTipClickListener(this));
		addButton.setOnClickListener(new ShowTipPanelClickListener(this));
		interceptTouchView.setOnTouchListener(new ConsumeTouchListener(this));
		cancelOrderButton.setOnClickListener(new ToggleTipClickListener(this));
		// City info decides the tip row when present: tip_switch 1 shows it. Without city info,
		// only a stored tip switch of "1" shows it, and an empty or missing one hides it.
		if (AppState.getInstance().toCityInfo != null) {
			if (AppState.getInstance().toCityInfo.tip_switch == 1) {
				tipLayout.setVisibility(View.VISIBLE);
			} else {
				tipLayout.setVisibility(View.GONE);
			}
		} else {
			if (TextUtils.isEmpty(PassengerPrefs.getTipSwitch())||
					!PassengerPrefs.getTipSwitch().equals("1")) {
				tipLayout.setVisibility(View.GONE);
			} else {
				tipLayout.setVisibility(View.VISIBLE);
			}
		}
	}


	/**
	 * Only acts once the jjl dialog has been built: it closes it and falls back to the no-accept
	 * dialog. That dialog itself does nothing if it already exists or evaluationInfo is null.
	 */
	public final void resumeWaiting() {
		if (useJjlDialog != null) {
			useJjlDialog.dismiss();
			showNoAcceptDialog();
		}
	}

	/**
	 * useJjlButton is only assigned when showUseJjlDialog inflates its layout, so this needs that
	 * call to have happened.
	 */
	public final void enableUseJjlButton() {
		useJjlButton.setEnabled(true);
	}

	/**
	 * Zeroing the shared count makes the next setupViews show the default tip hint again.
	 */
	public final void resetTip() {
		tipView.setVisibility(View.INVISIBLE);
		AppState2.getInstance().setCount(0);
	}

	/**
	 * A first back press is always consumed, and offers to cancel with cancelOrderAction only
	 * while the cancel row is shown. Repeated back presses and other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean superResult = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (cancelLayout.isShown()) {

				DialogUtil.createConfirmDialog(
						getResources().getString(R.string.dialog_cancle_order),
						getResources().getString(
								R.string.btn_continue_waiting),
						getResources().getString(R.string.btn_cancle_order),
						getContext(), cancelOrderAction).show();

			}
			return superResult;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}

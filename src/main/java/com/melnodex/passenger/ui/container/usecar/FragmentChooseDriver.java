/*
 * Runs the passenger screen that waits while an order is sent to drivers and, in one mode, lets
 * the passenger pick from drivers who accepted. Order responses arriving through onEventMainThread
 * choose the panel, fill in the order details and start a one-second countdown on refreshTimer.
 * Four Timers poll every three seconds while the fragment is resumed and shown, and are stopped on
 * pause or hide. A handler message loop re-requests the order status every ten seconds until a
 * sent-driver count is known. Accepted drivers collect in one list shared with the adapter, and a
 * tapped driver opens a dialog whose choice comes back through onDriverSelected.
 */
package com.melnodex.passenger.ui.container.usecar;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.util.view.ToastHelper;
import com.melnodex.passenger.core.ApiResponse;
import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.model.order.OrderModel;
import com.melnodex.passenger.ui.adapter.DriverAdapter;
import com.melnodex.passenger.ui.base.BaseFragment;
import com.melnodex.passenger.ui.components.ConfirmDialogFragment;
import com.melnodex.passenger.util.FragmentNavigator;
import com.melnodex.passenger.util.PriceCalculator;
import com.melnodex.passenger.model.data.AutoMatchFail;
import com.melnodex.passenger.model.data.CouponList;
import com.melnodex.passenger.model.data.CreateOrder;
import com.melnodex.passenger.model.data.OrderStatusInfo;
import com.melnodex.passenger.model.data.PlaceOrder;
import com.melnodex.passenger.model.data.VIPDriverAccepted;
import com.melnodex.passenger.model.data.VipDriverSendNum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class FragmentChooseDriver
  extends BaseFragment
  implements AdapterView.OnItemClickListener, OnDriverSelectedListener
{
  public static final String TAG = FragmentChooseDriver.class.getSimpleName();
  private View normalPanel;
  TextView cancelHintView;
  TextView hintView;
  TextView statusHintView;
  LinearLayout waitLayout;
  private LinearLayout priceLayout;
  private TextView waitingHintView;
  TextView noDriverView;
  private View waitingPanel;
  ListView driverListView;
  DriverAdapter driverAdapter;
  private LinearLayout waitingInfoLayout;
  private TextView priceRateView;
  private TextView priceView;
  private TextView startAddressView;
  private TextView endAddressView;
  private TextView orderTimeView;
  private TextView carTypeNameView;
  private ImageView loadingImage;
  private TextView sendCountView;
  TextView selectedCountView;
  private TextView acceptedTipView;
  PlaceOrder placeOrder;
  private int sendDriverCount;
  CreateOrder createOrder;
  /**
   * AtomicInteger because the value is set here on the main thread and handed to a CountdownTask
   * that runs on the Timer's own thread.
   */
  private AtomicInteger waitDriverSeconds = new AtomicInteger();
  AtomicInteger waitSelectionSeconds = new AtomicInteger();
  Timer refreshTimer;
  private Timer driverPollTimer;
  private Timer sendCountTimer;
  private Timer statusPollTimer;
  private Timer orderPollTimer;
  /**
   * Deduplicated by driverId in containsDriver. The same list instance is given to driverAdapter
   * in onViewCreated, so any change here must be followed by notifyDataSetChanged.
   */
  private ArrayList<VIPDriverAccepted> acceptedDrivers = new ArrayList();
  VIPDriverAccepted selectedDriver;
  OrderModel orderModel;
  DriverInfoDialog driverInfoDialog;
  /**
   * Selects the follow-up event after a successful cancel when autoAssign is false: 1 posts 20010,
   * and 2 branches on service type.
   */
  int chooseType;
  /**
   * Set from bit 0 of the car type's props. Value 1 shows the waiting panel and the alternate step
   * images; 0 shows the selectable driver list.
   */
  int chooseMode;
  int pendingState;
  ConfirmDialogFragment confirmDialog;
  private ImageView stepImage1;
  private ImageView stepImage2;
  private ImageView stepImage3;
  private ImageView stepImage4;
  private ImageView altStepImage1;
  private ImageView altStepImage2;
  private ImageView altStepImage3;
  private ImageView altStepImage4;
  boolean isSearching = true;
  boolean autoAssign = false;
  /**
   * True after a 802 response filled createOrder, false after a 1205/2205 response filled
   * placeOrder. It decides which order id is polled and whether bindOrderInfo shows the price.
   */
  boolean isCreatedOrder = false;
  
  private static void sendOrderEvent(int orderType)
  {
    // Service code 16 maps to 20101 and codes 32 through 35 map to 20102. Any other code posts
    // nothing.
    switch (orderType)
    {
    case 16: 
      de.greenrobot.event.EventBus.getDefault().post(new BusEvent(20101));
      break;
    case 32: 
    case 33: 
    case 34: 
    case 35: 
      de.greenrobot.event.EventBus.getDefault().post(new BusEvent(20102));
    }
  }
  
  private static void highlightText(TextView textView, String text, String highlight)
  {
    // Colors only the first occurrence of highlight. For example, "3 drivers" with highlight "3"
    // colors characters 0 to 1.
    int start = text.indexOf(highlight);
    int end = start + highlight.length();
    SpannableString span = new SpannableString(text);
    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not take
    // the color.
    span.setSpan(new ForegroundColorSpan(-1858274), start, end, 33);
    textView.setText(span);
  }
  
  static void startSelectionCountdown(FragmentChooseDriver fragment, AtomicInteger seconds)
  {
    fragment.startCountdown(seconds, false);
  }
  
  final void startCountdown(AtomicInteger seconds, boolean isDriver)
  {
    // Cancelling the old timer first keeps a single countdown running when a new order response
    // arrives.
    if (refreshTimer != null) {
      refreshTimer.cancel();
    }
    refreshTimer = new Timer();
    // Starts immediately and ticks once a second. The isDriver flag is only passed through to
    // CountdownTask.
    refreshTimer.schedule(new CountdownTask(this, seconds, isDriver), 0L, 1000L);
  }
  
  private boolean containsDriver(VIPDriverAccepted driver)
  {
    boolean exists = false;
    // Linear scan comparing driverId with equals, so two entries for the same driver are treated
    // as one.
    for (int i = 0; i < acceptedDrivers.size(); i++) {
      if (acceptedDrivers.get(i).driverId.equals(driver.driverId))
      {
        exists = true;
        break;
      }
    }
    return exists;
  }
  
  static void showTimeoutDialog(FragmentChooseDriver fragment, boolean createdOrder)
  {
    // Returns without showing anything unless the fragment is visible.
    if (fragment.isVisible())
    {
      // An open driver details dialog is dismissed first, so the timeout dialog is not stacked on
      // top of it.
      if ((fragment.driverInfoDialog != null) && (fragment.driverInfoDialog.isVisible())) {
        fragment.driverInfoDialog.dismiss();
      }
      Bundle bundle = new Bundle();
      bundle.putString("title", fragment.getString(2131100961));
      bundle.putBoolean("chooseDriver", true);
      // For a placed order the wording depends on the mode. Mode 1 shows one message. Otherwise, a
      // non-empty adapter gets a different title and the selectDriverOrdersBuried flag, and an
      // empty one gets the no-driver text. For a created order, service code 16 picks one text and
      // every other code picks another.
      if (!createdOrder)
      {
        if (fragment.chooseMode == 1)
        {
          bundle.putString("content", "\n" + fragment.getString(2131100580));
          bundle.putBoolean("noDriverOrdersBuried", true);
        }
        else if ((fragment.driverAdapter != null) && (fragment.driverAdapter.getCount() > 0))
        {
          bundle.putString("title", fragment.getString(2131100962));
          bundle.putString("content", "\n" + fragment.getString(2131100577));
          bundle.putBoolean("selectDriverOrdersBuried", true);
        }
        else
        {
          bundle.putString("content", "\n" + fragment.getString(2131100581));
          bundle.putBoolean("noDriverOrdersBuried", true);
        }
      }
      else if (fragment.orderModel.getServiceType().getCode() == 16)
      {
        bundle.putString("content", "\n" + fragment.getString(2131100575));
      }
      else
      {
        bundle.putString("content", "\n" + fragment.getString(2131100576));
      }
      bundle.putString("btnConfirm", fragment.getString(2131101005));
      bundle.putString("btnCancle", fragment.getString(2131099716));
      ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(bundle);
      // The listener receives createdOrder, so its reaction can tell the two order paths apart.
      dialog.setActionListener(new TimeoutDialogListener(fragment, createdOrder));
      FragmentNavigator.show(fragment.getFragmentManager(), dialog, ConfirmDialogFragment.TAG);
    }
  }
  
  private void startPolling()
  {
    // Each timer is created lazily. The tasks are staggered at 0, 250, 500 and 0 ms, each
    // repeating every 3000 ms.
    if (driverPollTimer == null) {
      driverPollTimer = new Timer();
    }
    driverPollTimer.schedule(new DriverPollTask(this), 0L, 3000L);
    if (sendCountTimer == null) {
      sendCountTimer = new Timer();
    }
    sendCountTimer.schedule(new SendCountTask(this), 250L, 3000L);
    if (statusPollTimer == null) {
      statusPollTimer = new Timer();
    }
    statusPollTimer.schedule(new StatusPollTask(this), 500L, 3000L);
    if (orderPollTimer == null) {
      orderPollTimer = new Timer();
    }
    orderPollTimer.schedule(new OrderPollTask(this), 0L, 3000L);
  }
  
  /**
   * A cancelled java.util.Timer cannot schedule again, so each cancelled timer is replaced with a
   * fresh one. This lets the next startPolling from onResume or onHiddenChanged reuse the field.
   */
  private void stopPolling()
  {
    if (driverPollTimer != null)
    {
      driverPollTimer.cancel();
      driverPollTimer = new Timer();
    }
    if (sendCountTimer != null)
    {
      sendCountTimer.cancel();
      sendCountTimer = new Timer();
    }
    if (statusPollTimer != null)
    {
      statusPollTimer.cancel();
      statusPollTimer = new Timer();
    }
    if (orderPollTimer != null)
    {
      orderPollTimer.cancel();
      orderPollTimer = new Timer();
    }
  }
  
  /**
   * The reload event 20010 is posted only while visible, but the driver list and countdown are
   * cleared either way.
   */
  final void resetAndReload()
  {
    clearDrivers();
    if (isVisible()) {
      de.greenrobot.event.EventBus.getDefault().post(new BusEvent(20010));
    }
  }
  
  private void bindOrderInfo()
  {
    // For the start address the display name is preferred when it is non-empty, with addr as the
    // fallback. The end address always uses addr.
    this.startAddressView.setText(this.orderModel.getStartCity().getDisplayName() + "  " + (TextUtils.isEmpty(this.orderModel.getStartAddress().displayAddr) ? this.orderModel.getStartAddress().addr : this.orderModel.getStartAddress().displayAddr));
    this.endAddressView.setText(this.orderModel.getEndCity().getDisplayName() + "  " + this.orderModel.getEndAddress().addr);
    String time = this.orderModel.getDepartureTime();
    // The departure time must match yyyy-MM-dd HH:mm:ss. It is shown as MM-dd, a space, the
    // weekday name, then HH:mm with no space in between.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    SimpleDateFormat sdfOt = new SimpleDateFormat("MM-dd", Locale.getDefault());
    SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    try
    {
      Date date = sdf.parse(time);
      String[] weekDays = getResources().getStringArray(2131165190);
      Calendar cal = Calendar.getInstance();
      cal.setTime(date);
      // Field 7 is Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7. Subtracting one
      // indexes the weekday array from 0.
      String str = weekDays[cal.get(7) - 1];
      this.orderTimeView.setText(sdfOt.format(sdf.parse(time)) + " " + str + hourMinuteFormat.format(sdf.parse(time)));
    }
    catch (ParseException e)
    {
      // On a parse failure the time view keeps whatever text it had, and the rest of the binding
      // still runs.
      e.printStackTrace();
    }
    this.carTypeNameView.setText(this.orderModel.getCarType().name);
    // The price block is shown only for a placed order; for a created order it is hidden.
    if (!this.isCreatedOrder)
    {
      this.priceLayout.setVisibility(View.VISIBLE);
      // A rate above 1.0 and a rate between 0 and 1 each get their own color and icon. A rate of
      // exactly 1.0, 0 or below takes the else branch and hides the rate view.
      if (this.orderModel.getCarType().attr.priceRate > 1.0D)
      {
        this.priceRateView.setVisibility(View.VISIBLE);
        this.priceRateView.setText(this.orderModel.getCarType().attr.priceRate + getString(2131101064));
        this.priceRateView.setTextColor(getResources().getColor(2131361979));
        Drawable drawable = getResources().getDrawable(2130837810);
        
        // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set to
        // its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.priceRateView.setCompoundDrawables(drawable, null, null, null);
        this.priceView.setTextColor(getResources().getColor(2131361979));
      }
      else if ((this.orderModel.getCarType().attr.priceRate < 1.0D) && (this.orderModel.getCarType().attr.priceRate != 0.0D))
      {
        this.priceRateView.setVisibility(View.VISIBLE);
        this.priceRateView.setText(this.orderModel.getCarType().attr.priceRate + getString(2131101064));
        this.priceRateView.setTextColor(getResources().getColor(2131361848));
        Drawable drawable = getResources().getDrawable(2130837761);
        
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.priceRateView.setCompoundDrawables(drawable, null, null, null);
        this.priceView.setTextColor(getResources().getColor(2131361848));
      }
      else
      {
        this.priceView.setTextColor(-12303292);
        this.priceRateView.setVisibility(View.GONE);
      }
      ArrayList<CouponList.Coupon> coupons = this.orderModel.getCouponList().coupons;
      int chooseId = this.orderModel.getCouponId();
      int price = this.orderModel.getCarType().price;
      // Starts from the car type price, and a coupon whose id equals the chosen coupon id replaces
      // it with PriceCalculator's result. With a base of 100 and no matching coupon, 100 is shown.
      for (CouponList.Coupon coupon : coupons) {
        price = coupon.couponId == chooseId ? PriceCalculator.applyCoupon(this.orderModel.getCarType().price, coupon) : price;
      }
      // A coupon-reduced price below zero is shown as 0.
      price = price < 0 ? 0 : price;
      this.priceView.setText(String.valueOf(price));
    }
    else
    {
      this.priceLayout.setVisibility(View.GONE);
    }
  }
  
  private void clearDrivers()
  {
    acceptedDrivers.clear();
    // driverAdapter must already exist, which onViewCreated guarantees. Because the adapter shares
    // acceptedDrivers, the clear only shows after this notify.
    driverAdapter.notifyDataSetChanged();
    highlightText(this.selectedCountView, getString(2131100101), "0");
    cancelCountdown();
  }
  
  private void cancelCountdown()
  {
    // The field is nulled after cancel, so a later startCountdown creates a new Timer.
    if (refreshTimer != null)
    {
      refreshTimer.cancel();
      refreshTimer = null;
    }
  }
  
  /**
   * Drops the reference without cancelling the timer and always returns null.
   */
  static Timer clearCountdownTimer(FragmentChooseDriver fragment)
  {
    fragment.refreshTimer = null;
    return null;
  }
  
  /**
   * Sets isSearching to false and always returns false.
   */
  static boolean stopSearching(FragmentChooseDriver fragment)
  {
    fragment.isSearching = false;
    return false;
  }
  
  @Override
  public final void onRefresh()
  {
    super.onRefresh();
    // The tap is simulated only while resumed. rightButton's click listener is this fragment's
    // onClick.
    if (isResumed()) {
      this.rightButton.performClick();
    }
  }
  
  @Override
  public final void onDriverSelected(String driverId)
  {
    // Sends request 207 with the city, placed order and chosen driver ids. The case of the same
    // number in onEventMainThread hides this loading indicator.
    showLoading();
    HashMap<String, String> map = new HashMap();
    map.put("city_id", this.orderModel.getStartCity().cityId + "");
    // Uses placeOrder, so this path expects a placed order rather than a created one.
    map.put("order_id", this.placeOrder.orderId + "");
    map.put("driver_id", driverId);
    this.requestHelper.sendRequest(207, map);
  }
  
  @Override
  public final void resetState()
  {
    super.resetState();
    this.autoAssign = false;
    this.isSearching = true;
    // Setting sendDriverCount back to 0 re-enables the status poll in handleMessage case 4.
    this.sendDriverCount = 0;
    this.rightButton.setVisibility(0);
    this.noDriverView.setVisibility(8);
    this.acceptedTipView.setVisibility(8);
    // Puts the sent-driver line back to a highlighted count of 0.
    highlightText(this.sendCountView, String.format(getString(2131100979), new Object[] { Integer.valueOf(0) }), "0");
  }
  
  @Override
  public boolean handleMessage(Message msg)
  {
    switch (msg.what)
    {
    // Cases 0 to 3 each pass one of the four step images to c_2.a. The alternate set is used in
    // mode 1.
    case 0: 
      if (this.chooseMode == 1) {
        com.tunasashimi.tuna.c_2.a(this.altStepImage1, com.tunasashimi.tuna.c_2.w);
      } else {
        com.tunasashimi.tuna.c_2.a(this.stepImage1, com.tunasashimi.tuna.c_2.w);
      }
      break;
    case 1: 
      if (this.chooseMode == 1) {
        com.tunasashimi.tuna.c_2.a(this.altStepImage2, com.tunasashimi.tuna.c_2.x);
      } else {
        com.tunasashimi.tuna.c_2.a(this.stepImage2, com.tunasashimi.tuna.c_2.x);
      }
      break;
    case 2: 
      if (this.chooseMode == 1) {
        com.tunasashimi.tuna.c_2.a(this.altStepImage3, com.tunasashimi.tuna.c_2.y);
      } else {
        com.tunasashimi.tuna.c_2.a(this.stepImage3, com.tunasashimi.tuna.c_2.y);
      }
      break;
    case 3: 
      if (this.chooseMode == 1) {
        com.tunasashimi.tuna.c_2.a(this.altStepImage4, com.tunasashimi.tuna.c_2.z, true, null);
      } else {
        com.tunasashimi.tuna.c_2.a(this.stepImage4, com.tunasashimi.tuna.c_2.z, true, null);
      }
      break;
    case 4: 
      // A non-zero sendDriverCount ends the loop, because the message is not rescheduled.
      if (this.sendDriverCount == 0)
      {
        String oid = null;
        // The order id comes from createOrder or placeOrder, depending on which response arrived
        // last. When none is available, no request is sent but the loop still reschedules.
        if (this.isCreatedOrder)
        {
          if (this.createOrder != null) {
            oid = this.createOrder.orderId;
          }
        }
        else if (this.placeOrder != null) {
          // placeOrder.orderId is numeric, so it is turned into a string for the request map.
          oid = this.placeOrder.orderId + "";
        }
        if (!TextUtils.isEmpty(oid))
        {
          HashMap<String, String> params = new HashMap();
          params.put("orderId", oid);
          this.requestHelper.sendRequest(241, params);
        }
        // The hasMessages check keeps a single pending message 4, so concurrent triggers do not
        // multiply the poll.
        if (!this.handler.hasMessages(4)) {
          this.handler.sendEmptyMessageDelayed(4, 10000L);
        }
      }
      break;
    }
    // Every message, handled here or not, is still passed to the base class.
    return super.handleMessage(msg);
  }
  
  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    // The only handled view id opens a cancel confirmation whose result goes to
    // CancelOrderDialogListener.
    case 2131427924: 
      Bundle bundle = new Bundle();
      bundle.putString("title", getString(2131099851));
      bundle.putString("content", getString(2131099911));
      bundle.putString("btnConfirm", getString(2131099719));
      bundle.putString("btnCancle", getString(2131099730));
      this.confirmDialog = ConfirmDialogFragment.newInstance(bundle);
      this.confirmDialog.setActionListener(new CancelOrderDialogListener(this));
      FragmentNavigator.show(getFragmentManager(), this.confirmDialog, ConfirmDialogFragment.TAG);
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = super.onCreateView(inflater, container, savedInstanceState);
    
    // With attachToRoot true, inflate returns contentContainer itself, so the lookups below search
    // the whole container.
    View mainContentView = inflater.inflate(2130903136, contentContainer, true);
    leftButton.setVisibility(View.GONE);
    rightImage.setVisibility(View.GONE);
    titleView.setTextColor(Color.parseColor("#FFFFFF"));
    rightButton.setText(2131099777);
    rightButton.setTextColor(Color.parseColor("#ffffff"));
    rightButton.setVisibility(0);
    rightButton.setBackgroundResource(2131362006);
    titleBar.setBackgroundResource(2130838095);
    rightButton.setOnClickListener(this);
    
    normalPanel = mainContentView.findViewById(2131427881);
    waitingPanel = mainContentView.findViewById(2131427882);
    waitingHintView = ((TextView)mainContentView.findViewById(2131428581));
    noDriverView = ((TextView)mainContentView.findViewById(2131428582));
    acceptedTipView = ((TextView)mainContentView.findViewById(2131428579));
    cancelHintView = ((TextView)mainContentView.findViewById(2131428576));
    statusHintView = ((TextView)mainContentView.findViewById(2131428562));
    selectedCountView = ((TextView)mainContentView.findViewById(2131428578));
    driverListView = ((ListView)mainContentView.findViewById(2131428580));
    startAddressView = ((TextView)mainContentView.findViewById(2131428564));
    endAddressView = ((TextView)mainContentView.findViewById(2131428565));
    orderTimeView = ((TextView)mainContentView.findViewById(2131428566));
    carTypeNameView = ((TextView)mainContentView.findViewById(2131428567));
    waitLayout = ((LinearLayout)mainContentView.findViewById(2131428575));
    waitingInfoLayout = ((LinearLayout)mainContentView.findViewById(2131427781));
    loadingImage = ((ImageView)mainContentView.findViewById(2131428563));
    sendCountView = ((TextView)mainContentView.findViewById(2131427780));
    hintView = ((TextView)mainContentView.findViewById(2131428577));
    priceRateView = ((TextView)mainContentView.findViewById(2131427890));
    priceView = ((TextView)mainContentView.findViewById(2131428569));
    priceLayout = ((LinearLayout)mainContentView.findViewById(2131428568));
    
    stepImage1 = ((ImageView)mainContentView.findViewById(2131428572));
    stepImage2 = ((ImageView)mainContentView.findViewById(2131428573));
    stepImage3 = ((ImageView)mainContentView.findViewById(2131428574));
    stepImage4 = ((ImageView)mainContentView.findViewById(2131428571));
    
    altStepImage1 = ((ImageView)mainContentView.findViewById(2131427776));
    altStepImage2 = ((ImageView)mainContentView.findViewById(2131427777));
    altStepImage3 = ((ImageView)mainContentView.findViewById(2131427778));
    altStepImage4 = ((ImageView)mainContentView.findViewById(2131427775));
    
    // Returns the base root view, which holds the inflated content.
    return rootView;
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
  }
  
  @Override
  public void onEventMainThread(BusEvent event)
  {
    ApiResponse response;
    super.onEventMainThread(event);
    switch (event.type)
    {
    case 203: 
      hideLoading();
      if (isVisible())
      {
        response = (ApiResponse)event.data;
        // Status 24 gets an informational dialog.
        if (response.status.code == 24)
        {
          Bundle bundle = new Bundle();
          bundle.putString("title", "");
          bundle.putString("content", getString(2131099860));
          bundle.putString("btnConfirm", getString(2131099889));
          this.confirmDialog = ConfirmDialogFragment.newInstance(bundle);
          this.confirmDialog.setActionListener(new CancelResultDialogListener(this));
          FragmentNavigator.show(getFragmentManager(), this.confirmDialog, ConfirmDialogFragment.TAG);
        }
        else if (response.status.code == 0)
        {
          // On status 0 the list and countdown are cleared and the status poll loop is stopped
          // before routing to the next screen.
          clearDrivers();
          this.handler.removeMessages(4);
          int orderType = orderModel.getServiceType().getCode();
          if (autoAssign)
          {
            sendOrderEvent(orderType);
          }
          else if (chooseType == 1)
          {
            de.greenrobot.event.EventBus.getDefault().post(new BusEvent(20010));
          }
          else if (chooseType == 2)
          {
            if (orderType == 16)
            {
              de.greenrobot.event.EventBus.getDefault().post(new BusEvent(20101));
            }
            else
            {
              de.greenrobot.event.EventBus.getDefault().post(new BusEvent(20102));
              Bundle bundle = new Bundle();
              bundle.putSerializable("SelectedCarTypes", orderModel.getSelectedCarTypes());
              CarTypeFragment chooseFragment = CarTypeFragment.newInstance(bundle);
              FragmentNavigator.show(getChildFragmentManager(), chooseFragment, CarTypeFragment.TAG);
            }
          }
        }
        else
        {
          // Any other status code shows the server message as a toast.
          ToastHelper.show(activity, response.status.message);
        }
      }
      break;
    case 204: 
      if (isVisible())
      {
        hideLoading();
        response = (ApiResponse)event.data;
        if (response.status.code == 0)
        {
          this.handler.removeMessages(4);
          // A non-empty server message is shown in a dialog whose listener handles the reload.
          // Without a message, the reload happens right away.
          if (!TextUtils.isEmpty(response.status.message))
          {
            Bundle bundle = new Bundle();
            bundle.putString("title", "");
            bundle.putString("content", response.status.message);
            bundle.putString("btnConfirm", getResources().getString(2131099889));
            this.confirmDialog = ConfirmDialogFragment.newInstance(bundle);
            this.confirmDialog.setActionListener(new ReloadDialogListener(this));
            FragmentNavigator.show(getFragmentManager(), this.confirmDialog, ConfirmDialogFragment.TAG);
          }
          else
          {
            resetAndReload();
          }
        }
        else if (response.status.code != 23)
        {
          ToastHelper.show(this.activity, response.status.message);
        }
      }
      break;
    case 207: 
      hideLoading();
      response = (ApiResponse)event.data;
      if (response.status.code == 0)
      {
        // On success the list is cleared and the right button hidden, so the pick cannot be
        // repeated.
        clearDrivers();
        rightButton.setVisibility(8);
        de.greenrobot.event.EventBus.getDefault().post(new BusEvent(20011));
      }
      else
      {
        ToastHelper.show(activity, response.status.message);
      }
      break;
    case 241: 
    {
      OrderStatusInfo orderStatusInfo = (OrderStatusInfo)((ApiResponse)event.data).data;
      // Accepted only for status 35 through 51 inclusive, or 70. For example, 40 updates the count
      // and 52 is ignored.
      if ((orderStatusInfo != null) && (((orderStatusInfo.status >= 35) && (orderStatusInfo.status <= 51)) || (orderStatusInfo.status == 70)))
      {
        // A non-zero count here also stops the handleMessage case 4 loop at its next tick.
        this.sendDriverCount = orderStatusInfo.sendDriverCount;
        // 20278 is one of the types this method's driver-found case handles.
        de.greenrobot.event.EventBus.getDefault().post(new BusEvent(20278));
        String str = String.format(getString(2131100979), new Object[] { Integer.valueOf(orderStatusInfo.sendDriverCount) });
        highlightText(sendCountView, str, "" + orderStatusInfo.sendDriverCount);
        this.handler.removeMessages(4);
      }
      break;
    }
    case 802: 
      // The flag is set before the status check, so even a failed response switches later logic to
      // the created-order path.
      this.isCreatedOrder = true;
      response = (ApiResponse)event.data;
      if (response.status.code == 0)
      {
        sendCountView.setVisibility(8);
        this.createOrder = ((CreateOrder)response.data);
        this.orderManager.setOrderId(this.createOrder.orderId);
        this.waitDriverSeconds.set(this.createOrder.waitingTime);
        this.orderModel = this.orderManager.getOrderModel();
        normalPanel.setVisibility(8);
        waitingPanel.setVisibility(0);
        titleView.setText(2131100652);
        waitingInfoLayout.setVisibility(View.VISIBLE);
        loadingImage.setVisibility(8);
        // Must run after isCreatedOrder is true and orderModel is refreshed, because bindOrderInfo
        // reads both and then hides the price block.
        bindOrderInfo();
        startCountdown(waitDriverSeconds, true);
      }
      break;
    case 803: 
      hideLoading();
      try
      {
        response = (ApiResponse)event.data;
        if (response.status.code == 0)
        {
          // The raw response JSON is checked for an acceptedDriver key. Its presence shows a
          // dialog instead of the normal routing.
          JSONObject jsonObject = new JSONObject(response.json);
          Bundle bundle;
          if (jsonObject.has("acceptedDriver"))
          {
            bundle = new Bundle();
            bundle.putString("title", "");
            bundle.putString("content", getString(2131099859));
            bundle.putString("btnConfirm", getString(2131099889));
            this.confirmDialog = ConfirmDialogFragment.newInstance(bundle);
            this.confirmDialog.setActionListener(new DriverAcceptedDialogListener(this));
            FragmentNavigator.show(getFragmentManager(), this.confirmDialog, ConfirmDialogFragment.TAG);
          }
          else
          {
            int orderType = orderModel.getServiceType().getCode();
            if (autoAssign)
            {
              sendOrderEvent(orderType);
            }
            else if (chooseType == 1)
            {
              de.greenrobot.event.EventBus.getDefault().post(new BusEvent(20010));
            }
            else if (chooseType == 2) {
              if (orderType == 16)
              {
                de.greenrobot.event.EventBus.getDefault().post(new BusEvent(20101));
              }
              else
              {
                de.greenrobot.event.EventBus.getDefault().post(new BusEvent(20102));
                // Unlike case 203, CarTypeFragment is opened here with no arguments.
                CarTypeFragment chooseFragment = CarTypeFragment.newInstance(null);
                FragmentNavigator.show(getChildFragmentManager(), chooseFragment, CarTypeFragment.TAG);
              }
            }
          }
          // Runs for every successful response, whether or not a driver had already accepted.
          cancelCountdown();
        }
        else
        {
          ToastHelper.show(activity, response.status.message);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      break;
    case 1205: 
    case 2205: 
      this.isCreatedOrder = false;
      response = (ApiResponse)event.data;
      if (response.status.code == 0)
      {
        sendCountView.setVisibility(View.VISIBLE);
        this.placeOrder = ((PlaceOrder)response.data);
        // An orderId of -1 is treated as no order, and none of the view switching happens.
        if ((this.placeOrder != null) && (this.placeOrder.orderId != -1L))
        {
          this.orderManager.setOrderId(this.placeOrder.orderId + "");
          this.waitDriverSeconds.set(this.placeOrder.waitDriverTime);
          this.waitSelectionSeconds.set(this.placeOrder.waitSelectionTime);
          this.orderModel = this.orderManager.getOrderModel();
          if (this.orderModel.getCarType() != null) {
            // Only bit 0 of props is used. If the car type is null, chooseMode keeps its previous
            // value.
            this.chooseMode = (this.orderModel.getCarType().props & 0x1);
          }
          if (this.chooseMode == 1)
          {
            normalPanel.setVisibility(8);
            waitingPanel.setVisibility(View.VISIBLE);
            titleView.setText(2131100652);
            waitingInfoLayout.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(8);
            bindOrderInfo();
          }
          else
          {
            normalPanel.setVisibility(View.VISIBLE);
            waitingPanel.setVisibility(8);
            waitingHintView.setVisibility(0);
            titleView.setText(2131100653);
            waitLayout.setVisibility(View.VISIBLE);
            hintView.setVisibility(8);
            
            highlightText(selectedCountView, getString(2131100101), "0");
          }
          // Both modes count down waitDriverSeconds. waitSelectionSeconds is only stored here.
          startCountdown(waitDriverSeconds, false);
          // Only mode 1 starts the ten-second status loop in handleMessage.
          if (this.chooseMode == 1) {
            this.handler.sendEmptyMessageDelayed(4, 10000L);
          }
        }
      }
      break;
    case 10003: 
    case 20278: 
    case 100010: 
      sendCountView.setVisibility(View.VISIBLE);
      // Driver found: the status loop and countdown stop, and the loading image replaces the
      // waiting info. DriverFoundRunnable then runs one second later.
      this.handler.removeMessages(4);
      cancelCountdown();
      waitingInfoLayout.setVisibility(8);
      loadingImage.setVisibility(View.VISIBLE);
      sendCountView.setText(getString(2131100243));
      rightButton.setVisibility(8);
      this.handler.postDelayed(new DriverFoundRunnable(this), 1000L);
      break;
    case 10004: 
      if (acceptedTipView.getVisibility() != 0) {
        acceptedTipView.setVisibility(View.VISIBLE);
      }
      waitingHintView.setVisibility(8);
      // selectedDriver is overwritten even when the driver is not added below.
      selectedDriver = ((VIPDriverAccepted)event.data);
      if (!containsDriver(selectedDriver))
      {
        boolean accept = false;
        if (placeOrder != null) {
          // The driver is added only when its string orderId equals the placed order's numeric id
          // as text. Before any placed order exists, nothing is added.
          accept = selectedDriver.orderId.equals(placeOrder.orderId + "");
        }
        if (accept)
        {
          acceptedDrivers.add(selectedDriver);
          driverAdapter.notifyDataSetChanged();
          // The count text is the list size followed by a string. With 3 drivers, the "3" at the
          // start is colored.
          String tplStr = acceptedDrivers.size() + getString(2131100506);
          highlightText(selectedCountView, tplStr, acceptedDrivers.size() + "");
        }
      }
      break;
    case 10013: 
    {
      VipDriverSendNum sendNum = (VipDriverSendNum)event.data;
      if (sendNum != null)
      {
        // Updating sendDriverCount also stops the ten-second status loop once the value is
        // non-zero.
        sendDriverCount = sendNum.sendDriverCount;
        String str = String.format(getString(2131100979), new Object[] { Integer.valueOf(sendNum.sendDriverCount) });
        highlightText(sendCountView, str, "" + sendNum.sendDriverCount);
      }
      break;
    }
    case 10014: 
      if (isVisible())
      {
        // The countdown is cancelled before the no-driver dialog, so the dialog is not followed by
        // a timeout prompt.
        cancelCountdown();
        
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(2131100961));
        bundle.putString("content", getString(2131099828));
        bundle.putString("btnConfirm", getString(2131101005));
        bundle.putString("btnCancle", getString(2131099716));
        bundle.putBoolean("noDriverOrdersBuried", true);
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(bundle);
        dialog.setActionListener(new NoDriverDialogListener(this));
        FragmentNavigator.show(getFragmentManager(), dialog, ConfirmDialogFragment.TAG);
      }
      break;
    case 10015: 
    {
      AutoMatchFail failMsg = (AutoMatchFail)event.data;
      // A toast is shown only when the message is non-empty.
      if ((failMsg != null) && (!TextUtils.isEmpty(failMsg.msg))) {
        ToastHelper.show(activity, failMsg.msg);
      }
      break;
    }
    default: 
      break;
    }
  }
  
  @Override
  public void onHiddenChanged(boolean hidden)
  {
    super.onHiddenChanged(hidden);
    // Hiding and showing stop and restart the three-second polls, matching onPause and onResume.
    if (hidden) {
      stopPolling();
    } else {
      startPolling();
    }
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Bundle bundle = new Bundle();
    // The position indexes acceptedDrivers directly, which works because the adapter is backed by
    // the same list.
    selectedDriver = acceptedDrivers.get(position);
    bundle.putSerializable("driverInfo", selectedDriver);
    driverInfoDialog = DriverInfoDialog.newInstance(bundle);
    // The choice made in the dialog comes back to onDriverSelected.
    driverInfoDialog.setOnDriverSelectedListener(this);
    FragmentNavigator.show(getFragmentManager(), driverInfoDialog, DriverInfoDialog.TAG);
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    stopPolling();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    startPolling();
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    driverAdapter = new DriverAdapter(activity);
    // The list is shared rather than copied into the adapter. Later changes to acceptedDrivers
    // show after notifyDataSetChanged.
    driverAdapter.setDrivers(acceptedDrivers);
    driverListView.setAdapter(driverAdapter);
    driverListView.setOnItemClickListener(this);
    driverListView.setOnScrollListener(new DriverListScrollListener(this));
  }
}

/*
 * Hosts the passenger app's main screen and switches between its screens in response to bus
 * events, launch intents and back presses. Five fragments declared in the layout stay attached and
 * are switched with show and hide. The start, default and using-car fragments are swapped into one
 * frame container, whose visibility is on only while one of them should be seen. The
 * currentFragment field names the screen that receives back presses, and fragmentStack keeps
 * screens that the pop events return to; the index path clears that stack and the current order. A
 * pending-order flag holds back a driver-arrived event and mutes the choose-driver sound until a
 * 203 or 204 success or a 10008 event clears it. Stored request logs are uploaded in batches of at
 * most ten rows, and onLogsUploaded deletes each sent batch and, while rows remain, starts the
 * next.
 */
package com.melnodex.passenger.ui.container;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.base.basecls.BaseActivity;
import com.base.util.cache.PreferenceStore;
import com.base.util.json.LogEncoder;
import com.base.util.log.SlidingLog;
import com.base.util.net.AppUtils;
import com.melnodex.passenger.R;
import com.melnodex.passenger.core.ActivityCallback;
import com.melnodex.passenger.core.ApiResponse;
import com.melnodex.passenger.core.AppContext;
import com.melnodex.passenger.core.request.StatusEvent;
import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.model.DataModel;
import com.melnodex.passenger.model.data.CustomerIndex.CardAction;
import com.melnodex.passenger.model.data.DriverArrived;
import com.melnodex.passenger.model.data.MyLocation;
import com.melnodex.passenger.model.data.PlaceOrder;
import com.melnodex.passenger.model.data.UpLoadData;
import com.melnodex.passenger.model.messagecenter.INoticeProc;
import com.melnodex.passenger.model.order.action.ChooseCarAction;
import com.melnodex.passenger.model.order.action.ConfirmAction;
import com.melnodex.passenger.model.order.action.DriverAction;
import com.melnodex.passenger.model.order.action.PriceAction;
import com.melnodex.passenger.model.user.UserModel;
import com.melnodex.passenger.ui.base.BaseFragment;
import com.melnodex.passenger.ui.components.AlertDialogFragment;
import com.melnodex.passenger.ui.components.ConfirmDialogFragment;
import com.melnodex.passenger.ui.container.trip.FragmentUserTrip;
import com.melnodex.passenger.ui.container.usecar.FragmentChooseDriver;
import com.melnodex.passenger.ui.container.usecar.FragmentDefault;
import com.melnodex.passenger.ui.container.usecar.FragmentStart;
import com.melnodex.passenger.ui.container.usecar.FragmentUserCarPrepare;
import com.melnodex.passenger.ui.container.usecar.FragmentUsingCar;
import com.melnodex.passenger.ui.container.usecar.LoadingFragment;
import com.melnodex.passenger.ui.container.usercenter.FragmentUserCenter;
import com.melnodex.passenger.ui.container.usercenter.login.LoginFragment;
import com.melnodex.passenger.ui.container.usercenter.noticecenter.MessageActivityDetailDialogFragment;
import com.melnodex.passenger.ui.container.usercenter.noticecenter.NoticeCenterFragment;
import com.melnodex.passenger.ui.container.web.WebViewFragment;
import com.melnodex.passenger.ui.fragments.FragmentHost;
import com.melnodex.passenger.ui.fragments.PageState;
import com.melnodex.passenger.util.CountryConfig;
import com.melnodex.passenger.util.DeepLinkRouter;
import com.melnodex.passenger.util.FragmentNavigator;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * Acts as ActivityCallback and as the main-thread EventBus subscriber. Each screen change pairs a
 * fragment transaction with a matching update of fragmentContainer visibility and currentFragment;
 * these must change together, because onBackPressed goes to currentFragment.
 */
public class DHFMainActivity extends BaseActivity implements ActivityCallback {
    public static final String TAG = DHFMainActivity.class.getSimpleName();
    private FrameLayout fragmentContainer;
    private FragmentIndex indexFragment;
    private FragmentStart startFragment;
    private FragmentDefault defaultFragment;
    private FragmentUserCarPrepare carPrepareFragment;
    private FragmentChooseDriver chooseDriverFragment;
    private FragmentUsingCar usingCarFragment;
    private FragmentUserCenter userCenterFragment;
    private FragmentUserTrip userTripFragment;

    /**
     * Screens to return to. 20011 and 20013 push the fragment carried in the event, 20103 and
     * 20301 pop it back into view, and showIndexFragment, 20018 and 20019 clear it.
     */
    private Stack<BaseFragment> fragmentStack = new Stack<>();

    /**
     * Receives back presses and is compared by fragment id in the sound case, so each show path
     * sets it after building its transaction.
     */
    private BaseFragment currentFragment;
    AppContext appController;
    private UserModel userModel;

    private SoundPool soundPool;
    private int soundId;
    /**
     * Set by event 10004. Cleared by a 203 or 204 response with header code 0, or by event 10008.
     * While it is true the choose-driver sound is not played.
     */
    private boolean isOrderPending = false;

    /**
     * Driver-arrived data held by event 10005 until the pending flag clears. It is reposted as
     * event 10021 at most once, because posting sets it back to null.
     */
    private DriverArrived pendingDriverArrived;

    @Override
    public boolean handleMessage(Message msg) {
        // Message 2 carries the intent that was current when it was sent, so a later onNewIntent
        // does not change which intent it handles.
        switch (msg.what) {
            // What 1 shows the index screen without resetting it to home. What 2 is posted from
            // onCreate with the launch intent as obj, 3000 ms after creation.
            case 1:
                this.showIndexFragment(false);
                break;
            case 2:
                handleIntent((Intent) msg.obj);
                break;
        }
        // Every message, handled here or not, is still passed to the base class, and its return
        // value is what this method returns.
        return super.handleMessage(msg);
    }

    @Override
    public void onBackPressed() {
        // Back handling is left wholly to the current screen; the base onBackPressed is not
        // called, so the activity does not close by itself here.
        currentFragment.handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DHFMainActivity.this.getWindow().setBackgroundDrawableResource(R.color.white);
        // The isRegistered check is needed because EventBus register throws if this subscriber is
        // already registered.
        if (!EventBus.getDefault().isRegistered(DHFMainActivity.this))
            EventBus.getDefault().register(DHFMainActivity.this);
        setContentView(R.layout.activity_main);
        fragmentContainer = (FrameLayout) findViewById(R.id.main_fragment_container_frame);
        // These five fragments come from the layout and are only shown or hidden in this class,
        // never replaced or removed.
        indexFragment = (FragmentIndex) getSupportFragmentManager().findFragmentById(R.id.index_fragment);
        carPrepareFragment = (FragmentUserCarPrepare) getSupportFragmentManager().findFragmentById(R.id.ucp_fragment);
        chooseDriverFragment = (FragmentChooseDriver) getSupportFragmentManager().findFragmentById(R.id.cdr_fragment);
        userCenterFragment = (FragmentUserCenter) getSupportFragmentManager().findFragmentById(R.id.center_fragment);
        userTripFragment = (FragmentUserTrip) getSupportFragmentManager().findFragmentById(R.id.trip_fragment);
        currentFragment = indexFragment;

        appController = AppContext.getInstance();
        userModel = appController.getUserModel();
        appController.initSession();

        startFragment = new FragmentStart();

        // The first screen is the start fragment in the container, with all layout fragments
        // hidden. showIndexFragment, 20018 and 20019 later remove it and set startFragment to
        // null, and that null is how they know the first switch away from it has happened.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container_frame, startFragment)
                .hide(indexFragment)
                .hide(carPrepareFragment)
                .hide(chooseDriverFragment)
                .hide(userCenterFragment)
                .hide(userTripFragment)
                .commit();
        fragmentContainer.setVisibility(View.VISIBLE);
        currentFragment = startFragment;

        startFragment.refresh();

        // Any order left in the order controller is cleared at start-up.
        appController.getOrderController().resetOrder();

        // showDefaultFragment and showUsingCarFragment each build a fresh instance before
        // replacing the container content, so these first instances are used only until then.
        defaultFragment = new FragmentDefault();

        usingCarFragment = new FragmentUsingCar();

        //提示音的初始化
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // SoundPool loads the clip asynchronously, and the returned id is what the sound case
        // passes to play.
        soundId = soundPool.load(this, R.raw.dingdong, 1);
        //第三方数据上传初始化
        com.umeng.a.f_2.a();

        // The launch intent is stored in the message itself and is handled 3000 ms later through
        // handleMessage case 2, not at once.
        if(getIntent() != null)
            handler.sendMessageDelayed(handler.obtainMessage(2, getIntent()), 3000);

        // checkLogin runs only when the user model has not been initialized yet.
        if(!userModel.isInitialized()){
            appController.checkLogin();
        }

        com.umeng.a.a_2.a(appController.getDeviceId());

        // networkReceiver was built by its field initializer when the activity object was
        // constructed, so it exists here; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // EventBus is unregistered first, so no bus event reaches this activity while its sound
        // pool and models are being released.
        EventBus.getDefault().unregister(DHFMainActivity.this);
        soundPool.release();
        // The user model is reset and then released, and both happen before super.onDestroy.
        userModel.reset();
        userModel.release();
        appController.getPushManager().release();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
    }

    /**
     * EventBus delivers these on the main thread because of the onEventMainThread name, so
     * fragment transactions run directly here. Each case keys on event.type and casts event.data
     * to the type that case expects, so a sender must put the matching object in it.
     */
    public void onEventMainThread(BusEvent event) {
        switch (event.type) {
            // 203 and 204 both clear the pending flag on header code 0, but only 204 also releases
            // a held driver-arrived event.
            case 203: {
                ApiResponse response = (ApiResponse) event.data;
                if(response.header.code == 0){
                    isOrderPending = false;
                }
                break;
            }
            case 204: {
                ApiResponse response = (ApiResponse) event.data;
                if(response.header.code == 0){
                    isOrderPending = false;
                    postPendingDriverArrived();
                }
                break;
            }
            case 802: {
                ApiResponse response = (ApiResponse) event.data;
                if(response.header.code == 0){
                    showChooseDriverFragment();
                }
                break;
            }
            // An order placement counts as done only when the header code is 0 and the body is a
            // PlaceOrder whose orderId is not -1. For example, orderId 42 opens the choose-driver
            // screen, while -1 or a null body leaves the screen as it is.
            case 1205:
            case 2205: {
                ApiResponse response1 = (ApiResponse) event.data;
                if(response1.header.code == 0){
                    PlaceOrder placeOrder = (PlaceOrder) response1.body;
                    if(null != placeOrder && placeOrder.orderId != -1) {
                        showChooseDriverFragment();
                    }
                }
                break;
            }
            // The sound plays only when no order is pending and the choose-driver screen is
            // current, judged by fragment id. play uses full left and right volume, priority 0, no
            // loop and normal rate, and a SoundDelayRunnable is scheduled 1000 ms later.
            case 10003:
            case 20278:
            case 100010:
                if(!isOrderPending){
                    if(currentFragment.getId() == chooseDriverFragment.getId()) {
                        soundPool.play(soundId, 1, 1, 0, 0, 1);
                        handler.postDelayed(new SoundDelayRunnable(DHFMainActivity.this), 1000);
                    }
                }
                break;
            // 10004 and 10005 only record state; nothing on screen changes until 10008 or a 204
            // success clears the flag and reposts the held driver-arrived data.
            case 10004:
                isOrderPending = true;
                break;
            case 10005:
                pendingDriverArrived = (DriverArrived) event.data;
                break;
            case 10008:
                isOrderPending = false;
                postPendingDriverArrived();
                break;
            // Same result as handler message 1: the index screen without a reset to home.
            case 10017:
                showIndexFragment(false);
                break;
            // Opens a detail dialog for the CardAction carried in event.data.
            case 10018: {
                MessageActivityDetailDialogFragment detailFragment = MessageActivityDetailDialogFragment.newInstance((CardAction) event.data);
                FragmentNavigator.showFragment(getSupportFragmentManager(), detailFragment, MessageActivityDetailDialogFragment.TAG);
                break;
            }
            // The inner switch returns from the method in every branch instead of breaking. 601
            // shows the error dialog only when the car model has no unpaid order, 602 only when it
            // has no pending order, and other codes do nothing.
            case 10101: {
                // 显示后台处于其它状态弹出框
                StatusEvent statusEvent = (StatusEvent) event.data;
                DataModel dtModel = appController.getCarModel();
                switch (statusEvent.code) {
                    case 601:
                        if(null == dtModel.getUnpaidOrder()){
                            showErrorDialog();
                        }
                        return;
                    case 602:
                        if(null == dtModel.getPendingOrder()){
                            showErrorDialog();
                        }
                        return;
                    default:
                        return;
                }
            }
            // Like many screen-changing cases, 20001 sends a logged-out user to the login screen
            // and does nothing else. A logged-in user gets the default screen with the order
            // reset.
            case 20001: {
                if (!appController.isLoggedIn()) {
                    showLoginFragment(false);
                    break;
                }
                showDefaultFragment(true);
                break;
            }
            // 20002 to 20005 differ only in the action placed on the order controller:
            // ChooseCarAction, ConfirmAction, PriceAction and DriverAction. Each stores the
            // event's CardAction when one is carried, shows the car-prepare screen with the
            // container hidden, and sets the action before calling refresh.
            case 20002: {
                if (!appController.isLoggedIn()) {
                    showLoginFragment(false);
                    break;
                }
                if (null != event.data && event.data instanceof CardAction) {
                    appController.getOrderController().setCardAction((CardAction) event.data);
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.show(carPrepareFragment)
                        .hide(indexFragment)
                        .hide(chooseDriverFragment)
                        .hide(userCenterFragment)
                        .hide(userTripFragment);
                transaction.commit();
                fragmentContainer.setVisibility(View.GONE);
                currentFragment = carPrepareFragment;
                appController.getOrderController().setAction(new ChooseCarAction());
                currentFragment.refresh();
                break;
            }
            case 20003: {
                if (!appController.isLoggedIn()) {
                    showLoginFragment(false);
                    break;
                }
                if (null != event.data && event.data instanceof CardAction) {
                    appController.getOrderController().setCardAction((CardAction) event.data);
                }
                FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
                transaction1.show(carPrepareFragment)
                        .hide(indexFragment)
                        .hide(chooseDriverFragment)
                        .hide(userCenterFragment)
                        .hide(userTripFragment);
                transaction1.commit();
                fragmentContainer.setVisibility(View.GONE);
                currentFragment = carPrepareFragment;
                appController.getOrderController().setAction(new ConfirmAction());
                currentFragment.refresh();
                break;
            }
            case 20004: {
                if (!appController.isLoggedIn()) {
                    showLoginFragment(false);
                    break;
                }
                if (null != event.data && event.data instanceof CardAction) {
                    appController.getOrderController().setCardAction((CardAction) event.data);
                }
                FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
                transaction2.show(carPrepareFragment)
                        .hide(indexFragment)
                        .hide(userCenterFragment)
                        .hide(userTripFragment)
                        .hide(chooseDriverFragment);
                transaction2.commit();
                fragmentContainer.setVisibility(View.GONE);
                currentFragment = carPrepareFragment;
                appController.getOrderController().setAction(new PriceAction());
                currentFragment.refresh();
                break;
            }
            case 20005: {
                if (!appController.isLoggedIn()) {
                    showLoginFragment(false);
                    break;
                }
                if (null != event.data && event.data instanceof CardAction) {
                    appController.getOrderController().setCardAction((CardAction) event.data);
                }
                FragmentTransaction transaction3 = getSupportFragmentManager().beginTransaction();
                transaction3.show(carPrepareFragment)
                        .hide(indexFragment)
                        .hide(chooseDriverFragment)
                        .hide(userCenterFragment)
                        .hide(userTripFragment);
                transaction3.commit();
                fragmentContainer.setVisibility(View.GONE);
                currentFragment = carPrepareFragment;
                appController.getOrderController().setAction(new DriverAction());
                currentFragment.refresh();
                break;
            }
            // arg 1 resets the index screen to home; any other value shows it as it is.
            case 20010: {
                showIndexFragment(event.arg == 1);
                break;
            }
            // A fragment carried in event.data is pushed so that 20103 or 20301 can bring it back
            // after the using-car screen.
            case 20011:
                if (!appController.isLoggedIn()) {
                    showLoginFragment(false);
                    break;
                }
                if (null != event.data) {
                    BaseFragment ucpf = (BaseFragment) event.data;
                    fragmentStack.push(ucpf);
                    showUsingCarFragment();
                } else {
                    showUsingCarFragment();
                }

                break;
            // The user center opens with no login check and uses its own enter and exit
            // animations.
            case 20012: {
                FragmentTransaction transaction3 = getSupportFragmentManager().beginTransaction();
                transaction3.setCustomAnimations(R.anim.animator_user_enter, R.anim.animator_user_exit);
                transaction3.show(userCenterFragment)
                        .hide(indexFragment)
                        .hide(carPrepareFragment)
                        .hide(chooseDriverFragment)
                        .hide(userTripFragment);
                transaction3.commit();
                fragmentContainer.setVisibility(View.GONE);
                currentFragment = userCenterFragment;
                currentFragment.refresh();
                break;
            }
            // Follows the 20011 pattern: a carried fragment is pushed for the pop events before
            // the trip screen is shown.
            case 20013: {
                if (!appController.isLoggedIn()) {
                    showLoginFragment(false);
                    break;
                }
                if (null != event.data) {
                    BaseFragment ucf = (BaseFragment) event.data;
                    fragmentStack.push(ucf);
                }
                FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
                transaction2.setCustomAnimations(R.anim.animator_trip_enter, R.anim.animator_trip_exit);
                transaction2.show(userTripFragment)
                        .hide(indexFragment)
                        .hide(carPrepareFragment)
                        .hide(userCenterFragment)
                        .hide(chooseDriverFragment);
                transaction2.commit();
                fragmentContainer.setVisibility(View.GONE);
                currentFragment = userTripFragment;
                currentFragment.refresh();
                break;
            }
            // 20017 and 999999 both only finish the activity.
            case 20017:
                finish();
                break;
            // 20018 matches showIndexFragment except that it does not call resetToHome. The
            // animation is set only once the start fragment is gone, so the first switch from the
            // start screen is not animated. commitAllowingStateLoss lets this commit run even
            // after the activity state has been saved, where commit would throw.
            case 20018: {
                FragmentTransaction transaction6 = getSupportFragmentManager().beginTransaction();
                if (startFragment == null)
                    transaction6.setCustomAnimations(2130968578, 2130968579);
                transaction6.show(indexFragment)
                        .hide(carPrepareFragment)
                        .hide(chooseDriverFragment)
                        .hide(userCenterFragment)
                        .hide(userTripFragment);
                if (startFragment != null) {
                    transaction6.remove(startFragment);
                    startFragment = null;
                }
                transaction6.commitAllowingStateLoss();
                fragmentContainer.setVisibility(View.GONE);
                currentFragment = indexFragment;
                currentFragment.refresh();
                appController.getOrderController().resetOrder();
                fragmentStack.clear();
                break;
            }
            // 20019 repeats 20018 without any animation and then announces it with event 20274.
            case 20019: {
                FragmentTransaction transaction7 = getSupportFragmentManager().beginTransaction();
                transaction7.show(indexFragment)
                        .hide(carPrepareFragment)
                        .hide(chooseDriverFragment)
                        .hide(userCenterFragment)
                        .hide(userTripFragment);
                if (startFragment != null) {
                    transaction7.remove(startFragment);
                    startFragment = null;
                }
                transaction7.commitAllowingStateLoss();
                fragmentContainer.setVisibility(View.GONE);
                currentFragment = indexFragment;
                currentFragment.refresh();
                appController.getOrderController().resetOrder();
                fragmentStack.clear();
                // The event is posted 300 ms later on the main thread.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Posting through the handler means 20274 subscribers run only after this
                        // whole event handler has returned.
                        EventBus.getDefault().post(new BusEvent(20274));
                    }
                }, 300L);
                break;
            }
            // Hides choose-driver and reveals the container with whatever fragment it already
            // holds; no fragment is placed in it here, and currentFragment becomes
            // defaultFragment.
            case 20101: {
                FragmentTransaction transaction4 = getSupportFragmentManager().beginTransaction();
                transaction4.hide(chooseDriverFragment);
                transaction4.commit();
                fragmentContainer.setVisibility(View.VISIBLE);
                currentFragment = defaultFragment;
                break;
            }
            // Returns from choose-driver to car-prepare and leaves container visibility as it was.
            case 20102: {
                FragmentTransaction transaction5 = getSupportFragmentManager().beginTransaction();
                transaction5.hide(chooseDriverFragment);
                transaction5.show(carPrepareFragment);
                transaction5.commit();
                currentFragment = carPrepareFragment;

                break;
            }
            // Pops the last saved screen and shows it without hiding the current one. With an
            // empty stack the index screen is shown instead, which also resets the order.
            case 20103:
                if (fragmentStack.size() > 0) {
                    FragmentTransaction transaction9 = getSupportFragmentManager().beginTransaction();
                    BaseFragment bf = fragmentStack.pop();
                    transaction9.show(bf);
                    transaction9.commitAllowingStateLoss();
                    fragmentContainer.setVisibility(View.GONE);
                    currentFragment = bf;
                } else {
                    showIndexFragment(false);
                }

                break;
            // Opens login through the restart variant, which passes an empty Bundle.
            case 20104:
                showLoginFragment(true);
                break;
            // 20111 and 20112 open a new default screen without resetting the order. 20112 also
            // marks the order controller as needing refresh before the screen's refresh runs.
            case 20111:
                if (!appController.isLoggedIn()) {
                    showLoginFragment(false);
                    break;
                }
                if (null != event.data && event.data instanceof CardAction) {
                    appController.getOrderController().setCardAction((CardAction) event.data);
                }
                showDefaultFragment(false);

                break;
            case 20112:
                if (!appController.isLoggedIn()) {
                    showLoginFragment(false);
                    break;
                }
                if (null != event.data && event.data instanceof CardAction) {
                    appController.getOrderController().setCardAction((CardAction) event.data);
                }
                appController.getOrderController().setNeedRefresh(true);
                showDefaultFragment(false);
                break;
            // event.data is the image URL and event.text the redirect URL; they reach the web view
            // under image_url and redirect_url.
            case 20114: {
                String imageUrl = (String) event.data;
                String url = event.text;
                WebViewFragment fragment99 = new WebViewFragment();
                Bundle bundle99 = new Bundle();
                bundle99.putString("image_url", imageUrl);
                bundle99.putString("redirect_url", url);
                fragment99.setArguments(bundle99);
                FragmentNavigator.showFragment(getSupportFragmentManager(), fragment99, LoginFragment.TAG);
            }
            break;
            // Unlike 20103, this pop hides the current screen before showing the saved one, uses
            // commit rather than commitAllowingStateLoss, and leaves container visibility
            // unchanged.
            case 20301: {
                if (fragmentStack.size() > 0) {
                    BaseFragment bf = fragmentStack.pop();
                    FragmentTransaction transaction10 = getSupportFragmentManager().beginTransaction();
                    transaction10.show(bf);
                    transaction10.hide(currentFragment);
                    transaction10.commit();
                    currentFragment = bf;
                } else {
                    showIndexFragment(false);
                }
            }
            break;
            // Two separate lookups of the active network: the first records its name, the second
            // decides whether to start a network check.
            case 40003: {
                ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conn != null) {
                    NetworkInfo net = conn.getActiveNetworkInfo();
                    if ((net != null) && (net.isAvailable())) {
                        // For Wi-Fi the type name is stored; for other types the subtype name,
                        // such as the name of a mobile radio technology. The name is saved under
                        // currNetName only when a network is available.
                        String netString = "";
                        if (net.getType() == ConnectivityManager.TYPE_WIFI) {
                            netString = net.getTypeName();
                        } else {
                            netString = net.getSubtypeName();
                        }
                        PreferenceStore.getInstance().put(DHFMainActivity.this, "currNetName", netString);
                    }
                }

                ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connManager != null) {
                    NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                    // The check runs on a new background thread, and only on a connected Wi-Fi
                    // network for a logged-in user.
                    if ((networkInfo != null) && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) && networkInfo.isConnected()) {
                        if (appController.isLoggedIn()) {
                            Thread thread = new Thread(new NetworkCheckRunnable(DHFMainActivity.this));
                            thread.start();
                        }
                    }
                }
                break;
            }
            case 999999:
                finish();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SlidingLog.log(TAG, "------------>onNewIntent");
        // setIntent makes later getIntent calls see this intent.
        setIntent(intent);
        // A new intent is handled at once, unlike the launch intent, which waits 3000 ms, and is
        // then also routed by DeepLinkRouter.
        handleIntent(intent);
        DeepLinkRouter.route(intent, appController);
    }

    /**
     * Checks the extras in a fixed order, announce, then driverArrived, then couponExpire, and
     * acts on the first one present only. An extra of the wrong type is ignored without falling
     * through to the next key.
     */
    private void handleIntent(Intent intent){
        SlidingLog.log(TAG, "-----------> get new intent");
        if(intent.getSerializableExtra("announce") != null){
            Serializable SE = intent.getSerializableExtra("announce");
            if(SE instanceof INoticeProc){
                // 收到通知消息弹窗
                SlidingLog.log(TAG, "-----------> get INoticeProc:" + ((INoticeProc)SE).getMsgID());
                ((INoticeProc)SE).setNoticeCenter(appController.getNoticeCenter());
                // The notice center is attached before either branch. Action flag 0 opens the
                // notice center dialog; any other value runs the notice's own click action.
                if(((INoticeProc)SE).getShowStyle().getActFlag() == 0){
                    showNoticeDialog();
                }else{
                    ((INoticeProc)SE).clickAction();
                }
            }
        }else if(intent.getSerializableExtra("driverArrived") != null){
            Serializable SE = intent.getSerializableExtra("driverArrived");
            if(SE instanceof DriverArrived){
                // 司机到达
                DriverArrived driverArrived = (DriverArrived)SE;
                // The order id and order state 2 are stored on the app context before the
                // using-car screen is shown and refreshed.
                appController.setOrderId(driverArrived.orderId);
                appController.setOrderState(2);
                showUsingCarFragment();
            }
        }else if(intent.getSerializableExtra("couponExpire") != null){
            showNoticeDialog();
        }
    }

    /**
     * The notice center opens only while a network is available; otherwise the call does nothing.
     */
    private void showNoticeDialog(){
        if(!AppUtils.isNetworkUnavailable(getApplicationContext())){
            NoticeCenterFragment ucf = NoticeCenterFragment.newInstance();
            FragmentNavigator.showFragment(getSupportFragmentManager(), ucf, NoticeCenterFragment.TAG);
        }
    }

    /**
     * restart true builds the login screen with an empty Bundle, false with the no-argument
     * factory.
     */
    private void showLoginFragment(boolean restart) {
        LoginFragment loginFragment;
        if (restart) {
            loginFragment = LoginFragment.newInstance(new Bundle());
        } else {
            loginFragment = LoginFragment.newInstance();
        }
        FragmentNavigator.showFragment(getSupportFragmentManager(), loginFragment, LoginFragment.TAG);
    }

    /**
     * Posting clears the held value, so the same driver-arrived data is posted only once. With
     * nothing held this does nothing.
     */
    private void postPendingDriverArrived(){
        if(null != pendingDriverArrived){
            EventBus.getDefault().post(new BusEvent(10021, pendingDriverArrived));
            pendingDriverArrived = null;
        }
    }

    /**
     * Shared path back to the home screen. It shows index and hides the other layout fragments,
     * removes the start fragment on the first call, hides the container, resets index to home when
     * reset is true, then resets the order and empties fragmentStack.
     */
    private void showIndexFragment(boolean reset) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The first call, while the start fragment is still present, gets no animation, so the
        // move off the start screen is not animated.
        if (startFragment == null)
            transaction.setCustomAnimations(R.anim.animator_index_enter, R.anim.animator_index_exit);
        transaction.show(indexFragment)
                .hide(carPrepareFragment)
                .hide(chooseDriverFragment)
                .hide(userCenterFragment)
                .hide(userTripFragment);
        // The start fragment is removed once; setting the field to null makes later calls skip
        // removal and take the animated branch.
        if (startFragment != null) {
            transaction.remove(startFragment);
            startFragment = null;
        }
        transaction.commitAllowingStateLoss();
        fragmentContainer.setVisibility(View.GONE);
        indexFragment.resetToHome(reset);
        currentFragment = indexFragment;
        currentFragment.refresh();
        appController.getOrderController().resetOrder();
        fragmentStack.clear();
    }

    /**
     * Shows a style 1 alert with the two usercar tip strings; ErrorDialogListener receives the
     * confirm.
     */
    private void showErrorDialog(){
        Bundle bundle = new Bundle();
        bundle.putInt("style", 1);
        bundle.putString("title", getString(R.string.dialog_ucp_usercar_tip2));
        bundle.putString("content", getString(R.string.dialog_ucp_usercar_tip1));
        AlertDialogFragment exitDialogFragment = AlertDialogFragment.newInstance(bundle);
        exitDialogFragment.setOnConfirmListener(new ErrorDialogListener(this));
        FragmentNavigator.showFragment(getSupportFragmentManager(), exitDialogFragment, AlertDialogFragment.TAG);
    }

    /**
     * Builds a fresh default screen on each call and replaces the container content with it, so an
     * earlier default screen is not reused. The order is reset only when reset is true, and before
     * refresh.
     */
    private void showDefaultFragment(boolean reset) {
        defaultFragment = new FragmentDefault();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container_frame, defaultFragment)
                .hide(indexFragment)
                .hide(carPrepareFragment)
                .hide(chooseDriverFragment)
                .hide(userCenterFragment)
                .hide(userTripFragment)
                .commit();
        fragmentContainer.setVisibility(View.VISIBLE);
        currentFragment = defaultFragment;
        if (reset) {
            appController.getOrderController().resetOrder();
        }
        currentFragment.refresh();
    }

    /**
     * Package-private and final, so callers in this package can open the using-car screen. The
     * confirm and loading dialogs are dismissed first so neither stays above the new screen.
     */
    final void showUsingCarFragment() {
        FragmentNavigator.dismissFragment(getSupportFragmentManager(), ConfirmDialogFragment.TAG);
        FragmentNavigator.dismissFragment(getSupportFragmentManager(), LoadingFragment.TAG);

        usingCarFragment = new FragmentUsingCar();
        // commitAllowingStateLoss lets this run even when the activity state has already been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container_frame, usingCarFragment)
                .hide(indexFragment)
                .hide(chooseDriverFragment)
                .hide(carPrepareFragment)
                .hide(userCenterFragment)
                .hide(userTripFragment)
                .commitAllowingStateLoss();
        fragmentContainer.setVisibility(View.VISIBLE);
        currentFragment = usingCarFragment;

        currentFragment.refresh();
    }

    /**
     * Choose-driver is a layout fragment, so it is shown rather than added, and the container is
     * hidden.
     */
    private void showChooseDriverFragment() {
        getSupportFragmentManager().beginTransaction()
                .show(chooseDriverFragment)
                .hide(indexFragment)
                .hide(carPrepareFragment)
                .hide(userCenterFragment)
                .hide(userTripFragment)
                .commitAllowingStateLoss();
        fragmentContainer.setVisibility(View.GONE);
        currentFragment = chooseDriverFragment;
        currentFragment.refresh();
    }

    /**
     * Returns the screen that currently receives back presses.
     */
    public final BaseFragment getCurrentFragment(){
        return currentFragment;
    }

    /**
     * Created with the activity object; onCreate registers it for connectivity changes and
     * onDestroy unregisters it.
     */
    private BroadcastReceiver networkReceiver = new NetworkReceiver(this);

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The last known location is saved under curr_loc each time the activity stops, if one
        // exists.
        MyLocation curr_loc = appController.getLastLocation();
        if (curr_loc != null)
            PreferenceStore.getInstance().put(DHFMainActivity.this, "curr_loc", curr_loc);
    }

    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;

    @Override
    protected void onResume() {
        super.onResume();
        // The page counts as showing from onResume until onPause.
        pageState.setShowing(true);
        com.umeng.a.f_2.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pageState.setShowing(false);
        com.umeng.a.f_2.a(this);
    }

    /**
     * Final and created with the activity, so getPageState returns the same object for the
     * activity's whole life.
     */
    private final PageState pageState = new PageState();

    /** Whether this page is on screen, for the order screens shown over it. */
    public PageState getPageState() {
        return pageState;
    }

    /** The order screens shown over this page. */
    public FragmentHost getFragmentHost() {
        // Each call builds a new FragmentHost around the support fragment manager.
        return new FragmentHost(getSupportFragmentManager());
    }

    /**
     * Ids of the first and last row of the batch most recently sent by uploadLogs; onLogsUploaded
     * deletes by them.
     */
    long uploadFirstId;
    long uploadLastId;

    // Deletes the uploaded log rows and continues with the next batch if any remain
    static void onLogsUploaded(DHFMainActivity activity) {
        // Rows are deleted by id range. With first 5 and last 9, the ids 5, 6, 7, 8 and 9 go into
        // one IN clause; when last is not above first, as in a single-row batch, one equality
        // match on the first id is used.
        RuntimeExceptionDao<UpLoadData, ?> userDao = activity.appController.getDbHelper().getRuntimeExceptionDao(UpLoadData.class);
        DeleteBuilder<UpLoadData, ?> deleteBuilder = userDao.deleteBuilder();
        try {
            if (activity.uploadLastId > activity.uploadFirstId) {
                ArrayList<Long> ids = new ArrayList<>();
                for (long id = activity.uploadFirstId; id <= activity.uploadLastId; id += 1L) {
                    ids.add(Long.valueOf(id));
                }
                deleteBuilder.where().in("id", ids);
                SlidingLog.log("UpLoadData", "delete count: " + deleteBuilder.delete());
            } else {
                deleteBuilder.where().eq("id", activity.uploadFirstId);
                deleteBuilder.delete();
            }
            // Any rows left are uploaded next, so batches go on one callback at a time until the
            // table is empty. The after-size log shows the count measured after deletion.
            long count = userDao.countOf();
            if (count > 0) {
                activity.uploadLogs();
            }
            SlidingLog.log("UpLoadData", "======upload after size======" + count + "upLoadLogFirstId: "
                    + activity.uploadFirstId + " upLoadLogLastId: " + activity.uploadLastId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the activity, so only one thread builds a batch at a time. It sends one
     * batch and returns, and the chain continues in onLogsUploaded.
     */
    final synchronized void uploadLogs(){
        try {
            RuntimeExceptionDao<UpLoadData, ?> userDao = appController.getDbHelper().getRuntimeExceptionDao(UpLoadData.class);
            QueryBuilder<UpLoadData, ?> queryBuilder = userDao.queryBuilder();
            long count = userDao.countOf();

            // Above 1000 stored rows the whole table is deleted and nothing is sent.
            if(count > 1000){
                userDao.deleteBuilder().delete();
                return;
            }

            SlidingLog.log("UpLoadData", "======upload before size======" + count);

            // The limit applies only above 10 rows. With 25 rows, 10 are sent now and 15 remain
            // for later calls, which send 10 and then 5; 7 rows all go in one batch.
            int limit = 10;
            if(count > limit){
                queryBuilder.limit(Long.valueOf(limit));
            }
            List<UpLoadData> upLoadDatas = queryBuilder.query();
            HashMap<String, String> header = new HashMap<String, String>();
            header.put("phone", appController.getUser().user_phone);
            header.put("userType", "2");
            // countryCode is cast to int before it is turned into a string.
            header.put("countryCode", "" + (int) CountryConfig.getInstance().countryCode);
            // repTime is in whole seconds since the epoch.
            header.put("repTime", "" + (new Date().getTime()/1000));
            header.put("os", "android");
            header.put("osVer", Build.VERSION.RELEASE);
            com.c.a.a_2.a(getApplicationContext());
            header.put("appVer", com.c.a.a_2.a());
            // With no rows nothing is sent and the stored batch ids stay as they were.
            if(null != upLoadDatas && upLoadDatas.size() > 0){
                // The batch bounds come from the first and last rows in the order the query
                // returned them.
                uploadFirstId = upLoadDatas.get(0).id;
                uploadLastId = upLoadDatas.get(upLoadDatas.size() - 1).id;
                HashMap<String, String> params = new HashMap<String, String>();
                // The request carries two encoded parts: the shared header once, and an array of
                // per-row maps, each encoded on its own and then encoded again as a whole.
                params.put("logsInfoPart1", LogEncoder.encode(header));
                String[] logs = new String[upLoadDatas.size()];
                for(int i = 0; i < upLoadDatas.size(); i++){
                    UpLoadData ud = upLoadDatas.get(i);
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("serviceName", ud.serviceName);
                    item.put("param", ud.param);
                    item.put("result", ud.result);
                    item.put("reqTime", "" + ud.reqTime);
                    item.put("respTime", "" + ud.respTime);
                    item.put("retType", "" + ud.retType);
                    item.put("errorInfo", ud.errorInfo);
                    item.put("network", ud.network);
                    item.put("lastNetSwitch", "" + ud.lastNetSwitch);
                    item.put("lastNetwork", ud.lastNetwork);
                    item.put("cityId", "" + ud.cityId);
                    logs[i] = LogEncoder.encode(item);
                }
                params.put("logsInfoPart2", LogEncoder.encode(logs));
                // Request 608 is sent with an UploadLogsCallback bound to this activity.
                appController.getRequestHelper().send(608, params, new UploadLogsCallback(this));
            }
        } catch (SQLException e) {
            // Query failures are only printed, and the batch is not sent.
            e.printStackTrace();
        }
    }
}

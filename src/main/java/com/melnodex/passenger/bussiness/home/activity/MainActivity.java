/*
 * Home screen for a passenger: a side-bar drawer, four order-entry buttons, a live driver arrival
 * estimate, and a hidden H5 page that is loaded once home configuration arrives. onCreate builds
 * the views and starts push first, then registers EventBus and the login/logout listeners, so the
 * subscriber methods below only run after the views they touch exist. Every order button first
 * rejects fast repeat clicks, then sends a signed-out user to SessionManager.logout, then calls
 * ensureLocation, and only then tracks the click and opens its order screen. While the activity is
 * resumed, location updates feed a MultipleSlidingMoveRoute whose driver callback writes the ETA
 * into the bottom section, and onPause discards that route. Unfinished orders are recovered after
 * login, from push intents and from order-status events, through OrderStore and
 * OrderTrackingManager.
 */
package com.melnodex.passenger.bussiness.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.didi.map.LocationHelper;
import com.didi.map.MapContainerView;
import com.didi.message.library.delegate.LoginDelegate;
import com.didi.next.psnger.component.carsliding.MultipleSlidingMoveRoute;
import com.didi.next.psnger.component.carsliding.model.NearDrivers;
import com.didi.next.psnger.component.recover.NextRecoverInfo;
import com.didi.next.psnger.net.push.protobuffer.OrderStat;
import com.didi.next.psnger.net.rpc.NextRequest;
import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.broadcast.LoginReceiver;
import com.didi.one.login.store.LoginCallbacks;
import com.didi.sdk.lbs.CityManager;
import com.didi.sdk.push.DPushHelper;
import com.didi.sdk.push.http.BaseObject;
import com.didi.sdk.push.http.UploadPushId;
import com.didi.sdk.push.tencent.TPushAuthentication;
import com.didi.sdk.util.ActivityUtil;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.webview.WebViewModel;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.base.PageLifecycle;
import com.melnodex.passenger.base.YCarBaseActivity;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.common.OrderTrackingManager;
import com.melnodex.passenger.bussiness.common.event.BlankEvent;
import com.melnodex.passenger.bussiness.common.event.EmptyEvent;
import com.melnodex.passenger.bussiness.common.event.OrderStatusEvent;
import com.melnodex.passenger.bussiness.common.event.UserInfoEvent;
import com.melnodex.passenger.bussiness.common.model.Order;
import com.melnodex.passenger.bussiness.driver.DriverMoveHelper;
import com.melnodex.passenger.bussiness.driver.OrderCarMoveBean;
import com.melnodex.passenger.bussiness.drawer.entity.SideBarBinder;
import com.melnodex.passenger.bussiness.drawer.entity.SideBarCallback;
import com.melnodex.passenger.bussiness.drawer.update.UpdateHelper;
import com.melnodex.passenger.bussiness.drawer.view.SideBarLayout;
import com.melnodex.passenger.bussiness.home.contract.HomeView;
import com.melnodex.passenger.bussiness.home.event.HomeConfigEvent;
import com.melnodex.passenger.bussiness.home.presenter.HomePresenter;
import com.melnodex.passenger.bussiness.home.startup.BannerController;
import com.melnodex.passenger.bussiness.home.startup.GpsWifiPrompter;
import com.melnodex.passenger.bussiness.home.startup.PopAdHelper;
import com.melnodex.passenger.bussiness.home.view.HomeBottomSection;
import com.melnodex.passenger.bussiness.home.view.HomeTitleBar;
import com.melnodex.passenger.bussiness.order.bespoke.YCarOrderBespokeActivity;
import com.melnodex.passenger.bussiness.order.pickup.YCarPickUpAirportActivity;
import com.melnodex.passenger.bussiness.order.realtime.YCarPublishOrderActivity;
import com.melnodex.passenger.bussiness.order.send.YCarSendAirportActivity;
import com.melnodex.passenger.bussiness.search.util.SearchConstants;
import com.melnodex.passenger.bussiness.session.SessionManager;
import com.melnodex.passenger.component.H5.HideWebFragmentPlugin;
import com.melnodex.passenger.component.H5.YCarWebActivity;
import com.melnodex.passenger.component.carsliding.model.MarkerItem;
import com.melnodex.passenger.component.config.AppConfigManager;
import com.melnodex.passenger.component.config.PreferenceStore;
import com.melnodex.passenger.component.departure.DepartureController;
import com.melnodex.passenger.component.notification.CountNotifierFacade;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;
import com.melnodex.passenger.lib.utils.TrackUtils;
import com.melnodex.passenger.lib.utils.UriBuilder;
import com.melnodex.passenger.lib.utils.YCarScheme;
import com.melnodex.passenger.ui.dialog.AlertDialog;
import com.melnodex.passenger.ui.dialog.BaseDialog;
import com.melnodex.passenger.ui.dialog.DialogCallbacks;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends YCarBaseActivity implements SideBarCallback, HomeView {
    private static final String orderRecoverAction = "com.didi.ycar.action.ORDER_RECOVER";

    // 首页叫车类型按钮
    private ImageView bookingIcon, pickUpIcon, sendIcon;

    // 侧边栏布局
    private SideBarLayout sideBar;

    /**
     * Locked closed in initViews, so only code can open it. Opening unlocks it so the user can
     * swipe it shut, and closing locks it again.
     */
    private DrawerLayout drawerLayout;

    /**
     * Created and attached in onCreate, then notified on every onResume, so it must exist before
     * the first onResume.
     */
    private GpsWifiPrompter tabSection;

    /**
     * Created in onCreate to check for and show the pop-up ad at once. The right title-bar button
     * uses it again to show the ad with loading, and onDestroy releases it.
     */
    private PopAdHelper giftSection;

    // 底部section
    private HomeBottomSection bottomSection;

    /**
     * Bound to the banner view in initViews. It is started on resume and restart, stopped on pause
     * and stop, and released in onDestroy.
     */
    private BannerController bannerSection;

    // 登录回调
    private LoginCallbacks.LoginCallback loginListener;
    /**
     * Both the start and finish callbacks copy the current login user info into the side bar,
     * skipping the update while sideBar is null. It is registered in registerListeners and removed
     * as the last step of onDestroy.
     */
    private LoginCallbacks.ActionCallback loginInfoListener = new LoginCallbacks.ActionCallback() {

        @Override
        public void onStart() {
            LogUtil.d("dev", "onGetInfo");
            if (sideBar != null)
                sideBar.setUserInfo(LoginFacade.getUserInfo());
        }

        @Override
        public void onFinish() {
            LogUtil.d("dev", "onUserInfoChanged");
            if (sideBar != null)
                sideBar.setUserInfo(LoginFacade.getUserInfo());
        }

    };

    // 登出广播
    private LoginReceiver loginReceiver;

    /** A tapped push message without a link (GPushRedirectImp's local broadcast): its title and content in a dialog. */
    private BroadcastReceiver pushMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AlertDialog dialog = new AlertDialog(MainActivity.this);
            dialog.setTitleText(intent.getStringExtra("title"));
            dialog.setContentText(intent.getStringExtra("content"));
            dialog.setConfirmButton(R.string.fine, null);
            dialog.setupLayout().show();
        }
    };

    /**
     * Any Message sent to this handler broadcasts token invalidation. The Runnables posted below
     * run directly and never reach handleMessage. onDestroy clears every pending Message and
     * Runnable.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SessionManager.sendTokenInvalidBroadcast(MainActivity.this);
        }
    };

    /**
     * Recovers a running order once per activity. The first BlankEvent that arrives while logged
     * in clears firstResume and calls recoverRunningOrder; later events do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(BlankEvent blankEvent) {
        if (LoginFacade.isLoggedIn() && firstResume) {
            firstResume = false;
            recoverRunningOrder();
        }
    }

    /**
     * Stays true until the first logged-in BlankEvent. onCreate passes it to the silent update
     * check, and onResume skips its own check while it is still true.
     */
    boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_main_activity);
        // 禁用模拟位置
        LocationHelper.setMockEnabled(false);
        // 刷新车型配置
        AppConfigManager.getInstance().refreshCarTypesByLocation();

        // Order matters here: views come first, then push, then listeners, so EventBus and login
        // callbacks already find sideBar and drawerLayout set.
        initViews();
        initPush2();
        registerListeners();

        SessionManager.registerTokenReceiver(MainActivity.this);
        // Local broadcasts with this action show their title and content in a dialog. The receiver
        // is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(pushMessageReceiver,
                new IntentFilter("com.xiaojukeji.action.SHOWING_DIALOG"));

        giftSection = new PopAdHelper();
        giftSection.checkAndShowPopAd(this);

        tabSection = new GpsWifiPrompter();
        tabSection.attach(this);
        TrackUtils.trackEvent("one_p_x_fhome_tab_sw");
        // Seeds the departure map with the last known location. If there is no fix yet, nothing is
        // set.
        LocationHelper.LocationData lastLocation =
                LocationHelper.getInstance(App.getInstance()).getLocation();
        if (lastLocation != null) {
            DepartureController.setInitialMoveTarget(
                    new LatLng(lastLocation.getLatitude2(), lastLocation.getLongitude2()));
        }

        UpdateHelper.checkUpdateSilently(firstResume, this);

        // Handles a launch deep link the same way onNewIntent handles later ones.
        handleIntent(getIntent());

    }

    /**
     * Opens the web page named by a deep link. Nothing happens unless the intent has data with a
     * non-empty url query parameter. The target URL comes from parsing the whole data string with
     * YCarScheme.SchemeModel, not from the raw parameter.
     */
    private void handleIntent(Intent intent){
        if (intent == null || intent.getData() == null) {
            return;
        }
        if(TextUtils.isEmpty(intent.getData().getQueryParameter("url"))){
            return;
        }
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.title = "";
        webViewModel.isPostBaseParams = false;
        webViewModel.url = new YCarScheme.SchemeModel(intent.getDataString()).getTargetUrl();
        Intent h5Intent = new Intent(this, YCarWebActivity.class);
        h5Intent.putExtra("__web_view_model",webViewModel);
        startActivity(h5Intent);
    }

    /**
     * 弹出订单恢复或支付弹窗
     */
    private void showOrderDialog(final Order order) {
        // Builds a non-cancelable dialog. Waiting orders get a resume prompt, with a decline
        // button only when the order is not in service. Status-five orders get a pay prompt with a
        // decline button. Any other status is only logged and no dialog is shown. Both confirm
        // buttons go through resumeOrder.
        AlertDialog dialog = new AlertDialog(this);
        dialog.setCancelable(false);
        dialog.setIconType(AlertDialog.IConType.ICON_TYPE_INFO);

        if (order.isWaitingStatus()) {
            dialog.setTitleText("您有一个订单正在进行");
            dialog.setConfirmButton("马上恢复", new DialogCallbacks.ClickListener() {
                @Override
                public boolean onClick(View view, BaseDialog dialog) {
                    resumeOrder(order);
                    return false;
                }
            });

            // 服务中不提供取消选项
            if (!order.isInService()) {
                dialog.setCancelButton("暂不恢复", null);
            }

            dialog.setupLayout();
            dialog.show();
        } else if (order.isStatusFive()) {
            dialog.setTitleText("您有一个订单等待支付");
            dialog.setConfirmButton("马上支付", new DialogCallbacks.ClickListener() {
                @Override
                public boolean onClick(View view, BaseDialog dialog) {
                    resumeOrder(order);
                    return false;
                }
            });
            dialog.setCancelButton("暂不支付", null);
            dialog.setupLayout();
            dialog.show();
        } else {
            LogUtil.e("un handled order status:" + order.orderState.status
                    + ", " + order.orderState.subStatus);
        }
    }

    /**
     * Returns without routing for done or status-three orders, or when the activity is already
     * destroyed. Otherwise it stores the order in OrderStore before OrderTrackingManager routes
     * it.
     */
    private void resumeOrder(Order order) {
        if (order.isStatusDone() || order.isStatusThree() || isActivityDestroyed()) {
            return;
        }
        OrderStore.setOrder(order);
        OrderTrackingManager.getInstance().routeOrder(order);
    }

    /**
     * Runs only with a non-empty token. The response is cast to NextRecoverInfo. onRecoverInfo
     * runs the base onFinish first and then, if the info is available, fetches that order's detail
     * with argument 2 (the push path in onNewIntent passes 1).
     */
    private void recoverRunningOrder() {
        if (!TextUtils.isEmpty(LoginFacade.getToken())) {
            NextRequest.getRunningOrder(App.getInstance(), new ResponseListener() {
                @Override
                public void onFinish(BaseObject object) {
                    onRecoverInfo((NextRecoverInfo) object);
                }

                public void onRecoverInfo(NextRecoverInfo recoverInfo) {
                    // super refers to ResponseListener's own onFinish, not the override above, so
                    // this call does not recurse.
                    super.onFinish(recoverInfo);

                    if (recoverInfo.isAvailable()) {
                        OrderTrackingManager.getInstance()
                                .fetchOrderDetail(recoverInfo.oid, 2);
                    }
                }
            });
        }
    }

    /**
     * 注册EventBus、登录与登出监听
     */
    private void registerListeners() {
        // Registered before the login listeners. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        //开屏登录用户信息获取
        LoginFacade.addLoginFinishListener(loginInfoListener);
        //用户登陆
        loginListener = new LoginCallbacks.LoginCallback() {
            @Override
            public void onSucc() {
                LogUtil.e("dev", "login success");
                if (!TextUtils.isEmpty(LoginFacade.getPhone())) {
                    recoverRunningOrder();
                    UploadPushId.upload(MainActivity.this);
                }

                // 刷新侧边栏
                refreshSideBarLogin();
                refreshSideBarUser();
            }

            @Override
            public void onFail() {
                LogUtil.e("dev", "login fail");

            }

        };
        LoginFacade.addLoginFinishListener(loginListener);

        //用户登出
        loginReceiver = new LoginReceiver() {

            @Override
            public void onNotify(Bundle bundle) {
                LogUtil.e("dev", "logout notify");
                OrderStore.clearOrder();
            }
        };
        LoginReceiver.registerLoginOutReceiver(this, loginReceiver);
    }


    /**
     * Logs the user out after the drawer closes. Ten ms later, if the activity is still alive, it
     * adds a one-shot listener that removes itself on close and calls SessionManager.logout 100 ms
     * after that; then onOpen closes the drawer. If the drawer was not open, onOpen does nothing,
     * so the listener waits for the next close.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeResumeEvent(EmptyEvent event) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isActivityDestroyed()) {
                    drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                        @Override
                        public void onDrawerClosed(View drawerView) {
                            drawerLayout.removeDrawerListener(this);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(!isActivityDestroyed()) {
                                        SessionManager.logout(MainActivity.this);
                                    }
                                }
                            }, 100);
                        }
                    });
                    onOpen();
                }
            }
        }, 10);
    }

    /**
     * 初始化主界面元素，all of elements
     */
    private void initViews() {
        // The title bar and car-type buttons are wired before drawerLayout is looked up. Their
        // click handlers read drawerLayout only when clicked, by which time it is set.
        initTitleBar();
        initCarTypeButtons();

        drawerLayout = (DrawerLayout) findViewById(R.id.home_page_layout);

        // Locked closed, so a swipe cannot open the drawer; only onClose can.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });

        initBanner();
        initBottomSection();

        sideBar = (SideBarLayout) findViewById(R.id.sidebar);
        // The side bar is bound last, with this activity passed as its SideBarCallback.
        SideBarBinder.bind(this, sideBar, this);
    }

    private void initBanner() {
        bannerSection = new BannerController();
        bannerSection.bind(findViewById(R.id.banner_main));
    }

    private void initBottomSection() {
        bottomSection = (HomeBottomSection) findViewById(R.id.caltype_now);

        // Opens the real-time order screen, using the same guard chain as the car-type buttons.
        View waveButton = findViewById(R.id.wave_circle);
        waveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isFastClick()) {
                    return;
                }

                // checkLoggedIn returns true when the user is signed out, after starting logout.
                // ensureLocation always returns true, so this guard only stops signed-out users.
                if (checkLoggedIn() || !ensureLocation()) {
                    return;
                }

                TrackUtils.EventBuilder eventBuilder = new TrackUtils.EventBuilder("one_p_x_fhome_now_ck", "");
                eventBuilder.addParam("uid", LoginFacade.getUid());
                eventBuilder.send();
                YCarPublishOrderActivity.launch(MainActivity.this);
            }
        });
    }

    /**
     * Returns true when the user is not logged in, after calling SessionManager.logout. When
     * logged in it returns false with no side effects. Callers bail out on true.
     */
    private boolean checkLoggedIn() {
        boolean loggedOut;
        if (!LoginFacade.isLoggedIn()) {
            SessionManager.logout(this);
            loggedOut = true;
        } else {
            loggedOut = false;
        }
        return loggedOut;
    }

    /**
     * 初始化首页下方的3个hover产品型号按钮
     */
    private void initCarTypeButtons() {
        // All three buttons follow the wave button's guard chain and differ only in the tracked
        // event id and the target screen.
        bookingIcon = (ImageView) findViewById(R.id.caltype_1);
        bookingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isFastClick()) {
                    return;
                }

                if (checkLoggedIn() || !ensureLocation()) {
                    return;
                }

                TrackUtils.EventBuilder eventBuilder = new TrackUtils.EventBuilder("one_p_x_fhome_book_ck", "");
                eventBuilder.addParam("uid", LoginFacade.getUid());
                eventBuilder.send();

                YCarOrderBespokeActivity.start(MainActivity.this);
            }
        });

        pickUpIcon = (ImageView) findViewById(R.id.caltype_2);
        pickUpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isFastClick()) {
                    return;
                }

                if (checkLoggedIn() || !ensureLocation()) {
                    return;
                }

                TrackUtils.EventBuilder eventBuilder = new TrackUtils.EventBuilder("one_p_x_fhome_appu_ck", "");
                eventBuilder.addParam("uid", LoginFacade.getUid());
                eventBuilder.send();

                YCarPickUpAirportActivity.start(MainActivity.this);
            }
        });

        sendIcon = (ImageView) findViewById(R.id.caltype_3);
        sendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isFastClick()) {
                    return;
                }

                // The login and location checks are split into two ifs here, with the same effect
                // as the combined check on the other buttons.
                if (checkLoggedIn()) {
                    return;
                }

                if (!ensureLocation()) {
                    return;
                }

                TrackUtils.EventBuilder eventBuilder = new TrackUtils.EventBuilder("one_p_x_fhome_apdro_ck", "");
                eventBuilder.addParam("uid", LoginFacade.getUid());
                eventBuilder.send();
                YCarSendAirportActivity.start(MainActivity.this);
            }
        });
    }

    private void initTitleBar() {
        HomeTitleBar titleBar = (HomeTitleBar) findViewById(R.id.common_title_bar);
        // For a logged-in user, the left button sends a click event and calls onClose, which opens
        // the drawer if it is closed. A signed-out user goes to logout.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isFastClick()) {
                    return;
                }

                if (LoginFacade.isLoggedIn()) {
                    TrackUtils.EventBuilder eventBuilder = new TrackUtils.EventBuilder("one_p_x_fhome_lef_ck", "");
                    eventBuilder.addParam("uid", LoginFacade.getUid());
                    eventBuilder.send();
                    onClose();
                } else {
                    SessionManager.logout(MainActivity.this);
                }
            }
        });

        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isFastClick()) {
                    return;
                }

                // For a logged-in user, the right button shows the pop-up ad with a loading
                // indicator.
                if (checkLoggedIn()) {
                    return;
                }

                TrackUtils.EventBuilder eventBuilder = new TrackUtils.EventBuilder("one_p_x_fhome_gift_ck", null);
                eventBuilder.addParam("uid", LoginFacade.getUid());
                eventBuilder.send();
                giftSection.showPopAdWithLoading(MainActivity.this);
            }
        });
    }

    /**
     * Push is always initialised and is closed in onDestroy. For a logged-in user it also connects
     * push authentication (both outcomes are ignored), uploads the push id and has LoginDelegate
     * clear its user data.
     */
    private void initPush2() {
        DPushHelper.getInstance().initPush(MainActivity.this);
        if (LoginFacade.isLoggedIn()) {
            //连接推送权限
            TPushAuthentication.connPushAuth(MainActivity.this, new TPushAuthentication.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure() {

                }
            });
            //上传pushid
            UploadPushId.upload(MainActivity.this);

            LoginDelegate.INSTANCE.clearUserData(getApplicationContext());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Resumes the GPS/Wi-Fi prompter, the banner and the bottom section. It starts location-driven
     * driver tracking and reloads car types if the city changed. The silent update check repeats
     * here only after firstResume has turned false.
     */
    @Override
    public void onResume() {
        super.onResume();
        tabSection.onResume(this);
        bannerSection.startBanner();
        bottomSection.resume();
        LocationHelper.getInstance(App.getInstance()).addListener(mapListener);

        startMapTracking();

        LogUtil.d("onResume");
        syncCityConfig();
        if (!firstResume) {
            UpdateHelper.checkUpdateSilently(false, this);
        }
    }

    /**
     * Undoes onResume: stops the banner, pauses the bottom section, removes mapListener, and stops
     * and discards the move route.
     */
    @Override
    public void onPause() {
        super.onPause();
        bannerSection.stopBanner();
        bottomSection.pause();
        LocationHelper.getInstance(App.getInstance()).removeListener(mapListener);

        stopMapTracking();

        LogUtil.d("onPause");
    }

    /**
     * Repeats the onPause calls for the banner and the bottom section.
     */
    @Override
    public void onStop() {
        super.onStop();
        bannerSection.stopBanner();
        bottomSection.pause();
    }

    /**
     * Restarts the banner and the bottom section. onStart and onResume follow, and onResume starts
     * them again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        bannerSection.startBanner();
        bottomSection.resume();
    }

    /**
     * Pending handler callbacks are cleared first, so no delayed logout or dialog runs afterwards.
     * Listeners, receivers, EventBus and push are released before super.onDestroy, and the
     * sections after it.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        LoginFacade.removeLoginFinishListener(loginListener);
        LoginReceiver.unRegister(this, loginReceiver);
        EventBus.getDefault().unregister(this);
        SessionManager.unregisterTokenReceiver(MainActivity.this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushMessageReceiver);
        DPushHelper.getInstance().closePush(MainActivity.this);
        super.onDestroy();
        bannerSection.release();
        giftSection.release();
        bottomSection.pause();
        LoginFacade.removeLoginFinishListener(loginInfoListener);

    }

    /**
     * 当前drawer是否打开
     */
    @Override
    public boolean isOpened() {
        return drawerLayout.isDrawerOpen(Gravity.START);
    }

    /**
     * Opens the drawer from the start edge if it is not already open. It is called from the left
     * title button and the menu key.
     */
    @Override
    public void onClose() {
        if (!drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * Closes the drawer only when it is open and the activity is not destroyed.
     */
    @Override
    public void onOpen() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            if(!isActivityDestroyed()) {
                drawerLayout.closeDrawer(Gravity.START);
            }
        }
    }

    /**
     * Returns true when the back press is consumed. An open drawer is closed. Otherwise
     * ActivityUtil.canExit decides, and only a true from it lets the press fall through to default
     * back handling.
     */
    private boolean handleBackKey() {
        if (isOpened()) {
            onOpen();
            return true;
        } else if (ActivityUtil.canExit(this)) {
            return false;
        }

        return true;
    }

    /**
     * 菜单键切换侧边栏
     */
    private void toggleDrawerOnMenu() {
        // A signed-out user is sent to logout instead of toggling the drawer.
        if (!LoginFacade.isLoggedIn()) {
            SessionManager.logout(this);
            return;
        }

        if (isOpened()) {
            onOpen();
        } else {
            onClose();
        }
    }

    /**
     * Back reaches super only when handleBackKey did not consume it. Menu is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return handleBackKey() || super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_MENU:
                toggleDrawerOnMenu();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 处理推送跳转和登出提示
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Deep links are handled first. A push intent routes the cached order for the given oid;
        // with none cached, it fetches the order's detail with argument 1. It then cancels the
        // count notification. A LOGOUT intent closes the drawer and shows the logout dialog 100 ms
        // later.
        super.onNewIntent(intent);

        LogUtil.e("onNewIntent() called with: intent = ", intent.toString());
        handleIntent(intent);
        if (intent.getBooleanExtra("fromPush", false)) {
            // 推送跳转
            final String oid = intent.getStringExtra("oid");
            Order order = OrderTrackingManager.getInstance().getCachedOrder(oid);
            if (order != null) {
                OrderTrackingManager.getInstance().routeOrder(order);
            } else {
                OrderTrackingManager.getInstance().fetchOrderDetail(oid, 1);
            }

            CountNotifierFacade.getInstance(App.getInstance()).cancel();
        } else if (intent.getBooleanExtra("LOGOUT", false)) {
            if (isOpened()) {
                onOpen();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLogoutDialog();
                }
            }, 100);

        }

    }

    /**
     * 下线对话框提示
     */
    private void showLogoutDialog() {
        // The dialog is non-cancelable, so the confirm button, which calls SessionManager.logout,
        // is the only way to dismiss it.
        AlertDialog dialog = new AlertDialog(this);
        dialog.setCancelable(false);
        dialog.setIconType(AlertDialog.IConType.ICON_TYPE_INFO);
        dialog.setContentRes(R.string.login_out_message);
        dialog.setConfirmButton(R.string.fine, new DialogCallbacks.ClickListener() {
            @Override
            public boolean onClick(View view, BaseDialog dialog) {
                SessionManager.logout(MainActivity.this);
                return false;
            }
        });
        dialog.setupLayout().show();
    }

    /**
     * Returns the launching intent's extras, or null when there is no intent.
     */
    @Override
    public Bundle getArguments() {
        return getIntent() == null ? null : getIntent().getExtras();
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    /**
     * No map view is supplied to the HomeView contract.
     */
    @Override
    public MapContainerView getMapView() {
        return null;
    }


    //-------------------------------------------- 处理侧边栏

    /**
     * 侧边栏用户信息更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSideBarEvent(UserInfoEvent sideBarEvent) {
        // Pushes the user info carried by the event into the side bar, if it is bound.
        if (sideBar != null)
            sideBar.setUserInfo(sideBarEvent.userInfo);
    }

    //-------------------------------------------- 地图相关展示

    /**
     * 车辆移动点
     */
    private MultipleSlidingMoveRoute moveRoute = null;

    /**
     * Each location update refreshes the home-page car position.
     */
    LocationHelper.LocationListener mapListener = new LocationHelper.LocationListener() {
        @Override
        public void onLocationUpdate(LocationHelper.LocationData node) {
            updateCarPosition();
        }
    };

    /**
     * Places the route at the current position right away, then keeps it updated through
     * mapListener.
     */
    private void startMapTracking() {
        //当前位置
        updateCarPosition();
        //位置更新时刷新周边车辆
        LocationHelper.getInstance(this).addListener(mapListener);
    }

    /**
     * Stops and discards the route, so the next updateCarPosition builds a fresh one.
     */
    private void stopMapTracking() {
        if (moveRoute != null) {
            moveRoute.onStop();
            moveRoute = null;
        }
        LocationHelper.getInstance(this).removeListener(mapListener);
    }

    /**
     * Does nothing until a location exists. The first fix creates the route; later fixes send the
     * existing route a HomePage move bean with the new position.
     */
    private void updateCarPosition() {
        LocationHelper.LocationData point = LocationHelper
                .getInstance(App.getInstance()).getLocation();
        if (point != null) {
            LatLng latLng = new LatLng(point.getLatitude2(),
                    point.getLongitude2());
            if (moveRoute == null) {
                moveRoute = createMoveRoute(latLng);
            } else {
                moveRoute.updateCarMoveBean(new OrderCarMoveBean(
                        OrderStat.HomePage, latLng));
            }
        }
    }

    /**
     * Gives the helper driverListener and the initial move bean before the route is initialised
     * and started. The route is returned already running.
     */
    private MultipleSlidingMoveRoute createMoveRoute(LatLng startPoint) {
        DriverMoveHelper helper = new DriverMoveHelper(this, null);
        MultipleSlidingMoveRoute moveRoute = new MultipleSlidingMoveRoute(
                this, helper);
        OrderCarMoveBean moveBean = new OrderCarMoveBean(OrderStat.HomePage,
                startPoint);
        helper.setCallback(driverListener, moveBean);
        moveRoute.init(moveBean);
        moveRoute.onStart();
        return moveRoute;
    }

    private void refreshSideBarLogin() {
        if (sideBar != null)
            sideBar.refreshLoginState();
    }

    private void refreshSideBarUser() {
        if (sideBar != null) {
            sideBar.refreshUserInfo();
        }
    }


    /***
     * 更新司机列表信息
     */
    private DriverMoveHelper.DriverListCallback driverListener = new DriverMoveHelper.DriverListCallback() {

        @Override
        public void onDriversUpdated(NearDrivers nearDrivers, List<MarkerItem> markerItems) {
            // Strips braces from the ETA text before display; for example "{5}" becomes "5".
            String etaStr = nearDrivers.etaStr.replace("{", "").replace("}", "");
            //更新首页底部时间字段
            bottomSection.setTimeToGo(etaStr);
        }
    };


    /**
     * Only confirmed order-status events that carry an order show the recover or pay dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusEvent(OrderStatusEvent orderStatusEvent) {
        if (orderStatusEvent.isStatusConfirmed()) {
            Order order = orderStatusEvent.getOrder();
            if (order != null) {
                showOrderDialog(order);
            }
        }
    }

    /**
     * 未定位到城市时发起城市定位
     *
     * @return 始终为true
     */
    private boolean ensureLocation() {
        // 已定位直接返回
        if (CityManager.getInstance().getCityId() != -1) {
            return true;
        }

        // When no city is known (id -1), starts a city location request and still returns true, so
        // callers never wait for it.
        CityManager.getInstance().requestLocation(this, null, SearchConstants.PRODUCT_ID,
                "YOUR_MAP_KEY", "soso");
        return true;
    }

    private void syncCityConfig() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        // Reloads car types only when the stored city id and the current one are both positive and
        // differ, and latitude is positive. For example, stored 1, current 4 and lat 30.2 gives
        // loadCarTypes(30.2, lng). A stored -1 (never saved) does nothing.
        int lastCityId = preferenceStore.getInt(
                "app_location_city_config_pref", -1);
        if (lastCityId > 0 && CityManager.getInstance().getCityId() > 0 && lastCityId != CityManager.getInstance().getCityId() && CityManager.getInstance().getLat() > 0.0) {
            AppConfigManager.getInstance().loadCarTypes(
                    CityManager.getInstance().getLat(), CityManager.getInstance().getLng());
        }
    }

    /**
     * Sticky, so a config event posted before registration is still delivered. A successful event
     * with config adds the hidden H5 fragment once, tagged home_h5, and is then removed from the
     * sticky store. A failed event stays sticky.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setTransactionListener(HomeConfigEvent event) {
        // 配置获取成功后加载首页H5
        if (event.isSuccess() && event.getConfigInfo() != null) {
            String url = event.getConfigInfo().getHomeUrl();
            LogUtil.e("get config info in main:" + url);
            if (!TextUtils.isEmpty(url)) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager.findFragmentByTag("home_h5") == null) {
                    HideWebFragmentPlugin hideWebFragmentPlugin = new HideWebFragmentPlugin();
                    Bundle bundle = new Bundle();
                    WebViewModel webViewModel = new WebViewModel();
                    // The URL gets the common request parameters plus the event's lat and lng, the
                    // activity id and ispassenger=1. The web view is told not to cache and not to
                    // add parameters itself.
                    HashMap<String, Object> mapParams = new BaseRequest2(App.getInstance()).buildCommonParams();
                    mapParams.put("lat", event.getLat());
                    mapParams.put("lng", event.getLng());
                    mapParams.put("activity_id", event.getConfigInfo().getActivityId());
                    mapParams.put("ispassenger", 1);
                    webViewModel.url = UriBuilder.appendParams(url, mapParams);
                    webViewModel.isSupportCache = false;
                    webViewModel.isAddCommonParam = false;
                    webViewModel.isPostBaseParams = false;
                    bundle.putSerializable("__web_view_model", webViewModel);
                    bundle.putBoolean("showTitleBar", false);
                    hideWebFragmentPlugin.setArguments(bundle);
                    // commitAllowingStateLoss lets the add go through even if the event arrives
                    // after the activity state was saved.
                    fragmentManager.beginTransaction().add(R.id.ll_web_container,
                            hideWebFragmentPlugin, "home_h5").commitAllowingStateLoss();
                    LogUtil.e("jump h5:" + webViewModel.url);
                }

            }
            EventBus.getDefault().removeStickyEvent(event);
        }

    }

    /**
     * Creates the HomePresenter on first request and returns the same one afterwards.
     */
    @Override
    protected PageLifecycle getPageCallback() {
        if (homePresenter == null) {
            homePresenter = new HomePresenter(this);
        }
        return homePresenter;
    }

    private HomePresenter homePresenter;


}

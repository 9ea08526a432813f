/*
 * A lazily created, process-wide singleton. getInstance builds it from the application context and
 * registers it on the greenrobot bus. clear undoes that: it releases push, location updates, the
 * bus registration and the database, and drops the static server configuration. onEvent keeps
 * successful answers carrying configuration, the customer index and customer info, which
 * loadConfig and onConfigVersions request. initSession loads the stored user and last location and
 * then listens to every location provider. Order, city and location accessors synchronize on the
 * instance.
 */
package com.melnodex.passenger.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.base.util.cache.PreferenceStore;
import com.base.util.system.AppUtils;
import com.melnodex.passenger.app.DHFApplication;
import com.melnodex.passenger.core.db.DatabaseHelper;
import com.melnodex.passenger.core.request.RequestHelper;
import com.melnodex.passenger.model.ActivityModel;
import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.model.DataModel;
import com.melnodex.passenger.model.account.AccountInfo;
import com.melnodex.passenger.model.data.CityList.CityInfo;
import com.melnodex.passenger.model.data.CustomerIndex;
import com.melnodex.passenger.model.data.CustomerInfo;
import com.melnodex.passenger.model.data.MyLocation;
import com.melnodex.passenger.model.data.ServingOrder;
import com.melnodex.passenger.model.messagecenter.NoticeCenter;
import com.melnodex.passenger.model.order.OrderModel;
import com.melnodex.passenger.model.update.UpdateChecker;
import com.melnodex.passenger.model.user.UserModel;

import de.greenrobot.event.EventBus;

/**
 * What the DHF screens share for one run: the signed-in passenger, the home index and customer
 * info last received, the order in progress, the city and location, and the request, database,
 * notice and update helpers.
 */
public class AppContext {
    /**
     * It is public and may be null before the first getInstance call or after clear.
     */
    public static AppContext instance;

    /** The server's city list, service (socket) and app configuration, once received. */
    public static com.melnodex.passenger.data.parsers.CityListParser cityConfig;
    /** The server's airport list, once received. */
    public static com.melnodex.passenger.data.parsers.AirportListParser airportConfig;
    /**
     * It is only set by onConfigVersions and carries the versions the other three configurations
     * are compared against.
     */
    public static com.melnodex.passenger.data.parsers.SocketConfigParser serviceConfig;
    public static com.melnodex.passenger.data.parsers.CommonConfigParser appConfig;

    private final Context context;
    private final UserModel userModel;
    private final RequestHelper requestHelper;
    private final OrderModel orderModel = new OrderModel();
    private final DataModel carModel = new DataModel();
    private final NoticeCenter noticeCenter = new NoticeCenter();
    private final PushManager pushManager = new PushManager();
    private DatabaseHelper dbHelper;
    private ActivityModel activityModel;
    private UpdateChecker updateChecker;
    private CustomerIndex customerIndex;
    private CustomerInfo customerInfo;
    private String firstCardContent;
    private CityInfo currentCity;
    private MyLocation myLocation;
    private ServingOrder currentOrder;
    private int orderType;

    /**
     * Only getInstance calls this. From here until clear unregisters it, onEvent receives this
     * bus's BusEvents.
     */
    private AppContext(Context context) {
        this.context = context.getApplicationContext();
        userModel = new UserModel(this.context);
        requestHelper = new RequestHelper(this);
        EventBus.getDefault().register(this);
    }

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            // DHFApplication.appContext must already be set, because the constructor asks it for
            // the application context.
            instance = new AppContext(DHFApplication.appContext);
        }
        return instance;
    }

    /** Drops the shared state and the server's configuration; the next getInstance starts a fresh one. */
    public static synchronized void clear() {
        // The static configuration is dropped even when no instance exists.
        cityConfig = null;
        airportConfig = null;
        serviceConfig = null;
        appConfig = null;
        if (instance != null) {
            instance.pushManager.release();
            ((LocationManager) instance.context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(instance.fixes);
            EventBus.getDefault().unregister(instance);
            if (instance.dbHelper != null) {
                instance.dbHelper.close();
            }
            // The next getInstance builds fresh models and helpers, and the lazy ones are created
            // again on use.
            instance = null;
        }
    }

    /** Keeps the answers several screens read later. */
    public void onEvent(BusEvent event) {
        if (!(event.data instanceof ApiResponse)) {
            return;
        }
        ApiResponse r = (ApiResponse) event.data;
        // Answers with a nonzero code or without data are ignored, so a failed request leaves the
        // previous value in place.
        if (r.status.code != 0 || r.data == null) {
            return;
        }
        switch (event.type) {
            case 80:
                cityConfig = (com.melnodex.passenger.data.parsers.CityListParser) r.data;
                // The version comes from the raw answer's data.version and is "0" when absent;
                // onConfigVersions compares against it. For example, data {"version":"12"} stores
                // "12".
                cityConfig.version = r.dataJson().optString("version", "0");
                break;
            case 81:
                airportConfig = (com.melnodex.passenger.data.parsers.AirportListParser) r.data;
                airportConfig.version = r.dataJson().optString("version", "0");
                break;
            case 82:
                appConfig = (com.melnodex.passenger.data.parsers.CommonConfigParser) r.data;
                appConfig.version = r.dataJson().optString("version", "0");
                // Receiving the app configuration also starts the push connection on its socket
                // address and port.
                pushManager.start(appConfig.socketAddress, appConfig.socketPort);
                break;
            case 113:
            // Both request codes carry a CustomerIndex, and the later answer replaces the earlier
            // one.
            case 116:
                customerIndex = (CustomerIndex) r.data;
                break;
            case 1106:
                customerInfo = (CustomerInfo) r.data;
                break;
            default:
                break;
        }
    }

    public Context getContext() {
        return context;
    }

    public String getApiHost() {
        return DHFApplication.apiHost;
    }

    public void initSession() {
        // The user is loaded only once per instance. The stored location is used only when no
        // location is held yet, so a fix that already arrived is kept.
        if (!userModel.isInitialized()) {
            userModel.load();
        }
        Object loc = PreferenceStore.getInstance().get(context, "curr_loc");
        if (myLocation == null && loc instanceof MyLocation) {
            myLocation = (MyLocation) loc;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : lm.getAllProviders()) {
            // A zero minimum time and distance delivers every update from each provider on the
            // main thread.
            lm.requestLocationUpdates(provider, 0, 0, fixes, Looper.getMainLooper());
        }
    }

    /** The device's position fixes become the passenger's location. */
    private final LocationListener fixes = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            // A fresh object is built per fix, so a caller holding the previous location keeps it
            // unchanged.
            MyLocation l = new MyLocation();
            l.lat = fix.getLatitude();
            l.lng = fix.getLongitude();
            // the fix lies in the listed city whose centre is nearest, and is named by it, as the airport form names a point
            float[] metres = new float[1];
            // For a fix 3 km from one city centre and 40 km from another, the first city's id and
            // name are taken. Without a city list, the location has only coordinates.
            float nearest = Float.MAX_VALUE;
            if (cityConfig != null) {
                for (com.melnodex.passenger.data.CityInfo city : cityConfig.cityList) {
                    Location.distanceBetween(l.lat, l.lng, city.centerLocation.lat, city.centerLocation.lng, metres);
                    if (metres[0] < nearest) {
                        nearest = metres[0];
                        l.cityId = city.cityId;
                        l.cityName = city.cityName;
                        l.addr = city.cityName;
                    }
                }
            }
            // The swap happens under the instance lock that getMyLocation and getCurrentCity also
            // hold.
            synchronized (AppContext.this) {
                myLocation = l;
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /** Asks the server's city list, airport list and app configuration (requests 80, 81, 82). */
    public void loadConfig() {
        // All three go out unconditionally; their answers are kept by onEvent.
        requestHelper.request(80, null);
        requestHelper.request(81, null);
        requestHelper.request(82, null);
    }

    /** The server told the versions of its lists (service configuration): those that changed are asked again. */
    public void onConfigVersions(com.melnodex.passenger.data.parsers.SocketConfigParser versions) {
        // The versions are stored first. A list is asked again when it is missing or when its
        // version differs, for example cityVer "12" against a stored "11".
        serviceConfig = versions;
        if (cityConfig == null || !versions.cityVer.equals(cityConfig.version)) {
            requestHelper.request(80, null);
        }
        if (airportConfig == null || !versions.airportVer.equals(airportConfig.version)) {
            requestHelper.request(81, null);
        }
        if (appConfig == null || !versions.configVer.equals(appConfig.version)) {
            requestHelper.request(82, null);
        }
    }

    /** Reads the stored sign-in again and tells the screens when a passenger is signed in. */
    public void checkLogin() {
        // Unlike initSession, this always reloads the stored sign-in. Nothing is posted when no
        // passenger is signed in.
        userModel.load();
        if (isLoggedIn()) {
            EventBus.getDefault().post(new BusEvent(21205));
        }
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public boolean isLoggedIn() {
        return userModel.isLoggedIn();
    }

    /**
     * getUser and getUserInfo return the same account. The paired getters below likewise return
     * one shared object under two names.
     */
    public AccountInfo getUser() {
        return userModel.getUser();
    }

    public AccountInfo getUserInfo() {
        return userModel.getUser();
    }

    public void setUser(AccountInfo user) {
        userModel.setUser(user);
    }

    public RequestHelper getRequestHelper() {
        return requestHelper;
    }

    public RequestHelper getRequestManager() {
        return requestHelper;
    }

    public OrderModel getOrderController() {
        return orderModel;
    }

    public OrderModel getOrderModel() {
        return orderModel;
    }

    public DataModel getCarModel() {
        return carModel;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public NoticeCenter getNoticeManager() {
        return noticeCenter;
    }

    public NoticeCenter getNoticeCenter() {
        return noticeCenter;
    }

    public synchronized DatabaseHelper getDbHelper() {
        // The database helper is created on first use under the instance lock, and clear closes
        // it.
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context);
        }
        return dbHelper;
    }

    public DatabaseHelper getDatabaseHelper() {
        return getDbHelper();
    }

    public synchronized ActivityModel getActivityModel() {
        if (activityModel == null) {
            // The first call also creates the database helper.
            activityModel = new ActivityModel(getDbHelper());
        }
        return activityModel;
    }

    public synchronized UpdateChecker getUpdateChecker() {
        if (updateChecker == null) {
            // It is built once with this app's version name.
            updateChecker = new UpdateChecker(requestHelper, AppUtils.getVersionName(context));
        }
        return updateChecker;
    }

    public String getDeviceId() {
        // The value is the platform's ANDROID_ID setting.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public CustomerIndex getCustomerIndex() {
        return customerIndex;
    }

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public void setCorpInfo(CustomerInfo.CorpInfo corpInfo) {
        // Nothing happens while no customer info has arrived.
        if (customerInfo != null) {
            customerInfo.corpInfo = corpInfo;
        }
    }

    /** Forgets what the server said about the passenger: customer info, index and open order. */
    public void resetCustomerState() {
        // Sign-in, city and location stay. Only the server's view of the customer and the open
        // order are dropped.
        customerInfo = null;
        customerIndex = null;
        currentOrder = null;
        carModel.reset();
    }

    public void setFirstCardContent(String content) {
        firstCardContent = content;
    }

    public String getFirstCardContent() {
        return firstCardContent;
    }

    public synchronized CityInfo getCurrentCity() {
        // This never returns null. The same object is returned each time, so changes callers make
        // to it persist.
        if (currentCity == null) {
            currentCity = new CityInfo();
        }
        // a city asked for before the first fix, and not picked since, takes the fix's city
        if (currentCity.cityId == 0 && currentCity.name == null && myLocation != null) {
            currentCity.cityId = myLocation.cityId;
            currentCity.name = myLocation.cityName;
        }
        return currentCity;
    }

    public CityInfo getCityInfo() {
        return getCurrentCity();
    }

    public CityInfo getCurrentCityInfo() {
        return getCurrentCity();
    }

    public synchronized MyLocation getMyLocation() {
        return myLocation;
    }

    public MyLocation getLastLocation() {
        return getMyLocation();
    }

    /** A call can go straight out from the home screen once signed in and located. */
    public boolean canRequestDirectly() {
        // A location with either coordinate at 1 or below does not count, which also rules out an
        // unset 0,0.
        return isLoggedIn() && myLocation != null && myLocation.lat > 1 && myLocation.lng > 1;
    }

    public synchronized ServingOrder getCurrentOrder() {
        return currentOrder;
    }

    public synchronized void setOrderId(String orderId) {
        // The same id keeps the current order and its status. A different id starts a new order
        // with default status, and null drops the order. For example, with order "A" at status 3,
        // setOrderId("A") keeps status 3.
        if (currentOrder == null || orderId == null || !orderId.equals(currentOrder.orderId)) {
            currentOrder = orderId == null ? null : new ServingOrder();
            if (currentOrder != null) {
                currentOrder.orderId = orderId;
            }
        }
        // The order model is told every id, including a repeated one or null.
        orderModel.setOrderId(orderId);
    }

    public synchronized String getOrderId() {
        return currentOrder == null ? null : currentOrder.orderId;
    }

    public synchronized void setOrderState(int state) {
        if (currentOrder == null) {
            // A state set before any id creates an order without an id.
            currentOrder = new ServingOrder();
        }
        currentOrder.status = state;
    }

    /** 1 taxi, 2 car service. */
    public synchronized void setOrderType(int type) {
        orderType = type;
    }

    public synchronized int getOrderType() {
        return orderType;
    }
}

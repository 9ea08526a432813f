/*
 * Keeps the signed-in user's home and company addresses in memory and in private
 * SharedPreferences, and wraps the address web calls for favorites, POI recommendation,
 * suggestion, history upload and deletion. Server fetches, edits and deletes write both the cached
 * fields and the preferences, while the getters lazily reload a field from preferences when it is
 * null. Login and logout receivers registered in the constructor drive the lifecycle: login
 * flushes queued uploads and refetches favorites, and logout wipes both caches and the preferences
 * file. Network results reach callers through ResultCallback, and favorite changes are also
 * broadcast as ACTION_COMMON_ADDRESS_UPDATE bus events.
 */
package com.melnodex.passenger.bussiness.drawer.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.one.login.LoginFacade;
import com.didi.one.login.broadcast.LoginReceiver;
import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.event.BusEvent;
import com.didi.sdk.log.LoggerFactory;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.push.http.BaseObject;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.cache.ResultCallback;
import com.didi.sdk.util.SingletonHolder;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.drawer.api.AddressApi;
import com.melnodex.passenger.bussiness.drawer.api.AddressApi.AddressDeleteService;
import com.melnodex.passenger.bussiness.drawer.api.AddressApi.FavoriteService;
import com.melnodex.passenger.bussiness.drawer.api.AddressApi.PoiService;
import com.melnodex.passenger.bussiness.drawer.entity.AddressList;
import com.melnodex.passenger.bussiness.drawer.entity.AddressParams;
import com.melnodex.passenger.bussiness.drawer.entity.RecommendList;
import com.melnodex.passenger.bussiness.drawer.entity.UploadAddressInfo;
import com.melnodex.passenger.bussiness.session.SessionManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressStore extends BaseStore {
  private static final String LOG_TAG = "miracle-debug";
  /**
   * Set by init and used by the constructor to register receivers, so init must run before the
   * first getInstance call.
   */
  private static Context appContext;
  private static final String PREFS_NAME = "common_address";
  private static final int MAX_COUNT = 15;
  public static final String ACTION_COMMON_ADDRESS_UPDATE = "common_address_update";

  private static final String HOME_TYPE = "home";
  private static final String COMPANY_TYPE = "company";

  /**
   * Cached favorites, read and written under this instance's monitor; null means not loaded yet,
   * cleared on logout or deleted.
   */
  private Address home;
  private Address company;

  /**
   * Preference keys under which the favorites are stored as Gson JSON; saveAddress also compares
   * its key argument against homeKey to pick the cached field.
   */
  private final String homeKey = "home";
  private final String companyKey = "company";

  /**
   * Upload requests made while logged out, guarded by this instance's monitor and drained by
   * flushPendingUploads on the next login.
   */
  private List<UploadAddressInfo> pendingUploads;

  /**
   * Private, so instances are obtained through getInstance; the receivers are registered once per
   * instance.
   */
  private AddressStore() {
    super("framework-AddressStore");
    pendingUploads = new ArrayList<UploadAddressInfo>();
    registerLoginReceivers();
  }

  private void registerLoginReceivers() {
    LoginReceiver receiver = new LoginReceiver() {
      @Override
      public void onNotify(Bundle content) {
        LoggerFactory.getLogger(LOG_TAG).d("AddressStore AddressStore receive on login onSucc ... ");
        // Queued uploads are sent first, now that a token exists, then favorites are refetched
        // with no callback so the caches match the new account.
        flushPendingUploads();

        // first or relogin to fetch default addresses from server
        fetchCommonAddresses(null);
      }
    };
    LoginReceiver.registerLoginSuccessReceiver(appContext, receiver);

    LoginReceiver logoutReceiver = new LoginReceiver() {

      @Override
      public void onNotify(Bundle content) {
        LoggerFactory.getLogger(LOG_TAG).d("AddressStore login out onSucc ... ");

        // Same lock as the synchronized getters, so a getter never sees one field cleared and the
        // other not.
        synchronized (AddressStore.this) {
          company = null;
          home = null;
        }

        // clear from sp
        SharedPreferences.Editor spEditor =
          appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        // Removes both favorite keys, so after the next login the getters return null until a
        // fetch or save fills them again.
        spEditor.clear();
        spEditor.apply();

      }
    };
    LoginReceiver.registerLoginOutReceiver(appContext, logoutReceiver);

  }

  /**
   * Stores the context before creating the singleton because the constructor needs it for receiver
   * registration.
   */
  public static void init(Context context) {
    appContext = context;
    getInstance();
  }

  public static AddressStore getInstance() {
    return SingletonHolder.getInstance(AddressStore.class);
  }


  /**
   * Only reacts when the result is not available and errno is 101, in which case a token-invalid
   * broadcast is sent; any other errno is ignored here.
   */
  private void handleResponseError(BaseObject result) {
    if (!result.isAvailable()) {
      switch (result.errno) {
        case 101:
          SessionManager.sendTokenInvalidBroadcast(App.getInstance());
          break;
      }
    }
  }


  // 从服务端获取常用地址方法（家和公司）
  public void fetchCommonAddresses(final ResultCallback callback) {
    LoggerFactory.getLogger(LOG_TAG).d("AddressStore getCommonAddListFromNet ... ");
    AddressApi api = new AddressApi(App.getInstance());
    RpcFactory factory = new RpcFactory(appContext);
    HashMap<String, Object> params = api.buildCommonParams();
    params.put("token", LoginFacade.getToken());
    FavoriteService service = factory
      .create(FavoriteService.class, api.commonHost);
    service.getFavorites(params, params, new RpcCallback<String>() {

      @Override
      public void onSuccess(String data) {
        handleCommonAddresses(data);

      }

      @Override
      public void onFailure(Throwable exception) {
        LoggerFactory.getLogger(LOG_TAG).d("AddressStore edit common addr onFail");
        if (callback != null) {
          callback.onFail(-1);
        }
      }

      // The callback runs inside saveCommonAddresses before the update event is dispatched; the
      // failure path sends no event.
      public void handleCommonAddresses(String data) {
        LoggerFactory.getLogger(LOG_TAG).d("AddressStore get common addr " + data);
        saveCommonAddresses(data, callback);
        LoggerFactory.getLogger(LOG_TAG).d(
          "AddressStore dispatch ACTION_COMMON_ADDRESS_UPDATE ... ");
        dispatchEvent(new BusEvent(ACTION_COMMON_ADDRESS_UPDATE));
      }
    });
  }


  /**
   * Parses the addrlist array and files each entry as home when its name equals the localized
   * search_home string, otherwise as company, so with two entries of the same kind the later one
   * wins. Entries absent from the list leave the existing cache and stored value untouched.
   */
  private void saveCommonAddresses(String data, ResultCallback callback) {
    try {
      JSONObject json = new JSONObject(data);
      JSONArray arr = json.getJSONArray("addrlist");

      SharedPreferences sp =
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
      SharedPreferences.Editor ed = sp.edit();

      for (int i = 0; i < arr.length(); i++) {
        JSONObject tmp = (JSONObject) arr.opt(i);
        Address item = new Address();
        item.parse(tmp);
        // optDouble gives NaN for a missing area and a NaN cast to int is 0; an area of 2.0
        // becomes 2.
        item.setArea(Integer.valueOf((int) tmp.optDouble("area")));

        item.setCityName(tmp.optString("cityname"));

        String disName = tmp.optString("srctag");
        String type = tmp.optString("name");
        item.setName(type);

        Gson gson = new Gson();
        if (type.equals(appContext.getString(R.string.search_home))) {// 获取到家的地址
          item.setType(HOME_TYPE);// 记录type为"home"
          // Both the type and a null srcTag are set before serializing, so stored JSON matches
          // what the getters set after reloading.
          item.setSrcTag(null);
          ed.putString(homeKey, gson.toJson(item));
          synchronized (this) {
            home = item;
          }
        } else { // 获取到公司的地址
          item.setType(COMPANY_TYPE);
          item.setSrcTag(null);
          ed.putString(companyKey, gson.toJson(item));
          synchronized (this) {
            company = item;
          }
        }
      }
      // One asynchronous write for all entries, while the fields were already updated inside the
      // loop.
      ed.apply();
    } catch (JSONException e) {
      LoggerFactory.getLogger(LOG_TAG).d("AddressStore has company GetCommonAddress json exception");
      e.printStackTrace();
    } finally {
      if (callback != null) {
        callback.onSuccess(data);
      }
    }

  }


  // 获取"家"常用地址
  public synchronized Address getHome() {
    // Returns null whenever the user is logged out, even if a value is cached. A null field is
    // reloaded from preferences; an empty stored value returns null without caching.
    if (LoginFacade.isLoggedIn()) {
      if (home == null) {
        SharedPreferences sp =
          appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        String value = sp.getString(homeKey, "");
        if (TextUtils.isEmpty(value)) {
          LoggerFactory.getLogger(LOG_TAG).d("AddressStore getHome source is null");
          return null;
        }
        Gson gson = new Gson();
        try {
          // If parsing throws, home stays null and null is returned, so the next call tries the
          // stored value again.
          home = gson.fromJson(value, Address.class);
          home.setType(HOME_TYPE);
          home.setSrcTag(null);
        } catch (JsonSyntaxException e) {
          e.printStackTrace();
        }
      }
      return home;
    }
    LoggerFactory.getLogger(LOG_TAG).d("AddressStore getHome no login");
    return null;
  }


  private void setHome(Address home) {
    this.home = home;
  }

  // 保存"家"的常用地址
  public void saveHome(Address home) {
    saveAddress(home, homeKey);
  }

  /**
   * Any key other than homeKey writes the company field; the address is stored as given, without
   * setting its type or srcTag.
   */
  private void saveAddress(Address addr, String type) {
    SharedPreferences sp =
      appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    Gson gson = new Gson();
    String value = gson.toJson(addr);
    // Written under the key getHome/getCompany read. The write is asynchronous.
    sp.edit().putString(type, value).apply();
    synchronized (this) {
      if (homeKey.equals(type)) {
        home = addr;
      } else {
        company = addr;
      }
    }
  }

  // 保存“公司”的常用地址
  public void saveCompany(Address company) {
    saveAddress(company, companyKey);
  }

  // 获取“公司”的常用地址
  public synchronized Address getCompany() {
    if (LoginFacade.isLoggedIn()) {
      if (company == null) {
        SharedPreferences sp =
          appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        String value = sp.getString(companyKey, "");
        if (TextUtils.isEmpty(value)) {
          LoggerFactory.getLogger(LOG_TAG).d("AddressStore getCompany source is null");
          return null;
        }
        Gson gson = new Gson();
        try {
          company = gson.fromJson(value, Address.class);
          company.setType(COMPANY_TYPE);
          company.setSrcTag(null);
        } catch (JsonSyntaxException e) {
          e.printStackTrace();
        }
      }
      return company;
    }
    LoggerFactory.getLogger(LOG_TAG).d("AddressStore getCompany no login");
    return null;
  }

  private void setCompany(Address company) {
    this.company = company;
  }

  /**
   * Forwards with an empty inputTags string.
   */
  @Deprecated
  public void getRecommendPoi(String cityName, int bizType, Address location, String requestSource,
                              long timeBias, boolean isNeedTrip, int productId,final int productLine, String requestId,
                              double producedLat, double producedLng, ResultCallback callback) {
    getRecommendPoi(cityName, bizType, location, requestSource, timeBias, isNeedTrip, productId, productLine, requestId, producedLat, producedLng, "", callback);

  }

  /**
   * Maps the boolean onto the integer form: true becomes 1 and false becomes 2.
   */
  @Deprecated
  public void getRecommendPoi(String cityName, int bizType, Address location, String requestSource,
                              long timeBias, boolean isNeedTrip, int productId, final int productLine, String requestId,
                              double producedLat, double producedLng, String inputTags, ResultCallback callback) {
    getRecommendPoi(cityName, bizType, location, requestSource, timeBias, isNeedTrip ? 1 : 2, productId,  productLine,requestId, producedLat, producedLng, inputTags,callback);
  }

  /**
   * Builds trip parameters from all arguments, requests recommendations and passes the list,
   * stamped with its city area id, to the callback; failures report -1.
   */
  public void getRecommendPoi(String cityName, int bizType, Address location, String requestSource,
                              long timeBias, int isNeedTrip, int productId, final int productLine, String requestId,
                              double producedLat, double producedLng, String inputTags, ResultCallback callback) {
    AddressApi api = new AddressApi(App.getInstance());
    HashMap<String, Object> param = api.buildTripParams(requestSource, appContext,
      bizType, location, cityName, timeBias, isNeedTrip, productId, productLine, producedLat, producedLng, inputTags);

    PoiService service = new RpcFactory(appContext).create(PoiService.class,
      api.commonHost);
    service.getRecommend(param, new RpcCallback<RecommendList>() {

      @Override
      public void onSuccess(RecommendList data) {
        handleRecommend(data);
      }

      @Override
      public void onFailure(Throwable exception) {
        LoggerFactory.getLogger(LOG_TAG).d("AddressStore getRecommendPoi onFail");
        if (callback != null) {
          callback.onFail(-1);
        }
      }

      public void handleRecommend(RecommendList data) {
        LoggerFactory.getLogger(LOG_TAG).d("AddressStore getRecommendPoi success");
        RecommendList recommendList = fillRecommendCity(data);
        if (callback != null) {
          callback.onSuccess(recommendList);
        }
      }
    });
  }

  /**
   * Forwards with an empty inputTags string.
   */
  public void getSuggestPoi(boolean isOnline, String query, final String cityId,
                            int bizType, int offset, ResultCallback callback) {
    getSuggestPoi(isOnline, query, cityId, bizType, offset, "", callback);
  }

  /**
   * Requests suggestions for the query and passes the result, stamped with its city area id, to
   * the callback; failures report -1.
   */
  public void getSuggestPoi(boolean isOnline, String query, final String cityId,
                            int bizType, int offset, String inputTags, ResultCallback callback) {
    final AddressApi api = new AddressApi(App.getInstance());
    HashMap<String, Object> param = api.buildSearchParams(isOnline, cityId,
      query, bizType, offset, appContext, inputTags);

    RpcFactory mRpcFactory = new RpcFactory(appContext);

    PoiService searchSev = mRpcFactory.create(PoiService.class, api.commonHost);
    searchSev.getSuggestion(param,
      new RpcCallback<AddressList>() {
        @Override
        public void onSuccess(AddressList data) {
          handleSuggestion(data);
        }

        @Override
        public void onFailure(Throwable exception) {
          LoggerFactory.getLogger(LOG_TAG).d("AddressStore getSuggestPoi onFail");
          if (callback != null) {
            callback.onFail(-1);
          }
        }

        public void handleSuggestion(AddressList data) {
          LoggerFactory.getLogger(LOG_TAG).d("AddressStore getSuggestPoi success");
          AddressList addressList = fillSuggestCity(data);
          if (callback != null) {
            callback.onSuccess(addressList);
          }
        }
      });
  }

  // 编辑地址方法
  // type为3（家），type为4（公司）
  public void editCommonAddress(final int type, final String locType,
                                final Address addrInfo, final ResultCallback callback) {
    // The anonymous callback captures type, locType, addrInfo and callback so handleEditResult can
    // update the matching favorite once the server answers.
    AddressApi api = new AddressApi(App.getInstance());

    HashMap<String, Object> param = api.buildAddressParams(locType, addrInfo);
    FavoriteService service = new RpcFactory(appContext).create(
      FavoriteService.class, api.commonHost);
    service.updateFavorite(param, new RpcCallback<String>() {

      @Override
      public void onSuccess(String data) {
        handleEditResponse(data);

      }

      @Override
      public void onFailure(Throwable exception) {
        LoggerFactory.getLogger(LOG_TAG).d("AddressStore editCommonAddress onFail");
        if (callback != null) {
          callback.onFail(-1);
        }
      }

      public void handleEditResponse(String data) {
        LoggerFactory.getLogger(LOG_TAG).d("AddressStore editCommonAddress = " + data);
        handleEditResult(data, type, locType, addrInfo, callback);
      }
    });
  }

  /**
   * errno 0 means the server accepted the edit; any other errno is passed to the callback, and
   * unparseable JSON reports -1. On success addrInfo itself becomes the cached favorite for type 3
   * or 4.
   */
  private void handleEditResult(String data, int type, String locType,
                                Address addrInfo, ResultCallback callback) {
    try {
      JSONObject json = new JSONObject(data);
      int errno = json.optInt("errno");
      if (errno == 0) {
        // The server-side name is stored as the address name, so later reads of the favorite carry
        // locType.
        addrInfo.setName(locType);
        SharedPreferences sp = appContext.getSharedPreferences(
          PREFS_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = sp.edit();
        Gson gson = new Gson();
        if (type == 3) {
          synchronized (this) {
            home = addrInfo;
            home.setType(HOME_TYPE);
            home.setSrcTag(null);
          }
          ed.putString(homeKey, gson.toJson(home));
        } else if (type == 4) {
          synchronized (this) {
            company = addrInfo;
            company.setType(COMPANY_TYPE);
            company.setSrcTag(null);
          }
          ed.putString(companyKey, gson.toJson(company));
        }

        // commit writes synchronously, so the stored value is on disk before the callback and the
        // update event run. A type other than 3 or 4 commits no change but still reports success.
        ed.commit();
        if (callback != null) {
          callback.onSuccess(null);
        }

        // common address update

        dispatchEvent(new BusEvent(ACTION_COMMON_ADDRESS_UPDATE));
      } else {
        if (callback != null) {
          callback.onFail(errno);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
      if (callback != null) {
        callback.onFail(-1);
      }
    }
  }

  /**
   * errno 0 clears the matching favorite: 3 is home, 4 is company and 7 is both. Other types
   * change nothing but still report success; no update event is dispatched here.
   */
  private void handleDeleteResult(String data, int type, ResultCallback callback) {
    try {
      JSONObject json = new JSONObject(data);
      int errno = json.optInt("errno");
      if (errno == 0) {
        SharedPreferences sp = appContext.getSharedPreferences(
          PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        switch (type) {
          case 3:
            synchronized (this) {
              home = null;
            }
            ed.remove(homeKey).commit();
            break;

          case 4:
            synchronized (this) {
              company = null;
            }
            ed.remove(companyKey).commit();
            break;

          case 7:
            synchronized (this) {
              company = null;
              home = null;
            }
            ed.remove(homeKey).remove(companyKey).commit();
            break;
        }

        if (callback != null) {
          callback.onSuccess(null);
        }
      } else {
        if (callback != null) {
          callback.onFail(errno);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
      if (callback != null) {
        callback.onFail(-1);
      }
    }
  }

  /**
   * While logged out the info is queued instead of sent and is replayed by flushPendingUploads
   * after login.
   */
  public void uploadSelectedAddress(UploadAddressInfo info) {
    if (!LoginFacade.isLoggedIn()) {
      LoggerFactory.getLogger(LOG_TAG).d("AddressStore no login... ");
      synchronized (this) {
        pendingUploads.add(info);
      }
      return;
    }
    AddressApi api = new AddressApi(App.getInstance());

    HashMap<String, Object> param = api.buildRouteParams(info.getFrom(),
      info.getTo(), appContext, info.getBusinessId());
    PoiService service = new RpcFactory(appContext).create(
      PoiService.class, api.commonHost);
    service.sendAddressHistory(param, new RpcCallback<String>() {

      @Override
      public void onSuccess(String data) {
        handleUploadResult(data);
      }

      @Override
      public void onFailure(Throwable exception) {
        // The failure is only logged; the info is not queued again.
        LoggerFactory.getLogger(LOG_TAG).d("AddressStore uploadSelectedAddress onFail");
      }

      public void handleUploadResult(String data) {
        LoggerFactory.getLogger(LOG_TAG).d("AddressStore uploadSelectedAddress success");
      }
    });

  }

  /**
   * Sends the delete for locType; the captured type then decides which favorites
   * handleDeleteResult clears.
   */
  public void deleteAddress(final int type, String locType,
                            final ResultCallback callback) {
    AddressApi api = new AddressApi(App.getInstance());
    HashMap<String, Object> params = api.buildNameParams(locType);
    AddressDeleteService service = new RpcFactory(appContext).create(
      AddressDeleteService.class, api.commonHost);
    service.deleteAddress(params, new RpcCallback<String>() {

      @Override
      public void onSuccess(String data) {
        handleDeleteResponse(data);

      }

      @Override
      public void onFailure(Throwable exception) {
        LoggerFactory.getLogger(LOG_TAG).d("AddressStore deleteAddress onFail");
        if (callback != null) {
          callback.onFail(-1);
        }
      }

      public void handleDeleteResponse(String data) {
        LoggerFactory.getLogger(LOG_TAG).d("AddressStore deleteAddress = " + data);
        handleDeleteResult(data, type, callback);
      }
    });

  }

  /**
   * Sorts AddressParams by index descending, then by timestamp descending: index 2 sorts before
   * index 1, and at equal index a timestamp of 200 sorts before 100.
   */
  private class AddressComparator implements Comparator<Object> {
    public int compare(Object obj1, Object obj2) {
      AddressParams item1 = (AddressParams) obj1;
      AddressParams item2 = (AddressParams) obj2;
      return compareItems(item1, item2);
    }

    public int compareItems(AddressParams item0, AddressParams item1) {
      if (item0.getIndex() > item1.getIndex()) {
        return -1;
      } else if (item0.getIndex() < item1.getIndex()) {
        return 1;
      }
      if (item1.getIndex() == item1.getIndex()) {
        if (item0.getTimestamp() > item1.getTimestamp()) {
          return -1;
        }
        if (item0.getTimestamp() < item1.getTimestamp()) {
          return 1;
        }
      }
      return 0;
    }
  }

  /**
   * Runs from the login receiver, resending each queued info through uploadSelectedAddress and
   * then emptying the queue.
   */
  private void flushPendingUploads() {
    synchronized (this) {
      int size = pendingUploads.size();
      for (int i = 0; i < size; i++) {
        uploadSelectedAddress(pendingUploads.get(i));
      }
      pendingUploads.clear();
    }
  }

  private AddressParams buildAddressItem(Address address, String tag, int index) {
    AddressParams item = new AddressParams();
    item.setAddress(address);
    item.setIndex(1);
    item.setTag(tag);
    item.setType(index);
    item.setTimestamp(System.currentTimeMillis());
    return item;
  }

  /**
   * Two addresses match when name, address and city name concatenated are equal; a null or empty
   * list or a null x gives false, and null list elements are skipped.
   */
  private boolean containsAddress(List<Address> list, Address x) {
    if (list == null || list.isEmpty() || x == null) return false;

    for (int i = 0; i < list.size(); i++) {
      Address t = list.get(i);
      if (t == null) continue;
      if ((t.getName() + t.getAddress() + t.getCityName()).equals(x.getName() + x.getAddress() + x.getCityName())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Copies the list-level city area id onto each address, because the server sends it once per
   * list rather than per address.
   */
  private RecommendList fillRecommendCity(RecommendList data) {
    if (data != null) {
      String cityAreaId = data.getCityAreaId();
      ArrayList<Address> addresses = data.getAddresses();
      if (addresses != null && !addresses.isEmpty()) {
        int size = addresses.size();
        for (int i = 0; i < size; i++) {
          Address addr = addresses.get(i);
          addr.setCityAreaId(cityAreaId);
        }
      }
      data.setAddresses(addresses);
    }
    return data;
  }

  /**
   * Same city area id stamping as fillRecommendCity, for suggestion results.
   */
  private AddressList fillSuggestCity(AddressList data) {
    if (data != null) {
      String cityAreaId = data.getCityAreaId();
      ArrayList<Address> addresses = data.getAddresses();
      if (addresses != null && !addresses.isEmpty()) {
        int size = addresses.size();
        for (int i = 0; i < size; i++) {
          Address addr = addresses.get(i);
          addr.setCityAreaId(cityAreaId);
        }
      }
      data.setAddresses(addresses);
    }
    return data;
  }

}

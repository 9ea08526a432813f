/*
 * Loads and deletes the user's order history through OrderHistoryApi and reports each outcome as a
 * store event built by HistoryEventFactory. Success responses are checked for errno 101 before
 * dispatch so an invalid token triggers a broadcast, and failures pass through LoginInterceptor
 * with an empty response object.
 */
package com.melnodex.passenger.bussiness.drawer.store;

import android.content.Context;

import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.push.http.BaseObject;
import com.didi.sdk.util.SingletonHolder;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.drawer.api.OrderHistoryApi;
import com.melnodex.passenger.bussiness.drawer.event.LoginInterceptor;
import com.melnodex.passenger.bussiness.drawer.message.HistoryEventFactory;
import com.melnodex.passenger.bussiness.drawer.response.HistoryOrdersResponse;
import com.melnodex.passenger.bussiness.session.SessionManager;

public class HistoryStore extends SideBarAdapterStore {

  public static final String ACTION_GET_HISTORY_RECORDS = "com.didi.passenger.ACTION_GET_HISTORY_RECORDS";
  public static final String ACTION_DELETE_HISTORY_RECORDS = "com.didi.passenger.ACTION_DELETE_HISTORY_RECORDS";
  public static final String ACTION_DELETE_DDRIVER_HISTORY_RECORDS = "com.didi.passenger.ACTION_DELETE_DDRIVER_HISTORY_RECORDS";
  public static final String ACTION_GET_ORDER_SESSIONIDS = "com.didi.passenger.ACTION_GET_ORDER_SESSIONIDS";

  /**
   * Instances are obtained through getInstance.
   */
  private HistoryStore() {
  }

  public static HistoryStore getInstance() {
    return SingletonHolder.getInstance(HistoryStore.class);
  }


  // 获取历史订单记录
  public void getHistoryRecords(final Context context, int page) {
    new OrderHistoryApi(App.getInstance()).loadHistoryOrders(page, new RpcCallback<HistoryOrdersResponse>() {
      @Override
      public void onSuccess(Object o, HistoryOrdersResponse response) {
        super.onSuccess(o, response);
        // The success event is sent even when the response is not available, so listeners must
        // check the response themselves.
        handleResponseError(response);
        //成功取到值
        dispatchStoreEvent(ACTION_GET_HISTORY_RECORDS, HistoryEventFactory.createSuccess(response));
      }

      @Override
      public void onFailure(Object o, Throwable throwable) {
        super.onFailure(o, throwable);
        // The interceptor's return value is ignored here, so a failure event is always dispatched.
        LoginInterceptor.handleLoginExpired(context, new HistoryOrdersResponse());
        dispatchStoreEvent(ACTION_GET_HISTORY_RECORDS, HistoryEventFactory.createFailure(new HistoryOrdersResponse()));
      }
    });
  }

  /**
   * Only errno 101 on an unavailable result triggers the token-invalid broadcast; other errnos are
   * ignored.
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

  public void deleteHistoryRecords(final Context conext, String orderId) {
    new OrderHistoryApi(App.getInstance()).deleteOrder(orderId, new RpcCallback<BaseObject>() {
      @Override
      public void onSuccess(Object o, BaseObject response) {
        super.onSuccess(o, response);
        handleResponseError(response);
        dispatchStoreEvent(ACTION_DELETE_HISTORY_RECORDS, HistoryEventFactory.createSuccess(response));
      }

      @Override
      public void onFailure(Object o, Throwable throwable) {
        super.onFailure(o, throwable);
        // When the interceptor reports it handled an expired login, no failure event is sent.
        if (LoginInterceptor.handleLoginExpired(conext, new BaseObject())) {
          return;
        }
        dispatchStoreEvent(ACTION_DELETE_HISTORY_RECORDS, HistoryEventFactory.createFailure(new BaseObject()));
      }
    });
  }

}

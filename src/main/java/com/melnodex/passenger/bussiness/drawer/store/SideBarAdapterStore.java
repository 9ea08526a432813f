/*
 * Base store that turns an action name and an Android Message into a bus event and dispatches it.
 */
package com.melnodex.passenger.bussiness.drawer.store;

import android.os.Message;

import com.didi.sdk.store.BaseStore;
import com.melnodex.passenger.bussiness.drawer.event.MessageEventConverter;

public class SideBarAdapterStore extends BaseStore {

  public SideBarAdapterStore() {
    super("framework-SideBarAdapterStore");
  }


  protected void dispatchStoreEvent(String act, Message msg) {
    dispatchEvent(MessageEventConverter.toEvent(act, msg));
  }
}

/*
 * Process-wide singleton that pulls messages and either shows them through one shared PushDisplay
 * or only notifies a completion listener. setActivity forwards each activity to the display.
 * Results from loadMessages are dropped while no activity is set. The listener given to
 * setListener is shared with the display, so it also fires when a card is bound.
 */
package com.didi.message.library.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.didi.message.library.bean.Message;
import com.didi.message.library.delegate.CompletionCallback;
import com.didi.message.library.pull.MessagePuller;

import java.util.List;

public class PushManager2 {
  private Activity activity;

  private CompletionCallback listener;

  private PushDisplay display = new PushDisplay();

  private PushManager2() {
  }

  public void setListener(CompletionCallback listener) {
    this.listener = listener;
    if(display !=null){
      display.setListener(listener);
    }
  }

  public static PushManager2 getInstance() {
    return SingletonHolder.instance;
  }

  /**
   * Each call registers a new callback object, so calling this twice registers two.
   */
  public void registerLifecycle(Application application) {
    application.registerActivityLifecycleCallbacks(new PushActivityLifecycleCallbacks());
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
    this.display.setActivity(activity);
  }

  public void loadMessages(final Context context, long departTime, String category, double lat, double lng) {
    MessagePuller.pullMessages(context, departTime, category, lat, lng, new MessageCallback() {
      @Override
      public void onMessages(List<Message> messages) {
        // The activity is checked when the results arrive, not when the request is made. Null or
        // empty results show nothing.
        if (activity == null || messages == null || messages.size() == 0) {
          return;
        }
        display.showMessages(messages, context);
      }

      @Override
      public void onFailure() {

      }

      @Override
      public void onComplete() {

      }
    });
  }

  /**
   * The pulled messages themselves are ignored. Only listener.onComplete fires, and only on
   * success, not on failure.
   */
  public void requestAndNotify(final Context context, long departTime, String category, double lat, double lng) {
    MessagePuller.pullMessages(context, departTime, category, lat, lng, new MessageCallback() {
      @Override
      public void onMessages(List<Message> messages) {
        if (listener != null) {
          listener.onComplete();
        }
      }

      @Override
      public void onFailure() {

      }

      @Override
      public void onComplete() {

      }
    });
  }

  /**
   * The holder class is first initialized on the first getInstance call, which creates the
   * instance lazily and once.
   */
  static class SingletonHolder {
    private static PushManager2 instance = new PushManager2();
  }


}

/*
 * Shows the first message of a batch as a card laid over the current activity's content, then
 * fades it out and removes it. showMessages logs a "received" event, checks the activity, and
 * picks a layout by message type. It then logs a "shown" event, fills in the text and image, and
 * queues the insert and the delayed fade on the root view. setActivity must be called before
 * showMessages. The previous activity's class name becomes pageId, which the shown event reports.
 * The completion listener is notified each time content is bound.
 */
package com.didi.message.library.push;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.message.library.R;
import com.didi.message.library.bean.Extra;
import com.didi.message.library.bean.Message;
import com.didi.message.library.delegate.CompletionCallback;
import com.didi.message.library.delegate.OmegDelegate;
import com.didi.message.library.pull.PullType;
import com.didi.message.library.widget.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushDisplay {

  /**
   * Milliseconds the card stays fully visible after it is added, before the 2-second fade begins.
   */
  private static final int DISPLAY_DELAY_MS = 5 * 1000;

  private Activity activity;

  /**
   * Stays empty until setActivity has been called at least twice; it is reported as page_id_from.
   */
  private String pageId = "";

  private CompletionCallback listener;

  public void setListener(CompletionCallback listener) {
    this.listener = listener;
  }

  /**
   * Saves the outgoing activity's simple class name before replacing it. For example, setting A
   * and then B leaves pageId as "A". Passing null still records the previous name.
   */
  public void setActivity(Activity activity) {
    if (this.activity != null) {
      pageId = this.activity.getClass().getSimpleName();
    }
    this.activity = activity;

  }


  /**
   * android.R.id.content is the frame that holds the activity's content view, so the card is added
   * with FrameLayout params.
   */
  private ViewGroup findRootView(Activity activity) {
    ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
    return root;
  }


  protected void showMessages(List<Message> messages, final Context context) {


    // This runs before any check, so a received event is logged even when no card is shown. The
    // list must be non-empty, because get(0) throws on an empty list.
    reportMessageReceived(messages.get(0));

    if (activity == null || !ActivityCheck.INSTANCE.isValid(activity)) {
      return;
    }
    final Message message = messages.get(0);
    // Only typeTwo and typeThree messages get a card; every other type returns here.
    if (message.getType() != PullType.typeThree && message.getType() != PullType.typeTwo) {
      return;
    }

    final ViewGroup root = findRootView(activity);
    final ViewGroup view;
    if (message.getType() == PullType.typeTwo) {
      // The view is inflated without a parent, so llp alone decides its size and margins when it
      // is added.
      view = (ViewGroup) (LayoutInflater.from(context).inflate(R.layout.ms_push_item_news, null));
    } else if (message.getType() == PullType.typeThree) {
      view = (ViewGroup) (LayoutInflater.from(context).inflate(R.layout.ms_push_item_news_list_top, null));
    } else {
      // 无效type
      return;
    }

    final FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // These margins are raw pixels, not dp.
    llp.setMargins(10, 10, 10, 10);

    //report message show
    reportMessageShown(message);


    bindMessageContent(message, view);


    // The fade is scheduled from inside the posted task, so the 5-second delay counts from when
    // the view is attached.
    root.post(new Runnable() {
      @Override
      public void run() {
        root.addView(view, llp);
        //对话框消失
        root.postDelayed(new Runnable() {
          @Override
          public void run() {
            // The alpha goes from 1 to 0 over 2000 ms. The view is removed when the animation
            // ends, so it is on screen for about 7 s in total.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
            animator.setDuration(2000).start();
            animator.addListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                root.removeView(view);
              }
            });
          }
        }, DISPLAY_DELAY_MS);
      }
    });

  }

  /**
   * The event is sent only if an event reporter is set; activity_id carries the message id.
   */
  private void reportMessageShown(Message message) {
    if (OmegDelegate.INSTANCE.getEvent() != null) {
      String from = pageId;
      Map<String, Object> params = new HashMap<>();
      params.put("page_id_from", from);
      params.put("activity_id", message.getMsgId());
      params.put("message_type", message.getType());
      OmegDelegate.INSTANCE.getEvent().reportEvent("tone_p_x_uncenter_sw", params);
    }
  }

  /**
   * onComplete fires before any binding and for every message type. For typeThree, the price is
   * turned into a string so it goes through the same text setter as the other fields.
   */
  private void bindMessageContent(final Message msg, final ViewGroup view) {
    final ViewHolder holder = ViewHolder.create(activity, view);
    final Extra extra = msg.getExtra();

    if (listener != null) {
      listener.onComplete();
    }

    if (msg.getType() == PullType.typeThree) {
      if (extra != null) {
        holder.setTextIfNotEmpty(R.id.ms_tv_newlist_start_place, extra.getStartPlace());
        holder.setTextIfNotEmpty(R.id.ms_tv_newlist_end_place, extra.getEndPlace());
        holder.setTextIfNotEmpty(R.id.ms_tv_price, "" + extra.getPrice());
      }
      holder.setTextIfNotEmpty(R.id.ms_tv_newlist_title, msg.getTitle());
      holder.setTextIfNotEmpty(R.id.ms_tv_newlist_time, msg.getContent());

      // The image is loaded inside runOnUiThread, which runs it at once when already on the UI
      // thread.
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (extra != null) {
            holder.setImageUrlTransformed(R.id.ms_iv_person, extra.getImageUrl());
          }
        }
      });
    } else if (msg.getType() == PullType.typeOne || msg.getType() == PullType.typeTwo) {
      if (extra != null) {
        holder.setTextIfNotEmpty(R.id.ms_tv_notice_content, extra.getContent());
      }
    }
  }

  /**
   * A null message is skipped. The message id is sent both as message_id and as activity_id.
   */
  private void reportMessageReceived(Message msg) {
    if (msg != null) {
      Map<String, Object> data = new HashMap<>();
      data.put("push_channel_id", "");
      data.put("push_channel_name", "tencent");
      data.put("message_id", msg.getMsgId());
      data.put("message_type", msg.getType());
      data.put("activity_id", msg.getMsgId());
      if (OmegDelegate.INSTANCE.getEvent() != null) {
        OmegDelegate.INSTANCE.getEvent().reportEvent("tone_p_x_push_message_to", data);
      }
    }
  }
}

/*
 * Receives the outcome of a message pull: a list of messages, a failure, or completion.
 */
package com.didi.message.library.push;

import com.didi.message.library.bean.Message;

import java.util.List;

public interface MessageCallback {
  void onMessages(List<Message> messages);

  void onFailure();

  void onComplete();
}

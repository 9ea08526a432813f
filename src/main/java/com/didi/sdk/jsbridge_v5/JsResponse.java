/*
 * Holds the reply for one JS call: a callback id, an error code and message, and a JSON result,
 * which toString writes out as one JSON object. The response gets an optional attach action and is
 * then passed to attach(), which records the completion listener; complete() later tells that
 * listener and does nothing before attach.
 */
package com.didi.sdk.jsbridge_v5;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 这个JS的返回体格式
 */
public class JsResponse {
  private final String callbackId;
  private int errno;
  private String errmsg;
  private JSONObject result;

  /**
   * 调用者可附带的任意对象
   */
  public Object tag;

  /**
   * 回调完成动作
   */
  private CompletionListener listener;

  /**
   * 附加的动作，在 attach 时执行
   */
  private Runnable attachAction;

  public JsResponse(String callbackId, int errno, String errmsg) {
    this(callbackId, errno, errmsg, JsBridge.EMPTY_PARAMS);
  }

  /**
   * The callback id and the result must both be non-null or a NullPointerException is thrown; the
   * message is not checked, so errmsg may still be null.
   */
  private JsResponse(String callbackId, int errno, String errmsg, JSONObject result) {
    if (result == null || callbackId == null) {
      throw new NullPointerException();
    }
    this.callbackId = callbackId;
    this.errno = errno;
    this.errmsg = errmsg;
    this.result = result;
  }

  public JsResponse(String callbackId, JSONObject result) {
    this(callbackId, 0, "", result);
  }

  public JsResponse(String callbackId) {
    this(callbackId, 0, "", JsBridge.EMPTY_PARAMS);
  }

  public String getCallbackId() {
    return callbackId;
  }

  public int getErrno() {
    return errno;
  }

  public String getErrmsg() {
    return errmsg;
  }

  public JSONObject getResult() {
    return result;
  }

  public boolean hasAttachAction() {
    return attachAction != null;
  }

  public void setAttachAction(Runnable attachAction) {
    this.attachAction = attachAction;
  }

  public void setErrno(int errno) {
    this.errno = errno;
  }

  public void setErrmsg(String errmsg) {
    this.errmsg = errmsg;
  }

  /**
   * A null result is ignored, so the non-null result the constructor requires is kept.
   */
  public void setResult(JSONObject result) {
    if (result != null) this.result = result;
  }

  public void complete() {
    if (listener != null) {
      listener.onComplete(this);
    }
  }

  @Override
  public String toString() {
    // Writes one object with the keys id, errno, errmsg and result in that order; a JSONException
    // is rethrown unchecked.
    try {
      JSONStringer jsonText = new JSONStringer();
      jsonText.object();
      jsonText.key("id").value(callbackId);
      jsonText.key("errno").value(errno);
      jsonText.key("errmsg").value(errmsg);
      jsonText.key("result").value(result);
      jsonText.endObject();
      return jsonText.toString();
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * The listener is stored before the attach action runs, so an action that calls complete()
   * already reaches it. The action is run without a null check, so one must be set first, which
   * hasAttachAction can confirm.
   */
  void attach(CompletionListener listener) {
    this.listener = listener;
    attachAction.run();
  }

  interface CompletionListener {
    /**
     * 请求的结果被发送的时候
     */
    void onComplete(JsResponse response);
  }
}

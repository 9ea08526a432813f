/*
 * Callback for HttpRequestTask; an onResult JSONException is caught and printed by the task.
 */
package com.melnodex.module.task;

import org.json.JSONException;

public interface HttpRequestCallback {
	public void onResult(int commandId, Object result) throws JSONException;

	public void onError();
}

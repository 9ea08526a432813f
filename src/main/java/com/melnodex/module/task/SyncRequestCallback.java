/*
 * Callback for SyncRequestTask; unlike HttpRequestCallback, onResult declares no checked
 * exception.
 */
package com.melnodex.module.task;

public interface SyncRequestCallback {
	public void onResult(int commandId, Object result);

	public void onError();
}

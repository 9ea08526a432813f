/*
 * Callback with one method, called when an operation is done.
 */
package com.didi.one.login;

public interface SimpleCallback {
	void onDone();
}

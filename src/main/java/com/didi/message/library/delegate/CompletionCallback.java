package com.didi.message.library.delegate;

/**
 * Invoked once the work has finished, with no result passed back.
 */
public interface CompletionCallback {
	void onComplete();
}

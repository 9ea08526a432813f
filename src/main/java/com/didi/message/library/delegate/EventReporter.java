package com.didi.message.library.delegate;

import java.util.Map;

/**
 * Each method takes an event name and its parameters as a map.
 */
public interface EventReporter {
	void reportEvent(String event, Map<String, Object> params);
	void reportError(String event, Map<String, Object> params);
	void reportStart(String event, Map<String, Object> params);
	void reportEnd(String event, Map<String, Object> params);
}

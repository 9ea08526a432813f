package com.didi.map.navigation;

/** Bytes that do not hold a well-formed route message. */
public class InvalidProtocolException extends Exception {
	public InvalidProtocolException(String message) {
		super(message);
	}
}

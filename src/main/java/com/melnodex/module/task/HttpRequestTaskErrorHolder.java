/*
 * Holds an owning HttpRequestTask and an error code, set to -1 on a null reply.
 */
package com.melnodex.module.task;

public final class HttpRequestTaskErrorHolder {

	public HttpRequestTaskErrorHolder(HttpRequestTask owner) {
		this.owner = owner;
	}
	final HttpRequestTask owner;
	public int code;
}

/*
 * Holds an owning SyncRequestTask and an error code, set to -1 on a null reply.
 */
package com.melnodex.module.task;

public final class SyncRequestTaskErrorHolder {

	public SyncRequestTaskErrorHolder(SyncRequestTask owner) {
		this.owner = owner;
	}
	final SyncRequestTask owner;
	public int code;
}

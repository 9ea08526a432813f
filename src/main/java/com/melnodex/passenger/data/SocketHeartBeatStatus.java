/*
 * Serializable heartbeat record whose status is fixed at construction. seqNum starts at 0,
 * increaseSeq adds one and resetSeqNum returns it to 0, so three increases then a reset give 3,
 * then 0.
 */
package com.melnodex.passenger.data;

import java.io.Serializable;

public class SocketHeartBeatStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private int socketStatus;
	private String mOrderID;
	private int seqNum;

	public SocketHeartBeatStatus(int status) {
		socketStatus = status;
	}

	public int getCurrentStatus() {
		return socketStatus;
	}

	public String getOrderID() {
		return mOrderID;
	}

	public int getSeqNum() {
		return seqNum;
	}

	public void increaseSeq() {
		seqNum++;
	}

	public void resetSeqNum() {
		seqNum = 0;
	}

	public void setOrderID(String paramString) {
		mOrderID = paramString;
	}
}

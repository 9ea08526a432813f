/*
 * Flat serializable record of one notice, with public fields and no logic; the fixed
 * serialVersionUID of 2 keeps stored copies readable while the fields stay compatible.
 */
package com.melnodex.passenger.data;

import java.io.Serializable;

/**
 * 推送消息结构体
 */
public class Announce implements Serializable {

	private static final long serialVersionUID = 2L;
	public int msgID;
	public int cityId;
	public int tid;
	public int actProps;
	public String actContent;
	public int sendStatus;
	public boolean hasRead;
	public int validDay;
	public String ctTime;
	public int actType;
	public int noticeType;
	public int target;
	public String desp;
	public String noticeContent;

}

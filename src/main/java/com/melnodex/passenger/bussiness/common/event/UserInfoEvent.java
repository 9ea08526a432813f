/*
 * Carries user info in a public final field for subscribers.
 */
package com.melnodex.passenger.bussiness.common.event;

import com.didi.one.login.model.UserInfo;

public class UserInfoEvent {

	public final UserInfo userInfo;
	
	public UserInfoEvent(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	
}

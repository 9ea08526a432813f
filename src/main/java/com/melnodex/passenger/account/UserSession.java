package com.melnodex.passenger.account;

import com.melnodex.passenger.model.account.AccountInfo;

/**
 * The passenger signed in on this phone (null when none); kept by the user model.
 */
public final class UserSession {
	public static volatile AccountInfo currentUser;

	private UserSession() {
	}
}

/*
 * Keeps a per-user boolean in preferences under a key made of a fixed prefix followed by the
 * logged-in uid.
 */
package com.melnodex.passenger.bussiness.common;

import com.didi.one.login.LoginFacade;
import com.melnodex.passenger.component.prefs.PreferenceHelper;

public class SignKeyHelper {
	
	private static final String signKey = "SIGN_KEY";
	
	public static boolean isSigned() {
		// True only when logged in and the stored flag is false or absent, so after
		// setSigned(true) this returns false.
		return LoginFacade.isLoggedIn() && 
				!PreferenceHelper.getInstance().getBoolean(signKey+LoginFacade.getUid(), false);
	}

	public static void setSigned(boolean signed) {
		PreferenceHelper.getInstance().putBoolean(signKey+LoginFacade.getUid(), signed);
	}
	
}

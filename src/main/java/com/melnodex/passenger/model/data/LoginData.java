/*
 * Holds the login result: token, secret, a first-sign-in flag and pay types, each PayTypeLogin
 * keeping a back reference to its LoginData.
 */
package com.melnodex.passenger.model.data;

import java.util.ArrayList;

public final class LoginData {

	public String token;
	public String secret;
	public ArrayList<PayTypeLogin> payTypeList;
	public int firstSignInUp;

	public static final class PayTypeLogin {
		final LoginData owner;
		public String payType;
		public String img;
        public int isCard;

		public PayTypeLogin(LoginData owner) {
			this.owner = owner;
		}
	}
}

package com.melnodex.passenger.model.account;

import java.io.Serializable;

/**
 * The signed-in passenger: phone, shown name and the session token the server gave.
 */
public class AccountInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String user_phone;
    public String user_name;
    public String user_token;
    public String user_id;

    public String getUser_name() {
        return user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }
}

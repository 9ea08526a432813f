package com.melnodex.passenger.providers;

import android.content.Context;
import android.net.Uri;

/**
 * Table tb_user_info: the signed-in passenger (id, phone, name, token, avatar image).
 */
public class UserInfoTable extends TableHandler {
    public static final String TABLE = "tb_user_info";

    public UserInfoTable(Context context, DatabaseHelper dbHelper) {
        super(context, dbHelper);
    }

    @Override
    protected String getTable() {
        return TABLE;
    }

    @Override
    protected Uri getUri() {
        return DHFProvider.USER_INFO_URI;
    }
}

/*
 * Binds TableHandler's shared operations to the tb_commonaddress table, which DatabaseHelper
 * creates, and to DHFProvider.COMMONADDRESS_URI for change notices.
 */
package com.melnodex.passenger.providers;

import android.content.Context;
import android.net.Uri;

/**
 * Table tb_commonaddress: the passenger's common addresses (type, address, position, city).
 */
public class CommonAddressTable extends TableHandler {
    public static final String TABLE = "tb_commonaddress";

    public CommonAddressTable(Context context, DatabaseHelper dbHelper) {
        super(context, dbHelper);
    }

    @Override
    protected String getTable() {
        return TABLE;
    }

    @Override
    protected Uri getUri() {
        return DHFProvider.COMMONADDRESS_URI;
    }
}

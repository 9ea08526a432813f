package com.melnodex.passenger.lib.api.rpc.request;

import android.content.Context;

import com.melnodex.passenger.lib.api.rpc.BaseRequest2;

/**
 * Another name of {@link BaseRequest2} (hosts, shared parameters, result handling).
 */
public class BaseRequest extends BaseRequest2 {

    public BaseRequest(Context context) {
        super(context);
    }
}

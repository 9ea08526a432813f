/*
 * Builds the phone identifier: the login phone alone, or "a_b" when phone a has origin id b set.
 */
package com.didi.sdk.push.tencent;

import android.text.TextUtils;

import com.didi.one.login.LoginFacade;

public class TPushPhoneUtils {

    private static String sOriginId;

    public static void setOriginId(String originId) {
        sOriginId = originId;
    }

    public static String getPhone() {
        return TextUtils.isEmpty(sOriginId) ? LoginFacade.getPhone() : LoginFacade.getPhone() + "_" + sOriginId;
    }
}

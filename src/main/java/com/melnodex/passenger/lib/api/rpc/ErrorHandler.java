/*
 * Turns a server error number into user feedback and a yes-or-no answer on whether the caller
 * should continue. handleResponse and handleResponseWithFlag unpack a BaseObject and pass its
 * fields to showErrorByCode. showErrorByCode shows a toast, a dialog or nothing, depending on
 * errno.
 */
package com.melnodex.passenger.lib.api.rpc;

import android.content.Context;

import com.didi.next.psnger.utils.LogUtil;
import com.didi.sdk.push.http.BaseObject;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.ToastHelper;
import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.dialog.AlertDialog;

public class ErrorHandler {

    public static boolean handleResponse(Context context, BaseObject response) {
        // Always passes false for the flag.
        return handleResponseWithFlag(context, response, false);
    }

    /**
     * 处理服务器请求时返回的错误
     * 
     * @return 错误码为0或2008时返回true；否则返回false。
     */
    public static boolean handleResponseWithFlag(Context context, BaseObject response,
            boolean flag) {
        if (null == response) {
            // A null response shows nothing and tells the caller to stop.
            return false;
        }

        int errno = response.errno;
        String errmsg = response.errmsg;
        return showErrorByCode(context, errno, errmsg, flag);
    }

    /**
     * 根据错误码做错误处理,返回是否继续执行
     */
    public static boolean showErrorByCode(Context context, int errno, String errmsg, boolean flag) {
        boolean isContinue = true;
        LogUtil.d("errmsg1=" + errmsg);
        LogUtil.d("errmsg1=" + errno);
        
        switch (errno) {
        // Success shows no message and lets the caller continue.
        case 0:
            break;

        case 2008:
            ToastHelper.showInfo(context, errmsg);
            isContinue = true;
            break;
        
        // Shows a dialog, using a stock request-failed text when errmsg is empty, and tells the
        // caller to stop.
        case -900:
            AlertDialog.show(context,
                    StringUtil.isEmpty(errmsg) ? context.getString(R.string.car_request_failed)
                            : errmsg,
                    context.getString(R.string.non_popad_comfirm));
            isContinue = false;
            break;
        // Any other code, including failureCode -1 and login code 101, shows errmsg as an error
        // toast, or a fallback text when errmsg is empty, and returns false.
        default:
            if (!StringUtil.isEmpty(errmsg)) {
                ToastHelper.showError(context, errmsg);
            } else {
                ToastHelper.showErrorRes(context, R.string.scar_service_wander_tip);
            }
            isContinue = false;
            break;

        }
        return isContinue;
    }
}

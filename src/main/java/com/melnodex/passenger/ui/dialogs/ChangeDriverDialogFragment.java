/*
 * Confirms a driver change and, on OK, posts the order and driver ids to the change-driver
 * endpoint with itself as the request callback. The reply comes back through notifyData or
 * notifyError: success calls the Callback, a server refusal toasts the server's message, and a
 * network error toasts a fixed string. The toasts use the application context captured when the
 * dialog is built, so they still work when the fragment is no longer attached.
 */
package com.melnodex.passenger.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.melnodex.passenger.R;
import com.melnodex.passenger.data.parsers.ParserCommonRsp;
import com.melnodex.passenger.net.ApiRequest;
import com.melnodex.passenger.net.RequestCallback;
import com.melnodex.passenger.net.RequestError;

import java.util.HashMap;

/**
 * Asks for another driver for order "orderId" (leaving "driverId"): sent to
 * "/customer/changeDriver"; when the server takes it the callback is told.
 */
public class ChangeDriverDialogFragment extends DialogFragment implements RequestCallback {
    public static final String TAG = ChangeDriverDialogFragment.class.getSimpleName();

    public interface Callback {
        void onDriverChanged();
    }

    /**
     * Set only through setCallback and not saved with the fragment, so after the fragment is
     * re-created it is null and a success goes unreported.
     */
    private Callback callback;
    private android.content.Context appContext;

    public static ChangeDriverDialogFragment newInstance(Bundle args) {
        ChangeDriverDialogFragment f = new ChangeDriverDialogFragment();
        f.setArguments(args);
        return f;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Taken while the activity is certainly attached; the replies may arrive after the dialog
        // has closed, when getActivity() could be null.
        appContext = getActivity().getApplicationContext();
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.change_driver_ask)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Without arguments the ids sent are null.
                        Bundle b = getArguments() == null ? new Bundle() : getArguments();
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("order_id", b.getString("orderId"));
                        params.put("driver_id", b.getString("driverId"));
                        new ApiRequest().execute(params, 36, ChangeDriverDialogFragment.this, "/customer/changeDriver");
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void notifyData(int reqType, ParserCommonRsp parsedData, Object reqParams) {
        // msgCode 0 means the server took the change; a null reply or a null status matches
        // neither branch, so nothing is shown at all.
        if (parsedData != null && parsedData.rspStatus != null && parsedData.rspStatus.msgCode == 0) {
            if (callback != null) {
                callback.onDriverChanged();
            }
        } else if (parsedData != null && parsedData.rspStatus != null) {
            Toast.makeText(appContext, parsedData.rspStatus.msgString, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void notifyError(int reqType, RequestError error) {
        // Every transport error gets the same generic message; the error object is not read.
        Toast.makeText(appContext, R.string.str_error_network_load, Toast.LENGTH_SHORT).show();
    }
}

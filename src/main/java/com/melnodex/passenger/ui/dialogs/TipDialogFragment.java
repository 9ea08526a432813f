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
 * Tip for the taxi driver of order "orderId": the chosen amount goes to "/taxi/tip".
 */
public class TipDialogFragment extends DialogFragment implements RequestCallback {
    public static final String TAG = TipDialogFragment.class.getSimpleName();

    private static final int[] AMOUNTS = {5, 10, 20};

    private android.content.Context appContext;

    public static TipDialogFragment newInstance(Bundle args) {
        TipDialogFragment f = new TipDialogFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        appContext = getActivity().getApplicationContext();
        String[] items = new String[AMOUNTS.length];
        for (int i = 0; i < AMOUNTS.length; i++) {
            items[i] = getString(R.string.tip_amount, AMOUNTS[i]);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.tip_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("orderId", getArguments() == null ? 0L : getArguments().getLong("orderId"));
                        params.put("tip", AMOUNTS[which]);
                        new ApiRequest().execute(params, 17, TipDialogFragment.this, "/taxi/tip");
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void notifyData(int reqType, ParserCommonRsp parsedData, Object reqParams) {
        if (parsedData != null && parsedData.rspStatus != null && parsedData.rspStatus.msgCode != 0) {
            Toast.makeText(appContext, parsedData.rspStatus.msgString, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void notifyError(int reqType, RequestError error) {
        Toast.makeText(appContext, R.string.str_error_network_load, Toast.LENGTH_SHORT).show();
    }
}

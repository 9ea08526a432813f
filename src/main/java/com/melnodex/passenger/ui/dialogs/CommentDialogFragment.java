/*
 * Collects a free-text reason and sends a negative rating, choosing endpoint and id key by
 * service_type: 32 posts order_id to the car-evaluation path, any other value posts orderId to the
 * taxi comment path. The service type also serves as the request type, so the reply's reqType
 * equals it. Replies land in notifyData or notifyError and are forwarded to the OrderDataCallback;
 * a reply that arrives before one is set is dropped.
 */
package com.melnodex.passenger.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.melnodex.passenger.R;
import com.melnodex.passenger.data.parsers.ParserCommonRsp;
import com.melnodex.passenger.net.ApiRequest;
import com.melnodex.passenger.net.RequestCallback;
import com.melnodex.passenger.net.RequestError;

import java.util.HashMap;

/**
 * "Not happy" rating with a reason. Arguments: "orderId" (long or String) and "service_type":
 * 16 sends it to "/taxi/comment", 32 to "/customer/evalCar", each with result 1. When the server
 * takes it, the screen's restoreRatingState gets "noHappy" = true; a failure goes to its
 * notifyError.
 */
public class CommentDialogFragment extends DialogFragment implements RequestCallback {
    public static final String TAG = CommentDialogFragment.class.getSimpleName();

    /**
     * setListener and setCallback both assign this one field; it is not saved, so after
     * re-creation it is null.
     */
    private OrderDataCallback listener;

    public static CommentDialogFragment newInstance(Bundle args) {
        CommentDialogFragment f = new CommentDialogFragment();
        f.setArguments(args);
        return f;
    }

    public void setListener(OrderDataCallback listener) {
        this.listener = listener;
    }

    public void setCallback(OrderDataCallback listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText reason = new EditText(getActivity());
        reason.setHint(R.string.comment_reason_hint);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.comment_title)
                .setView(reason)
                .setPositiveButton(R.string.comment_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The reason is sent as typed, even when empty.
                        send(reason.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** Sends the rating with the given reason. */
    public void send(String reason) {
        Bundle b = getArguments() == null ? new Bundle() : getArguments();
        int type = b.getInt("service_type");
        // get keeps whatever type was stored, long or String, and that object goes into the
        // request unchanged.
        Object orderId = b.get("orderId");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("result", 1);
        params.put("reason", reason);
        // Example: service_type 32 posts order_id to /customer/evalCar; 16, or a missing type read
        // as 0, posts orderId to /taxi/comment.
        if (type == 32) {
            params.put("order_id", orderId);
            new ApiRequest().execute(params, type, this, "/customer/evalCar");
        } else {
            params.put("orderId", orderId);
            new ApiRequest().execute(params, type, this, "/taxi/comment");
        }
    }

    @Override
    public void notifyData(int reqType, ParserCommonRsp parsedData, Object reqParams) {
        // With no listener, both success and failure are ignored.
        if (listener == null) {
            return;
        }
        if (parsedData != null && parsedData.rspStatus != null && parsedData.rspStatus.msgCode == 0) {
            Bundle state = new Bundle();
            state.putBoolean("noHappy", true);
            listener.restoreRatingState(state);
        } else {
            // A refusal becomes a RequestError carrying the server's code and message; a null
            // reply or status becomes code -1 with a null message.
            listener.notifyError(reqType, new RequestError(parsedData == null || parsedData.rspStatus == null
                    ? -1 : parsedData.rspStatus.msgCode, parsedData == null || parsedData.rspStatus == null
                    ? null : parsedData.rspStatus.msgString));
        }
    }

    @Override
    public void notifyError(int reqType, RequestError error) {
        // Network errors are passed through unchanged.
        if (listener != null) {
            listener.notifyError(reqType, error);
        }
    }
}

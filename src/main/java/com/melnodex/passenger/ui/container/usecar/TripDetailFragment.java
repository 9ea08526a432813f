/*
 * Shows one trip. On view creation it adds the order, start and end rows, then asks the server for
 * the detail under request type 1, with this fragment as the callback. notifyData fills the start
 * and end rows it kept and appends one row per item. A non-zero server code, a parse failure or a
 * network error instead appends an error row. Every answer hides the loading indicator shown
 * before the request.
 */
package com.melnodex.passenger.ui.container.usecar;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.data.parsers.OrderDetailParser;
import com.melnodex.passenger.data.parsers.ParserCommonRsp;
import com.melnodex.passenger.net.ApiRequest;
import com.melnodex.passenger.net.RequestCallback;
import com.melnodex.passenger.net.RequestError;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Details of a car-service trip ("orderId"), asked from "/customer/orderDetail": where it started
 * and ended, then the order's items (OrderDetailParser: itemKey, itemValue) a row each.
 */
public class TripDetailFragment extends SimpleScreenFragment implements RequestCallback {
    public static final String TAG = TripDetailFragment.class.getSimpleName();
    TextView startText;
    TextView destText;

    public static TripDetailFragment newInstance(Bundle bundle) {
        TripDetailFragment f = new TripDetailFragment();
        f.setArguments(bundle);
        return f;
    }

    /** The order shown. */
    protected String orderId() {
        return getArguments().getString("orderId");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addField(R.string.dhf_trip_order, R.id.dhf_trip_order, orderId());
        startText = addField(R.string.dhf_trip_start, R.id.dhf_trip_start, "");
        destText = addField(R.string.dhf_trip_dest, R.id.dhf_trip_dest, "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId());
        showLoading();
        // Request type 1 is the only request this screen sends, so the callbacks never check
        // reqType.
        new ApiRequest().execute(params, 1, this, "/customer/orderDetail");
    }

    @Override
    public void notifyData(int reqType, ParserCommonRsp parsedData, Object reqParams) {
        // Loading is hidden before the isAdded check, so a screen left mid-request still clears
        // it. The lines below touch views and the activity, which a detached fragment may lack.
        hideLoading();
        if (!isAdded()) {
            return;
        }
        // A non-zero msgCode means the server refused. Its message becomes an error row, and the
        // start and end rows stay empty.
        if (parsedData.rspStatus.msgCode != 0) {
            addField(R.string.dhf_trip_error, 0, parsedData.rspStatus.msgString);
            return;
        }
        OrderDetailParser detail = new OrderDetailParser();
        try {
            detail.parseData(new JSONObject(parsedData.getJsonDataString()));
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" instead of
            // failing.
            addField(R.string.dhf_trip_error, 0, String.valueOf(e.getMessage()));
            return;
        }
        startText.setText(detail.startLoc.addr);
        destText.setText(detail.destLoc.addr);
        // Items are appended below the existing rows in the order the parser lists them, and a
        // second answer would append them again.
        for (OrderDetailParser.Itmes item : detail.itemsList) {
            TextView row = new TextView(getActivity());
            row.setText(item.itemKey + ": " + item.itemValue);
            body.addView(row);
        }
    }

    @Override
    public void notifyError(int reqType, RequestError error) {
        hideLoading();
        if (!isAdded()) {
            return;
        }
        addField(R.string.dhf_trip_error, 0, String.valueOf(error.message));
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_trip_detail;
    }
}

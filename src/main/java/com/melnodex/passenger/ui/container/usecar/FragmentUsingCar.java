/*
 * Lays out an order header above a frame that hosts the accepted child screen. The child is
 * created on the first refreshUi and added at once. Each refreshUi redraws the header and requests
 * the order detail; notifyData and notifyError turn the answer into a command bundle for the
 * child's update. The child answers through the message callback into handleMessage, and bus event
 * 10021 triggers a fresh refreshUi while the screen is visible.
 */
package com.melnodex.passenger.ui.container.usecar;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnodex.passenger.R;
import com.melnodex.passenger.core.ApiResponse;
import com.melnodex.passenger.core.request.StatusEvent;
import com.melnodex.passenger.data.parsers.BaseParser;
import com.melnodex.passenger.data.parsers.ParserCommonRsp;
import com.melnodex.passenger.data.parsers.SocketOrderDetailParser;
import com.melnodex.passenger.data.parsers.TaxiOrderDetailParser;
import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.model.data.ServingOrder;
import com.melnodex.passenger.net.ApiRequest;
import com.melnodex.passenger.net.RequestCallback;
import com.melnodex.passenger.net.RequestError;
import com.melnodex.passenger.ui.base.BaseFragment;
import com.melnodex.passenger.ui.fragments.HostHandler;
import com.melnodex.passenger.ui.fragments.order.FragmentTaxiAccepted;
import com.melnodex.passenger.ui.fragments.order.FragmentVipAccepted;

import org.json.JSONObject;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * The order in service: its id and state, and below the accepted screen of its type (AppContext's
 * order type: 1 taxi, FragmentTaxiAccepted; 2 car service, FragmentVipAccepted), whose host it is.
 * It hands that screen the order's detail ("/customer/orderDetail": command 1009 for the taxi,
 * 2014 for the car service) and answers its messages: a cancel (1007, 2004) cancels the order
 * (request 203), leaving the order view (1011, 1012, 2012, 2013) goes back. Back returns to the
 * screen it was opened from (event 20103).
 */
public class FragmentUsingCar extends BaseFragment implements RequestCallback {
    public static final String TAG = FragmentUsingCar.class.getSimpleName();
    TextView orderText;
    /**
     * Null until the first refreshUi. Detail answers that arrive while it is null are dropped.
     */
    com.melnodex.passenger.ui.fragments.BaseFragment accepted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, parent, savedInstanceState);
        titleText.setText(R.string.dhf_title_using_car);
        orderText = new TextView(getActivity());
        orderText.setId(R.id.dhf_using_car_order);
        FrameLayout frame = new FrameLayout(getActivity());
        frame.setId(R.id.dhf_using_car_frame);
        android.widget.LinearLayout l = new android.widget.LinearLayout(getActivity());
        l.setOrientation(android.widget.LinearLayout.VERTICAL);
        l.addView(orderText);
        l.addView(frame, new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(l);
        return v;
    }

    /**
     * The serving order's id wins. Without an order or an id, the order controller's id is used,
     * and callers allow for a null result.
     */
    String orderId() {
        ServingOrder order = appFacade.getCurrentOrder();
        return order != null && order.orderId != null ? order.orderId : appFacade.getOrderController().getOrderId();
    }

    @Override
    public void refreshUi() {
        String id = orderId();
        showOrder();
        if (accepted == null) {
            // Order type 1 picks the taxi screen. Any other value, not only 2, picks the
            // car-service screen.
            accepted = appFacade.getOrderType() == 1 ? new FragmentTaxiAccepted() : new FragmentVipAccepted();
            accepted.setHost(new HostHandler(this));
            accepted.setHostFragment(accepted);
            accepted.setMessageCallback(new com.melnodex.passenger.ui.fragments.BaseFragment.MessageCallback() {
                @Override
                public void onMessage(Message msg) {
                    handleMessage(msg);
                }
            });
            // commitNow adds the child synchronously, so it is in place before any detail answer
            // can reach it. Allowing state loss lets the add run even after the state has been
            // saved.
            getChildFragmentManager().beginTransaction().add(R.id.dhf_using_car_frame, accepted).commitNowAllowingStateLoss();
        }
        if (id != null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("orderId", id);
            new ApiRequest().execute(params, appFacade.getOrderType() == 1 ? 1009 : 2014, this, "/customer/orderDetail");
        }
    }

    /** The header: the order's id and state. */
    void showOrder() {
        ServingOrder order = appFacade.getCurrentOrder();
        String id = orderId();
        orderText.setText(getString(R.string.dhf_using_car_order, id == null ? "" : id, order == null ? 0 : order.status));
    }

    /** The order's detail (its state kept as the order's), handed to the accepted screen as its command (1009 taxi, 2014 car service). */
    @Override
    public void notifyData(int reqType, ParserCommonRsp parsedData, Object reqParams) {
        // An answer that arrives after the screen has left, or before the child exists, is
        // dropped.
        if (accepted == null || !isAdded()) {
            return;
        }
        Bundle b = new Bundle();
        b.putInt("key_command_type", reqType);
        // The result is 0 on success and 1 for any nonzero msgCode. A parse failure below also
        // turns a success into 1.
        b.putInt("key_command_result", parsedData.rspStatus.msgCode == 0 ? 0 : 1);
        if (parsedData.rspStatus.msgCode == 0) {
            // The parser follows the command: 1009 is read as a taxi detail, and every other
            // command is read as a car-service detail.
            BaseParser detail = reqType == 1009 ? new TaxiOrderDetailParser() : new SocketOrderDetailParser();
            try {
                detail.parseData(new JSONObject(parsedData.getJsonDataString()));
                // Bad JSON or a missing orderInfo throws here. The catch below then marks the
                // command as failed.
                appFacade.setOrderState(reqType == 1009 ? ((TaxiOrderDetailParser) detail).status : ((SocketOrderDetailParser) detail).orderInfo.getStatus());
                showOrder();
            } catch (Exception e) {
                android.util.Log.w(TAG, "order detail not understood", e);
                b.putInt("key_command_result", 1);
            }
            // The parser goes into key_data even when parsing failed, so the child has to check
            // key_command_result before using it.
            b.putSerializable("key_data", detail);
        }
        accepted.update(null, b);
    }

    @Override
    public void notifyError(int reqType, RequestError error) {
        if (accepted != null && isAdded()) {
            Bundle b = new Bundle();
            b.putInt("key_command_type", reqType);
            // A network error reaches the child as result 1 for the same command, so the child
            // gets one answer per request either way.
            b.putInt("key_command_result", 1);
            accepted.update(null, b);
        }
    }

    /** The accepted screen's messages. */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1007:
            case 2004: {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("order_id", orderId() == null ? "" : orderId());
                // Copied into a final local so the later callback knows which cancel started the
                // request.
                final int what = msg.what;
                requestHelper.send(203, params, new com.melnodex.passenger.core.request.RequestCallback() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        if (response.status.code != 0) {
                            Toast.makeText(context, response.status.message, Toast.LENGTH_SHORT).show();
                        }
                        // A taxi cancel (1007) passes the server's code back to the child and
                        // stays on this screen. A car-service cancel (2004) leaves only on
                        // success. For example, a 2004 answer with code 0 posts event 20103, while
                        // a 1007 answer with code 0 hands result 0 to the child.
                        if (what == 1007 && accepted != null) {
                            Bundle b = new Bundle();
                            b.putInt("key_command_type", 1007);
                            b.putInt("key_command_result", response.status.code);
                            accepted.update(null, b);
                        } else if (response.status.code == 0) {
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onError(StatusEvent error) {
                        // On a network error a car-service cancel shows only the toast, while the
                        // taxi screen also gets result 1.
                        Toast.makeText(context, R.string.str_error_network_load, Toast.LENGTH_SHORT).show();
                        if (what == 1007 && accepted != null) {
                            Bundle b = new Bundle();
                            b.putInt("key_command_type", 1007);
                            b.putInt("key_command_result", 1);
                            accepted.update(null, b);
                        }
                    }
                });
                return true;
            }
            case 1011:
            case 1012:
            case 2012:
            case 2013:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        // Refreshes only while visible, so a hidden screen sends no detail requests.
        if (event.type == 10021 && isVisible()) {
            refreshUi();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_titlebar_before) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new BusEvent(20103));
    }
}

/*
 * Shows the driver who took a taxi order and reacts to later order events, which arrive in update
 * as Bundles keyed by "key_command_type". Command types 1103 and 1009 go through
 * handleOrderResult. It stores the driver record and orderId, then fills the name, licence and
 * company views; a failed 1009 instead offers a retry dialog that runs retryTask. Views are bound
 * in onCreateView and the bottom bar in onViewCreated, so update and onClick rely on both having
 * run first. Clicks either forward a Message through messageCallback, send a comment request whose
 * reply returns to notifyData or notifyError, or open the comment and tip dialogs for the current
 * orderId.
 */
package com.melnodex.passenger.ui.fragments.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.basecls.OrderBottomBar;
import com.melnodex.passenger.R;
import com.melnodex.passenger.util.FragmentHelper;
import com.melnodex.passenger.data.parsers.DriverAcceptedParser;
import com.melnodex.passenger.data.parsers.ParserCommonRsp;
import com.melnodex.passenger.data.parsers.TaxiOrderDetailParser;
import com.melnodex.passenger.net.ApiRequest;
import com.melnodex.passenger.net.RequestError;
import com.melnodex.passenger.ui.dialogs.CommentDialogFragment;
import com.melnodex.passenger.ui.dialogs.OrderDataCallback;
import com.melnodex.passenger.ui.dialogs.TipDialogFragment;
import com.melnodex.passenger.ui.fragments.BaseFragment;

import java.util.HashMap;
import java.util.Observable;

public class FragmentTaxiAccepted extends BaseFragment implements OrderDataCallback {

    private OrderBottomBar bottomBar;

    private LinearLayout hintLayout;
    private LinearLayout contentLayout;

    private Button commentButton;
    private Button callButton;
    private Button tipButton;
    private Button cancelButton;

    private TextView driverNameView;
    private TextView companyView;
    private TextView driverLicenseView;

    /**
     * handleOrderResult and the call button both prefer driverAccepted whenever it is non-null. So
     * once a 1103 result has arrived, a later 1009 result still updates orderId but not the driver
     * shown on screen.
     */
    private DriverAcceptedParser driverAccepted;
    private TaxiOrderDetailParser taxiOrderDetail;

    /**
     * Overwritten by whichever 1103 or 1009 result succeeded last, and sent as the order key by
     * the comment request and both dialogs. It stays 0 until one of those results arrives.
     */
    private long orderId;

    /**
     * Only 1 or 2 are ever assigned: update sets 2 on command 1014 and 1 on 2015, and every
     * left-button click resets it to 1. It only chooses which message the left button sends.
     */
    int orderState = 1;

    /**
     * Built once with this fragment and handed to the retry dialog that a failed 1009 result
     * opens.
     */
    Runnable retryTask = new AcceptedRetryTask(this);

    /**
     * Reads key_command_result first. A value of 0 is success: the key_data payload is cast to the
     * parser type matching the command type. A value of 1 only matters for 1009, and any other
     * value is ignored.
     */
    private void handleOrderResult(Bundle result) {
        if (result.getInt("key_command_result") == 0) {
            if (result.getInt("key_command_type") == 1103) {
                driverAccepted = (DriverAcceptedParser) result
                        .getSerializable("key_data");
                orderId = driverAccepted.orderId;

            } else if (result.getInt("key_command_type") == 1009) {
                taxiOrderDetail = (TaxiOrderDetailParser) result
                        .getSerializable("key_data");
                orderId = taxiOrderDetail.orderId;
            }

            // Runs after both branches, so the views are refilled from whichever record is stored,
            // with driverAccepted taking priority. A null or empty field leaves the view's earlier
            // text in place rather than clearing it.
            if (driverAccepted != null) {
                if (!TextUtils.isEmpty(driverAccepted.driverName)) {
                    driverNameView.setText(driverAccepted.driverName);
                }

                if (!TextUtils.isEmpty(driverAccepted.driverLicense)) {
                    driverLicenseView.setText(driverAccepted.driverLicense);
                }

                if (!TextUtils.isEmpty(driverAccepted.taxiCompany)) {
                    // The company is wrapped in parentheses, so a company value X is shown as
                    // "(X)".
                    companyView.setText("(" + driverAccepted.taxiCompany + ")");
                }


            } else if (taxiOrderDetail != null) {

                if (!TextUtils.isEmpty(taxiOrderDetail.driverName)) {
                    driverNameView.setText(taxiOrderDetail.driverName);
                }

                if (!TextUtils.isEmpty(taxiOrderDetail.driverLicense)) {
                    driverLicenseView.setText(taxiOrderDetail.driverLicense);
                }

                if (!TextUtils.isEmpty(taxiOrderDetail.serviceCompnay)) {
                    companyView.setText("(" + taxiOrderDetail.serviceCompnay + ")");
                }
            }

        } else if (result.getInt("key_command_result") == 1) {

            // Only a failed 1009 offers a retry; a failed 1103 result changes nothing on screen.
            if (result.getInt("key_command_type") == 1009) {

                FragmentHelper.createConfirmDialog(
                        getString(R.string.network_weak),
                        getString(R.string.retry), context, retryTask).show();
            }
        }
    }

    /**
     * A missing "noHappy" key reads as false and leaves the buttons untouched. When it is true,
     * both rating buttons are restyled and made unclickable, so neither can be used again after a
     * restore.
     */
    @Override
    public final void restoreRatingState(Bundle savedInstanceState) {
        boolean nohappy = savedInstanceState.getBoolean("noHappy");

        if (nohappy) {
            commentButton.setBackgroundResource(R.drawable.button_de_bottom_shape);
            tipButton.setBackgroundResource(R.drawable.button_regedit_bg_shape);


            commentButton.setClickable(false);
            tipButton.setClickable(false);
        }
    }

    /**
     * Reached as the callback of the ApiRequest that the comment button starts with command 16.
     * Any other command ID only hides the loading indicator.
     */
    @Override
    public void notifyData(int commandID, ParserCommonRsp entity, Object tag) {
        hideLoading();

        switch (commandID) {
            case 16:
                try {
                    // A msgCode of 0 locks both rating buttons against a second comment; any other
                    // code shows the server's msgString as a toast.
                    if (entity.rspStatus.msgCode == 0) {
                        commentButton.setBackgroundResource(R.drawable.button_regedit_bg_shape);
                        tipButton.setBackgroundResource(R.drawable.button_de_bottom_shape);

                        commentButton.setClickable(false);
                        tipButton.setClickable(false);
                    } else {
                        Toast.makeText(context, entity.rspStatus.msgString, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception while reading the response, such as a null rspStatus, is only
                    // printed. Loading is already hidden, but no message reaches the user.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void notifyError(int commandID, RequestError entity) {
        // Shows the comment-send error for every failed request, whatever its commandID, because
        // the comment request is the only one this fragment starts.
        hideLoading();
        Toast.makeText(context, R.string.send_comment_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_button:

                // Dials the phone from the 1103 record first and falls back to the 1009 record.
                // ACTION_CALL places the call directly and needs the CALL_PHONE permission on
                // Android.
                if (driverAccepted != null && !TextUtils.isEmpty(driverAccepted.driverPhone)) {

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + driverAccepted.driverPhone));
                    context.startActivity(intent);

                } else if (taxiOrderDetail != null&& !TextUtils.isEmpty(taxiOrderDetail.driverPhone)){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + taxiOrderDetail.driverPhone));
                    context.startActivity(intent);
                }else {
                    Toast.makeText(context, R.string.no_phone, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.cancel_button:
                // The loading indicator shown here is hidden again in update when the 1007 event
                // arrives. The cancel itself is carried out by whoever holds messageCallback.
                showLoading();
                Message message = Message.obtain();
                message.what = 1007;
                if (messageCallback != null) {
                    messageCallback.onMessage(message);
                }
                break;
            case R.id.comment_button:

                showLoading();
                // Sends orderId with result 0 under command 16, so the reply is routed to
                // notifyData's case 16 or to notifyError.
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("orderId", orderId);
                params.put("result", 0);
                new ApiRequest().execute(params, 16, this,
                        "/taxi/comment");
                break;
            case R.id.tip_button:

                FragmentManager manager = getFragmentManager();
                FragmentTransaction ft1 = manager.beginTransaction();

                // Any dialog already attached under the same tag is removed in the same
                // transaction that shows the new one, so only one stays attached. This fragment is
                // set as its listener.
                Fragment oldInstance = manager.findFragmentByTag(CommentDialogFragment.TAG);
                if (oldInstance != null) {
                    ft1.remove(oldInstance);
                }

                Bundle commentArgs = new Bundle();
                commentArgs.putLong("orderId", orderId);
                commentArgs.putInt("service_type", 16);
                CommentDialogFragment dialog = CommentDialogFragment.newInstance(commentArgs);
                dialog.setListener(this);
                dialog.show(ft1, CommentDialogFragment.TAG);
                break;
            case R.id.right_button:

                FragmentManager m = getFragmentManager();
                FragmentTransaction ft2 = m.beginTransaction();

                // Same single-instance pattern as the comment dialog, but no listener is set, so
                // nothing from this dialog comes back here.
                Fragment preInstance = m.findFragmentByTag(TipDialogFragment.TAG);
                if (preInstance != null) {
                    ft2.remove(preInstance);
                }

                Bundle tipArgs = new Bundle();
                tipArgs.putLong("orderId", orderId);
                TipDialogFragment tipFragmengt = TipDialogFragment.newInstance(tipArgs);
                tipFragmengt.show(ft2, TipDialogFragment.TAG);

                break;

            case R.id.left_button:
                Message m1 = Message.obtain();
                // After a 1014 event, orderState is 2 and message 1012 is sent; otherwise 1011 is
                // sent. In both cases the screen then returns to state 1: content shown, hint
                // hidden, bar reset and both rating buttons enabled again.
                if (orderState == 2) {
                    m1.what = 1012;
                } else {
                    m1.what = 1011;
                }
                if (messageCallback != null) {
                    messageCallback.onMessage(m1);
                }
                contentLayout.setVisibility(View.VISIBLE);
                hintLayout.setVisibility(View.INVISIBLE);
                orderState = 1;

                bottomBar.titleView.setText(R.string.waiting_for_trip_end);
                bottomBar.rightButton.setVisibility(View.VISIBLE);
                bottomBar.rightButton.setText(R.string.waiting_free);
                bottomBar.rightButton.setBackgroundColor(getResources().getColor(
                        R.color.black_waiting));

                commentButton.setBackgroundResource(R.drawable.button_de_bottom_shape);
                tipButton.setBackgroundResource(R.drawable.button_de_bottom_shape);

                commentButton.setClickable(true);
                tipButton.setClickable(true);

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and attached into the base class's content container, and the
        // base view is returned. The fields found here therefore live inside the view that super
        // built.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        View contentView = inflater.inflate(R.layout.fragment_taxi_accepted, getContentLayout(), true);

        hintLayout = (LinearLayout) contentView.findViewById(R.id.hint_layout);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.content_layout);

        driverNameView = (TextView) contentView.findViewById(R.id.driver_name);
        driverLicenseView = (TextView) contentView.findViewById(R.id.driver_license);
        companyView = (TextView) contentView.findViewById(R.id.company_name);
        callButton = (Button) contentView.findViewById(R.id.call_button);
        cancelButton = (Button) contentView.findViewById(R.id.cancel_button);
        tipButton = (Button) contentView.findViewById(R.id.tip_button);
        commentButton = (Button) contentView.findViewById(R.id.comment_button);

        // Only the four content buttons are registered here. The bottom bar's left and right
        // buttons get this listener in onViewCreated.
        cancelButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        tipButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);


        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the base class's orderBar in bottomBar so onClick and update can restyle it later.
        // Both bar buttons are routed to onClick.
        OrderBottomBar bar = orderBar;
        bottomBar = bar;
        bar.titleView.setText(R.string.waiting_for_trip_end);
        bar.leftButton.setVisibility(View.VISIBLE);
        bar.leftButton.setBackgroundResource(R.drawable.map_back_btn);
        bar.rightButton.setVisibility(View.VISIBLE);
        bar.rightButton.setText(R.string.waiting_free);
        bar.rightButton.setBackgroundColor(getResources().getColor(
                R.color.black_waiting));
        bar.leftButton.setOnClickListener(this);
        bar.rightButton.setOnClickListener(this);
    }


    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        Bundle result = (Bundle) data;


        // Dispatches on key_command_type. 1009 and 1103 both go to handleOrderResult, but only
        // 1009 also hides the loading indicator.
        switch (result.getInt("key_command_type")) {

            case 1009:
                hideLoading();
                handleOrderResult(result);
                break;


            case 1007:
                // Switches to the cancelled view: the hint is shown, the content hidden and the
                // right bar button removed with GONE. A later left-button click brings the content
                // back.
                hideLoading();
                bottomBar.titleView.setText(R.string.cancel_ordering);
                contentLayout.setVisibility(View.INVISIBLE);
                hintLayout.setVisibility(View.VISIBLE);
                bottomBar.rightButton.setVisibility(View.GONE);
                break;
            case 1103:
                handleOrderResult(result);

                break;
            case 1014:
                // Only stored here; the next left-button click reads it and then resets it to 1.
                orderState = 2;
                break;
            case 2015:
                orderState = 1;
                break;
            default:
                break;
        }

    }
}

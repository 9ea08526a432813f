/*
 * Fills a flight panel on the arrival page from an order, then asks the presenter's data loader
 * for the flight record and rewrites the panel from the reply. A reply that is not available
 * triggers a delayed re-request, capped by a counter shared by every request this view makes. An
 * available reply with a flight number shows the panel and may raise a cancel dialog that restarts
 * the airport pickup booking. It may also show an underlined onboard tip whose URL, kept as the
 * view's tag, opens in a web page when tapped. The presenter must be set before setData, since
 * every later step calls it.
 */
package com.melnodex.passenger.bussiness.arrival.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.ThreadHelper;
import com.didi.sdk.webview.WebActivity;
import com.didi.sdk.webview.WebViewModel;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.arrival.presenter.ArrivalPagePresenter;
import com.melnodex.passenger.bussiness.common.model.Order;
import com.melnodex.passenger.bussiness.order.airport.model.FlightOrderInfo;
import com.melnodex.passenger.bussiness.order.pickup.YCarPickUpAirportActivity;
import com.melnodex.passenger.ui.dialog.AlertDialog;
import com.melnodex.passenger.ui.dialog.BaseDialog;
import com.melnodex.passenger.ui.dialog.DialogCallbacks;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ArrivalFlightOrderInfoView extends LinearLayout {

    private TextView flightNumberView, airTimeView, startNameView, endNameView;

    private ArrivalPagePresenter presenter;

    private TextView onboardTipView;

    /**
     * Counts replies received, not requests sent. It is never reset, so the retry cap applies
     * across every setData call on this view.
     */
    private int retryCount = 0;

    public void setArrivalPagePresenter(ArrivalPagePresenter presenter) {
        this.presenter = presenter;
    }

    public ArrivalFlightOrderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_arrival_airinfo_view, this);

        flightNumberView = (TextView) findViewById(R.id.textview_air_name);
        airTimeView = (TextView) findViewById(R.id.textview_air_time);
        startNameView = (TextView) findViewById(R.id.textview_air_startname);
        endNameView = (TextView) findViewById(R.id.textview_air_endname);

        onboardTipView = (TextView) findViewById(R.id.flight_waitinfo_onboard_tip);
    }

    /**
     * Does nothing for an order with no departure time. Otherwise it shows the order's own time
     * and names, with a placeholder flight number until the reply arrives.
     */
    public void setData(final Order order) {
        if (order.departureLongTime != 0) {
            // Formats the departure as month, day, hour and minute followed by fixed text, in the
            // device's default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm用车");
            flightNumberView.setText("获取航班号中...");
            airTimeView.setText(dateFormat.format(new Date(order.departureLongTime)));
            startNameView.setText(order.getStartDisplayName());
            endNameView.setText(order.getEndDisplayName());

            requestFlightInfo(order);
        }
    }

    private void requestFlightInfo(final Order order) {
        presenter.getDataLoader().fetchFlightOrder(order.getOid(), new ResponseListener<FlightOrderInfo>() {
            @Override
            public void onFinish(FlightOrderInfo response) {
                super.onFinish(response);

                // Replies that arrive after the presenter is destroyed are dropped before they
                // touch any view or the counter.
                if (presenter.isDestroyed()) {
                    return;
                }
                final FlightOrderInfo flight = response;
                // Retry trace on a fresh view: the first failed reply makes the count 1 and the
                // second makes it 2, and each schedules another request. The third makes it 3 and
                // stops, so at most three requests go out.
                retryCount++;
                if (flight.isAvailable()) {
                    if (!StringUtil.isEmpty(flight.getFlightNumber())) {
                        setVisibility(View.VISIBLE);
                        flightNumberView.setText(flight.getFlightNumber());
                        showFlightInfo(flight);
                    } else {
                        // An available reply without a flight number hides the whole panel.
                        setVisibility(View.GONE);
                    }
                } else {
                    //接口请求不成功，延迟2秒重试
                    if (retryCount < 3) {
                        // Re-requests with the same order two seconds later on the shared handler.
                        ThreadHelper.getHandler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                requestFlightInfo(order);
                            }

                        }, 2 * 1000);
                    }
                }
            }
        });
    }

    /**
     * When the flight can be cancelled, replaces the time line and raises a dialog. Its confirm
     * button starts the airport pickup screen with the order's start and end addresses and closes
     * the current activity. After that check, the start and end names are replaced with the
     * flight's own addresses.
     */
    private void showFlightInfo(final FlightOrderInfo flightOrderInfo) {
        if (flightOrderInfo.isCancelable()) {
            airTimeView.setText(App.getInstance().getString(R.string.ycar_arrival_flight_cancel_recall));
            AlertDialog dialog = new AlertDialog(presenter.getHost().getActivity());
            dialog.setContentRes(R.string.ycar_arrival_flight_cancel_dialog_content);
            dialog.setCancelButton(R.string.ycar_arrival_flight_cancel_dialog_cancelbtn, new DialogCallbacks.ClickListener() {
                @Override
                public boolean onClick(View v, BaseDialog dialog) {
                    return false;
                }
            });
            dialog.setConfirmButton(R.string.ycar_arrival_flight_cancel_dialog_confirmbtn, new DialogCallbacks.ClickListener() {
                @Override
                public boolean onClick(View v, BaseDialog dialog) {
                    Context activity = presenter.getHost().getActivity();
                    Order order = presenter.getOrder();
                    Intent intent = new Intent(activity, YCarPickUpAirportActivity.class);
                    intent.putExtra("intent_recall_startaddress", order.getStartAddress());
                    intent.putExtra("intent_recall_endaddress", order.getEndAddress());
                    activity.startActivity(intent);
                    presenter.getHost().getActivity().finish();
                    return false;
                }
            });
            dialog.setupLayout().show();
        }
        startNameView.setText(flightOrderInfo.getStartAddress());
        endNameView.setText(flightOrderInfo.getEndAddress());

        if (flightOrderInfo.hasOnboardTip()) {
            onboardTipView.setVisibility(View.VISIBLE);
            onboardTipView.setText(flightOrderInfo.getOnboard_tip_text_before());
            onboardTipView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            Order order = presenter.getOrder();
            String urlText = flightOrderInfo.getOnboard_tip_url_before();
            // A sub-status of 4003 (driver arrived) switches both the tip text and its URL to the "after"
            // variants. A null order keeps the "before" ones.
            if (order != null && order.orderState.subStatus == 4003) {
                urlText = flightOrderInfo.getOnboard_tip_url_after();
                onboardTipView.setText(flightOrderInfo.getOnboard_tip_text_after());
            }

            // The chosen URL travels as the view's tag, which tagClickListener reads back on tap.
            onboardTipView.setTag(urlText);
            onboardTipView.setOnClickListener(tagClickListener);
        } else {
            onboardTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the URL stored in the tapped view's tag in the web activity, with caching and
     * base-parameter posting turned off.
     */
    private OnClickListener tagClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            final String url = v.getTag().toString();

            WebViewModel model = new WebViewModel();
            model.url = url;
            model.isSupportCache = false;
            model.isPostBaseParams = false;
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("__web_view_model", model);
            getContext().startActivity(intent);
        }
    };
}

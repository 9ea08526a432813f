/*
 * Lists balance rows and selectable payment methods in one container and keeps one method checked.
 * Rows report taps through OnPayWayChangedListener. setCurrentPayWay checks the matching row by
 * reference, unchecks the rest, stores the choice and tells the outside listener. The first method
 * is picked automatically half a second after setPayWays, and a listener set after a choice is
 * told of it at once.
 */
package com.melnodex.passenger.bussiness.arrival.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.next.psnger.business.onservice.model.CarFeeItemInfo;
import com.didi.next.psnger.business.onservice.model.ScarPayment;
import com.melnodex.passenger.R;

import java.util.List;

public class ArrivalPayWayView extends LinearLayout {
    private LinearLayout payWaysContainer;

    private OnPayWayChangedListener payWayListener;

    private ScarPayment currentPayWay = null;
    private TextView cardPayTip;
    private View rootView;


    public interface OnPayWayChangedListener {
        public void onPayWayChanged(ScarPayment curPayWay);
    }

    /**
     * Replays a choice already made, so a listener attached after selection still learns it.
     */
    public void setOnPayWayChangedListener(OnPayWayChangedListener listener) {
        payWayListener = listener;
        if (currentPayWay != null) {
            setCurrentPayWay(currentPayWay);
        }
    }

    public ArrivalPayWayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrivalPayWayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_arrival_payway_view, this);
        payWaysContainer = (LinearLayout) rootView.findViewById(R.id.linearlayout_payways_container);
        cardPayTip = (TextView) findViewById(R.id.textview_cardpay_tip);
    }

    private void showCardPayTip() {
        cardPayTip.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the list on each call: balance rows first, then one row per method, each starting
     * unchecked.
     */
    public void setPayWays(List<ScarPayment> payWays, List<CarFeeItemInfo> payBlances) {
        payWaysContainer.removeAllViews();
        if (payBlances != null) {
            for (CarFeeItemInfo balance : payBlances) {
                PayWayItemView payView = new PayWayItemView(getContext());
                payView.setPayBlance(balance);
                payWaysContainer.addView(payView);
                // Any balance with fee type 1009 reveals the card tip.
                if (balance.feeType == 1009) {
                    showCardPayTip();
                }
            }

        }

        if (payWays != null) {
            for (final ScarPayment pw : payWays) {
                PayWayItemView payView = new PayWayItemView(getContext());
                payView.setPayWayChangedListener(new OnPayWayChangedListener() {

                    @Override
                    public void onPayWayChanged(ScarPayment curPayWay) {
                        // Compares by reference, so a tap on the method that is already current
                        // does nothing.
                        if (currentPayWay != curPayWay) {
                            setCurrentPayWay(curPayWay);
                        }
                    }
                });
                payView.setData(pw);
                payView.setCheckState(false);
                payWaysContainer.addView(payView);
                // indexOf uses equals. The first method is selected 500 ms later, which also fires
                // the outside listener.
                if (payWays.indexOf(pw) == 0) {
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            setCurrentPayWay(pw);

                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Removes only the first row whose payLocked flag is set, then stops. Every child is cast to
     * PayWayItemView, so the container must hold only those.
     */
    public void removeCheckedPayWay() {
        int childCount = payWaysContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final PayWayItemView wayItemView = (PayWayItemView) payWaysContainer.getChildAt(i);
            if (wayItemView.payLocked) {
                payWaysContainer.removeView(wayItemView);
                break;
            }
        }
    }

    private void setCurrentPayWay(ScarPayment curPayWay) {
        // With no rows, nothing is stored and the listener is not called.
        if (payWaysContainer.getChildCount() == 0) {
            return;
        }

        for (int i = 0; i < payWaysContainer.getChildCount(); i++) {
            final PayWayItemView view = (PayWayItemView) payWaysContainer
                    .getChildAt(i);
            if (view.getPayWay() == curPayWay) {
                view.setCheckState(true);
            } else {
                view.setCheckState(false);
            }
        }

        currentPayWay = curPayWay;
        if (payWayListener != null) {
            payWayListener.onPayWayChanged(curPayWay);
        }
    }

}

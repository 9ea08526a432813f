/*
 * Shows the amount already paid, plus a detail link that asks the presenter to show the dynamic
 * fee breakdown and logs the tap.
 */
package com.melnodex.passenger.bussiness.arrival.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.arrival.constant.ArrivalTraceLog;
import com.melnodex.passenger.bussiness.arrival.presenter.ArrivalPagePresenter;

public class ArrivalPricePayedView extends LinearLayout {

    private TextView priceView;

    private ArrivalPagePresenter presenter;

    /**
     * Must be called before the detail link is tapped, because the click handler uses the
     * presenter with no null check.
     */
    public void setArrivalPagePresenter(ArrivalPagePresenter presenter) {
        this.presenter = presenter;
    }

    public ArrivalPricePayedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The price string is shown exactly as given, with no formatting here.
     */
    public void setPayedPrice(String price) {
        priceView.setText(price);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_arrival_pricepayedview, this);

        priceView = (TextView) findViewById(R.id.textview_payed_price);
        findViewById(R.id.textview_price_detail).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.showDynamicFee();
                ArrivalTraceLog.trackOrderStat("one_p_x_ordt_det_ck",
                        presenter.getOrder(), presenter.getTraceOrderStat());

            }
        });
    }

}

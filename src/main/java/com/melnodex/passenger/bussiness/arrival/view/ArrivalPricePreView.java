/*
 * Fills the total and one row per basic fee item from a fee detail, keeping the rows collapsed
 * until the link is tapped. The default link handler hides the link, expands the rows and logs the
 * tap through the presenter. A replacement from setOnClickListenerDetail takes over the link, and
 * the default then no longer runs.
 */
package com.melnodex.passenger.bussiness.arrival.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.next.psnger.business.onservice.model.CarFeeItemInfo;
import com.didi.next.psnger.business.onservice.model.ScarDynamicFeeDetail;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.arrival.constant.ArrivalTraceLog;
import com.melnodex.passenger.bussiness.arrival.presenter.ArrivalPagePresenter;
import com.melnodex.passenger.bussiness.common.ViewAnimations;

import java.util.ArrayList;
import java.util.List;

/**
 * Fee preview showing the total and a collapsed list of fee rows. Tapping the detail link expands
 * the list, or runs the listener given to setOnClickListenerDetail.
 */
public class ArrivalPricePreView extends LinearLayout {

    private LinearLayout detailsContainer;

    private TextView totalView;

    /**
     * Hides the tapped link, so expansion happens at most once while the link stays hidden. It
     * needs the presenter to be set before the tap.
     */
    private OnClickListener detailToggleListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            v.setVisibility(View.GONE);
            ViewAnimations.expand(detailsContainer);
            ArrivalTraceLog.trackOrderStat("one_p_x_payp_more_ck", presenter.getOrder(), presenter.getTraceOrderStat());
        }
    };

    private ArrivalPagePresenter presenter;

    public void setArrivalPagePresenter(ArrivalPagePresenter presenter) {
        this.presenter = presenter;
    }

    public ArrivalPricePreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void reset() {

    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_arrival_pricepreview, this);
        totalView = (TextView) findViewById(R.id.textiew_price_total);

        detailsContainer = (LinearLayout) findViewById(R.id.linearlayout_details);
        findViewById(R.id.textview_detail).setOnClickListener(detailToggleListener);
    }

    /**
     * Rebuilds the rows from basicFeeItemInfos on each call, replacing earlier rows. The total
     * comes from basicFeeValue.
     */
    public void setPayDetailsData(ScarDynamicFeeDetail dynamicFeeDetail) {
        List<CarFeeItemInfo> feeDetails = new ArrayList<CarFeeItemInfo>();
        feeDetails.addAll(dynamicFeeDetail.basicFeeItemInfos);
        if (feeDetails != null) {
            detailsContainer.removeAllViews();
            totalView.setText(dynamicFeeDetail.basicFeeValue);

            for (int i = 0; i < feeDetails.size(); i++) {
                View feeDetailView = LayoutInflater.from(getContext()).inflate(R.layout.ycar_item_arrival_preprice_details_list, null);
                final CarFeeItemInfo feeDetail = feeDetails.get(i);
                TextView priceValueView = (TextView) feeDetailView.findViewById(R.id.textview_price_value);
                TextView distanceValueView = (TextView) feeDetailView.findViewById(R.id.textview_distance_value);
                // Each fee's label goes into the row's distance field and its value into the price
                // field.
                distanceValueView.setText(feeDetail.feeLabel);
                priceValueView.setText(feeDetail.feeValue);
                detailsContainer.addView(feeDetailView);
            }
        }
    }

    /**
     * Replaces both the stored listener and the one on the link, so the default expand and its
     * tracking stop running.
     */
    public void setOnClickListenerDetail(OnClickListener listener) {
        detailToggleListener = listener;
        findViewById(R.id.textview_detail).setOnClickListener(listener);
    }
}

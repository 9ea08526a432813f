/*
 * Contract for the trip-completed info page. It gives a presenter the title bar, driver info,
 * credit and flight order views, the two map overlay views, and the hosting activity, without
 * tying the presenter to a concrete page class.
 */
package com.melnodex.passenger.bussiness.arrival.contract;

import com.melnodex.passenger.base.PageHost;
import com.melnodex.passenger.base.YCarBizBaseActivity;
import com.melnodex.passenger.bussiness.arrival.view.ArrivalCreditView;
import com.melnodex.passenger.bussiness.arrival.view.ArrivalDriverInfoView;
import com.melnodex.passenger.bussiness.arrival.view.ArrivalFlightOrderInfoView;
import com.melnodex.passenger.ui.view.CommonTitleBar;
import com.melnodex.passenger.ui.view.MapOriginView;
import com.melnodex.passenger.ui.view.MapTrafficView;

/**
 * 行程完成信息View
 */
public interface ArrivalInfoView extends PageHost {
    CommonTitleBar getTitleBar();

    ArrivalDriverInfoView getDriverInfoView();

    MapOriginView getOriginMapView();

    MapTrafficView getTrafficMapView();

    ArrivalCreditView getCreditView();

    ArrivalFlightOrderInfoView getFlightOrderInfoView();

    /**
     * Typed as YCarBizBaseActivity, so callers get the base activity class rather than a plain
     * Activity.
     */
    YCarBizBaseActivity getActivity2();
}

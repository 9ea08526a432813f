/*
 * Contract for the payment part of the arrival page. It exposes the pay-way view, price preview,
 * pay button and ArrivalPagePresenter, plus a refreshData hook that implementations define.
 */
package com.melnodex.passenger.bussiness.arrival.contract;

import android.widget.Button;

import com.melnodex.passenger.base.PageHost;
import com.melnodex.passenger.bussiness.arrival.presenter.ArrivalPagePresenter;
import com.melnodex.passenger.bussiness.arrival.view.ArrivalPayWayView;
import com.melnodex.passenger.bussiness.arrival.view.ArrivalPricePreView;

public interface ArrivalPaymentView extends PageHost {
    public ArrivalPayWayView getPayWayView();

    public ArrivalPricePreView getPricePreView();

    public Button getPayButton();

    public ArrivalPagePresenter getPresenter();

    public void refreshData();
}

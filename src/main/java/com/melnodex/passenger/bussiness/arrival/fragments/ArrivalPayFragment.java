/*
 * Shows the payment step: a pay-method picker, a price preview and a confirm button, which
 * ArrivalPayPresenter reaches through the ArrivalPaymentView getters. setPresenter and
 * setFeeDetail must run before getPresenter2 first builds the pay presenter. That first call
 * captures feeDetail in the constructor and passes the page presenter once, so later setter calls
 * do not reach it. refreshData only clears the chosen pay method.
 */
package com.melnodex.passenger.bussiness.arrival.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.didi.next.psnger.business.onservice.model.ScarDynamicFeeDetail;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.BaseFragment;
import com.melnodex.passenger.base.PageLifecycle;
import com.melnodex.passenger.bussiness.arrival.contract.ArrivalPaymentView;
import com.melnodex.passenger.bussiness.arrival.presenter.ArrivalPagePresenter;
import com.melnodex.passenger.bussiness.arrival.presenter.ArrivalPayPresenter;
import com.melnodex.passenger.bussiness.arrival.view.ArrivalPayWayView;
import com.melnodex.passenger.bussiness.arrival.view.ArrivalPricePreView;

/**
 * 支付界面
 */
public class ArrivalPayFragment extends BaseFragment implements ArrivalPaymentView {

    private ArrivalPayWayView payWayView;
    private ArrivalPricePreView pricePreView;
    private Button confirmButton;
    private ArrivalPagePresenter presenter;
    private ScarDynamicFeeDetail feeDetail;
    private ArrivalPayPresenter payPresenter;

    public void setPresenter(ArrivalPagePresenter presenter) {
        this.presenter = presenter;
    }

    public void setFeeDetail(ScarDynamicFeeDetail feeDetail) {
        this.feeDetail = feeDetail;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_arrival_pay, container, false);
        confirmButton = (Button) view.findViewById(R.id.butto_confirm);

        payWayView = (ArrivalPayWayView) view.findViewById(R.id.arrival_payway_view);
        pricePreView = (ArrivalPricePreView) view.findViewById(R.id.arrival_price_preview);
        // The preview gets the page presenter here, so setPresenter must come before onCreateView
        // or the preview receives null.
        pricePreView.setArrivalPagePresenter(getPresenter());
        return view;
    }

    /**
     * Built once and cached; a null feeDetail or presenter at that moment stays in the pay
     * presenter.
     */
    @Override
    protected PageLifecycle getPresenter2() {
        if (payPresenter == null) {
            payPresenter = new ArrivalPayPresenter(this, feeDetail);
            payPresenter.setArrivalPagePresenter(presenter);
        }
        return payPresenter;
    }

    @Override
    public ArrivalPayWayView getPayWayView() {
        return payWayView;
    }

    @Override
    public ArrivalPricePreView getPricePreView() {
        return pricePreView;
    }

    @Override
    public Button getPayButton() {
        return confirmButton;
    }

    @Override
    public ArrivalPagePresenter getPresenter() {
        return presenter;
    }

    /**
     * Clears the checked pay method and leaves the price preview and button as they are.
     */
    @Override
    public void refreshData() {
        payWayView.removeCheckedPayWay();
    }
}

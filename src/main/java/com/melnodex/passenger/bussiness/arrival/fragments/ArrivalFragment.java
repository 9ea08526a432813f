/*
 * Hosts the waiting-for-pickup page ("等待接驾"). It inflates the layout and keeps the title bar,
 * driver info, map, credit and flight-order views, which ArrivalPagePresenter reaches through the
 * ArrivalInfoView getters. The presenter is created lazily in getPresenter2 with this fragment as
 * its view. The getters return null until onCreateView has run.
 */
package com.melnodex.passenger.bussiness.arrival.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.passenger.R;
import com.melnodex.passenger.base.BaseFragment;
import com.melnodex.passenger.base.PageLifecycle;
import com.melnodex.passenger.base.YCarBizBaseActivity;
import com.melnodex.passenger.bussiness.arrival.contract.ArrivalInfoView;
import com.melnodex.passenger.bussiness.arrival.presenter.ArrivalPagePresenter;
import com.melnodex.passenger.bussiness.arrival.view.ArrivalCreditView;
import com.melnodex.passenger.bussiness.arrival.view.ArrivalDriverInfoView;
import com.melnodex.passenger.bussiness.arrival.view.ArrivalFlightOrderInfoView;
import com.melnodex.passenger.ui.view.CommonTitleBar;
import com.melnodex.passenger.ui.view.MapOriginView;
import com.melnodex.passenger.ui.view.MapTrafficView;

/**
 * 等待接驾
 */
public class ArrivalFragment extends BaseFragment implements ArrivalInfoView {

    private CommonTitleBar titleBar;
    private ArrivalDriverInfoView driverInfoView;
    private MapOriginView originView;
    private MapTrafficView trafficView;
    private ArrivalCreditView creditView;
    private ArrivalFlightOrderInfoView flightOrderInfoView;
    private ArrivalPagePresenter presenter;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the layout_* attributes on the layout's root are
        // dropped.
        View view = inflater.inflate(R.layout.layout_arrivalpage_fragment, null);
        titleBar = (CommonTitleBar) view.findViewById(R.id.common_title_bar);
        driverInfoView = (ArrivalDriverInfoView) view.findViewById(R.id.driver_info);
        originView = (MapOriginView) view.findViewById(R.id.maporiginView);
        trafficView = (MapTrafficView) view.findViewById(R.id.maptrafficview);
        creditView = (ArrivalCreditView) view.findViewById(R.id.arrivalcreditview);
        flightOrderInfoView = (ArrivalFlightOrderInfoView) view.findViewById(R.id.arrival_airinfo);
        titleBar.setTitle("等待接驾");
        return view;
    }

    /**
     * Creates the presenter on the first call and returns that same instance afterwards, so the
     * page keeps a single presenter.
     */
    @Override
    protected PageLifecycle getPresenter2() {
        if (presenter == null) {
            presenter = new ArrivalPagePresenter(this);
        }
        return presenter;
    }

    @Override
    public CommonTitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public ArrivalDriverInfoView getDriverInfoView() {
        return driverInfoView;
    }

    @Override
    public MapOriginView getOriginMapView() {
        return originView;
    }

    @Override
    public MapTrafficView getTrafficMapView() {
        return trafficView;
    }

    @Override
    public ArrivalCreditView getCreditView() {
        return creditView;
    }

    @Override
    public ArrivalFlightOrderInfoView getFlightOrderInfoView() {
        return flightOrderInfoView;
    }

    /**
     * Casts the host activity. It yields null while the fragment is detached and throws
     * ClassCastException if the host is not a YCarBizBaseActivity.
     */
    @Override
    public YCarBizBaseActivity getActivity2() {
        return (YCarBizBaseActivity) getActivity();
    }
}

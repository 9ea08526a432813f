package com.melnodex.passenger.bussiness.order.realtime.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.order.realtime.contract.AddressView;
import com.melnodex.passenger.bussiness.search.activity.SearchAddressActivity;
import com.melnodex.passenger.component.departure.DepartureLocationStore;
import com.melnodex.passenger.component.departure.model.DepartureAddress;

/**
 * Drives the address page of the realtime form (PublishAddressFragment): the departure pin (or the
 * departure the store already holds when the page opens) fills the start address, the two address fields open the address search (start 101, end 102, as on
 * the car page; the activity stores the result and shows the car page once both ends are set), and
 * the reset button moves the map back over the chosen route.
 */
public class AddressPresenter extends BasePublishPresenter {

    private final AddressView addressView;

    public AddressPresenter(AddressView view) {
        super(view);
        this.addressView = view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (addressView.getStartAddressView() != null) {
            addressView.getStartAddressView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSearch(1, 101);
                }
            });
        }
        if (addressView.getEndAddressView() != null) {
            addressView.getEndAddressView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSearch(2, 102);
                }
            });
        }
        if (addressView.getResetButton() != null) {
            addressView.getResetButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.initMapView();
                    addressView.getResetButton().setVisibility(View.GONE);
                }
            });
        }
        // The first departure address can arrive before this page exists (during the entrance
        // animation): the store keeps it, so the start begins from it.
        DepartureAddress departure = DepartureLocationStore.getInstance().getDepartureAddress();
        if (OrderStore.getOrder() != null && OrderStore.getOrder().getStartAddress() == null
                && departure != null && departure.getAddress() != null) {
            OrderStore.getOrder().setStartAddress(departure.getAddress());
        }
        refreshAddressViews();
    }

    @Override
    public void onAddressSelected(DepartureAddress departureAddress) {
        super.onAddressSelected(departureAddress);
        if (departureAddress == null || departureAddress.getAddress() == null || OrderStore.getOrder() == null) {
            return;
        }
        OrderStore.getOrder().setStartAddress(departureAddress.getAddress());
        refreshAddressViews();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (addressView.getResetButton() != null) {
            addressView.getResetButton().setVisibility(View.VISIBLE);
        }
    }

    /** The activity stores the searched address and switches pages; this page just shows it. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && (requestCode == 101 || requestCode == 102)) {
            refreshAddressViews();
        }
    }

    private void openSearch(int addressType, int requestCode) {
        Intent intent = new Intent(activity, SearchAddressActivity.class);
        intent.putExtra("address_type", addressType);
        activity.startActivityForResult(intent, requestCode);
    }

    private void refreshAddressViews() {
        if (OrderStore.getOrder() == null) {
            return;
        }
        if (addressView.getStartAddressView() != null) {
            addressView.getStartAddressView().setText(OrderStore.getOrder().getStartDisplayName());
        }
        if (addressView.getEndAddressView() != null) {
            addressView.getEndAddressView().setText(OrderStore.getOrder().getEndDisplayName());
        }
    }
}

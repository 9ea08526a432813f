/*
 * Address-selection page that inflates the address layout, caches its reset button and address
 * form, and hands them to an AddressPresenter through the AddressView getters. The presenter is
 * created lazily on first request and returned by both getPresenter and getPresenter2, so
 * lifecycle and gesture forwarding share one instance. Each resume sends a page-view tracking
 * event when a current order exists.
 */
package com.melnodex.passenger.bussiness.order.realtime.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.component.search.address.model.Address;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.PageLifecycle;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.order.realtime.contract.AddressView;
import com.melnodex.passenger.bussiness.order.realtime.presenter.AddressPresenter;
import com.melnodex.passenger.bussiness.order.realtime.presenter.BasePublishPresenter;
import com.melnodex.passenger.bussiness.order.realtime.view.FormOrderView;
import com.melnodex.passenger.lib.utils.TrackUtils;

import java.util.HashMap;
import java.util.Map;

public class PublishAddressFragment extends BasePublishFragment implements AddressView {
    private ImageView resetButton;
    private FormOrderView formOrderView;

    /**
     * Created lazily by getAddressPresenter and reused after that, so every caller sees the same
     * presenter.
     */
    private AddressPresenter addressPresenter;

    @Override
    protected PageLifecycle getPresenter2() {
        return getAddressPresenter();
    }

    @Override protected BasePublishPresenter getPresenter() {
        return getAddressPresenter();
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ycar_publish_order_address_fragment, container, false);
        resetButton = (ImageView) view.findViewById(R.id.yc_reset_btn);
        formOrderView = (FormOrderView) view.findViewById(R.id.formOrderView);
        return view;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override public void onResume() {
        super.onResume();
        Map<String, Object> map = new HashMap<>();
        // With no order no tracking event is sent at all; a missing start address only drops the
        // from, fromlat and fromlong params while uid is still sent.
        if (OrderStore.getOrder() != null) {
            Address start = OrderStore.getOrder().getStartAddress();

            if (start != null) {
                map.put("from", start.getAddress(283));
                map.put("fromlat", start.getLatitude());
                map.put("fromlong", start.getLongitude());
            }
            map.put("uid", LoginFacade.getUid());
            TrackUtils.createEvent("one_p_x_nhome_tab_sw").addParams(map).send();
        }
    }

    @Override
    public TextView getStartAddressView() {
        // If the cached form is null, it is looked up again in the current view; when no view
        // exists yet the method returns null, so callers must handle null.
        if (null == formOrderView) {
            if (null == getView()) {
                return null;
            }
            formOrderView = (FormOrderView) getView().findViewById(R.id.formOrderView);
        }
        return formOrderView.getStartTextView();
    }

    @Override
    public TextView getEndAddressView() {
        if (null == formOrderView) {
            if (null == getView()) {
                return null;
            }
            formOrderView = (FormOrderView) getView().findViewById(R.id.formOrderView);
        }
        return formOrderView.getEndTextView();
    }

    @Override
    public View getResetButton() {
        // Null until onCreateView has run.
        return resetButton;
    }

    /**
     * The presenter receives this fragment as its AddressView.
     */
    protected AddressPresenter getAddressPresenter() {
        if (addressPresenter == null) {
            addressPresenter = new AddressPresenter(this);
        }
        return addressPresenter;
    }
}

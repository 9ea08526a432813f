/*
 * Car-order publish page that inflates the order layout, caches its buttons, preference row and
 * address form, and embeds a car type fragment in its content slot. A CarOrderPresenter, created
 * lazily in getPresenter, reads these widgets through the CarOrderView getters to wire clicks and
 * render state. The getters rely on fields set in onCreateView, so they are only usable after it
 * has run.
 */
package com.melnodex.passenger.bussiness.order.realtime.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.base.PageLifecycle;
import com.melnodex.passenger.bussiness.order.realtime.contract.CarOrderView;
import com.melnodex.passenger.bussiness.order.common.YCarPublishCarTypeFragment;
import com.melnodex.passenger.bussiness.order.realtime.presenter.BasePublishPresenter;
import com.melnodex.passenger.bussiness.order.realtime.presenter.CarOrderPresenter;
import com.melnodex.passenger.bussiness.order.realtime.view.FormOrderView;

public class PublishCarOrderFragment extends BasePublishFragment implements CarOrderView {

    /**
     * Lazily created by getPresenter; both presenter accessors return this one instance.
     */
    private CarOrderPresenter carPresenter;
    private TextView createOrderButton;
    private ImageView resetButton;
    private View preferenceGroup;
    private FormOrderView formOrderView;
    private TextView preferenceText;

    /**
     * Routes the lifecycle presenter through getPresenter so lifecycle callbacks and gesture
     * forwarding reach the same CarOrderPresenter.
     */
    @Override
    protected PageLifecycle getPresenter2() {
        return getPresenter();
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Create view and init it
     *
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState savedInstanceState
     * @return view
     */
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        // Any view the base class builds is discarded; only the layout inflated below is returned.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ycar_publish_order_car_fragment, container, false);
        createOrderButton = (TextView) view.findViewById(R.id.yc_create_order);
        resetButton = (ImageView) view.findViewById(R.id.yc_reset_btn);
        preferenceGroup = view.findViewById(R.id.groupPeferenceSetting);
        formOrderView = (FormOrderView) view.findViewById(R.id.formorderView);
        preferenceText = (TextView) view.findViewById(R.id.textviewperferences);
        return view;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The car level and price panel sits in this page, as on the booking form.
        if (getChildFragmentManager().findFragmentById(R.id.fragment_content_view) == null) {
            // The empty-slot check keeps a second car type fragment from being added when the
            // child fragment manager already holds one, for example after the page is recreated.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_content_view, new YCarPublishCarTypeFragment()).commit();
        }
    }

    @Override protected BasePublishPresenter getPresenter() {
        if (carPresenter == null) {
            carPresenter = new CarOrderPresenter(this);
        }
        Log.d("AddressMem", carPresenter + "");
        return carPresenter;
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override
    public TextView getCreateOrderButton() {
        return createOrderButton;
    }

    @Override
    public ImageView getResetButton() {
        return resetButton;
    }

    @Override
    public FormOrderView getFormOrderView() {
        return formOrderView;
    }

    @Override
    public View getPreferenceGroup() {
        return preferenceGroup;
    }

    @Override
    public TextView getPreferenceText() {
        return preferenceText;
    }

    @Override
    public TextView getStartAddressView() {
        // Dereferences the cached form directly, so this and getEndAddressView must not be called
        // before onCreateView.
        return formOrderView.getStartTextView();
    }

    @Override
    public TextView getEndAddressView() {
        return formOrderView.getEndTextView();
    }
}

/*
 * Widgets a car-order page exposes so its presenter can wire clicks and render text: the order and
 * reset buttons, the address form, the preference row and its label, and the two address fields.
 */
package com.melnodex.passenger.bussiness.order.realtime.contract;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.passenger.bussiness.order.realtime.view.FormOrderView;

public interface CarOrderView extends PublishView {
    TextView getCreateOrderButton();
    ImageView getResetButton();
    FormOrderView getFormOrderView();
    View getPreferenceGroup();
    TextView getPreferenceText();
    TextView getStartAddressView();
    TextView getEndAddressView();
}

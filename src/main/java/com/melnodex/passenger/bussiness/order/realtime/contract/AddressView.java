/*
 * Start and end address fields and a reset button that an address page hands to its presenter.
 */
package com.melnodex.passenger.bussiness.order.realtime.contract;

import android.view.View;
import android.widget.TextView;

public interface AddressView extends PublishView {
    TextView getStartAddressView();
    TextView getEndAddressView();
    View getResetButton();
}

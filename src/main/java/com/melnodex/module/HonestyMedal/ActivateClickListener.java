/*
 * Click handler for the activation image of the honesty medal screen; each click only shows a
 * toast reading "立即激活".
 */
package com.melnodex.module.HonestyMedal;

import android.view.View;

import com.melnodex.utils.DialogUtils;

final class ActivateClickListener implements View.OnClickListener {
    final MyHonestyMedalActivity activity;

    ActivateClickListener(MyHonestyMedalActivity myHonestyMedalActivity) {
        super();
        activity = myHonestyMedalActivity;
    }

    @Override
    public final void onClick(View view) {
        DialogUtils.showToast("立即激活");
    }
}

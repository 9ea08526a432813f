/*
 * Reacts to each change in the pay-type radio group by saving a GovernmentInfo under
 * "government_info". It holds the user's phone and a company id.
 */
package com.melnodex.passenger.ui.container.usecar;

import android.widget.RadioGroup;

import com.base.util.cache.PreferenceStore;
import com.melnodex.passenger.R;
import com.melnodex.passenger.model.data.GovernmentInfo;

/**
 * The passenger chooses to pay personally or by the company: the company choice is remembered
 * for the passenger's phone.
 */
final class PayTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final FragmentUserCarPrepare fragment;

    PayTypeChangeListener(FragmentUserCarPrepare fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Nothing is saved without customer info, its company data or a logged-in user.
        if (fragment.customerInfo == null || fragment.customerInfo.corpInfo == null
                || com.melnodex.passenger.core.AppContext.getInstance().getUserInfo() == null) {
            return;
        }
        GovernmentInfo info = new GovernmentInfo();
        info.telphone = com.melnodex.passenger.core.AppContext.getInstance().getUserInfo().user_phone;
        // The company button stores the company's id and any other button stores 0. For example,
        // switching to personal pay overwrites a stored company id with 0.
        info.corpId = checkedId == R.id.rb_redeam_card_corperate ? fragment.customerInfo.corpInfo.corpId : 0;
        PreferenceStore.getInstance().put(group.getContext(), "government_info", info);
    }
}

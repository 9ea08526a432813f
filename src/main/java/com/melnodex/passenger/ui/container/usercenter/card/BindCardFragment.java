/*
 * Fills the screen's fields from the cached customer info without any request. When there is no
 * company info, only the "no company" name and the order count appear; the state and limit rows
 * are added only when a company is present. The order count falls back to "0" when the info or its
 * customer is null.
 */
package com.melnodex.passenger.ui.container.usercenter.card;

import android.os.Bundle;
import android.view.View;

import com.melnodex.passenger.R;
import com.melnodex.passenger.model.data.CustomerInfo;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

/**
 * The order services of the passenger's company account, from the last customer info: the
 * company, its state, the passenger's limit and the orders served.
 */
public class BindCardFragment extends SimpleScreenFragment {
    public static final String TAG = BindCardFragment.class.getSimpleName();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CustomerInfo info = appFacade.getCustomerInfo();
        CustomerInfo.CorpInfo corp = info == null ? null : info.corpInfo;
        addField(R.string.dhf_account_corp, R.id.dhf_account_corp, corp == null ? getString(R.string.dhf_corp_none) : corp.corpName);
        if (corp != null) {
            addField(R.string.dhf_corp_state, R.id.dhf_corp_state, corp.statusName);
            addField(R.string.dhf_corp_limit, R.id.dhf_corp_limit, String.valueOf(corp.personalLimit));
        }
        addField(R.string.dhf_corp_orders, R.id.dhf_corp_orders, info == null || info.customer == null ? "0" : String.valueOf(info.customer.orderCount));
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_order_service;
    }
}

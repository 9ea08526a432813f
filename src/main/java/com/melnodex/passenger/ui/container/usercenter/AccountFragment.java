/*
 * Builds a read-only account screen from its arguments and the app facade. The phone comes from
 * the current user; email, points and gender come from the bundle; the company row comes from the
 * stored customer info. When the caller asks and the company account is not activated, an alert
 * naming the company shows at once. No request is sent.
 */
package com.melnodex.passenger.ui.container.usercenter;

import android.os.Bundle;
import android.view.View;

import com.melnodex.passenger.R;
import com.melnodex.passenger.model.data.CustomerInfo;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;
import com.melnodex.passenger.ui.components.AlertDialogFragment;
import com.melnodex.passenger.util.FragmentNavigator;

/**
 * The passenger's account as the user centre hands it ("email", "point", "gender": 1 male, 2
 * female) with the phone and the company account of the last customer info. Opened with
 * "isShowActivateDialog" (the user centre's corporate activation prompt), it shows the company
 * account to activate in a dialog.
 */
public class AccountFragment extends SimpleScreenFragment {
    public static final String TAG = AccountFragment.class.getSimpleName();

    public static AccountFragment newInstance(Bundle bundle) {
        AccountFragment f = new AccountFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle b = getArguments();
        // getInt yields 0 when the key is absent, and the gender row then shows an empty value.
        int gender = b.getInt("gender");
        // With no logged-in user the phone row is empty instead of failing.
        addField(R.string.dhf_account_phone, R.id.dhf_account_phone, appFacade.getUser() == null ? "" : appFacade.getUser().user_phone);
        addField(R.string.dhf_account_email, R.id.dhf_account_email, b.getString("email"));
        addField(R.string.dhf_account_point, R.id.dhf_account_point, String.valueOf(b.getInt("point")));
        addField(R.string.dhf_account_gender, R.id.dhf_account_gender, gender == 1 ? getString(R.string.male) : gender == 2 ? getString(R.string.female) : "");
        CustomerInfo info = appFacade.getCustomerInfo();
        // Missing customer info and missing corp info both leave corp null, which hides the
        // company row and the activation dialog.
        CustomerInfo.CorpInfo corp = info == null ? null : info.corpInfo;
        if (corp != null) {
            addField(R.string.dhf_account_corp, R.id.dhf_account_corp, corp.corpName + " (" + corp.statusName + ")");
        }
        // The dialog needs all three conditions: the flag, a company, and that company not yet
        // activated. An activated company shows only its row.
        if (b.getBoolean("isShowActivateDialog") && corp != null && corp.status == CustomerInfo.CorpInfo.STATUS_NOTACTIVATED) {
            Bundle d = new Bundle();
            d.putInt("style", 1);
            d.putString("title", getString(R.string.dhf_account_corp));
            d.putString("content", getString(R.string.dhf_account_activate, corp.corpName));
            FragmentNavigator.show(getFragmentManager(), AlertDialogFragment.newInstance(d), AlertDialogFragment.TAG);
        }
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_account;
    }
}

/*
 * Reads and writes the provider's common-address rows, keyed by the user's phone. On view creation
 * it adds two display rows, an input, and two buttons whose clicks reach onClick, then loads the
 * stored rows. Each button saves the typed text as its type by deleting that type's old row and
 * inserting a new one, then reloads the display from the provider.
 */
package com.melnodex.passenger.ui.container.usercenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.providers.DHFProvider;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

/**
 * The passenger's common addresses, home (addr_type 1) and company (2), kept per phone in the
 * provider's tb_commonaddress. An address typed below becomes the home or the company address in
 * the current city.
 */
public class AddressFragment extends SimpleScreenFragment {
    public static final String TAG = AddressFragment.class.getSimpleName();
    static final int TYPE_HOME = 1;
    static final int TYPE_COMPANY = 2;
    TextView homeText;
    TextView companyText;
    EditText addressInput;

    public static AddressFragment newInstance() {
        return new AddressFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        homeText = addField(R.string.dhf_address_home, R.id.dhf_address_home, "");
        companyText = addField(R.string.dhf_address_company, R.id.dhf_address_company, "");
        addressInput = new EditText(getActivity());
        addressInput.setId(R.id.dhf_address_input);
        addressInput.setHint(R.string.dhf_address_hint);
        body.addView(addressInput);
        Button setHome = new Button(getActivity());
        setHome.setId(R.id.dhf_address_set_home);
        setHome.setText(R.string.dhf_address_set_home);
        setHome.setOnClickListener(this);
        body.addView(setHome);
        Button setCompany = new Button(getActivity());
        setCompany.setId(R.id.dhf_address_set_company);
        setCompany.setText(R.string.dhf_address_set_company);
        setCompany.setOnClickListener(this);
        body.addView(setCompany);
        showAddresses();
    }

    String phone() {
        return appFacade.getUser() == null ? "" : appFacade.getUser().user_phone;
    }

    void showAddresses() {
        // Clearing first means a type with no row shows empty, not the text from before the save.
        homeText.setText("");
        companyText.setText("");
        Cursor c = getActivity().getContentResolver().query(DHFProvider.COMMONADDRESS_URI, new String[] {"addr_type", "addr"},
                "user_phone=?", new String[] {phone()}, null);
        // The resolver's query can return null; then both rows stay cleared.
        if (c == null) {
            return;
        }
        // If several rows share a type, the last one the cursor returns is the one shown.
        while (c.moveToNext()) {
            if (c.getInt(0) == TYPE_HOME) {
                homeText.setText(c.getString(1));
            } else if (c.getInt(0) == TYPE_COMPANY) {
                companyText.setText(c.getString(1));
            }
        }
        c.close();
    }

    void save(int type) {
        String addr = addressInput.getText().toString().trim();
        // Blank or whitespace-only input saves nothing and leaves the field as typed.
        if (TextUtils.isEmpty(addr)) {
            return;
        }
        // The old row for this phone and type is deleted before the insert, so a save replaces
        // that type's address instead of adding a second one.
        getActivity().getContentResolver().delete(DHFProvider.COMMONADDRESS_URI, "user_phone=? AND addr_type=?",
                new String[] {phone(), String.valueOf(type)});
        ContentValues values = new ContentValues();
        values.put("user_phone", phone());
        values.put("addr_type", type);
        values.put("addr", addr);
        // The city stored is the current city info at save time, taken from the facade, not worked
        // out from the address text.
        values.put("city_id", appFacade.getCityInfo().cityId);
        values.put("city_name", appFacade.getCityInfo().name);
        getActivity().getContentResolver().insert(DHFProvider.COMMONADDRESS_URI, values);
        addressInput.setText("");
        // Reloading reads back what the provider stored, and the cleared input is ready for the
        // next entry.
        showAddresses();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dhf_address_set_home) {
            save(TYPE_HOME);
        } else if (v.getId() == R.id.dhf_address_set_company) {
            save(TYPE_COMPANY);
        } else {
            // Other clicks go to the base screen's handler.
            super.onClick(v);
        }
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_address;
    }
}

/*
 * Settings screen that shows the current debug state and lets the user change it. Three toggles
 * mirror global flags: AppState2.debug, AppState2.inited and Logger.isEnabled(). The URL and
 * location text fields are visible only while their flag is set. Toggle changes and the confirm
 * button are handled by listener objects that receive this activity. The listeners are wired in
 * onCreate before the initial toggle states are applied.
 */
package com.melnodex.module.ui.container;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.melnodex.global.AppState2;
import com.melnodex.passenger.R;
import com.melnodex.utils.Logger;

public class DHFSettingActivity extends FragmentActivity {

    @SuppressWarnings("unused")
    private static final String TAG = DHFSettingActivity.class.getSimpleName();

    /**
     * These views are package-private, so other classes in this package can reach them.
     */
    ToggleButton taxiUrlToggle;
    ToggleButton locationToggle;
    private ToggleButton logToggle;

    EditText taxiUrlEdit;
    EditText vipUrlEdit;

    EditText cityEdit;
    EditText latitudeEdit;
    EditText longitudeEdit;

    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhf_simu_setting);

        taxiUrlToggle = (ToggleButton)findViewById(R.id.toggle_taxi_url);
        locationToggle = (ToggleButton)findViewById(R.id.toggle_location);
        logToggle = (ToggleButton)findViewById(R.id.toggle_log);

        taxiUrlEdit = (EditText)findViewById(R.id.txt_taxi_url);
        vipUrlEdit = (EditText)findViewById(R.id.txt_vip_url);

        cityEdit = (EditText)findViewById(R.id.txt_location_city);
        latitudeEdit = (EditText)findViewById(R.id.txt_location_lat);
        longitudeEdit = (EditText)findViewById(R.id.txt_location_lng);

        confirmButton = (Button)findViewById(R.id.btn_confirm);

        // The listeners are attached before the setChecked calls below. CompoundButton notifies
        // only on an actual change, so a listener also runs during setup when a saved flag differs
        // from the layout's initial state.
        taxiUrlToggle.setOnCheckedChangeListener(new SettingCheckedListener(this));
        locationToggle.setOnCheckedChangeListener(new SettingsVisibilityToggleListener(this));
        logToggle.setOnCheckedChangeListener(new DebugLogToggleListener(this));

        // The URL toggle mirrors AppState2.debug and controls both URL fields together.
        taxiUrlToggle.setChecked(AppState2.debug);
        if (AppState2.debug) {
            // INVISIBLE keeps the fields' space in the layout, so flipping the flag does not
            // reflow the screen.
            taxiUrlEdit.setVisibility(View.VISIBLE);
            vipUrlEdit.setVisibility(View.VISIBLE);
        } else {
            taxiUrlEdit.setVisibility(View.INVISIBLE);
            vipUrlEdit.setVisibility(View.INVISIBLE);
        }

        // The location toggle mirrors AppState2.inited and shows or hides the city, latitude and
        // longitude fields as a group.
        locationToggle.setChecked(AppState2.inited);
        if (AppState2.inited) {
            cityEdit.setVisibility(View.VISIBLE);
            latitudeEdit.setVisibility(View.VISIBLE);
            longitudeEdit.setVisibility(View.VISIBLE);
        } else {
            cityEdit.setVisibility(View.INVISIBLE);
            latitudeEdit.setVisibility(View.INVISIBLE);
            longitudeEdit.setVisibility(View.INVISIBLE);
        }

        // The log toggle only mirrors Logger's current state and has no fields tied to its
        // visibility.
        logToggle.setChecked(Logger.isEnabled());
        
        // Nothing is saved until this button is pressed; the toggles only change what is shown.
        confirmButton.setOnClickListener(new SettingsSaveClickListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}

/*
 * Wraps one private SharedPreferences file behind a lazily built singleton tied to the application
 * context, with typed getters and setters, Gson-based list storage and two feature-switch checks.
 * The preferences and a single shared editor sit in static fields set by the constructor. Every
 * put reuses that editor and then saves through SpEditorCompat. The switch checks combine a remote
 * config with a locally stored flag.
 */
package com.melnodex.passenger.component.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.common.config.ConfigFactory;
import com.melnodex.passenger.bussiness.common.config.impl.ChooseDriverSwitchConfig;
import com.melnodex.passenger.bussiness.common.config.impl.NewPolicyDriverSwitchConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PreferenceHelper {

    private PreferenceHelper(Context context) {
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Built on the first call from the application context; later calls return the same object.
     */
    public static PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper(App.getInstance().getApplicationContext());
        }
        return instance;
    }

    public boolean hasKey(String key) {
        return prefs.contains(key);
    }
    public void putString(String key, String value) {
        editor.putString(key, value);
        commitEditor();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        commitEditor();
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        commitEditor();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    /**
     * Stores the whole list as one JSON string under the key, overwriting any earlier value.
     */
    public <T> void putList(String key, List<T> values) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(values);
        editor.putString(key, jsonString);
        commitEditor();
    }

    /**
     * A missing key or an empty stored string returns null rather than an empty list; otherwise
     * Gson parses using the token's full generic type, such as TypeToken<List<String>> for string
     * lists.
     */
    public <T> List<T> getList(String key, TypeToken<List<T>> typeToken) {
        String json = prefs.getString(key, "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            List<T> list = gson.fromJson(json, typeToken.getType());
            return list;
        }
        return null;
    }

    /**
     * Each put is saved immediately, through apply where available and commit otherwise.
     */
    private void commitEditor() {
        SpEditorCompat.applyOrCommit(editor);
    }

    private static final String FILE_NAME = "ycar_sharedPref_file";

    private static PreferenceHelper instance;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    public static class PreferenceKeys{
        public static final String FLIGHT_NUMBER_KEY = "flight_number_key";
        public static final String CAR_TYPE_KEY = "car_type_key";
        public static final String DEFAULT_CITY_KEY = "car_flight_default_city_data";

        public static final String CHOOSE_DRIVER_KEY = "home_peference_choosedriver";
        public static final String NEW_POLICY_KEY = "home_perference_newpolicy";
    }

    /**
     * 是否开启了指定司机业务
     */
    public boolean isChooseDriverEnabled() {
        ChooseDriverSwitchConfig config = ConfigFactory
                .createConfig(ChooseDriverSwitchConfig.class);

        // A disabled config counts as on. Enabled with local control reads the stored flag,
        // defaulting to true; enabled with server control returns true; enabled with neither
        // returns false.
        if(config.isEnabled()) {
            if(config.isLocalControlEnabled()) {
                return getInstance().getBoolean(PreferenceKeys.CHOOSE_DRIVER_KEY, true);
            }else if(config.isServerControlEnabled()){
                return true;
            }else{
                return false;
            }

        }else{
            return true;
        }
    }

    /*
     * 新政策是否开启
     */
    public boolean isNewPolicyEnabled() {
        NewPolicyDriverSwitchConfig config = ConfigFactory
                .createConfig(NewPolicyDriverSwitchConfig.class);
        // Same decision as the choose-driver check, except that the disabled case and the stored
        // default are both false, so it stays off unless turned on.
        if (config.isEnabled()) {
            if (config.isLocalControlEnabled()) {
                return getInstance().getBoolean(PreferenceKeys.NEW_POLICY_KEY, false);
            } else if (config.isServerControlEnabled()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}

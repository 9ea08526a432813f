/*
 * Builds the common body of every uploaded record as a field map filled when the record is made.
 * The constructor snapshots app and device facts from the collectors and user facts from the
 * AlphaConfig callbacks, so a record reflects the state at its creation, not at upload. Subclasses
 * and callers add their own keys through put, and toJson turns the whole map into one JSON object.
 */
package com.didichuxing.alpha.common.record;

import com.didichuxing.alpha.common.AlphaConfig;
import com.didichuxing.alpha.common.collector.ActivityCollector;
import com.didichuxing.alpha.common.collector.CustomCollector;
import com.didichuxing.alpha.common.collector.LocaleCollector;
import com.didichuxing.alpha.common.collector.MemoryCollector;
import com.didichuxing.alpha.common.collector.NetworkCollector;
import com.didichuxing.alpha.common.collector.PackageCollector;
import com.didichuxing.alpha.common.collector.PersistentInfoCollector;
import com.didichuxing.alpha.common.collector.ScreenCollector;
import com.didichuxing.alpha.common.collector.TimeCollector;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A record kept by RecordStorage until it is uploaded: its type, id, time and the collected
 * app/device facts, plus its own fields.
 */
public class Record {
    protected final Map<String, Object> fields = new LinkedHashMap<>();

    Record(String type) {
        fields.put("type", type);
        // A random UUID with its dashes removed, 32 hex characters.
        fields.put("rid", UUID.randomUUID().toString().replace("-", ""));
        fields.put("ts", System.currentTimeMillis());
        fields.put("sdk", AlphaConfig.SDK_VERSION);
        fields.put("pkg", PackageCollector.getPkgName());
        // A version set in AlphaConfig takes precedence over the package's version name.
        fields.put("vn", AlphaConfig.CUSTOM_APP_VERSION != null ? AlphaConfig.CUSTOM_APP_VERSION : PackageCollector.getVN());
        fields.put("ch", AlphaConfig.CHANNEL);
        fields.put("net", NetworkCollector.getNetworkType());
        fields.put("mem_free", MemoryCollector.getFreeMemory());
        fields.put("screen", ScreenCollector.getScreenSize());
        fields.put("locale", LocaleCollector.getLocale());
        fields.put("launch_ts", TimeCollector.getLaunchTs());
        fields.put("install_id", PersistentInfoCollector.getInstallId());
        fields.put("activities", ActivityCollector.getRecentActivities());
        // Missing callbacks give empty strings for uid and phone and 0 for city; phone falls back
        // to AlphaConfig.PHONE_NUMBER, and a null there also becomes empty.
        fields.put("uid", value(AlphaConfig.iGetUid == null ? null : AlphaConfig.iGetUid.getDidiPassengerUid()));
        fields.put("phone", value(AlphaConfig.iGetPhone == null ? AlphaConfig.PHONE_NUMBER : AlphaConfig.iGetPhone.getPhone()));
        fields.put("city", AlphaConfig.iGetCityId == null ? 0 : AlphaConfig.iGetCityId.getCityId());
        // Custom ids are merged last, so a custom key equal to a built-in one replaces it.
        fields.putAll(CustomCollector.getAll());
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }

    public String getType() {
        return (String) fields.get("type");
    }

    public String getRecordId() {
        return (String) fields.get("rid");
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }

    public Object get(String key) {
        return fields.get(key);
    }

    public String toJson() {
        return new JSONObject(fields).toString();
    }
}

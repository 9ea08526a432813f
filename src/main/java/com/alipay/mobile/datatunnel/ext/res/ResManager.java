/*
 * Keeps every known resource meta by uuid, plus the subset whose notification task is still
 * pending, and mirrors both into one JSON array under "metas" in private preferences. The
 * constructor loads that array. putTask, removeTask and updateState each rewrite the whole array,
 * while addMeta only changes memory. syncMetas builds a meta from a Bundle without registering it,
 * so callers pass the result to addMeta or putTask. Every public method locks the instance, so
 * calls from several threads do not interleave.
 */
package com.alipay.mobile.datatunnel.ext.res;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.alipay.mobile.datatunnel.ext.DataTunnelUtil;
import com.alipay.mobile.datatunnel.ext.TaskRecord;
import com.alipay.mobile.datatunnel.ext.TaskRecordAccess;
import com.alipay.mobile.datatunnel.ext.TunnelManager;
import com.gateway.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The resources the tunnel knows, kept in private preferences: all metas by uuid, and the ones
 * whose notification task is still pending ("pop metas").
 */
public final class ResManager {
    private static final String PREFS = "alipay_datatunnel";
    private final TunnelManager manager;
    /**
     * LinkedHashMap keeps first-put order, so the saved array and findKey's first match follow
     * that order. Putting an existing uuid again replaces the meta but keeps its position.
     */
    private final Map<String, ResMeta> metas = new LinkedHashMap<>();
    /**
     * Holds the same objects as metas. Its saved form is only the "pop" flag on each metas entry,
     * so a pending meta survives a save only if it is also in metas.
     */
    private final Map<String, ResMeta> popMetas = new LinkedHashMap<>();

    public ResManager(TunnelManager manager) {
        this.manager = manager;
        // Runs before any other call, so the manager must already return a context here.
        load();
    }

    private SharedPreferences prefs() {
        return manager.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Reads the meta a submitted bundle describes (keys: uuid, name, url, filename, package,
     * message, start_time, end_time, pop_enabled, pop_immediately, pop_interval, max_pop_count);
     * null without a uuid.
     */
    public synchronized ResMeta syncMetas(Bundle bundle) {
        String uuid = bundle.getString("uuid");
        if (uuid == null || uuid.length() == 0) {
            return null;
        }
        // A new object each time, not the one kept in metas; its status starts at NONE.
        ResMeta meta = new ResMeta(uuid);
        meta.manager = manager;
        meta.setName(bundle.getString("name"));
        meta.setUrl(bundle.getString("url"));
        meta.setFileName(bundle.getString("filename"));
        meta.setPackageName(bundle.getString("package"));
        TaskRecord task = new TaskRecord();
        task.startTimeText = str(bundle, "start_time");
        task.endTimeText = str(bundle, "end_time");
        // Missing times reach parseTime as "" rather than null, because str maps null to "".
        task.startTime = DataTunnelUtil.parseTime(task.startTimeText);
        task.endTime = DataTunnelUtil.parseTime(task.endTimeText);
        // Only the exact text "true" enables the flag; "TRUE" or "1" read as false.
        task.popEnabled = "true".equals(bundle.getString("pop_enabled"));
        task.popImmediately = "true".equals(bundle.getString("pop_immediately"));
        // Missing or non-numeric text gives 0, while " 30 " gives 30 because of the trim.
        task.popIntervalSeconds = toInt(bundle.getString("pop_interval"));
        task.maxPopCount = toInt(bundle.getString("max_pop_count"));
        task.setMessage(bundle.getString("message"));
        meta.setTask(task);
        return meta;
    }

    private static String str(Bundle b, String key) {
        String v = b.getString(key);
        return v == null ? "" : v;
    }

    private static int toInt(String v) {
        try {
            return v == null ? 0 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public synchronized void addMeta(ResMeta meta) {
        // Does not save, so an added meta is persisted only by a later save.
        meta.manager = manager;
        metas.put(meta.getUuid(), meta);
    }

    public synchronized ResMeta getMeta(String uuid) {
        return uuid == null ? null : metas.get(uuid);
    }

    public synchronized Map<String, ResMeta> getPopMetas() {
        // A copy of the map, so callers can iterate while tasks are removed; the ResMeta objects
        // themselves are shared.
        return new LinkedHashMap<>(popMetas);
    }

    /**
     * Keeps the meta's task as pending and saves.
     */
    public synchronized void putTask(ResMeta meta) {
        // Registering in metas first makes the saved array carry this meta with pop true.
        addMeta(meta);
        popMetas.put(meta.getUuid(), meta);
        saveConfig();
    }

    public synchronized void removeTask(String uuid) {
        // Clears only the pending flag; the meta stays in metas and is saved with pop false.
        popMetas.remove(uuid);
        saveConfig();
    }

    public synchronized void updateState(String uuid, DownloadStatus status) {
        ResMeta meta = metas.get(uuid);
        // An unknown uuid changes nothing and skips the save.
        if (meta != null) {
            meta.setStatus(status);
            saveConfig();
        }
    }

    /**
     * The uuid of the meta with this url and file name, or null.
     */
    public synchronized String findKey(String url, String fileName) {
        for (ResMeta meta : metas.values()) {
            // Stored url and file name are never null because the setters turn null into "", so a
            // null argument simply matches nothing.
            if (meta.getUrl().equals(url) && meta.getFileName().equals(fileName)) {
                return meta.getUuid();
            }
        }
        return null;
    }

    public synchronized void saveConfig() {
        try {
            JSONArray all = new JSONArray();
            for (ResMeta meta : metas.values()) {
                JSONObject json = new JSONObject().put("uuid", meta.getUuid()).put("name", meta.getName())
                        .put("url", meta.getUrl()).put("filename", meta.getFileName())
                        .put("package", meta.getPackageName()).put("status", meta.getStatus().name())
                        .put("pop", popMetas.containsKey(meta.getUuid()));
                if (meta.getTask() != null) {
                    json.put("task", TaskRecordAccess.toJson(meta.getTask()));
                }
                all.put(json);
            }
            // apply writes asynchronously, and the whole array replaces the previous text.
            prefs().edit().putString("metas", all.toString()).apply();
        } catch (Exception e) {
            // On failure the previously saved text stays as it was.
            Logger.error("AlipayDataTunnel", "save metas failed: " + e);
        }
    }

    private void load() {
        String text = prefs().getString("metas", null);
        if (text == null) {
            return;
        }
        try {
            JSONArray all = new JSONArray(text);
            for (int i = 0; i < all.length(); i++) {
                JSONObject json = all.getJSONObject(i);
                // getString throws when an entry has no uuid, and so does valueOf below on an
                // unknown status. Entries read before the bad one stay loaded, and the rest are
                // dropped.
                ResMeta meta = new ResMeta(json.getString("uuid"));
                meta.manager = manager;
                meta.setName(json.optString("name"));
                meta.setUrl(json.optString("url"));
                meta.setFileName(json.optString("filename"));
                meta.setPackageName(json.optString("package"));
                meta.setStatus(DownloadStatus.valueOf(json.optString("status", "NONE")));
                JSONObject task = json.optJSONObject("task");
                if (task != null) {
                    meta.setTask(TaskRecordAccess.fromJson(task));
                }
                metas.put(meta.getUuid(), meta);
                if (json.optBoolean("pop")) {
                    popMetas.put(meta.getUuid(), meta);
                }
            }
        } catch (Exception e) {
            Logger.error("AlipayDataTunnel", "kept metas unreadable: " + e);
        }
    }
}

/*
 * Buffers typed preference writes in memory and commits them in batches on a dedicated background
 * looper. Each cache method stores the value in the values map, which PrefsConfig also uses as its
 * read cache, and a type tag in valueTypes. flushIfFull or schedule posts a message; its handler
 * writes every tagged entry through the editor, commits, then runs an optional callback. setEditor
 * and setValues must be called, as PrefsConfig's constructor does, before any cache, flush or
 * clear call.
 */
package com.didi.sdk.util.prefs;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 采用懒提交的Prefs缓存。
 */
public class BatchPrefsWriter {
    /** 缓存队列的最大阈值*/
    private static final int MAX_QUEUE_SIZE = 5;

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile BatchPrefsWriter instance;

    private SharedPreferences.Editor editor;

    /**
     * Owned and read by PrefsConfig. Flushing removes only the type tags, not these values, so
     * cached values stay readable after a flush.
     */
    private ConcurrentHashMap<String, Object> values;

    /**
     * Holds keys waiting to be written, each with its type tag. The size of this map, not of
     * values, decides when a batch is full.
     */
    private ConcurrentHashMap<String, Integer> valueTypes = new ConcurrentHashMap<>();

    private Handler handler;

    private static final int TYPE_INT = 0;

    private static final int TYPE_LONG = 1;

    private static final int TYPE_FLOAT = 2;

    private static final int TYPE_STRING = 3;

    private static final int TYPE_BOOLEAN = 4;

    public static BatchPrefsWriter getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (BatchPrefsWriter.class) {
            if (instance == null) {
                instance = new BatchPrefsWriter();
            }
            return instance;
        }
    }

    private BatchPrefsWriter() {
        // The thread starts once, with the singleton, and every flush runs on its looper, so
        // commits stay off the caller's thread.
        HandlerThread handlerThread = new HandlerThread(BatchPrefsWriter.class.getSimpleName());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                flushPending();
                if (msg.obj != null) {
                    ((FlushCallback) msg.obj).execute();
                }
            }
        };
    }

    void setEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    void setValues(ConcurrentHashMap<String, Object> values) {
        this.values = values;
    }

    /**
     * Synchronized with flushPending so that a clear cannot interleave with a batch being written.
     */
    public synchronized void clear() {
        valueTypes.clear();
        values.clear();
        editor.clear();
        editor.commit();
    }

    public void cacheString(String key, String value) {
        // A null value becomes the empty string because ConcurrentHashMap rejects null values.
        if (value == null) {
            value = "";
        }

        values.put(key, value);
        valueTypes.put(key, TYPE_STRING);
    }

    public void cacheLong(String key, long value) {
        values.put(key, value);
        valueTypes.put(key, TYPE_LONG);
    }

    public void cacheInt(String key, int value) {
        values.put(key, value);
        valueTypes.put(key, TYPE_INT);
    }

    public void cacheBoolean(String key, boolean value) {
        values.put(key, value);
        valueTypes.put(key, TYPE_BOOLEAN);
    }

    public void cacheFloat(String key, float value) {
        values.put(key, value);
        valueTypes.put(key, TYPE_FLOAT);
    }

    public void flushIfFull() {
        // With MAX_QUEUE_SIZE 5, the fifth distinct pending key triggers a flush; repeated writes
        // to one key count once.
        if (valueTypes.size() >= MAX_QUEUE_SIZE) {
            handler.sendEmptyMessage(0);
        }
    }

    public void commit() {
        editor.commit();
    }

    public void putString(String key, String value) {
        if (editor != null) {
            editor.putString(key, value);
        }
    }

    public void putInt(String key, int value) {
        if (editor != null) {
            editor.putInt(key, value);
        }
    }

    public void schedule(FlushCallback callback) {
        // Uses the same what code as flushIfFull, with the callback as obj, so the callback runs
        // after the pending entries are committed.
        handler.sendMessage(Message.obtain(handler, 0, callback));
    }

    private synchronized void flushPending() {
        for (String key : valueTypes.keySet()) {
            // Removing the tag marks the key as written, while its value stays in values for
            // reads.
            int type = valueTypes.remove(key);
            Object value = values.get(key);

            applyEntry(key, value, type);
        }

        editor.commit();
    }

    /**
     * Values round-trip through String.valueOf and the matching parse, e.g. a Long 42 becomes "42"
     * and then putLong 42. An unknown tag writes nothing.
     */
    private void applyEntry(String key, Object value, int type) {
        switch (type) {
            case TYPE_INT:
                editor.putInt(key, Integer.parseInt(String.valueOf(value)));
                break;
            case TYPE_LONG:
                editor.putLong(key, Long.parseLong(String.valueOf(value)));
                break;
            case TYPE_FLOAT:
                editor.putFloat(key, Float.parseFloat(String.valueOf(value)));
                break;
            case TYPE_STRING:
                editor.putString(key, String.valueOf(value));
                break;
            case TYPE_BOOLEAN:
                editor.putBoolean(key, Boolean.parseBoolean(String.valueOf(value)));
        }
    }

    public interface FlushCallback {
        void execute();
    }
}

/*
 * Serves getObject from the in-memory map first and falls back to the key's file, caching what it
 * reads. putObject writes both the map and the file, and removeObject clears both. All three lock
 * on the class, so the map and the file change together.
 */
package com.didi.next.psnger.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps serializable objects by key, in memory and in a file per key under the process's temp
 * directory (the app cache directory on Android), so they outlive the process.
 */
public class PersistUtil {

    private static final Map<String, Object> CACHE = new HashMap<>();

    public static synchronized Object getObject(String key) {
        // containsKey rather than a null check, so a key stored with null returns null here
        // without reading the file; putObject(key, null) cached null and deleted the file.
        if (CACHE.containsKey(key)) {
            return CACHE.get(key);
        }
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream fin = new FileInputStream(file);
             ObjectInputStream in = new ObjectInputStream(fin)) {
            Object value = in.readObject();
            // Later reads of this key skip the file.
            CACHE.put(key, value);
            return value;
        } catch (Exception e) {
            LogUtil.e("PersistUtil", "read " + key + " failed: " + e);
            return null;
        }
    }

    public static synchronized void putObject(String key, Object value) {
        CACHE.put(key, value);
        // A value that cannot be serialized lives only in memory, and its old file is deleted so
        // that a later process finds no file rather than a stale value.
        if (!(value instanceof Serializable)) {
            fileOf(key).delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            // The map already holds the new value, so this process still sees it.
            LogUtil.e("PersistUtil", "write " + key + " failed: " + e);
        }
    }

    public static synchronized void removeObject(String key) {
        CACHE.remove(key);
        fileOf(key).delete();
    }

    private static File fileOf(String key) {
        return new File(System.getProperty("java.io.tmpdir"), "next_persist_" + key);
    }
}

/*
 * Saves an editor's changes asynchronously with apply when the runtime has that method, and falls
 * back to a synchronous commit otherwise.
 */
package com.didi.sdk.util.prefs;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 传说中的反射大法
 */
public class EditorCompat {
    private static Method applyMethod;

    static {
        try {
            // Looked up once by reflection; on a runtime without apply the field stays null and
            // every call commits.
            applyMethod = SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException e) {
            applyMethod = null;
        }
    }

    public static void apply(SharedPreferences.Editor editor) {
        if (applyMethod != null) {
            try {
                applyMethod.invoke(editor);
                return;
            } catch (InvocationTargetException e) {
            } catch (IllegalAccessException e) {
            }
        }

        editor.commit();
    }
}

/*
 * Saves editor changes with apply when the Editor class has it, which is looked up once by
 * reflection at class load, and otherwise with commit.
 */
package com.melnodex.passenger.component.prefs;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SpEditorCompat {

    private static Method applyMethod = null;

    static {
        try {
            applyMethod = SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException e) {
            // no apply method
            applyMethod = null;
        }
    }

    /**
     * If apply is missing or invoking it throws, execution falls through to commit, which writes
     * synchronously.
     */
    public static void applyOrCommit(SharedPreferences.Editor spe) {
        if( applyMethod != null ) {
            try {
                applyMethod.invoke(spe);
                return;
            } catch (InvocationTargetException e) {
                // ignore
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        spe.commit();
    }
}

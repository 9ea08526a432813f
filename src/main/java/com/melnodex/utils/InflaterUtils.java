/*
 * Inflates layout resources into views, using one LayoutInflater built from the application
 * instance on first use.
 */
package com.melnodex.utils;

import android.view.LayoutInflater;
import android.view.View;

import com.melnodex.global.MelnodexApp;

public final class InflaterUtils {

    private static LayoutInflater inflater;

    public static View inflate(int resId) {
        if (inflater == null)
            inflater = LayoutInflater.from(MelnodexApp.getInstance());

        // A null root means the returned view has no parent.
        return inflater.inflate(resId, null);
    }

}

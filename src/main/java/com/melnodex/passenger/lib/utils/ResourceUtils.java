/*
 * Static shortcuts that fetch strings, colors, drawables, dimensions, integers, XML and
 * configuration from the application's Resources. Each call reaches them through the App
 * singleton's application context, so App.getInstance() must return an initialized instance. A
 * missing resource id raises the Resources not-found exception.
 */
package com.melnodex.passenger.lib.utils;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.melnodex.passenger.base.App;

public class ResourceUtils {
    public static int getColor2(int colorId) {
        return App.getInstance().getApplicationContext().getResources().getColor(colorId);
    }

    public static ColorStateList getColorStateList2(int colorId) {
        return App.getInstance().getApplicationContext().getResources().getColorStateList(colorId);
    }

    public static String getString2(int strId) {
        return App.getInstance().getApplicationContext().getResources().getString(strId);
    }

    /**
     * Substitutes i and j as the first and second format arguments, e.g. a "%1$d/%2$d" string with
     * 3 and 5 gives "3/5".
     */
    public static String getStringWithInts(int strId, int i, int j) {
        return App.getInstance().getApplicationContext().getResources().getString(strId, new Object[]{Integer.valueOf(i), Integer.valueOf(j)});
    }

    /**
     * Fills a single format argument with arg.
     */
    public static String getStringWithArg(int strId, String arg) {
        return App.getInstance().getApplicationContext().getResources().getString(strId, new Object[]{arg});
    }

    public static String[] getStringArray2(int resId) {
        return App.getInstance().getApplicationContext().getResources().getStringArray(resId);
    }

    public static Drawable getDrawable2(int resId) {
        return App.getInstance().getApplicationContext().getResources().getDrawable(resId);
    }

    /**
     * Returns the dimension scaled to pixels as a float, whereas getDimensionPixelSize2 rounds it
     * to an int.
     */
    public static float getDimension2(int resId) {
        return App.getInstance().getApplicationContext().getResources().getDimension(resId);
    }

    public static DisplayMetrics getDisplayMetrics2() {
        return App.getInstance().getApplicationContext().getResources().getDisplayMetrics();
    }

    public static int getDimensionPixelSize2(int resId) {
        return App.getInstance().getApplicationContext().getResources().getDimensionPixelSize(resId);
    }

    /**
     * Same lookup as getDimensionPixelSize2.
     */
    public static int getPixelSize(int resId) {
        return App.getInstance().getApplicationContext().getResources().getDimensionPixelSize(resId);
    }

    public static int getInteger2(int id) {
        return App.getInstance().getApplicationContext().getResources().getInteger(id);
    }

    public static XmlResourceParser getXml2(int resId) {
        return App.getInstance().getApplicationContext().getResources().getXml(resId);
    }

    public static Configuration getConfiguration2() {
        return App.getInstance().getApplicationContext().getResources().getConfiguration();
    }
}

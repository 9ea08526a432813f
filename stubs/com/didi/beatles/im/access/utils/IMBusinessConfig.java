/*
 * Stand-in for the IM SDK (com.didi.beatles.im), which is not published: look of the chat screen per business (drawables and colours by name).
 */
package com.didi.beatles.im.access.utils;

import java.util.HashMap;
import java.util.Map;

public class IMBusinessConfig {

    private final int flags;
    private final Map<String, Integer> drawables = new HashMap<>();
    private final Map<String, Integer> colors = new HashMap<>();

    public IMBusinessConfig(int flags) {
        this.flags = flags;
    }

    public void registerDrawable(String name, int resId) {
        drawables.put(name, resId);
    }

    public void registerColor(String name, int resId) {
        colors.put(name, resId);
    }

    public int getDrawable(String name) {
        Integer id = drawables.get(name);
        return id == null ? 0 : id;
    }

    public int getColor(String name) {
        Integer id = colors.get(name);
        return id == null ? 0 : id;
    }
}

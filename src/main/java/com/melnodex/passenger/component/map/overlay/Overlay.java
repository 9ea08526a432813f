/*
 * Common lifecycle for map shapes: add, remove, visibility, and suspend/resume.
 */
package com.melnodex.passenger.component.map.overlay;

/**
 *地图标记物
 */
public interface Overlay {
    void setVisible(boolean visible);
    boolean isVisible();
    void suspend();
    void resume();
    boolean add();
    void remove();
}

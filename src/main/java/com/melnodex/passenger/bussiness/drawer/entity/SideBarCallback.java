/*
 * Callback the side bar uses to signal and query its open state.
 */
package com.melnodex.passenger.bussiness.drawer.entity;

/**
 * 侧边栏回调
 * Sidebar Callback
 */
public interface SideBarCallback {

    void onOpen();

    void onClose();

    boolean isOpened();

}

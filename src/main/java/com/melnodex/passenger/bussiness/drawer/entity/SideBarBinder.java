package com.melnodex.passenger.bussiness.drawer.entity;

import android.content.Context;

import com.melnodex.passenger.bussiness.drawer.view.SideBarLayout;

public class SideBarBinder {

    public static void bind(Context context, SideBarLayout layout, SideBarCallback callback) {
    }
}

/*
 * What a page offers its presenter: the map view, the containing activity and the page's
 * arguments.
 */
package com.melnodex.passenger.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.didi.map.MapContainerView;

public interface PageHost<T> {

    MapContainerView getMapView();

    /**
     * 获取当前页面容器
     */
    FragmentActivity getActivity();

    /**
     * 获取当前页面参数
     */
    Bundle getArguments();
}

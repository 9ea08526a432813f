/*
 * Title values marking whether a marker has an info window.
 */
package com.didi.map.marker;

public enum MarkerConstant {
	SHOW_INFOWWINDOW,//有infoWindow
	HIDE_INFOWINDOW//无infoWindow
}

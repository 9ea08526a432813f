/*
 * Static holder exposing the Activity stored in package field a.
 */
package com.baidu.vi;

import android.app.Activity;

public class g_2 {

	static Activity a;
	
	public static Activity a() {
		return a;
	}
}

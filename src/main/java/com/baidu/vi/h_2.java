/*
 * Static holder for one Context, shared through its setter and getter.
 */
package com.baidu.vi;

import android.content.Context;

public class h_2 {

	static Context a;
	
	public static Context a() {
		return a;
	}
	
	public static void a(Context ctx) {
		a = ctx;
	}
	
}

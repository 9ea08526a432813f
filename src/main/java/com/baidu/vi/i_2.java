/*
 * Copies a NetworkInfo's type name and type number, and reduces its state to an integer code in c.
 */
package com.baidu.vi;

import android.net.NetworkInfo;

public class i_2 {
	public String a;	
	public int b;
	public int c;		/* 2 for connected, 1 for connecting, 0 otherwise */

	public i_2(NetworkInfo info) {
		a = info.getTypeName();
		b = info.getType();
		switch(info.getState()) {
			case CONNECTED: {
				c = 2;
				return;
			}
			case CONNECTING: {
				c = 1;
				return;
			}
		}
		c = 0;
	}
}

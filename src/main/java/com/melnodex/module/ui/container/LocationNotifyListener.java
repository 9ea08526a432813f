/*
 * Baidu location notify listener whose onNotify callback ignores both the location and the
 * distance it receives.
 */
package com.melnodex.module.ui.container;

import com.baidu.location.BDLocation;
import com.baidu.location.BDNotifyListener;

public final class LocationNotifyListener extends BDNotifyListener{
	@Override
	public void onNotify(BDLocation mlocation, float distance){
	}
}

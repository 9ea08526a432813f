/*
 * Click handler for the advertisement close button. Each click finishes the owning
 * AdvertiseActivity, so the screen that launched it shows again.
 */
package com.melnodex.module.order;

import android.view.View;

/*************************************
 * @package com.melnodex.module.order
 * @title 广告关闭监听器
 ************************************/
final class AdvertiseCloseListener implements View.OnClickListener 
{
	final AdvertiseActivity activity;
	AdvertiseCloseListener(AdvertiseActivity activity) 
	{
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) 
	{
		activity.finish();
	}
}

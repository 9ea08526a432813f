/*
 * Cancel handler: returns to the main container with btnjjl_enable=true, bringing a running
 * instance to the front instead of stacking a new one, then finishes this screen.
 */
package com.melnodex.module.order;

import android.content.Intent;
import android.view.View;

import com.melnodex.module.ui.container.MelnodexMainContainer;

/*************************************
 * @package com.melnodex.module.order
 * @title 没有加机令页面取消按钮
 ************************************/
final class NojjlHomeListener implements View.OnClickListener 
{
	final NojjlActivity activity;
	NojjlHomeListener(NojjlActivity activity) 
	{
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) 
	{
		Intent intent = new Intent(activity, MelnodexMainContainer.class);
		intent.putExtra("btnjjl_enable", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);
		activity.finish();
	}
}

/*
 * Opens the friend-recommendation list with the "getjjl" extra set to true. Unlike the cancel
 * handler, it keeps this screen open underneath, so the user can return to it.
 */
package com.melnodex.module.order;

import android.content.Intent;
import android.view.View;

import com.melnodex.module.account.RecommdFriendList;

/*************************************
 * @package com.melnodex.module.order
 * @title 获得加机令按钮
 ************************************/
final class NojjlRecommendListener implements View.OnClickListener 
{
	final NojjlActivity activity;
	NojjlRecommendListener(NojjlActivity activity) 
	{
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) 
	{
		Intent getjjl = new Intent(activity, RecommdFriendList.class);
		getjjl.putExtra("getjjl", true);
		activity.startActivity(getjjl);
	}
}

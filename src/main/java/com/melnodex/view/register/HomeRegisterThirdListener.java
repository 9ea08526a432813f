/*
 * Handler for HomeRegisterView's right-hand blank area; it stores the owning view, and clicks do
 * nothing.
 */
package com.melnodex.view.register;

import android.view.View;

final class HomeRegisterThirdListener
        implements android.view.View.OnClickListener
{

	@Override
	public final void onClick(View view)
	{
	}

	HomeRegisterThirdListener(HomeRegisterView mhomeregisterview)
	{
		homeRegisterView = mhomeregisterview;
	}

	final HomeRegisterView homeRegisterView;
}

/*
 * Left title-bar button handler for HomeRegisterView; it keeps its owning view, but clicking does
 * nothing.
 */
package com.melnodex.view.register;

import android.view.View;

final class HomeRegisterFirstListener
        implements android.view.View.OnClickListener
{

    HomeRegisterFirstListener(HomeRegisterView mhomeregisterview)
	{
		homeRegisterView = mhomeregisterview;
	}

	@Override
	public final void onClick(View view)
	{
	}

	final HomeRegisterView homeRegisterView;
}

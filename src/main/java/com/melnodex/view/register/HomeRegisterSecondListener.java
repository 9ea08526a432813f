/*
 * Right title-bar button handler for HomeRegisterView; it holds the owning view, and its click
 * does nothing.
 */
package com.melnodex.view.register;

import android.view.View;

final class HomeRegisterSecondListener
        implements android.view.View.OnClickListener
{

    final HomeRegisterView homeRegisterView;
    
    HomeRegisterSecondListener(HomeRegisterView mhomeregisterview)
    {
        homeRegisterView = mhomeregisterview;
    }
    @Override
    public final void onClick(View view)
    {
    }
}

/*
 * Click listener that closes the PreviousOrderActivity it was given, by calling finish on it
 * whenever a click arrives.
 */
package com.melnodex.module.account;

import android.view.View;

final class BackClickListener implements View.OnClickListener{
    final PreviousOrderActivity activity;

    BackClickListener(PreviousOrderActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view){
        activity.finish();
    }
}

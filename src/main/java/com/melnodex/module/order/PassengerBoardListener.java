/*
 * Confirm-button handler for the on-board screen; each click asks the activity to submit the
 * driver rating.
 */
package com.melnodex.module.order;

import android.view.View;

final class PassengerBoardListener implements View.OnClickListener 
{
	final PassengerOnBoardActivity activity;
	PassengerBoardListener(PassengerOnBoardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) 
	{
		activity.submitEvaluation();
	}
}

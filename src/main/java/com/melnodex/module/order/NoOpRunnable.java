/*
 * Empty action for the complaint screen's dialog; running it has no effect.
 */
package com.melnodex.module.order;

final class NoOpRunnable implements Runnable 
{
	final ComplainActivity activity;
	
	NoOpRunnable(ComplainActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void run() 
	{
	}
}

/*
 * A single no-argument action that the confirm and submit click handlers invoke before dismissing
 * their popup.
 */
package com.melnodex.view.order;

public abstract interface OrderCallback {
	public abstract void run();
}

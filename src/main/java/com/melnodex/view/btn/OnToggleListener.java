/*
 * Callback that receives the new checked state when a toggle happens.
 */
package com.melnodex.view.btn;

public interface OnToggleListener {

	void onToggle(boolean checked);

}

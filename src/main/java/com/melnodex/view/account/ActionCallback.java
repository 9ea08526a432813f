/*
 * A callback with no arguments; PersonInfoView runs it when one of its items is tapped while
 * editable.
 */
package com.melnodex.view.account;

public interface ActionCallback {
	public void onAction();
}

/*
 * Names which of SearchTabView's two buttons was clicked, left or right.
 */
package com.melnodex.view.tabbar;

public enum TabSide {
	left, right
}

/*
 * Marker interface with no methods, held by SearchTabView as its selection listener.
 */
package com.melnodex.view.tabbar;

public interface TabSelectionListener {
}

package com.melnodex.base;

import android.view.View;

import com.melnodex.view.titlebar.PageType;
import com.melnodex.view.titlebar.TitleBar;

/**
 * The screen's default title bar as the v1 screens drive it: the page type it shows, the back
 * action of its left button, and the page code the screen names itself by.
 */
public class PageHelper {
	private final TitleBar titleBar;
	private String pageCode;

	public PageHelper(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	public void setPageType(PageType type) {
		if (titleBar != null) {
			titleBar.setPageType(type);
		}
	}

	public void setBackAction(View.OnClickListener action) {
		if (titleBar != null) {
			titleBar.setLeftClickListener(action);
		}
	}

	public void setPageCode(String code) {
		pageCode = code;
	}
}

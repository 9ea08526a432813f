package com.melnodex.base;

/**
 * Build steps of the v1 custom views: initView inflates, setupViews fills in.
 */
public interface ViewLifecycle {
	void initView();

	void setupViews();
}

package com.melnodex.base;

/**
 * Build steps of the v1 custom views: initView inflates (views that name it initViews get it
 * through the default), setupViews fills in, bindListeners attaches listeners.
 */
public interface ViewLifecycle {
	default void initView() {
		initViews();
	}

	default void initViews() {
	}

	void setupViews();

	default void bindListeners() {
		setListeners();
	}

	default void setListeners() {
		onStop();
	}

	/** Views that attach their click handlers late name the step onStop. */
	default void onStop() {
	}
}

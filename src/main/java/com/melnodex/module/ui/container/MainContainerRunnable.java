package com.melnodex.module.ui.container;

/** Delayed refresh of the main container's map. */
final class MainContainerRunnable implements Runnable {
	private final MelnodexMainContainer container;

	MainContainerRunnable(MelnodexMainContainer container) {
		this.container = container;
	}

	@Override
	public void run() {
		container.refreshPage();
	}
}

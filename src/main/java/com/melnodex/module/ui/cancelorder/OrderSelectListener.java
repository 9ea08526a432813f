package com.melnodex.module.ui.cancelorder;

/** Told what the passenger picked in OrderSelectDialog: whether the order goes on and in which polling state. */
public interface OrderSelectListener {
	void onPollingChanged(boolean shouldPolling, int state);
}

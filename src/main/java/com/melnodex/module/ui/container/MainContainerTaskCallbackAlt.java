/*
 * Handles the answer to the VIP car request for MainContainer, releasing the request through
 * onTaskFinished on success and failure alike.
 */
package com.melnodex.module.ui.container;

import com.melnodex.entity.vip.VIPResponse.CommonPara;
import com.melnodex.module.task.HttpTaskCallback;

import vip.data.PShowCars;

/** Reply of the VIP ShowCars request (100): draws the cars and lets the next request go. */
final class MainContainerTaskCallbackAlt implements HttpTaskCallback {
	private final MainContainer container;

	MainContainerTaskCallbackAlt(MainContainer container) {
		this.container = container;
	}

	@Override
	public void onResult(int commandId, CommonPara para, Object data) {
		// Released before the checks, so a reply with an error code or an unexpected data type
		// still frees the next request.
		MainContainer.onTaskFinished(container, commandId);
		if (para != null && para.err_code == 0 && data instanceof PShowCars.RespData) {
			MainContainer.showCars(container, ((PShowCars.RespData) data).cars);
		}
	}

	@Override
	public void onError(int commandId) {
		MainContainer.onTaskFinished(container, commandId);
	}

	@Override
	public boolean isActive() {
		// False once the container is finishing.
		return !container.isFinishing();
	}
}

/*
 * Adds the VIP orders still open to the shared order total and redraws the title bar; failed
 * replies change nothing.
 */
package com.melnodex.module.ui.container;

import com.melnodex.entity.vip.VIPResponse.CommonPara;
import com.melnodex.global.AppState;
import com.melnodex.module.task.VipResponseCallback;

import vip.data.PTodoOrders;

/** Reply of the VIP TodoOrders request (110): the unfinished VIP orders add to the order count. */
final class TodoOrdersCallback implements VipResponseCallback {
	private final MelnodexMainContainer container;

	TodoOrdersCallback(MelnodexMainContainer container) {
		this.container = container;
	}

	@Override
	public void onResult(int commandId, CommonPara para, Object data) {
		// A null status, a non-zero error code or another data type leaves the count as it is.
		if (para == null || para.err_code != 0 || !(data instanceof PTodoOrders.RespData)) {
			return;
		}
		PTodoOrders.RespData resp = (PTodoOrders.RespData) data;
		if (resp.orders != null && resp.orders.size() > 0) {
			// The increment and the title redraw happen together under container.lock; for
			// example, three open orders raise carTypeIndex by 3.
			synchronized (container.lock) {
				AppState.getInstance().carTypeIndex += resp.orders.size();
				container.updateTitleBarCount();
			}
		}
	}

	@Override
	public void onError(int commandId) {
	}

	@Override
	public boolean isActive() {
		return !container.isFinishing();
	}
}

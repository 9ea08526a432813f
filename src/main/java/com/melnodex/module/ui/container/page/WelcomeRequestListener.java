/*
 * Handles the welcome page's VIP replies by command id, passing a config or airport reply to
 * Page_Welcome's static save methods. Failed replies and errors are dropped, and isActive reports
 * whether the page still has a container.
 */
package com.melnodex.module.ui.container.page;

import com.melnodex.entity.vip.VIPResponse.CommonPara;
import com.melnodex.module.task.VipResponseCallback;

import vip.data.PAirPorts;
import vip.data.PConfigNew;

/** Replies of the welcome page's VIP requests: the city config (115) and the airports (119) are kept. */
final class WelcomeRequestListener implements VipResponseCallback {
	private final Page_Welcome page;

	WelcomeRequestListener(Page_Welcome page) {
		this.page = page;
	}

	@Override
	public void onResult(int commandId, CommonPara para, Object data) {
		// A null header or any non-zero err_code ends here, so nothing is saved.
		if (para == null || para.err_code != 0) {
			return;
		}
		if (commandId == 115 && data instanceof PConfigNew.RespData) {
			Page_Welcome.saveConfigNew((PConfigNew.RespData) data);
		} else if (commandId == 119 && data instanceof PAirPorts.RespData) {
			Page_Welcome.saveAirPorts((PAirPorts.RespData) data);
		}
	}

	@Override
	public void onError(int commandId) {
	}

	@Override
	public boolean isActive() {
		return page.container != null;
	}
}

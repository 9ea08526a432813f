/*
 * Holds agent switches. The master disabled flag starts true and gates both APM features. Their
 * getters therefore return false until setDisabled(false) is called, whatever their own setters
 * stored. The class also keeps a response body limit, which defaults to 65535.
 */
package com.didichuxing.ditest.agent.android;

public class AgentConfiguration {
	private boolean isApmNetEnable;
	private boolean isApmUiEnable;
	private boolean disabled = true;
	private int responseBodyLimit = 65535;

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public int getResponseBodyLimit() {
		return responseBodyLimit;
	}

	public void setResponseBodyLimit(int responseBodyLimit) {
		this.responseBodyLimit = responseBodyLimit;
	}

	public boolean isApmNetEnable() {
		// Example: calling setApmNetEnable(true) alone still yields false here, because disabled
		// starts as true.
		return !disabled && isApmNetEnable;
	}

	public void setApmNetEnable(boolean isApmNetEnable) {
		this.isApmNetEnable = isApmNetEnable;
	}

	public boolean isApmUiEnable() {
		return !disabled && this.isApmUiEnable;
	}

	public void setApmUiEnable(boolean isApmUiEnable) {
		this.isApmUiEnable = isApmUiEnable;
	}
	

}

/*
 * Holds an update description: whether the update is forced, the APK download URL and an update
 * text. Only the first two have setters and getters, while toString reports all three fields.
 */
package com.norvizo.util.update.info;

import com.melnodex.entity.BaseEntity;

public final class UpdateInfoEntity extends BaseEntity {

	private boolean focusUpdate;

	private String downUrl;

	private String updateInfo;

	public final void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public final void setFocusUpdate(boolean focusUpdate) {
		this.focusUpdate = focusUpdate;
	}

	public final boolean isFocusUpdate() {
		return focusUpdate;
	}

	public final String getDownUrl() {
		return downUrl;
	}

	public final String toString() {
		return "UpdateInfoEntity [isFocusUpdate=" + focusUpdate + ", downUrl="
				+ downUrl + ", updateInfo=" + updateInfo + "]";
	}

}

package com.melnodex.module.ui.order;

import com.melnodex.entity.vip.VIPResponse.CommonPara;
import com.melnodex.entity.vip.VipReqRespWrapper;
import com.melnodex.module.task.HttpAsyncTaskForVip;
import com.melnodex.module.task.VipResponseCallback;
import com.melnodex.module.ui.base.BaseFragment;
import com.melnodex.passenger.R;

/**
 * A VIP pager page that loads its data with one VIP command (sent when the page opens) and shows
 * the reply in its fields; a refused command shows the server's text in the status line.
 */
abstract class VipCommandFragment extends BaseFragment implements VipResponseCallback {
	/** Command name (the "act" of the VIP request). */
	protected abstract String getCommand();

	protected abstract int getCommandId();

	/** The command's request data. */
	protected abstract Object getRequestData();

	/** Shows the reply data of a command this page sent. */
	protected abstract void show(int commandId, Object data);

	@Override
	protected void onPageReady() {
		super.onPageReady();
		load();
	}

	/** Sends the page's command again (when the page opens or is shown anew). */
	protected void load() {
		send(getCommand(), getCommandId(), getRequestData());
	}

	protected void send(String command, int commandId, Object requestData) {
		if (contentText != null) {
			contentText.setText(R.string.hint_loading);
		}
		new HttpAsyncTaskForVip().execute(VipReqRespWrapper.getRequestString(command, requestData), Integer.valueOf(commandId), this);
	}

	@Override
	public void onResult(int commandId, CommonPara para, Object data) {
		if (contentText == null) {
			return;
		}
		if (para != null && para.err_code != 0) {
			contentText.setText(String.valueOf(para.text));
		} else {
			contentText.setText("");
			show(commandId, data);
		}
	}

	@Override
	public void onError(int commandId) {
		if (contentText != null) {
			contentText.setText(getString(R.string.hint_bad_network));
		}
	}

	@Override
	public boolean isActive() {
		return isAdded();
	}
}

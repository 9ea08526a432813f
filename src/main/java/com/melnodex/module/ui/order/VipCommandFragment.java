package com.melnodex.module.ui.order;

import com.google.gson.GsonBuilder;
import com.melnodex.entity.vip.VIPResponse.CommonPara;
import com.melnodex.entity.vip.VipReqRespWrapper;
import com.melnodex.module.task.HttpAsyncTaskForVip;
import com.melnodex.module.task.VipResponseCallback;
import com.melnodex.module.ui.base.BaseFragment;

/** A VIP pager page that shows the reply of one VIP command (sent when the page opens). */
abstract class VipCommandFragment extends BaseFragment implements VipResponseCallback {
	/** Command name (the "act" of the VIP request). */
	protected abstract String getCommand();

	protected abstract int getCommandId();

	/** The command's request data. */
	protected abstract Object getRequestData();

	@Override
	protected void onPageReady() {
		super.onPageReady();
		new HttpAsyncTaskForVip().execute(VipReqRespWrapper.getRequestString(getCommand(), getRequestData()), Integer.valueOf(getCommandId()), this);
	}

	@Override
	public void onResult(int commandId, CommonPara para, Object data) {
		if (contentText == null) {
			return;
		}
		if (para != null && para.err_code != 0) {
			contentText.setText(String.valueOf(para.text));
		} else {
			contentText.setText(new GsonBuilder().setPrettyPrinting().create().toJson(data));
		}
	}

	@Override
	public void onError(int commandId) {
		if (contentText != null) {
			contentText.setText(getString(com.melnodex.passenger.R.string.hint_bad_network));
		}
	}

	@Override
	public boolean isActive() {
		return isAdded();
	}
}

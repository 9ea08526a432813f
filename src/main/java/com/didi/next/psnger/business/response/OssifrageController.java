/*
 * Shows a countdown loading dialog while the order's subStatus is 7001 or 7002. startOpenOssifrage
 * records the wait seconds and the format text, then restarts a Timer that ticks every second
 * after a 500 ms delay. Each tick decrements pkWait and then LOADING_TIME and posts a PK, loading
 * or cancel message to mHandler. The handler writes the countdown text or a fixed updating string
 * into the dialog, or hides the dialog when the current order status is 4 or 1. stopOssifrage
 * resets the state and cancels the timer.
 */
package com.didi.next.psnger.business.response;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.didi.next.psnger.R;
import com.didi.next.psnger.business.OrderManager;
import com.didi.next.psnger.business.onservice.model.NextOrderState;
import com.didi.next.psnger.model.BaseOrder;
import com.didi.next.psnger.widget.NextLoadingDialog;
import com.didi.sdk.util.ResourceHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 司机PK等待期间的加载框控制
 */
public class OssifrageController {

	private Context mContext;
	private NextLoadingDialog mDialogLoading;

	private final int MSG_TYPE_PK = 100;
	private final int MSG_TYPE_LOADING = 101;
	private final int MSG_TYPE_CANCEL = 102;
	/**
	 * Number of ticks in the loading phase. It is reset to 300 on each start and stop; since it is
	 * decremented before the check, 299 loading messages precede one cancel.
	 */
	private int LOADING_TIME = 300;

	private int pkWait = 0;
	private int pkDriverNums = 0;
	private String pkMsg = "";
	/**
	 * 0 means idle. 7001 starts the timer only from idle, while 7002 restarts it from any other
	 * state, so repeated 7001 pushes only refresh pkDriverNums.
	 */
	private int subStatus = 0;

	private Timer myPKTimer = new Timer();

	protected OssifrageController(Context context) {
		this.mContext = context;
	}

	protected void startOpenOssifrage(NextOrderState orderState) {

		if (orderState.subStatus == 7001) {
			pkDriverNums = orderState.pkDriverNums;
			if (subStatus == 0) {
				subStatus = 7001;
				pkWait = orderState.pkWaitTime;
				pkMsg = orderState.pkMsg;
				startTimer();
			}
		} else if (orderState.subStatus == 7002) {
			if (subStatus != 7002) {
				subStatus = 7002;
				pkWait = orderState.pkWaitTime;
				pkMsg = orderState.pkMsg;
				startTimer();
			}
		}
	}

	private void startTimer() {

		LOADING_TIME = 300;
		// A cancelled java.util.Timer cannot schedule again, so a new one replaces it.
		myPKTimer.cancel();
		myPKTimer = new Timer();

		TimerTask doAsyncTask = new TimerTask() {

			@Override
			public void run() {
				// Decremented before the check. For example, pkWait 10 gives nine PK messages
				// showing 9 down to 1, and then the loading phase begins.
				pkWait--;

				if (pkWait > 0) {

					mHandler.sendEmptyMessage(MSG_TYPE_PK);
				} else {
					LOADING_TIME--;
					if (LOADING_TIME > 0) {
						mHandler.sendEmptyMessage(MSG_TYPE_LOADING);
					} else {

						mHandler.sendEmptyMessage(MSG_TYPE_CANCEL);
					}
				}
			}
		};
		myPKTimer.scheduleAtFixedRate(doAsyncTask, 500,1000);
	}
	

	protected void stopOssifrage() {
		dimissProgrossDialogFragmentSafely();
		mHandler.removeMessages(MSG_TYPE_PK);
		mHandler.removeMessages(MSG_TYPE_LOADING);
		LOADING_TIME = 300;
		subStatus = 0;
		if (myPKTimer != null) {
			myPKTimer.cancel();
		}

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseOrder order = OrderManager.getOrder(BaseOrder.class);
			// 7 is used when no order is stored, which makes the dialog show.
			int physicsStatus = 7;
			if(order != null) {
				physicsStatus = order.status;
			}
			if (msg.what == MSG_TYPE_PK) {

				String resultTxt = "";

				if (subStatus == 7001) {
					// pkMsg is used as a format string: for 7001 it receives the driver count and
					// then the seconds, and for 7002 only the seconds.
					resultTxt = String.format(pkMsg, pkDriverNums, pkWait);
				} else if (subStatus == 7002) {
					resultTxt = String.format(pkMsg, pkWait);
				}
				if (4 == physicsStatus || 1 == physicsStatus) {
					dimissProgrossDialogFragmentSafely();
				} else {
					showProgressDialogFragment(resultTxt);
				}
			} else if (msg.what == MSG_TYPE_LOADING) {

				if (4 == physicsStatus || 1 == physicsStatus) {
					dimissProgrossDialogFragmentSafely();
				} else {
					showProgressDialogFragment(ResourceHelper.getString(mContext, R.string.next_order_updating));
				}

			} else if (msg.what == MSG_TYPE_CANCEL) {
				dimissProgrossDialogFragmentSafely();

				if (myPKTimer != null) {
					myPKTimer.cancel();
				}

			}
		}
	};

	/**
	 * 显示加载框并刷新文案
	 */
	private void showProgressDialogFragment(String txt) {

		// The dialog is created once on first show and reused afterwards; only its text changes.
		if (mDialogLoading == null) {
			mDialogLoading = new NextLoadingDialog(mContext, R.style.LoadingDialogTheme);
			mDialogLoading.setViewLayout(R.layout.next_loading_dialog_layout);
		}
		mDialogLoading.setDialogTxt(txt);
		mDialogLoading.show();
	}

	private void dimissProgrossDialogFragmentSafely() {

		if (mDialogLoading != null) {
			mDialogLoading.stopAnim();
		}
	}
}

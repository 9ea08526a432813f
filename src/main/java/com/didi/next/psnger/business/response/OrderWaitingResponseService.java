/*
 * Connects the order-waiting screen to push messages and polling. The constructor creates an
 * OssifrageController and registers a common-push listener that wraps each message in
 * ScarCommonPushMsg and forwards it to the registered IOrderWaitingResponse. startOrderStatusLoop
 * registers an order-status push listener and starts the shared WaitForResponsePoller, whose
 * callbacks send status requests, forward UI updates or report a timeout. Every incoming status
 * goes through doOrderStatusGot, which drives the controller's dialog and ends the loop on a
 * timeout or on a changed positive status. The UI listener may be null at any time, so each use
 * checks it.
 */
package com.didi.next.psnger.business.response;

import android.content.Context;

import com.didi.next.psnger.business.OrderManager;
import com.didi.next.psnger.business.onservice.model.NextOrderState;
import com.didi.next.psnger.business.onservice.model.ScarCommonPushMsg;
import com.didi.next.psnger.business.response.impl.WaitForResponsePoller;
import com.didi.next.psnger.business.response.listener.IOrderStatusPollRunning;
import com.didi.next.psnger.business.response.listener.IOrderWaitingResponse;
import com.didi.next.psnger.business.service.OrderServicePushManager;
import com.didi.next.psnger.model.BaseOrder;
import com.didi.next.psnger.net.push.NextPushManager;
import com.didi.next.psnger.net.push.PushCallBackListener;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.util.StringUtil;

/**
 * 订单WaitingResponse UI关系数据控制服务
 *
 */
public class OrderWaitingResponseService {

    /**
     * Registered during construction and removed in finishService through the push manager's
     * no-argument unregister.
     */
    private NextPushManager.CommonMesssageListener mCommonMsgListener;

    /**
     * Set and cleared by register/unregister; a null value is normal and makes each callback a
     * no-op.
     */
    private IOrderWaitingResponse mOrderWaitForResponseListener;

	private Context mContext;
	/**
	 * Created once during construction; doOrderStatusGot passes it every status it receives.
	 */
	private OssifrageController mOssifrageConroller;
	/**
	 * Non-null only between startOrderStatusLoop and the next stop, and
	 * unRegisterOrderStatusListener uses that to decide whether to unregister.
	 */
	private PushCallBackListener<NextOrderState> mOrderStatusPushListener;

    /**
     * Registration starts here, before any UI listener is set, so common messages that arrive
     * earlier are dropped by the null check.
     */
    public OrderWaitingResponseService(Context mContext) {
        this.mContext = mContext;
        initWaitForResponseWork();
    }

	/**
	 * Callbacks from WaitForResponsePoller, attached in startOrderStatusLoop.
	 */
	private IOrderStatusPollRunning mOrderStatusOrderLoopListener = new IOrderStatusPollRunning() {
		@Override
		public void onStop() {
		}

		@Override
		public void onTimeout() {
			// The loop is stopped before the UI is told, so the listener sees polling already
			// ended.
			stopOrderStatusLoop();
            if (mOrderWaitForResponseListener != null) {
                mOrderWaitForResponseListener.onReceiveOrderTimeouted();
            }
        }

		@Override
		public void onSendOrderStatusMessageByNet(int recommendType) {
			// 未登录时停止轮询并按超时处理
			if (StringUtil.isEmpty(LoginFacade.getToken())) {
				stopOrderStatusLoop();
                if (mOrderWaitForResponseListener != null) {
                    mOrderWaitForResponseListener.onReceiveOrderTimeouted();
                }
            } else {
				// A request goes out only when the order, its oid, its commonData and its start
				// address are all present; otherwise the tick does nothing.
				BaseOrder order = OrderManager.getOrder(BaseOrder.class);
				if (order != null) {
					String oid = order.oid;
					if (!StringUtil.isEmpty(oid)) {
						if (order.commonData != null && order.commonData.getStartAddress() != null) {
							// The start address's latitude and longitude are sent as strings
							// together with the poller's recommendType.
							OrderServicePushManager.getInstance().sendOrderStatusMessage(mContext, order.oid, String.valueOf(order.commonData.getStartAddress().getLatitude()),
									String.valueOf(order.commonData.getStartAddress().getLongitude()), recommendType);

							/**
							 * 发送状态同时查询订单详情
							 */
							if (mOrderWaitForResponseListener != null)
								mOrderWaitForResponseListener.onQueryOrderDetail(oid);
						}
					}
				}
			}
		}

		@Override
		public void onNotifyUpdateUI(int recommendType, String message) {
			if (mOrderWaitForResponseListener != null)
				mOrderWaitForResponseListener.onNotifyUpdateUI(recommendType, message);
		}
	};

	/**
	 * 初始化服务类，主要是初始化推荐服务推送的监听
	 */
	private void initWaitForResponseWork() {

		mOssifrageConroller = new OssifrageController(mContext);

		// 监听推荐服务推送
		mCommonMsgListener = new NextPushManager.CommonMesssageListener() {
			@Override
			public void onMessageReceived(int recommendType, String infoStr, Object... arg) {
				LogUtil.fi("wait response = oncommonmessagereceived ... recommendType=" + recommendType
					+ ", recommendMessage=" + infoStr);
				ScarCommonPushMsg scarCommonPushMsg = new ScarCommonPushMsg(recommendType, infoStr);
				if (mOrderWaitForResponseListener != null) {
					mOrderWaitForResponseListener.onReceiveCommonPushMessage(scarCommonPushMsg);
                }
            }
        };
		OrderServicePushManager.getInstance().registerCommonPushMessageListener(mCommonMsgListener);
	}

	/**
	 * 注册等待应答业务的监听
	 *
	 */
	public void registerOrderWaitForResponseListener(IOrderWaitingResponse orderWaitForResponseListener) {
		this.mOrderWaitForResponseListener = orderWaitForResponseListener;
	}

	/**
	 * 注销等待应答业务的监听
	 *
	 */
	public void unRegisterOrderWaitForResponseListener() {
		this.mOrderWaitForResponseListener = null;
	}

	private void registerOrderStatusListener() {

		// Each start builds a new listener, replacing any earlier one in this field.
		mOrderStatusPushListener = new PushCallBackListener<NextOrderState>() {

			@Override
			public void onReceive(final NextOrderState orderState) {

				LogUtil.d("orderState=" + orderState.toString());

				doOrderStatusGot(orderState);

			}
		};

		OrderServicePushManager.getInstance().registerOrderStatusListener(mOrderStatusPushListener);
	}

	private void unRegisterOrderStatusListener() {
		if (mOrderStatusPushListener != null) {
			OrderServicePushManager.getInstance().unRegisterOrderStatusListener();
			mOrderStatusPushListener = null;
		}
	}

	/**
	 * 销毁服务
	 */
	public void finishService() {
		// The UI listener is cleared first, so callbacks that arrive during teardown reach no UI.
		unRegisterOrderWaitForResponseListener();
		unRegisterOrderStatusListener();
		OrderServicePushManager.getInstance().unRegisterCommonPushMessageListener();
	}

	public void startOrderStatusLoop(long mInitialDelay, long mPeriod, long duration) {
		// The push listener is registered before the poller starts, so status pushes are handled
		// from the first period.
		registerOrderStatusListener();
		WaitForResponsePoller.getInstance().registerOrderStatusLoopListener(mOrderStatusOrderLoopListener);
		WaitForResponsePoller.getInstance().startOrderStatusLoop(mInitialDelay, mPeriod, duration);
	}

	public void stopOrderStatusLoop() {
		unRegisterOrderStatusListener();
		WaitForResponsePoller.getInstance().stopOrderStatusLoop();
	}

	public boolean checkPollerRunning() {
		return WaitForResponsePoller.getInstance().checkPollerRunning();

	}

	/**
	 * The controller sees every status first, including a timeout, before the loop decides whether
	 * to stop.
	 */
	private void doOrderStatusGot(NextOrderState orderState) {

		/**
		 * 开启司机PK界面
		 */
		mOssifrageConroller.startOpenOssifrage(orderState);

		/**
		 * 订单超时
		 */
		if (orderState.isTimeout) {
			stopOrderStatusLoop();
			if (mOrderWaitForResponseListener != null) {
				mOrderWaitForResponseListener.onReceiveOrderTimeouted();
			}
		} else {
			// A status counts as an answer only when it is positive, not 7, and the poller is
			// still running. For example, with order status 1, a push of status 1 returns early
			// and polling continues, while status 4 updates the order, closes the dialog, stops
			// the loop and calls onReceiveOrderAnswered. With no stored order, a qualifying status
			// is still reported as answered.
			if (orderState.status > 0 && orderState.status != 7 && checkPollerRunning()) {
				BaseOrder order = OrderManager.getOrder(BaseOrder.class);
				if (order != null) {
					if (orderState.status == order.status) {
						return;
					} else {
						order.orderState = orderState;
						order.status = orderState.status;
						order.substatus = orderState.subStatus;
					}
				}
				mOssifrageConroller.stopOssifrage();
				stopOrderStatusLoop();
				if (mOrderWaitForResponseListener != null) {
					mOrderWaitForResponseListener.onReceiveOrderAnswered();
				}
			}
		}

	}

}

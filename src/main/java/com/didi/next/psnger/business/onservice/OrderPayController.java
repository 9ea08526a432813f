/*
 * Forwards payment pushes of an ongoing order to one OrderPayInformationListener. The constructor
 * registers two callbacks with the OrderServicePushManager singleton, one for dynamic fee details
 * and one for pay results. finishPayWork drops both references and calls the manager's unregister
 * methods. Between those calls the listener can be swapped or cleared freely, because each
 * callback reads the field when a push arrives.
 */
package com.didi.next.psnger.business.onservice;

import android.content.Context;

import com.didi.next.psnger.business.onservice.listener.OrderPayInformationListener;
import com.didi.next.psnger.business.onservice.model.CarPayResult;
import com.didi.next.psnger.business.onservice.model.ScarDynamicFeeDetail;
import com.didi.next.psnger.business.service.OrderServicePushManager;
import com.didi.next.psnger.net.push.PushCallBackListener;

public class OrderPayController {

    private PushCallBackListener<ScarDynamicFeeDetail> mDynamicTotalCountListener;
    private PushCallBackListener<CarPayResult> mPayResultGotListener;
    private OrderPayInformationListener mOrderPayInformationListener;
    private Context mContext;

    protected OrderPayController(Context context){
        mContext = context;
        initPayWork();
    }

    protected void registerOrderPayInformationListener(OrderPayInformationListener listener){
        mOrderPayInformationListener = listener;
    }

    protected void unRegisterOrderPayInformationListener(){
        mOrderPayInformationListener = null;
    }

    private void initPayWork(){
        mDynamicTotalCountListener = new PushCallBackListener<ScarDynamicFeeDetail>() {

            @Override
            public void onReceive(ScarDynamicFeeDetail feeDetail) {
                // Without a registered listener the fee detail is discarded, not queued, so a
                // listener registered later sees only subsequent pushes.
                if(mOrderPayInformationListener != null){
                    mOrderPayInformationListener.onReceiveOrderDynamicTotalCount(feeDetail);
                }
            }
        };
        OrderServicePushManager.getInstance().registerOrderDynamicTotalCountListener(mDynamicTotalCountListener);

        mPayResultGotListener = new PushCallBackListener<CarPayResult>() {

            @Override
            public void onReceive(CarPayResult payResult) {
                // Pay results follow the same rule: they are discarded while no listener is set.
                if(mOrderPayInformationListener != null){
                    mOrderPayInformationListener.onReceiveOrderPayResult(payResult);
                }
            }
        };
        OrderServicePushManager.getInstance().registerOrderPayResultGotListener(mPayResultGotListener);
    }

    protected void finishPayWork(){
        // Clearing the fields releases only this object's references. The calls below act on the
        // shared push manager's registrations.
        mDynamicTotalCountListener = null;
        mPayResultGotListener = null;
        OrderServicePushManager.getInstance().unRegisterOrderDynamicTotalCountListener();
        OrderServicePushManager.getInstance().unRegisterOrderPayResultGotListener();
    }


}

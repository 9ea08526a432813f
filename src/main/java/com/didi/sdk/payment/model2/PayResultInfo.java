/*
 * Final payment status from the server. toPayResult maps it to the shared payment result type,
 * with a code and a Chinese message.
 */
package com.didi.sdk.payment.model2;

import com.didi.sdk.payment.DidiPayData;

import java.io.Serializable;
import java.util.ArrayList;

public class PayResultInfo implements Serializable {

    /** 订单状态 0 付款中 1 成功 其他为失败 */
    public int status;

    public ArrayList<Object> payDetailList;

    /** 实付款 */
    public long price;

    /** 支付发起方 */
    public String sponsorType;

    public DidiPayData.Result toPayResult() {
        DidiPayData.Result result = new DidiPayData.Result();
        // status 1 gives CODE_SUCCESS. 0 gives CODE_UNKNOWN because payment is still in progress.
        // Every other value, such as -1 or 3, gives code 2 with a failure message.
        if (status == 1) {
            result.code = DidiPayData.Result.CODE_SUCCESS;
            result.message = "付款成功";
        } else if(status == 0) {
            result.code = DidiPayData.Result.CODE_UNKNOWN;
            result.message = "付款中。。。";
        }else{
            result.code = 2;
            result.message = "付款失败";
        }
        return result;
    }

    @Override
    public String toString() {
        return "PayResultInfo{" +
                "status=" + status +
                ", payDetailInfoList=" + payDetailList +
                ", price=" + price +
                ", sponsorType='" + sponsorType + '\'' +
                '}';
    }
}

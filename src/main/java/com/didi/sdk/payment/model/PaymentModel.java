/*
 * Builds request maps for the payment-flow endpoints and sends them through the PaymentApi service
 * from getService, using the host that PayHost.baseUrl resolves. Each public method starts from
 * buildParams, which puts order, token and a Gson-serialized DeviceInfo under attach. The method
 * then adds its own key (paging, calc or pay) and hands the map and callback to one PaymentApi
 * call. pollPayStatus wraps the caller's callback in an anonymous ResultCallback that keeps a
 * retry counter and re-sends the same map every three seconds until a final status or the retry
 * limit is reached.
 */
package com.didi.sdk.payment.model;

import android.content.Context;
import android.os.CountDownTimer;

import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.util.DeviceUtil;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.pay.PayHost;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.api.PaymentApi;
import com.didi.sdk.payment.api.response.CouponListResponse;
import com.didi.sdk.payment.api.response.CreatePayResponse;
import com.didi.sdk.payment.api.response.PayCalcResponse;
import com.didi.sdk.payment.api.response.PayMainResponse;
import com.didi.sdk.payment.api.response.QueryPayResponse;
import com.didi.sdk.payment.model2.CalculationInfo;
import com.didi.sdk.payment.model2.PayInfo;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 支付相关数据模型定义。
 * <li>调用支付流程中的各个接口, 获取服务器端数据
 */
public class PaymentModel extends BaseModel implements PaymentModelApi {

    public PaymentModel(Context context) {
        super(context);
    }

    /**
     * A null param yields an empty map, so no order, token or attach keys are sent. Otherwise the
     * DeviceInfo fields become one JSON string, and Gson's default output drops fields left null,
     * such as geoLng and geoLat when no locator is set.
     */
    private HashMap<String, Object> buildParams(final DidiPayData.Param param) {
        final HashMap<String, Object> map = new HashMap<>();
        if (param != null) {
            map.put("order", param.order);
            map.put("token", param.token);
            DeviceInfo deviceInfo = new DeviceInfo(param, getContext());
            map.put("attach", deviceInfo.toJson2());
        }
        return map;
    }

    @Override
    public void requestPayment(DidiPayData.Param param, RpcCallback<PayMainResponse> callback) {
        final HashMap<String, Object> map = buildParams(param);
        getService(PaymentApi.class, PayHost.baseUrl(getContext(), "https://pay.example")).getPayMain(map, callback);
    }

    @Override
    public void queryPaymentRecords(DidiPayData.Param param, String paging, RpcCallback<CouponListResponse> callback) {
        final HashMap<String, Object> map = buildParams(param);
        // Paging is put in as given, and a null value is stored as a null entry.
        map.put("paging", paging);
        getService(PaymentApi.class, PayHost.baseUrl(getContext(), "https://pay.example")).getAvailableCoupons(map, callback);
    }

    @Override
    public void calculateFee(final DidiPayData.Param param, final CalculationInfo calculationInfo, final RpcCallback<PayCalcResponse> callback) {
        final HashMap<String, Object> map = buildParams(param);
        // calculationInfo is dereferenced without a check, so a null value throws before any
        // request is sent.
        map.put("calc", calculationInfo.toJsonString());
        getService(PaymentApi.class, PayHost.baseUrl(getContext(), "https://pay.example")).calculatePay(map, callback);
    }

    @Override
    public void submitPayment(DidiPayData.Param param, PayInfo.PayRequest paymentPayRequest, RpcCallback<CreatePayResponse> callback) {
        HashMap<String, Object> map = buildParams(param);
        // Unlike calc, a null request is tolerated here and stored as a null pay value.
        map.put("pay", paymentPayRequest != null ? paymentPayRequest.toJsonString() : null);
        getService(PaymentApi.class, PayHost.baseUrl(getContext(), "https://pay.example")).createPay(map, callback);
    }

    @Override
    public void pollPayStatus(DidiPayData.Param param, final ResultCallback<QueryPayResponse> callback) {
        // This one map instance is reused for every re-query that retry schedules.
        final HashMap map = buildParams(param);
        getService(PaymentApi.class, PayHost.baseUrl(getContext(), "https://pay.example")).queryPay(map, new ResultCallback() {
            // The status-0 path and onError share this counter, since both reach retry on this one
            // instance.
            private int retryCount = 0;

            @Override
            public void onResult(Object command, Object result) {
                handleResult(command, (QueryPayResponse) result);
            }

            public void handleResult(final Object command, QueryPayResponse result) {
                // Status 1 delivers the result, 0 polls again and -1 ends with onFailure.
                if (result.errno == 0 && result.data != null) {
                    if (result.data.status == 1) {
                        callback.onSuccess(command, result);

                    } else if (result.data.status == 0) {
                        retry(command, new Exception(result.errmsg));
                    } else if (result.data.status == -1) {
                        callback.onFailure(command, new Exception(result.errmsg));
                    }
                } else {
                    // A non-zero errno or missing data ends polling with onFailure, without a retry.
                    callback.onFailure(command, new Exception(result.errmsg));
                }
            }

            @Override
            public void onError(Object command, Throwable error) {
                // Transport errors count against the same retry limit as a pending status.
                retry(command, error);
            }

            // The counter is incremented before the check, so failures 1 to 15 each schedule
            // another query and the 16th reports onFailure with the latest error. That makes one
            // initial query plus up to 15 re-queries, with about 45 seconds of waiting in total.
            private void retry(final Object command, final Throwable error) {
                retryCount++;
                if (retryCount == 16) {
                    callback.onFailure(command, error);
                } else {
                    // 3sec before retry
                    final ResultCallback self = this;
                    // Duration and interval are both 3000 ms, so onTick does no work and only
                    // onFinish matters; passing self keeps the retry count across queries.
                    new CountDownTimer(3000, 3000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            getService(PaymentApi.class, PayHost.baseUrl(getContext(), "https://pay.example")).queryPay(map, self);
                        }
                    }.start();
                }
            }
        });
    }


    private static class DeviceInfo implements Serializable {
        public String deviceNo;   // 设备号
        public String geoLng;     // 经度
        public String geoLat;     // 纬度
        public String clientType; // 客户端类型
        public String appVersion; // app版本号
        public String phoneBrand; // 手机品牌
        public String osType;     // 系统类型
        public String netType;    // 网络类型


        /**
         * Location is copied only when param, its locator and the GeoInfo are all non-null. The
         * DeviceUtil fields are filled even for a null param, though buildParams never builds a
         * DeviceInfo in that case.
         */
        private DeviceInfo(final DidiPayData.Param param, Context context) {
            if (null != param) {
                deviceNo = param.deviceId;
                if (null != param.locator) {
                    DidiPayData.GeoInfo geoInfo = param.locator.getGeoInfo();
                    if (null != geoInfo) {
                        geoLng = geoInfo.longitude;
                        geoLat = geoInfo.latitude;
                    }
                }
            }
            clientType = DeviceUtil.CLIENT_TYPE;
            appVersion = DeviceUtil.getAppVersion(context);
            phoneBrand = DeviceUtil.PHONE_BRAND;
            osType = DeviceUtil.OS_TYPE;
            netType = DeviceUtil.getNetType(context);
        }

        private String toJson2() {
            return new Gson().toJson(this);
        }

    }
}

/*
 * Builds a passenger fee-detail model from either a JSON object (parse) or a protobuf-encoded push
 * (parseByte). Both paths fill the fields inherited from ScarBaseFeeDetail and split fee rows into
 * a basic list and a favour list. In both, favour rows of type 1005 set the default voucher and
 * rows of type 1008 set a balance payment. parse fills the current instance after running the
 * superclass parse; parseByte leaves this instance untouched and returns a new one, or null when
 * decoding fails. parseByte also reads extra info, fee-objection data, payment methods and the
 * no-secret-pay block.
 */
package com.didi.next.psnger.business.onservice.model;

import android.support.annotation.Nullable;

import com.didi.next.psnger.net.push.PushParse;
import com.didi.next.psnger.net.push.protobuffer.FeeInfoItem;
import com.didi.next.psnger.net.push.protobuffer.OrderTotalFeeReq;
import com.didi.next.psnger.net.push.protobuffer.Payments;
import com.didi.next.psnger.net.push.protobuffer.RefundInfoReq;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.sdk.util.StringUtil;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScarDynamicFeeDetail extends ScarBaseFeeDetail implements PushParse<ScarDynamicFeeDetail> {

    private static final long serialVersionUID = -3302174325230955965L;

    /**
     * Regular fee rows in server order; parse appends to this list, so parsing twice into one
     * instance duplicates rows.
     */
    public List<CarFeeItemInfo> basicFeeItemInfos = new ArrayList<CarFeeItemInfo>();

    /**
     * Discount rows; the two paths differ here: parse keeps type 1008 rows, relabelled as type 1,
     * while parseByte leaves them out.
     */
    public List<CarFeeItemInfo> favourFeeItemInfos = new ArrayList<CarFeeItemInfo>();

    /**
     * Set only by parseByte, and only when the push carries non-empty wxagent_payinfo text;
     * otherwise it stays null.
     */
    public CarNoSecretPay mCarNoSecretPay;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        oid = jsonObject.optString("id");
        payTitle = jsonObject.optString("pay_title");
        payButtonTitle = jsonObject.optString("pay_button_title");
        payButtonTitleLabel = jsonObject.optString("pay_button_title_label");
        // optInt yields 0 when penny_flag or pay_type is missing or not numeric; the optString
        // calls yield an empty string for missing keys.
        pennyFlag = jsonObject.optInt("penny_flag");
        payType = jsonObject.optInt("pay_type");
        extraMsg = jsonObject.optString("ext_msg");

        // Both checks must pass before carRefund is created: a present key whose value is not an
        // object is skipped, leaving carRefund as it was.
        if (jsonObject.has("refund_info")) {
            if (jsonObject.optJSONObject("refund_info") != null) {
                carRefund = new ScarRefund();
                carRefund.parse(jsonObject.optJSONObject("refund_info"));
            }
        }

        // refundTip is written only when the key exists, so a value set earlier survives a
        // response without it.
        if (jsonObject.has("refund_tip")) {
            refundTip = jsonObject.optString("refund_tip");
        }


        JSONArray basicFeeItemArray = jsonObject.optJSONArray("basic_fee_info_list");
        // A missing or empty array adds nothing.
        if (null != basicFeeItemArray && basicFeeItemArray.length() > 0) {
            int length = basicFeeItemArray.length();
            for (int i = 0; i < length; i++) {
                CarFeeItemInfo carFeeItemInfoBasic = new CarFeeItemInfo();
                // A parse error for one element is swallowed and the item is still added, so a
                // slot that is not an object still yields an entry.
                try {
                    carFeeItemInfoBasic.parse(basicFeeItemArray.getJSONObject(i));
                } catch (JSONException e) {
                }
                basicFeeItemInfos.add(carFeeItemInfoBasic);
            }
        }

        JSONArray favourFeeItemArray = jsonObject.optJSONArray("favour_fee_info_list");
        if (null != favourFeeItemArray && favourFeeItemArray.length() > 0) {
            int length = favourFeeItemArray.length();
            for (int i = 0; i < length; i++) {
                CarFeeItemInfo carFeeItemInfoFavour = new CarFeeItemInfo();
                try {
                    carFeeItemInfoFavour.parse(favourFeeItemArray.getJSONObject(i));
                } catch (JSONException e) {

                }
                // Type 1005 marks the default voucher: the row's fee id becomes the ticket id and
                // its URL the voucher link; with several such rows the last one wins.
                if (carFeeItemInfoFavour.feeType == 1005) {
                    CarVoucherInfo carVoucherInfoDefault = new CarVoucherInfo();
                    carVoucherInfoDefault.mTicketId = carFeeItemInfoFavour.feeId;
                    defaultVoucherInfo = carVoucherInfoDefault;
                    voucherUrl = carFeeItemInfoFavour.feeUrl;
                }
                // Type 1008 becomes a balance payment with mode 1, the row label as name and the
                // row value as extra message. The row is then relabelled as type 1 but still
                // listed.
                if (carFeeItemInfoFavour.feeType == 1008) {
                    balancePayment = new ScarPayment();
                    balancePayment.paymentMode = 1;
                    balancePayment.paymentName = carFeeItemInfoFavour.feeLabel;
                    balancePayment.paymentExtMsg = carFeeItemInfoFavour.feeValue;
                    carFeeItemInfoFavour.feeType = 1;
                }
                favourFeeItemInfos.add(carFeeItemInfoFavour);
            }
        }
    }

    @Nullable
    @Override
    public ScarDynamicFeeDetail parseByte(byte[] bytes) {
        final ScarDynamicFeeDetail carDynamicFeeDetail;
        // A decoding failure is printed and turned into a null result rather than thrown.
        Wire mapperWrapper = new Wire();
        OrderTotalFeeReq orderTotalFeeReq;
        try {
            orderTotalFeeReq = mapperWrapper.parseFrom(bytes, OrderTotalFeeReq.class);
        } catch (IOException e) {
            e.printStackTrace();
            orderTotalFeeReq = null;
        }
        if (null != orderTotalFeeReq) {
            carDynamicFeeDetail = new ScarDynamicFeeDetail();
            // Wire.get returns the given default when a field is absent from the message, so the
            // string fields set here get an empty string instead of null.
            carDynamicFeeDetail.oid = Wire.get(orderTotalFeeReq.oid, "");
            carDynamicFeeDetail.payTitle = Wire.get(orderTotalFeeReq.pay_title, "");
            carDynamicFeeDetail.payButtonTitle = Wire.get(orderTotalFeeReq.pay_button_title, "");
            carDynamicFeeDetail.payButtonTitleLabel = Wire.get(orderTotalFeeReq.pay_button_title_label, "");
            carDynamicFeeDetail.pennyFlag = Wire.get(orderTotalFeeReq.penny_flag, OrderTotalFeeReq.DEFAULT_PENNY_FLAG).intValue();
            carDynamicFeeDetail.payType = Wire.get(orderTotalFeeReq.pay_type, OrderTotalFeeReq.DEFAULT_PAY_TYPE).intValue();
            carDynamicFeeDetail.extraMsg = Wire.get(orderTotalFeeReq.ext_msg, "");
            carDynamicFeeDetail.basicFeeTitle = Wire.get(orderTotalFeeReq.carfee_title, "");
            carDynamicFeeDetail.basicFeeValue = Wire.get(orderTotalFeeReq.carfee_total, "");
            carDynamicFeeDetail.favourFeeTitle = Wire.get(orderTotalFeeReq.favour_title, "");
            carDynamicFeeDetail.favourFeeValue = Wire.get(orderTotalFeeReq.favour_total, "");

            carDynamicFeeDetail.extra_info = Wire.get(orderTotalFeeReq.extra_info, "");
            // parseExtraInfo runs on the new instance, so finishTime and carType come only from
            // this push's extra info.
            carDynamicFeeDetail.parseExtraInfo(carDynamicFeeDetail.extra_info);


            carDynamicFeeDetail.chargeDissentEnter = Wire.get(orderTotalFeeReq.fee_objection_entrance, "");
            carDynamicFeeDetail.chargeDissentInfos = Wire.get(orderTotalFeeReq.fee_objection_page, "");
            // Must come after chargeDissentEnter, chargeDissentInfos and extra_info are set, since
            // the model is built from their current values.
            carDynamicFeeDetail.mChargeModel = new CarChargeDissentModel(carDynamicFeeDetail.chargeDissentEnter, carDynamicFeeDetail.chargeDissentInfos, carDynamicFeeDetail.extra_info);

            // Basic rows copy every fee field except fee_url, which only favour rows read.
            for (FeeInfoItem basicFeePB : orderTotalFeeReq.basicFeeInfoList) {
                CarFeeItemInfo carFeeItemInfoBasic = new CarFeeItemInfo();
                carFeeItemInfoBasic.feeId = Wire.get(basicFeePB.fee_id, "");
                carFeeItemInfoBasic.feeType = Wire.get(basicFeePB.fee_type, FeeInfoItem.DEFAULT_FEE_TYPE).intValue();
                carFeeItemInfoBasic.feeLabel = Wire.get(basicFeePB.fee_label, "");
                carFeeItemInfoBasic.feeValue = Wire.get(basicFeePB.fee_value, "");
                carFeeItemInfoBasic.feeCust = Wire.get(basicFeePB.fee_cust, FeeInfoItem.DEFAULT_FEE_CUST).intValue();
                carFeeItemInfoBasic.feeColor = Wire.get(basicFeePB.fee_color, "");
                carDynamicFeeDetail.basicFeeItemInfos.add(carFeeItemInfoBasic);
                LogUtil.d("\t basic fee info: " + carFeeItemInfoBasic.toString() + "\n");
            }

            for (FeeInfoItem favourFeePB : orderTotalFeeReq.favourFeeInfoList) {
                CarFeeItemInfo carFeeItemInfoFavour = new CarFeeItemInfo();
                carFeeItemInfoFavour.feeId = Wire.get(favourFeePB.fee_id, "");
                carFeeItemInfoFavour.feeType = Wire.get(favourFeePB.fee_type, FeeInfoItem.DEFAULT_FEE_TYPE).intValue();
                carFeeItemInfoFavour.feeLabel = Wire.get(favourFeePB.fee_label, "");
                carFeeItemInfoFavour.feeValue = Wire.get(favourFeePB.fee_value, "");
                carFeeItemInfoFavour.feeCust = Wire.get(favourFeePB.fee_cust, FeeInfoItem.DEFAULT_FEE_CUST).intValue();
                carFeeItemInfoFavour.feeColor = Wire.get(favourFeePB.fee_color, "");
                carFeeItemInfoFavour.feeUrl = Wire.get(favourFeePB.fee_url, "");

                // Same default-voucher rule as in parse: the last 1005 row sets the ticket id and
                // voucher URL.
                if (carFeeItemInfoFavour.feeType == 1005) {
                    CarVoucherInfo carVoucherInfoDefault = new CarVoucherInfo();
                    carVoucherInfoDefault.mTicketId = carFeeItemInfoFavour.feeId;
                    carDynamicFeeDetail.defaultVoucherInfo = carVoucherInfoDefault;
                    carDynamicFeeDetail.voucherUrl = carFeeItemInfoFavour.feeUrl;
                }

                LogUtil.d("\t favour fee info: " + carFeeItemInfoFavour.toString() + "\n");

                // Unlike parse, a 1008 row becomes the balance payment and is left out of
                // favourFeeItemInfos; with several such rows only the last is kept.
                if (carFeeItemInfoFavour.feeType == 1008) {
                    LogUtil.d("-----------updateBalancePayType---info.feeType == 1008----");
                    carDynamicFeeDetail.balancePayment = new ScarPayment();
                    carDynamicFeeDetail.balancePayment.paymentMode = 1;
                    carDynamicFeeDetail.balancePayment.paymentName = carFeeItemInfoFavour.feeLabel;
                    carDynamicFeeDetail.balancePayment.paymentExtMsg = carFeeItemInfoFavour.feeValue;
                } else {
                    carDynamicFeeDetail.favourFeeItemInfos.add(carFeeItemInfoFavour);
                }
            }

            // Without refund_info, this method sets no carRefund on the new instance.
            RefundInfoReq refundInfoPB = Wire.get(orderTotalFeeReq.refund_info, null);
            if (refundInfoPB != null) {
                carDynamicFeeDetail.carRefund = new ScarRefund();
                carDynamicFeeDetail.carRefund.mRefundStatus = Wire.get(refundInfoPB.refund_status, RefundInfoReq.DEFAULT_REFUND_STATUS).intValue();
                carDynamicFeeDetail.carRefund.mRefundTitle = Wire.get(refundInfoPB.refund_title, "");
                carDynamicFeeDetail.carRefund.mRefundLink = Wire.get(refundInfoPB.refund_link, "");
                carDynamicFeeDetail.carRefund.mRefundTip = Wire.get(refundInfoPB.refund_tip, "");
            }

            carDynamicFeeDetail.carPayments = new ArrayList<>();

            // Falls back to the message's DEFAULT_PAYMENTS when absent, and appends each mode
            // after a "|" to carPaymentStr; if it starts empty, modes 1 and 3 give "|1|3", and the
            // next step turns that into "1|3".
            for (Payments payments : Wire.get(orderTotalFeeReq.payments,
                    OrderTotalFeeReq.DEFAULT_PAYMENTS)) {
                ScarPayment carPayment = new ScarPayment();
                carPayment.paymentMode = Wire.get(payments.payment_mode, Payments.DEFAULT_PAYMENT_MODE).intValue();
                carPayment.paymentName = Wire.get(payments.payment_name, "");
                carPayment.paymentIconUrl = Wire.get(payments.icon_url, "");
                carPayment.paymentActUrl = Wire.get(payments.act_url, "");
                carPayment.paymentExtMsg = Wire.get(payments.extra_msg, "");
                LogUtil.d(carPayment.toString());
                carDynamicFeeDetail.carPaymentStr += "|" + carPayment.paymentMode;
                carDynamicFeeDetail.carPayments.add(carPayment);
            }
            // drop the leading separator
            carDynamicFeeDetail.carPaymentStr = carDynamicFeeDetail.carPaymentStr.replaceFirst("\\|", "");

            String wxAgentStatus = Wire.get(orderTotalFeeReq.wxagent_payinfo, "");
            // The no-secret-pay block arrives as JSON text inside the protobuf; empty text leaves
            // mCarNoSecretPay null.
            if (!StringUtil.isEmpty(wxAgentStatus)) {
                LogUtil.d("wxAgentStatus is : " + wxAgentStatus);

                try {
                    // The object is created before the text is parsed, so malformed JSON still
                    // leaves a non-null object whose fields are unset.
                    carDynamicFeeDetail.mCarNoSecretPay = new CarNoSecretPay();
                    JSONObject object = new JSONObject(wxAgentStatus);
                    carDynamicFeeDetail.mCarNoSecretPay.orderPayStatus = object.optInt("order_pay_status");
                    carDynamicFeeDetail.mCarNoSecretPay.orderPayTitle = object.optString("order_pay_title");
                    carDynamicFeeDetail.mCarNoSecretPay.orderPaySubject = object.optString("order_pay_subject");
                    carDynamicFeeDetail.mCarNoSecretPay.orderPayMsg = object.optString("order_pay_msg");
                    carDynamicFeeDetail.mCarNoSecretPay.freshMsg = object.optString("fresh_msg");
                    carDynamicFeeDetail.mCarNoSecretPay.actual_pay_money = object.optString("actual_pay_money");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else {
            carDynamicFeeDetail = null;
        }
        // Null only when the bytes could not be decoded as an OrderTotalFeeReq.
        return carDynamicFeeDetail;
    }
}

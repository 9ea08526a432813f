/*
 * Reads a fare breakdown from JSON: base and discount titles and amounts, the list of payment
 * options and fee-objection data. parse() fills the payment list and builds a pipe-joined string
 * of payment modes from it. It then hands extra_info to parseExtraInfo() for the finish time and
 * car type, and creates a CarChargeDissentModel when an objection entrance or page is present.
 */
package com.didi.next.psnger.business.onservice.model;

import com.didi.sdk.push.http.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScarBaseFeeDetail extends BaseObject {

    public static final int PAY_PERSONAL = 0;  // 自己支付
    public static final int PAY_BUSINESS_BALANCE = 21;// 企业支付，余额
    public static final int PAY_BUSINESS_NOUSE = 20; // 企业支付，不可用
    public static final int PAY_BUSINESS_PERSONAL_NO_APPLAY= 22;// 企业无支付，走个人支付
    public static final int PAY_BUSINESS_PERSONAL_APPLAY= 23;// 企业无支付，走个人支付

    public static final int PAY_BUSINESS_NOTIN_RULES = 24;// 企业无支付,不符合使用规则

    public String oid;         //订单id
    public String finishTime; //订单结束时间
    public String carType;             //车型
    public String basicFeeTitle = "";    //行驶里程和时间费用标题
    public String basicFeeValue = "";    //行驶里程和时间费用具体费用
    public String favourFeeTitle = "";   //各种优惠，活动的标题
    public String favourFeeValue = "";   //各种优惠，活动的优惠金额
    public String extraMsg = "";
    public String voucherUrl;     //代金券点击链接

    public ScarRefund carRefund;              //车分的退款信息
    public ScarPayment balancePayment;        //余额信息
    public List<ScarPayment> carPayments;     //支付方式列表
    public CarVoucherInfo defaultVoucherInfo; //默认使用的优惠信息
    /**
     * Payment modes of carPayments joined by "|", for example "1|2".
     */
    public String carPaymentStr = "";
    public String payTitle;
    public String payButtonTitle;
    public String payButtonTitleLabel;
    public int payType;
    public String refundTip;
    public int pennyFlag;

    public String extra_info  = "";
    public String chargeDissentEnter = "";      //异议入口
    public String chargeDissentInfos = "";      //异义信息
    public String chargeDissentExtMsg = "";     //额外信息


    /**
     * Stays null unless the objection entrance or objection page text is non-empty.
     */
    public CarChargeDissentModel mChargeModel;

    @Override
    public void parse(JSONObject paramJSONObject)
    {
        // Runs the shared BaseObject parsing before the fare fields are read.
        super.parse(paramJSONObject);

        this.basicFeeTitle = paramJSONObject.optString("carfee_title");
        this.basicFeeValue = paramJSONObject.optString("carfee_total");
        this.favourFeeTitle = paramJSONObject.optString("favour_title");
        this.favourFeeValue = paramJSONObject.optString("favour_total");

        JSONArray localJSONArray1 = paramJSONObject.optJSONArray("payments");

        // A missing or empty payments array leaves carPayments null rather than an empty list.
        if ((localJSONArray1 == null) || (localJSONArray1.length() <= 0))
        {

        }else
        {
            this.carPayments = new ArrayList<ScarPayment>();
            int size = localJSONArray1.length();
            for(int i =0;i<size;i++) {
                ScarPayment carPayment = new ScarPayment();
                // If an element cannot be read as an object, the empty ScarPayment is still added
                // and its paymentMode still goes into carPaymentStr.
                try {
                    JSONObject jsonObject = localJSONArray1.getJSONObject(i);
                    carPayment.parse(jsonObject);
                } catch (JSONException e) {

                }
                // carPaymentStr is appended to, not reset, so it starts from whatever value the
                // field already holds.
                carPaymentStr = carPaymentStr +"|"+carPayment.paymentMode;
                this.carPayments.add(carPayment);
            }
            // Each mode is added with a leading "|", so this strips the first one: modes 1 and 2
            // give "|1|2", which becomes "1|2".
            carPaymentStr = carPaymentStr.replaceFirst("\\|","");
        }

        // optString returns "" for a missing key, so these three checks pass every time and a
        // missing key sets the field to "".
        if(paramJSONObject.optString("fee_objection_entrance") != null){
            chargeDissentEnter = paramJSONObject.optString("fee_objection_entrance");
        }

        if(paramJSONObject.optString("fee_objection_page") != null){
            chargeDissentInfos = paramJSONObject.optString("fee_objection_page");
        }

        if(paramJSONObject.optString("extra_info") != null){
            chargeDissentExtMsg = paramJSONObject.optString("extra_info");
            parseExtraInfo(chargeDissentExtMsg);
        }

        // A model is built only when there is an objection entrance or page; the extra message
        // alone is not enough.
        if(!com.didi.sdk.util.StringUtil.isEmpty(chargeDissentEnter) || !com.didi.sdk.util.StringUtil.isEmpty(chargeDissentInfos)){
            mChargeModel = new CarChargeDissentModel(chargeDissentEnter,chargeDissentInfos,chargeDissentExtMsg);
        }
    }

    /**
     * Decodes the extra JSON text into finishTime and carType; empty input or malformed JSON
     * leaves both unchanged.
     */
    public void parseExtraInfo(String extra){
        if(!com.didi.sdk.util.StringUtil.isEmpty(extra)) {
            try {
                JSONObject exJson = new JSONObject(extra);
                finishTime = exJson.optString("finish_time");
                carType = exJson.optString("car_type");
            } catch (Exception e) {

            }
        }
    }
}

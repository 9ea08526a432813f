/*
 * Order detail that Gson parses from OrderInfo2.body, so field names, including the d_ and f_
 * prefixes, must match the JSON keys. parseDetailInfo overwrites name with the payee name.
 * PaymentInfo expands the detail rows only when d_expand is 1.
 */
package com.didi.sdk.payment.model2;

import java.io.Serializable;
import java.util.ArrayList;

public class PayDetailInfo  implements Serializable{

    public String name;

    public String avatar;

    public String subtitle;

    public Feedback feedback;

    /** 是否展开 默认收起 */
    public int d_expand;

    public ArrayList<PayDetail> detail;

    public static class PayDetail implements Serializable {

        /** 名称 */
        public String d_name;

        /** 金额 */
        public String d_price;

        /** 是否有提示 */
        public String d_notice;

        public boolean hasNotice() {
            // Only the string "1" counts as having a notice; null or any other value is false.
            return "1".equals(d_notice);
        }

        @Override
        public String toString() {
            return "PayDetail{" +
                    "d_name='" + d_name + '\'' +
                    ", d_price='" + d_price + '\'' +
                    ", d_notice='" + d_notice + '\'' +
                    '}';
        }
    }

    public static class Feedback implements Serializable {

        public String f_text;

        public String f_url;

        @Override
        public String toString() {
            return "Feedback{" +
                    "f_text='" + f_text + '\'' +
                    ", f_url='" + f_url + '\'' +
                    '}';
        }
    }

    public String getFeedbackText() {
        // feedback is optional, and both getters return null when it is absent.
        return feedback != null ? feedback.f_text : null;
    }

    public String getFeedbackUrl() {
        return feedback != null ? feedback.f_url : null;
    }

    @Override
    public String toString() {
        return "avatar:" + avatar + " subtitle:" + subtitle + " d_expand:" + d_expand +" PayDetailInfo:" + detail;
    }
}

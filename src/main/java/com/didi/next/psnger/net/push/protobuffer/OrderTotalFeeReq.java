/*
 * Immutable Wire protobuf message for one order's final charge. It carries payment titles and
 * labels, penny_flag and pay_type integers, car-fee and favour titles and totals as strings, three
 * repeated lists (basic fee items, favour fee items, payments) and one nested RefundInfoReq. Data
 * flows one way: setters on the nested Builder fill its public fields, build() checks required
 * fields, and the private constructor forwards all nineteen values in declared order to the public
 * constructor. equals and hashCode both cover all nineteen fields.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * Final fee detail of an order.
 */
public final class OrderTotalFeeReq extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * None of these defaults is applied by the constructors, so an unset field reads as null
     * rather than as "" or 0. Code that shows these values must fall back to the constants itself.
     */
    public static final String DEFAULT_OID = "";
    public static final String DEFAULT_PAY_TITLE = "";
    public static final String DEFAULT_PAY_BUTTON_TITLE = "";
    public static final String DEFAULT_PAY_BUTTON_TITLE_LABEL = "";
    public static final Integer DEFAULT_PENNY_FLAG = 0;
    public static final Integer DEFAULT_PAY_TYPE = 0;
    public static final String DEFAULT_EXT_MSG = "";
    public static final String DEFAULT_CARFEE_TITLE = "";
    public static final String DEFAULT_CARFEE_TOTAL = "";
    public static final String DEFAULT_FAVOUR_TITLE = "";
    public static final String DEFAULT_FAVOUR_TOTAL = "";
    public static final String DEFAULT_EXTRA_INFO = "";
    public static final String DEFAULT_FEE_OBJECTION_ENTRANCE = "";
    public static final String DEFAULT_FEE_OBJECTION_PAGE = "";
    public static final List<FeeInfoItem> DEFAULT_BASICFEEINFOLIST = Collections.emptyList();
    public static final List<FeeInfoItem> DEFAULT_FAVOURFEEINFOLIST = Collections.emptyList();
    public static final List<Payments> DEFAULT_PAYMENTS = Collections.emptyList();
    public static final String DEFAULT_WXAGENT_PAYINFO = "";

    /**
     * Tags run 1 through 19 without gaps, and oid is the only REQUIRED field. A new field needs a
     * fresh tag, because reusing a number would make peers decode it as the old field.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String oid;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String pay_title;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String pay_button_title;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String pay_button_title_label;

    /**
     * penny_flag and pay_type are INT32 on the wire but boxed as Integer here, so null (never set)
     * stays distinct from an explicit 0.
     */
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer penny_flag;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer pay_type;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String ext_msg;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String carfee_title;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String carfee_total;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String favour_title;

    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String favour_total;

    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public final String extra_info;

    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public final String fee_objection_entrance;

    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public final String fee_objection_page;

    @ProtoField(tag = 15, label = Message.Label.REPEATED, messageType = FeeInfoItem.class)
    public final List<FeeInfoItem> basicFeeInfoList;

    @ProtoField(tag = 16, label = Message.Label.REPEATED, messageType = FeeInfoItem.class)
    public final List<FeeInfoItem> favourFeeInfoList;

    /**
     * refund_info has no type or label attribute because it is a single nested message. It is
     * stored by reference in the constructor, in the builder copy and in its setter.
     */
    @ProtoField(tag = 17)
    public final RefundInfoReq refund_info;

    @ProtoField(tag = 18, label = Message.Label.REPEATED, messageType = Payments.class)
    public final List<Payments> payments;

    @ProtoField(tag = 19, type = Message.Datatype.STRING)
    public final String wxagent_payinfo;

    /**
     * Arguments are positional and must follow the field order exactly. Most of them are Strings,
     * so swapping two of them still compiles and silently moves values between fields.
     */
    public OrderTotalFeeReq(String oid, String pay_title, String pay_button_title, String pay_button_title_label, Integer penny_flag, Integer pay_type, String ext_msg, String carfee_title, String carfee_total, String favour_title, String favour_total, String extra_info, String fee_objection_entrance, String fee_objection_page, List<FeeInfoItem> basicFeeInfoList, List<FeeInfoItem> favourFeeInfoList, RefundInfoReq refund_info, List<Payments> payments, String wxagent_payinfo) {
        this.oid = oid;
        this.pay_title = pay_title;
        this.pay_button_title = pay_button_title;
        this.pay_button_title_label = pay_button_title_label;
        this.penny_flag = penny_flag;
        this.pay_type = pay_type;
        this.ext_msg = ext_msg;
        this.carfee_title = carfee_title;
        this.carfee_total = carfee_total;
        this.favour_title = favour_title;
        this.favour_total = favour_total;
        this.extra_info = extra_info;
        this.fee_objection_entrance = fee_objection_entrance;
        this.fee_objection_page = fee_objection_page;
        // Only the three lists pass through immutableCopyOf; every other argument, refund_info
        // included, is stored as received.
        this.basicFeeInfoList = immutableCopyOf(basicFeeInfoList);
        this.favourFeeInfoList = immutableCopyOf(favourFeeInfoList);
        this.refund_info = refund_info;
        this.payments = immutableCopyOf(payments);
        this.wxagent_payinfo = wxagent_payinfo;
    }

    private OrderTotalFeeReq(Builder builder) {
        // This argument list must mirror the public constructor's parameter order. setBuilder
        // comes second because Java requires the this(...) call to be the first statement.
        this(builder.oid, builder.pay_title, builder.pay_button_title, builder.pay_button_title_label, builder.penny_flag, builder.pay_type, builder.ext_msg, builder.carfee_title, builder.carfee_total, builder.favour_title, builder.favour_total, builder.extra_info, builder.fee_objection_entrance, builder.fee_objection_page, builder.basicFeeInfoList, builder.favourFeeInfoList, builder.refund_info, builder.payments, builder.wxagent_payinfo);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof OrderTotalFeeReq)) return false;
        OrderTotalFeeReq o = (OrderTotalFeeReq) other;
        // Fields are compared in declaration order and the chain stops at the first mismatch. Two
        // messages are equal only when all nineteen fields match, including the nested
        // refund_info.
        return equals(oid, o.oid)
                && equals(pay_title, o.pay_title)
                && equals(pay_button_title, o.pay_button_title)
                && equals(pay_button_title_label, o.pay_button_title_label)
                && equals(penny_flag, o.penny_flag)
                && equals(pay_type, o.pay_type)
                && equals(ext_msg, o.ext_msg)
                && equals(carfee_title, o.carfee_title)
                && equals(carfee_total, o.carfee_total)
                && equals(favour_title, o.favour_title)
                && equals(favour_total, o.favour_total)
                && equals(extra_info, o.extra_info)
                && equals(fee_objection_entrance, o.fee_objection_entrance)
                && equals(fee_objection_page, o.fee_objection_page)
                && equals(basicFeeInfoList, o.basicFeeInfoList)
                && equals(favourFeeInfoList, o.favourFeeInfoList)
                && equals(refund_info, o.refund_info)
                && equals(payments, o.payments)
                && equals(wxagent_payinfo, o.wxagent_payinfo);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // null string, Integer or refund_info adds 0, while a null list adds 1, the same as an
        // empty list, so null and empty lists hash alike. Multiplying through nineteen fields
        // overflows int and wraps under normal Java int arithmetic.
        int result = hashCode;
        if (result == 0) {
            result = (oid != null ? oid.hashCode() : 0);
            result = result * 37 + (pay_title != null ? pay_title.hashCode() : 0);
            result = result * 37 + (pay_button_title != null ? pay_button_title.hashCode() : 0);
            result = result * 37 + (pay_button_title_label != null ? pay_button_title_label.hashCode() : 0);
            result = result * 37 + (penny_flag != null ? penny_flag.hashCode() : 0);
            result = result * 37 + (pay_type != null ? pay_type.hashCode() : 0);
            result = result * 37 + (ext_msg != null ? ext_msg.hashCode() : 0);
            result = result * 37 + (carfee_title != null ? carfee_title.hashCode() : 0);
            result = result * 37 + (carfee_total != null ? carfee_total.hashCode() : 0);
            result = result * 37 + (favour_title != null ? favour_title.hashCode() : 0);
            result = result * 37 + (favour_total != null ? favour_total.hashCode() : 0);
            result = result * 37 + (extra_info != null ? extra_info.hashCode() : 0);
            result = result * 37 + (fee_objection_entrance != null ? fee_objection_entrance.hashCode() : 0);
            result = result * 37 + (fee_objection_page != null ? fee_objection_page.hashCode() : 0);
            result = result * 37 + (basicFeeInfoList != null ? basicFeeInfoList.hashCode() : 1);
            result = result * 37 + (favourFeeInfoList != null ? favourFeeInfoList.hashCode() : 1);
            result = result * 37 + (refund_info != null ? refund_info.hashCode() : 0);
            result = result * 37 + (payments != null ? payments.hashCode() : 1);
            result = result * 37 + (wxagent_payinfo != null ? wxagent_payinfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<OrderTotalFeeReq> {

        /**
         * These fields are public and mutable, so callers can assign them directly and skip the
         * checkForNulls step the list setters apply.
         */
        public String oid;
        public String pay_title;
        public String pay_button_title;
        public String pay_button_title_label;
        public Integer penny_flag;
        public Integer pay_type;
        public String ext_msg;
        public String carfee_title;
        public String carfee_total;
        public String favour_title;
        public String favour_total;
        public String extra_info;
        public String fee_objection_entrance;
        public String fee_objection_page;
        public List<FeeInfoItem> basicFeeInfoList;
        public List<FeeInfoItem> favourFeeInfoList;
        public RefundInfoReq refund_info;
        public List<Payments> payments;
        public String wxagent_payinfo;

        public Builder() {
        }

        /**
         * A null message yields an empty builder. The three lists go through copyOf, but
         * refund_info is the same object the source message holds.
         */
        public Builder(OrderTotalFeeReq message) {
            super(message);
            if (message == null) return;
            this.oid = message.oid;
            this.pay_title = message.pay_title;
            this.pay_button_title = message.pay_button_title;
            this.pay_button_title_label = message.pay_button_title_label;
            this.penny_flag = message.penny_flag;
            this.pay_type = message.pay_type;
            this.ext_msg = message.ext_msg;
            this.carfee_title = message.carfee_title;
            this.carfee_total = message.carfee_total;
            this.favour_title = message.favour_title;
            this.favour_total = message.favour_total;
            this.extra_info = message.extra_info;
            this.fee_objection_entrance = message.fee_objection_entrance;
            this.fee_objection_page = message.fee_objection_page;
            this.basicFeeInfoList = copyOf(message.basicFeeInfoList);
            this.favourFeeInfoList = copyOf(message.favourFeeInfoList);
            this.refund_info = message.refund_info;
            this.payments = copyOf(message.payments);
            this.wxagent_payinfo = message.wxagent_payinfo;
        }

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder pay_title(String pay_title) {
            this.pay_title = pay_title;
            return this;
        }

        public Builder pay_button_title(String pay_button_title) {
            this.pay_button_title = pay_button_title;
            return this;
        }

        public Builder pay_button_title_label(String pay_button_title_label) {
            this.pay_button_title_label = pay_button_title_label;
            return this;
        }

        /**
         * Both integer setters accept null, which clears a value previously set.
         */
        public Builder penny_flag(Integer penny_flag) {
            this.penny_flag = penny_flag;
            return this;
        }

        public Builder pay_type(Integer pay_type) {
            this.pay_type = pay_type;
            return this;
        }

        public Builder ext_msg(String ext_msg) {
            this.ext_msg = ext_msg;
            return this;
        }

        public Builder carfee_title(String carfee_title) {
            this.carfee_title = carfee_title;
            return this;
        }

        public Builder carfee_total(String carfee_total) {
            this.carfee_total = carfee_total;
            return this;
        }

        public Builder favour_title(String favour_title) {
            this.favour_title = favour_title;
            return this;
        }

        public Builder favour_total(String favour_total) {
            this.favour_total = favour_total;
            return this;
        }

        public Builder extra_info(String extra_info) {
            this.extra_info = extra_info;
            return this;
        }

        public Builder fee_objection_entrance(String fee_objection_entrance) {
            this.fee_objection_entrance = fee_objection_entrance;
            return this;
        }

        public Builder fee_objection_page(String fee_objection_page) {
            this.fee_objection_page = fee_objection_page;
            return this;
        }

        /**
         * Each list setter passes its argument through checkForNulls; the scalar setters store
         * their argument unchanged.
         */
        public Builder basicFeeInfoList(List<FeeInfoItem> basicFeeInfoList) {
            this.basicFeeInfoList = checkForNulls(basicFeeInfoList);
            return this;
        }

        public Builder favourFeeInfoList(List<FeeInfoItem> favourFeeInfoList) {
            this.favourFeeInfoList = checkForNulls(favourFeeInfoList);
            return this;
        }

        /**
         * The reference is stored as-is and build() passes it straight through, so the builder and
         * the built message share one RefundInfoReq.
         */
        public Builder refund_info(RefundInfoReq refund_info) {
            this.refund_info = refund_info;
            return this;
        }

        public Builder payments(List<Payments> payments) {
            this.payments = checkForNulls(payments);
            return this;
        }

        public Builder wxagent_payinfo(String wxagent_payinfo) {
            this.wxagent_payinfo = wxagent_payinfo;
            return this;
        }

        @Override
        public OrderTotalFeeReq build() {
            // Required fields are checked before construction, and oid is the only field this
            // concerns.
            checkRequiredFields();
            return new OrderTotalFeeReq(this);
        }
    }
}

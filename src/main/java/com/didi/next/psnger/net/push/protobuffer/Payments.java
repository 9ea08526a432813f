/*
 * Immutable Wire protobuf message describing one payment option: an INT32 payment_mode plus a
 * name, an icon URL, an action URL and an extra message string. Every field is optional, so
 * Builder.build() makes the message without checking required fields, and any field may be null.
 * equals and hashCode compare all five fields null-safely. The hash is cached in the inherited
 * field after the first non-zero result.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One way to pay.
 */
public final class Payments extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * These are the proto defaults for the five fields. The message keeps null for absent values,
     * so these constants are the fallbacks for a caller that needs a value.
     */
    public static final Integer DEFAULT_PAYMENT_MODE = 0;
    public static final String DEFAULT_PAYMENT_NAME = "";
    public static final String DEFAULT_ICON_URL = "";
    public static final String DEFAULT_ACT_URL = "";
    public static final String DEFAULT_EXTRA_MSG = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer payment_mode;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String payment_name;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String icon_url;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String act_url;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String extra_msg;

    public Payments(Integer payment_mode, String payment_name, String icon_url, String act_url, String extra_msg) {
        this.payment_mode = payment_mode;
        this.payment_name = payment_name;
        this.icon_url = icon_url;
        this.act_url = act_url;
        this.extra_msg = extra_msg;
    }

    /**
     * Runs the public constructor with the builder's values, then setBuilder attaches the
     * builder's unknown fields.
     */
    private Payments(Builder builder) {
        this(builder.payment_mode, builder.payment_name, builder.icon_url, builder.act_url, builder.extra_msg);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Payments)) return false;
        Payments o = (Payments) other;
        return equals(payment_mode, o.payment_mode)
                && equals(payment_name, o.payment_name)
                && equals(icon_url, o.icon_url)
                && equals(act_url, o.act_url)
                && equals(extra_msg, o.extra_msg);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: payment_mode 1 with the rest null gives 1, then 37, 1369, 50653 and finally
            // 1874161 (1×37^4), which is stored. An all-null option sums to 0 and is recomputed on
            // every call.
            result = (payment_mode != null ? payment_mode.hashCode() : 0);
            result = result * 37 + (payment_name != null ? payment_name.hashCode() : 0);
            result = result * 37 + (icon_url != null ? icon_url.hashCode() : 0);
            result = result * 37 + (act_url != null ? act_url.hashCode() : 0);
            result = result * 37 + (extra_msg != null ? extra_msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Payments> {

        public Integer payment_mode;
        public String payment_name;
        public String icon_url;
        public String act_url;
        public String extra_msg;

        public Builder() {
        }

        /**
         * Seeds from an existing option so one field can be changed and the option rebuilt; null
         * leaves every field unset.
         */
        public Builder(Payments message) {
            super(message);
            if (message == null) return;
            this.payment_mode = message.payment_mode;
            this.payment_name = message.payment_name;
            this.icon_url = message.icon_url;
            this.act_url = message.act_url;
            this.extra_msg = message.extra_msg;
        }

        public Builder payment_mode(Integer payment_mode) {
            this.payment_mode = payment_mode;
            return this;
        }

        public Builder payment_name(String payment_name) {
            this.payment_name = payment_name;
            return this;
        }

        public Builder icon_url(String icon_url) {
            this.icon_url = icon_url;
            return this;
        }

        public Builder act_url(String act_url) {
            this.act_url = act_url;
            return this;
        }

        public Builder extra_msg(String extra_msg) {
            this.extra_msg = extra_msg;
            return this;
        }

        @Override
        public Payments build() {
            // There is no checkRequiredFields call because none of the fields is REQUIRED, so an
            // empty builder yields a message of all nulls.
            return new Payments(this);
        }
    }
}

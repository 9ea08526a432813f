/*
 * Wire protobuf message for one fee entry, with seven optional fields under tags 1 to 7: five
 * strings and two INT32 values. Values enter through the public constructor or through the chained
 * Builder setters, and build() forwards them unchanged without checking any field. equals and
 * hashCode use all seven fields in the same order, so a field added to one of them has to be added
 * to the other and to both constructors.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One fee line.
 */
public final class FeeInfoItem extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * Defaults are only published here and are never assigned, so an unset fee_label stays null
     * rather than "".
     */
    public static final String DEFAULT_FEE_ID = "";
    public static final Integer DEFAULT_FEE_TYPE = 0;
    public static final String DEFAULT_FEE_LABEL = "";
    public static final String DEFAULT_FEE_VALUE = "";
    public static final Integer DEFAULT_FEE_CUST = 0;
    public static final String DEFAULT_FEE_COLOR = "";
    public static final String DEFAULT_FEE_URL = "";

    /**
     * The tag, not the field's position in the class, decides where a value sits in the encoded
     * bytes.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String fee_id;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer fee_type;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String fee_label;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String fee_value;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer fee_cust;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String fee_color;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String fee_url;

    /**
     * Five of the seven parameters are String, so a misordered call still compiles and silently
     * stores, say, the label as the value.
     */
    public FeeInfoItem(String fee_id, Integer fee_type, String fee_label, String fee_value, Integer fee_cust, String fee_color, String fee_url) {
        this.fee_id = fee_id;
        this.fee_type = fee_type;
        this.fee_label = fee_label;
        this.fee_value = fee_value;
        this.fee_cust = fee_cust;
        this.fee_color = fee_color;
        this.fee_url = fee_url;
    }

    private FeeInfoItem(Builder builder) {
        this(builder.fee_id, builder.fee_type, builder.fee_label, builder.fee_value, builder.fee_cust, builder.fee_color, builder.fee_url);
        // setBuilder runs only after every field is assigned through this(...), so the base class
        // sees a fully built message.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FeeInfoItem)) return false;
        FeeInfoItem o = (FeeInfoItem) other;
        // Two messages are equal only when all seven fields match, so two items with the same
        // fee_id but different colors are not equal.
        return equals(fee_id, o.fee_id)
                && equals(fee_type, o.fee_type)
                && equals(fee_label, o.fee_label)
                && equals(fee_value, o.fee_value)
                && equals(fee_cust, o.fee_cust)
                && equals(fee_color, o.fee_color)
                && equals(fee_url, o.fee_url);
    }

    @Override
    public int hashCode() {
        // A result of 0 is cached as 0, which is the "not computed" marker, so an item whose
        // fields all hash to 0 is rehashed on every call.
        int result = hashCode;
        if (result == 0) {
            result = (fee_id != null ? fee_id.hashCode() : 0);
            result = result * 37 + (fee_type != null ? fee_type.hashCode() : 0);
            result = result * 37 + (fee_label != null ? fee_label.hashCode() : 0);
            result = result * 37 + (fee_value != null ? fee_value.hashCode() : 0);
            result = result * 37 + (fee_cust != null ? fee_cust.hashCode() : 0);
            result = result * 37 + (fee_color != null ? fee_color.hashCode() : 0);
            // The multiply by 37 wraps on int overflow; this only changes the hash value and
            // causes no error.
            result = result * 37 + (fee_url != null ? fee_url.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<FeeInfoItem> {

        public String fee_id;
        public Integer fee_type;
        public String fee_label;
        public String fee_value;
        public Integer fee_cust;
        public String fee_color;
        public String fee_url;

        public Builder() {
        }

        /**
         * Each field is copied by reference, so the new builder starts from the message's values
         * and its setters change only the builder.
         */
        public Builder(FeeInfoItem message) {
            super(message);
            if (message == null) return;
            this.fee_id = message.fee_id;
            this.fee_type = message.fee_type;
            this.fee_label = message.fee_label;
            this.fee_value = message.fee_value;
            this.fee_cust = message.fee_cust;
            this.fee_color = message.fee_color;
            this.fee_url = message.fee_url;
        }

        /**
         * Each setter returns this, so calls can be chained, such as new
         * Builder().fee_id(a).fee_type(1).build().
         */
        public Builder fee_id(String fee_id) {
            this.fee_id = fee_id;
            return this;
        }

        public Builder fee_type(Integer fee_type) {
            this.fee_type = fee_type;
            return this;
        }

        public Builder fee_label(String fee_label) {
            this.fee_label = fee_label;
            return this;
        }

        public Builder fee_value(String fee_value) {
            this.fee_value = fee_value;
            return this;
        }

        public Builder fee_cust(Integer fee_cust) {
            this.fee_cust = fee_cust;
            return this;
        }

        public Builder fee_color(String fee_color) {
            this.fee_color = fee_color;
            return this;
        }

        public Builder fee_url(String fee_url) {
            this.fee_url = fee_url;
            return this;
        }

        @Override
        public FeeInfoItem build() {
            // No field is REQUIRED here, so build() succeeds even with every field null.
            return new FeeInfoItem(this);
        }
    }
}

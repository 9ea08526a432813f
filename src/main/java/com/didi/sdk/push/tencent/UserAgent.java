/*
 * Describes the client as an immutable Wire protobuf message of seven optional strings: OS type
 * and version, model, client version, network, location and carrier operator. A Builder gathers
 * them through chained setters, and build() hands the builder to the private constructor. That
 * constructor copies every field and keeps unknown fields via setBuilder. No field is required, so
 * a builder with nothing set still builds a message whose fields are all null. equals compares all
 * seven fields, and hashCode folds them in declaration order and caches the result in the
 * inherited hashCode field.
 */
package com.didi.sdk.push.tencent;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Client description sent when the connection channel opens.
 */
public final class UserAgent extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * Fallbacks for unset fields; the fields are not filled from these, so an unset field reads as
     * null rather than empty.
     */
    public static final String DEFAULT_OS_TYPE = "";
    public static final String DEFAULT_OS_VER = "";
    public static final String DEFAULT_MODEL = "";
    public static final String DEFAULT_CLIENT_VER = "";
    public static final String DEFAULT_NETWORK = "";
    public static final String DEFAULT_LOCATION = "";
    public static final String DEFAULT_CARRIER_OPERATOR = "";

    /**
     * Tags 1 to 7 are the wire field numbers, so changing one breaks decoding of messages written
     * with the old number.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String os_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String os_ver;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String model;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String client_ver;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String network;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String location;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String carrier_operator;

    public UserAgent(String os_type, String os_ver, String model, String client_ver, String network, String location, String carrier_operator) {
        this.os_type = os_type;
        this.os_ver = os_ver;
        this.model = model;
        this.client_ver = client_ver;
        this.network = network;
        this.location = location;
        this.carrier_operator = carrier_operator;
    }

    private UserAgent(Builder builder) {
        this(builder.os_type, builder.os_ver, builder.model, builder.client_ver, builder.network, builder.location, builder.carrier_operator);
        // Runs after the field copy so unknown fields read into the builder survive into the
        // message.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UserAgent)) return false;
        UserAgent o = (UserAgent) other;
        // Compares field by field through Message's null-safe two-argument equals, so two messages
        // with the same fields null are equal.
        return equals(os_type, o.os_type)
                && equals(os_ver, o.os_ver)
                && equals(model, o.model)
                && equals(client_ver, o.client_ver)
                && equals(network, o.network)
                && equals(location, o.location)
                && equals(carrier_operator, o.carrier_operator);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Each field is multiplied by 37 once for every later field. Only carrier_operator = "a"
        // gives 97, while only os_type = "a" gives 97 times 37 to the sixth, wrapped to int. All
        // fields null give 0, which stays uncached and is recomputed on each call.
        if (result == 0) {
            result = (os_type != null ? os_type.hashCode() : 0);
            result = result * 37 + (os_ver != null ? os_ver.hashCode() : 0);
            result = result * 37 + (model != null ? model.hashCode() : 0);
            result = result * 37 + (client_ver != null ? client_ver.hashCode() : 0);
            result = result * 37 + (network != null ? network.hashCode() : 0);
            result = result * 37 + (location != null ? location.hashCode() : 0);
            result = result * 37 + (carrier_operator != null ? carrier_operator.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<UserAgent> {

        public String os_type;
        public String os_ver;
        public String model;
        public String client_ver;
        public String network;
        public String location;
        public String carrier_operator;

        public Builder() {
        }

        public Builder(UserAgent message) {
            super(message);
            // A null message yields an empty builder.
            if (message == null) return;
            this.os_type = message.os_type;
            this.os_ver = message.os_ver;
            this.model = message.model;
            this.client_ver = message.client_ver;
            this.network = message.network;
            this.location = message.location;
            this.carrier_operator = message.carrier_operator;
        }

        public Builder os_type(String os_type) {
            this.os_type = os_type;
            return this;
        }

        public Builder os_ver(String os_ver) {
            this.os_ver = os_ver;
            return this;
        }

        public Builder model(String model) {
            this.model = model;
            return this;
        }

        public Builder client_ver(String client_ver) {
            this.client_ver = client_ver;
            return this;
        }

        public Builder network(String network) {
            this.network = network;
            return this;
        }

        public Builder location(String location) {
            this.location = location;
            return this;
        }

        public Builder carrier_operator(String carrier_operator) {
            this.carrier_operator = carrier_operator;
            return this;
        }

        @Override
        public UserAgent build() {
            // No checkRequiredFields call is needed here because UserAgent has no required field.
            return new UserAgent(this);
        }
    }
}

/*
 * Lists one driver's recent positions under a required driver id as a Wire message.
 * NearDrivers.parseByte turns each one into a NextCar and skips any whose id is null.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * Recent positions of one driver, oldest first.
 */
public final class DiverLocation extends Message {

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_DID = 0L;
    /**
     * Defaults for readers only, id 0 and an empty list; the constructors do not apply them.
     */
    public static final List<LocationInfo> DEFAULT_LOCS = Collections.emptyList();

    /**
     * Required int64 id, so build() fails without it.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64, label = Message.Label.REQUIRED)
    public final Long did;

    @ProtoField(tag = 2, label = Message.Label.REPEATED, messageType = LocationInfo.class)
    public final List<LocationInfo> locs;

    public DiverLocation(Long did, List<LocationInfo> locs) {
        this.did = did;
        // Stores a read-only copy, so the caller's list can change afterwards without affecting
        // this message.
        this.locs = immutableCopyOf(locs);
    }

    private DiverLocation(Builder builder) {
        this(builder.did, builder.locs);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DiverLocation)) return false;
        DiverLocation o = (DiverLocation) other;
        return equals(did, o.did)
                && equals(locs, o.locs);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (did != null ? did.hashCode() : 0);
            // A null position list adds 1 instead of 0 to the cached hash.
            result = result * 37 + (locs != null ? locs.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DiverLocation> {

        public Long did;
        public List<LocationInfo> locs;

        public Builder() {
        }

        public Builder(DiverLocation message) {
            super(message);
            if (message == null) return;
            this.did = message.did;
            // copyOf gives the builder a list of its own, leaving the source message unchanged.
            this.locs = copyOf(message.locs);
        }

        public Builder did(Long did) {
            this.did = did;
            return this;
        }

        public Builder locs(List<LocationInfo> locs) {
            // checkForNulls rejects a position list that contains a null entry.
            this.locs = checkForNulls(locs);
            return this;
        }

        @Override
        public DiverLocation build() {
            // Throws IllegalStateException when did is null.
            checkRequiredFields();
            return new DiverLocation(this);
        }
    }
}

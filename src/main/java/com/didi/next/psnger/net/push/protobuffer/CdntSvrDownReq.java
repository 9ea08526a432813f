/*
 * Carries the list of peer coordinate entries pushed down to the passenger, as a Wire message
 * whose only field is repeated. Neither construction path requires anything, so an empty message
 * is valid.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * Driver positions pushed to the passenger.
 */
public final class CdntSvrDownReq extends Message {

    private static final long serialVersionUID = 0L;

    public static final List<PeerCoordinateInfo> DEFAULT_PEER_COORDINATE_INFOS = Collections.emptyList();

    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = PeerCoordinateInfo.class)
    public final List<PeerCoordinateInfo> peer_coordinate_infos;

    public CdntSvrDownReq(List<PeerCoordinateInfo> peer_coordinate_infos) {
        // immutableCopyOf stores a read-only copy, so later changes to the caller's list do not
        // reach the message.
        this.peer_coordinate_infos = immutableCopyOf(peer_coordinate_infos);
    }

    private CdntSvrDownReq(Builder builder) {
        this(builder.peer_coordinate_infos);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CdntSvrDownReq)) return false;
        CdntSvrDownReq o = (CdntSvrDownReq) other;
        return equals(peer_coordinate_infos, o.peer_coordinate_infos);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null list hashes as 1. The result is cached like in the other messages and
            // recomputed only while the cache holds 0.
            result = (peer_coordinate_infos != null ? peer_coordinate_infos.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<CdntSvrDownReq> {

        public List<PeerCoordinateInfo> peer_coordinate_infos;

        public Builder() {
        }

        public Builder(CdntSvrDownReq message) {
            super(message);
            if (message == null) return;
            // copyOf gives the builder its own list, so editing it leaves the source message
            // unchanged.
            this.peer_coordinate_infos = copyOf(message.peer_coordinate_infos);
        }

        public Builder peer_coordinate_infos(List<PeerCoordinateInfo> peer_coordinate_infos) {
            // checkForNulls rejects a list that holds a null element before that list can reach
            // the message.
            this.peer_coordinate_infos = checkForNulls(peer_coordinate_infos);
            return this;
        }

        @Override
        public CdntSvrDownReq build() {
            return new CdntSvrDownReq(this);
        }
    }
}

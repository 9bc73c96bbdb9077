/*
 * Immutable protocol-buffer message built with the Wire library, carrying a device identifier and
 * four integer fields under tags 1 to 5. Instances come from the public constructor or from
 * Builder.build, which calls that constructor and then hands the builder to setBuilder so its
 * unknown fields are carried over. Equality compares all five fields null-safely, and hashCode
 * caches its result in the inherited hashCode field.
 */
package com.yahoo.platform.mobile.push.pdu;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;

public final class ConnectReq extends Message {

    /**
     * Fields stay null when unset; these constants hold the value to read in that case, and the
     * class itself never applies them.
     */
    public static final Integer DEFAULT_KEEPALIVEINTERVAL = 0;
    public static final Integer DEFAULT_SEQNUMBER = 0;
    public static final Integer DEFAULT_VERSION = 0;
    public static final Integer DEFAULT_MSGID = 0;

    /**
     * Tag numbers identify each field on the wire, so changing one breaks decoding by any peer
     * that still uses the old number.
     */
    @ProtoField(tag = 1, type = STRING)
    public final String deviceID;

    @ProtoField(tag = 2, type = INT32)
    public final Integer keepAliveInterval;

    @ProtoField(tag = 3, type = INT32)
    public final Integer seqNumber;

    @ProtoField(tag = 4, type = INT32)
    public final Integer version;

    @ProtoField(tag = 5, type = INT32)
    public final Integer msgID;

    public ConnectReq(String deviceID, Integer keepAliveInterval, Integer seqNumber, Integer version, Integer msgID) {
        this.deviceID = deviceID;
        this.keepAliveInterval = keepAliveInterval;
        this.seqNumber = seqNumber;
        this.version = version;
        this.msgID = msgID;
    }

    private ConnectReq(Builder builder) {
        this(builder.deviceID, builder.keepAliveInterval, builder.seqNumber, builder.version, builder.msgID
        );
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ConnectReq)) {
            return false;
        }
        ConnectReq o = (ConnectReq) other;
        // Message's two-argument equals is null-safe, so two null fields count as equal.
        return equals(deviceID, o.deviceID) && equals(keepAliveInterval, o.keepAliveInterval) && equals(seqNumber, o.seqNumber) && equals(version, o.version) && equals(msgID, o.msgID);
    }

    @Override
    public int hashCode() {
        // A stored 0 means "not yet computed", so a message whose hash really is 0, such as one
        // with every field null, is recomputed on each call. The multiplications wrap silently on
        // int overflow.
        int result = hashCode;
        if (result == 0) {
            result = deviceID != null ? deviceID.hashCode() : 0;
            result = result * 37 + (keepAliveInterval != null ? keepAliveInterval.hashCode() : 0);
            result = result * 37 + (seqNumber != null ? seqNumber.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (msgID != null ? msgID.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Values are collected through public fields and chained setters. build runs no required-field
     * check, since no field here is labelled REQUIRED.
     */
    public static final class Builder extends Message.Builder<ConnectReq> {

        public String deviceID;
        public Integer keepAliveInterval;
        public Integer seqNumber;
        public Integer version;
        public Integer msgID;

        public Builder deviceID(String deviceID) {
            this.deviceID = deviceID;
            return this;
        }

        public Builder keepAliveInterval(Integer keepAliveInterval) {
            this.keepAliveInterval = keepAliveInterval;
            return this;
        }

        public Builder version(Integer version) {
            this.version = version;
            return this;
        }

        public Builder msgID(Integer msgID) {
            this.msgID = msgID;
            return this;
        }

        @Override
        public ConnectReq build() {
            return new ConnectReq(this);
        }
    }
}

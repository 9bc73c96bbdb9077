/*
 * Immutable Wire request holding one REQUIRED integer version under tag 1. It is built directly or
 * through a Builder whose build rejects a missing version. The Builder can also start from an
 * existing message, including its unknown fields, before the version is changed.
 */
package com.yahoo.platform.mobile.push.pdu;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Label.REQUIRED;

public final class RegDeviceIDReq extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * The field stays null when unset; this constant is the value to treat it as.
     */
    public static final Integer DEFAULT_VERSION = 0;

    @ProtoField(label = REQUIRED, tag = 1, type = INT32)
    public final Integer version;

    /**
     * This constructor skips the required-field check, so version can be null here.
     */
    public RegDeviceIDReq(Integer version) {
        this.version = version;
    }

    private RegDeviceIDReq(Builder builder) {
        this(builder.version);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RegDeviceIDReq)) {
            return false;
        }
        RegDeviceIDReq o = (RegDeviceIDReq) other;
        return equals(version, o.version);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = version != null ? version.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RegDeviceIDReq> {

        public Integer version;

        public Builder() {

        }

        /**
         * A null message returns after super(message), leaving version null.
         */
        public Builder(RegDeviceIDReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.version = message.version;
        }

        public Builder version(Integer version) {
            this.version = version;
            return this;
        }

        @Override
        public RegDeviceIDReq build() {
            // Throws IllegalStateException when version is null, as with new Builder().build().
            checkRequiredFields();
            return new RegDeviceIDReq(this);
        }
    }
}

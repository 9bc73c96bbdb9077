/*
 * Immutable Wire request pairing a device id and an app id with optional expire and timestamp
 * values and a version; deviceID, appID and version are marked REQUIRED. The Builder can start
 * empty or from an existing message and is filled through chained setters. Its build checks that
 * every required field is set before calling the private constructor. The public constructor
 * performs no such check, so it can create a message whose required fields are null.
 */
package com.yahoo.platform.mobile.push.pdu;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REQUIRED;

public final class RegAppTokenReq extends Message {

    /**
     * Fixed serial version used when the message goes through Java serialization.
     */
    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_DEVICEID = "";
    public static final String DEFAULT_APPID = "";
    public static final Integer DEFAULT_EXPIRE = 0;
    public static final Integer DEFAULT_TIMESTAMP = 0;
    public static final Integer DEFAULT_VERSION = 0;

    /**
     * REQUIRED only makes Builder.build reject a null here. It does not stop a null passed through
     * the public constructor.
     */
    @ProtoField(label = REQUIRED, tag = 1, type = STRING)
    public final String deviceID;

    @ProtoField(label = REQUIRED, tag = 2, type = STRING)
    public final String appID;

    /**
     * Optional: it may stay null, and it is then omitted when the message is encoded.
     */
    @ProtoField(tag = 3, type = INT32)
    public final Integer expire;

    @ProtoField(tag = 4, type = INT32)
    public final Integer timestamp;

    @ProtoField(label = REQUIRED, tag = 5, type = INT32)
    public final Integer version;

    public RegAppTokenReq(String deviceID, String appID, Integer expire, Integer timestamp, Integer version) {
        this.deviceID = deviceID;
        this.appID = appID;
        this.expire = expire;
        this.timestamp = timestamp;
        this.version = version;
    }

    private RegAppTokenReq(Builder builder) {
        this(builder.deviceID, builder.appID, builder.expire, builder.timestamp, builder.version
        );
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RegAppTokenReq)) {
            return false;
        }
        RegAppTokenReq o = (RegAppTokenReq) other;
        return equals(deviceID, o.deviceID) && equals(appID, o.appID) && equals(expire, o.expire) && equals(timestamp, o.timestamp) && equals(version, o.version);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Hashes the five fields in declaration order with multiplier 37, null counting as 0;
            // as in the other messages, a result of 0 is recomputed on each call.
            result = deviceID != null ? deviceID.hashCode() : 0;
            result = result * 37 + (appID != null ? appID.hashCode() : 0);
            result = result * 37 + (expire != null ? expire.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RegAppTokenReq> {

        public String deviceID;
        public String appID;
        public Integer expire;
        public Integer timestamp;
        public Integer version;

        public Builder() {

        }

        /**
         * super(message) copies the message's unknown fields. A null message returns right after
         * that call and leaves all fields null, the same as the no-argument constructor.
         */
        public Builder(RegAppTokenReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.deviceID = message.deviceID;
            this.appID = message.appID;
            this.expire = message.expire;
            this.timestamp = message.timestamp;
            this.version = message.version;
        }

        public Builder deviceID(String deviceID) {
            this.deviceID = deviceID;
            return this;
        }

        public Builder appID(String appID) {
            this.appID = appID;
            return this;
        }

        public Builder expire(Integer expire) {
            this.expire = expire;
            return this;
        }

        public Builder timestamp(Integer timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder version(Integer version) {
            this.version = version;
            return this;
        }

        @Override
        public RegAppTokenReq build() {
            // Throws IllegalStateException naming any of deviceID, appID or version that is still
            // null. A builder with only deviceID and appID set fails here, for example.
            checkRequiredFields();
            return new RegAppTokenReq(this);
        }
    }
}

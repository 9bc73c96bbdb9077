/*
 * Immutable Wire message holding a single optional keep-alive interval under tag 1, created
 * directly or through its Builder. Equality and hashing depend only on that one value.
 */
package com.yahoo.platform.mobile.push.pdu;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;

public final class KeepAliveReq extends Message {

    public static final Integer DEFAULT_KEEPALIVEINTERVAL = 0;

    @ProtoField(tag = 1, type = INT32)
    public final Integer keepAliveInterval;

    /**
     * A null interval leaves the field out of the encoded message.
     */
    public KeepAliveReq(Integer keepAliveInterval) {
        this.keepAliveInterval = keepAliveInterval;
    }

    private KeepAliveReq(Builder builder) {
        // setBuilder carries over any unknown fields collected in the builder.
        this(builder.keepAliveInterval);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof KeepAliveReq)) {
            return false;
        }
        KeepAliveReq o = (KeepAliveReq) other;
        return equals(keepAliveInterval, o.keepAliveInterval);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // The hash is simply the Integer's hash, so an interval of 30 gives 30. An interval of
            // 0 or null hashes to 0 and is therefore recomputed on every call.
            result = keepAliveInterval != null ? keepAliveInterval.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<KeepAliveReq> {

        public Integer keepAliveInterval;

        public Builder keepAliveInterval(Integer keepAliveInterval) {
            this.keepAliveInterval = keepAliveInterval;
            return this;
        }

        @Override
        public KeepAliveReq build() {
            return new KeepAliveReq(this);
        }
    }
}

/*
 * Mutable Wire message carrying one keep-alive interval under tag 1, compared and hashed by that
 * value alone.
 */
package com.yahoo.platform.mobile.push.pdu;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;

public final class KeepAliveRsp extends Message {

    /**
     * The field itself stays null when unset; this constant is the value to read in that case.
     */
    public static final Integer DEFAULT_KEEPALIVEINTERVAL = 0;

    @ProtoField(tag = 1, type = INT32)
    public Integer keepAliveInterval;

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof KeepAliveRsp)) {
            return false;
        }
        KeepAliveRsp o = (KeepAliveRsp) other;
        return equals(keepAliveInterval, o.keepAliveInterval);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = keepAliveInterval != null ? keepAliveInterval.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }
}

/*
 * Immutable Wire message acknowledging a notification by a single integer msgID under tag 1. It is
 * created directly or through a Builder, and it is compared and hashed by that one value.
 */
package com.yahoo.platform.mobile.push.pdu;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;

public final class NotificationIndAck extends Message {

    /**
     * The msgID here is an INT32, unlike the bytes-typed msgID in NotificationInd.
     */
    public static final Integer DEFAULT_MSGID = 0;

    @ProtoField(tag = 1, type = INT32)
    public final Integer msgID;

    public NotificationIndAck(Integer msgID) {
        this.msgID = msgID;
    }

    private NotificationIndAck(Builder builder) {
        this(builder.msgID);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof NotificationIndAck)) {
            return false;
        }
        NotificationIndAck o = (NotificationIndAck) other;
        return equals(msgID, o.msgID);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A msgID of 7 hashes to 7, while 0 or null gives 0, which is recomputed on each call.
            result = msgID != null ? msgID.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    /**
     * msgID is set by assigning the public field before calling build; build adds no
     * required-field check.
     */
    public static final class Builder extends Message.Builder<NotificationIndAck> {

        public Integer msgID;

        @Override
        public NotificationIndAck build() {
            return new NotificationIndAck(this);
        }
    }
}

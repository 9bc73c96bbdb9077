/*
 * Wire message for an incoming notification: three string identifiers, plus the content and msgID
 * as raw bytes under tags 4 and 5. Fields are public and mutable, and equality compares all five,
 * with the two byte fields compared by content through ByteString.
 */
package com.yahoo.platform.mobile.push.pdu;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

import static com.squareup.wire.Message.Datatype.BYTES;
import static com.squareup.wire.Message.Datatype.STRING;

public final class NotificationInd extends Message {

    /**
     * The defaults for the two bytes fields are empty ByteStrings, while the fields themselves
     * stay null when absent.
     */
    public static final ByteString DEFAULT_CONTENT = ByteString.EMPTY;
    public static final ByteString DEFAULT_MSGID = ByteString.EMPTY;

    @ProtoField(tag = 1, type = STRING)
    public String appID;

    @ProtoField(tag = 2, type = STRING)
    public String prodID;

    @ProtoField(tag = 3, type = STRING)
    public String topicID;

    @ProtoField(tag = 4, type = BYTES)
    public ByteString content;

    @ProtoField(tag = 5, type = BYTES)
    public ByteString msgID;

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof NotificationInd)) {
            return false;
        }
        NotificationInd o = (NotificationInd) other;
        return equals(appID, o.appID) && equals(prodID, o.prodID) && equals(topicID, o.topicID) && equals(content, o.content) && equals(msgID, o.msgID);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = appID != null ? appID.hashCode() : 0;
            result = result * 37 + (prodID != null ? prodID.hashCode() : 0);
            result = result * 37 + (topicID != null ? topicID.hashCode() : 0);
            // ByteString hashes by content, so two notifications with equal payload bytes hash
            // alike even if they are separate objects.
            result = result * 37 + (content != null ? content.hashCode() : 0);
            result = result * 37 + (msgID != null ? msgID.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}

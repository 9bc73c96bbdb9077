/*
 * Mutable Wire message holding an integer retcode, an errMsg string, a connectionServer string and
 * an integer msgWindow under tags 1 to 4. Its fields are public and are assigned from outside the
 * class, and equals and hashCode cover all four of them.
 */
package com.yahoo.platform.mobile.push.pdu;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;

public final class ConnectRsp extends Message {

    /**
     * The fields stay null when unset, and these constants are only the values to treat them as;
     * this class never applies them.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    public static final Integer DEFAULT_MSGWINDOW = 0;

    @ProtoField(tag = 1, type = INT32)
    public Integer retcode;

    @ProtoField(tag = 2, type = STRING)
    public String errMsg;

    @ProtoField(tag = 3, type = STRING)
    public String connectionServer;

    @ProtoField(tag = 4, type = INT32)
    public Integer msgWindow;

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ConnectRsp)) {
            return false;
        }
        ConnectRsp o = (ConnectRsp) other;
        return equals(retcode, o.retcode) && equals(errMsg, o.errMsg) && equals(connectionServer, o.connectionServer) && equals(msgWindow, o.msgWindow);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Each field is folded in as result*37 plus its hash, with null adding 0. For example,
            // retcode 1 with the rest null gives 1, then 37, then 1369, then 50653.
            result = retcode != null ? retcode.hashCode() : 0;
            result = result * 37 + (errMsg != null ? errMsg.hashCode() : 0);
            result = result * 37 + (connectionServer != null ? connectionServer.hashCode() : 0);
            result = result * 37 + (msgWindow != null ? msgWindow.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}

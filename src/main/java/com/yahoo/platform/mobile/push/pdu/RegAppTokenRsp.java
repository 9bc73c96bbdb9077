/*
 * Immutable Wire response carrying an integer return code, an app token string and an error
 * message, all optional, under tags 1 to 3. It can be built directly, or through a Builder that
 * copies an existing response so that single fields can then be overridden. Equality and the
 * cached hash cover all three fields.
 */
package com.yahoo.platform.mobile.push.pdu;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;

public final class RegAppTokenRsp extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * The fields stay null when unset; these constants are the values to treat them as and are
     * never applied here.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_APPTOKEN = "";
    public static final String DEFAULT_ERRMSG = "";

    @ProtoField(tag = 1, type = INT32)
    public final Integer retCode;

    @ProtoField(tag = 2, type = STRING)
    public final String appToken;

    @ProtoField(tag = 3, type = STRING)
    public final String errMsg;

    public RegAppTokenRsp(Integer retCode, String appToken, String errMsg) {
        this.retCode = retCode;
        this.appToken = appToken;
        this.errMsg = errMsg;
    }

    private RegAppTokenRsp(Builder builder) {
        this(builder.retCode, builder.appToken, builder.errMsg);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RegAppTokenRsp)) {
            return false;
        }
        RegAppTokenRsp o = (RegAppTokenRsp) other;
        return equals(retCode, o.retCode) && equals(appToken, o.appToken) && equals(errMsg, o.errMsg);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // With retCode 0 and the other two fields null, every step yields 0, so this hash is
            // recomputed on every call.
            result = retCode != null ? retCode.hashCode() : 0;
            result = result * 37 + (appToken != null ? appToken.hashCode() : 0);
            result = result * 37 + (errMsg != null ? errMsg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RegAppTokenRsp> {

        public Integer retCode;
        public String appToken;
        public String errMsg;

        public Builder() {

        }

        /**
         * Copying and then calling a setter produces a changed copy; the source message's fields
         * are final and stay untouched.
         */
        public Builder(RegAppTokenRsp message) {
            super(message);
            if (message == null) {
                return;
            }
            this.retCode = message.retCode;
            this.appToken = message.appToken;
            this.errMsg = message.errMsg;
        }

        public Builder retCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder appToken(String appToken) {
            this.appToken = appToken;
            return this;
        }

        public Builder errMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        /**
         * No required-field check runs here, since no field is REQUIRED, so an empty builder
         * yields a message with all fields null.
         */
        @Override
        public RegAppTokenRsp build() {
            return new RegAppTokenRsp(this);
        }
    }
}

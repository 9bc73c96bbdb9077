/*
 * Holds the reply to an anonymous fan registration; nothing in this class assigns its fields, so
 * each getter returns whatever was stored, possibly null.
 */
package com.yahoo.citizen.vdata.data.v2.user;

import com.yahoo.citizen.common.BaseObject;

/**
 * JSON response received when registering an anonymous fan.
 */
public class RegisterAnonResponseMVO extends BaseObject {
    private String fanId;
    private String pass;
    private TokenResponseMVO session;

    public String getFanId() {
        return fanId;
    }

    public String getPass() {
        return pass;
    }

    public TokenResponseMVO getSession() {
        return session;
    }

    @Override
    public String toString() {
        // Nests the superclass's own toString output as the last entry.
        return "RegisterAnonResponseMVO [fanId=" + fanId + ", pass=" + pass + ", session=" + session + ", toString()="
                + super.toString() + "]";
    }
}

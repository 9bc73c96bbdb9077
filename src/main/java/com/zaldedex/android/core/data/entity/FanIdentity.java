/*
 * Holds a fan's numeric ID and display names together with one linked identity (string ID,
 * platform and name), mapped to JSON with the linked identity nested under the identities key.
 * fromJSON reads the nested block only when it is present, and it accepts the record only when the
 * top-level numeric ID is nonzero. toJSON writes the same layout back. The nested SocialPlatform
 * enum gives each of its constants a short platform name.
 */
package com.zaldedex.android.core.data.entity;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

public class FanIdentity extends BaseObject implements JSONSerializable {

    // internal identity values
    private long fanId = 0;
    /**
     * These three are left unchanged when the JSON has no identities block, so they stay null on a
     * new instance.
     */
    private String identityStrId = null;
    private String identityPlatform = null;
    private String identityName = null;

    private String nickName = null;
    private String fullName = null;
    private String platform = null;

    public FanIdentity() {
    }

    @Override
    public boolean fromJSON(JSONObject json) {
        // A null argument is rejected up front without touching any field.
        if (json != null) {
            try {
                JSONObject internalIdentity = JSUtl.getSLOb(json, "identities");
                if (internalIdentity != null) {
                    identityStrId = JSUtl.getString(internalIdentity, "id", null);
                    identityPlatform = JSUtl.getString(internalIdentity, "platform", null);
                    identityName = JSUtl.getString(internalIdentity, "name", null);
                }

                // The top-level id is a number read into fanId, separate from the string id inside
                // the identities block.
                fanId = JSUtl.getLong(json, "id", 0);
                platform = JSUtl.getString(json, "ussPlatform", null);
                nickName = JSUtl.getString(json, "ussNickname", null);
                fullName = JSUtl.getString(json, "ussFullname", null);

                // All fields above are already assigned, so a record with id 0 still overwrites
                // this object before it is rejected.
                if (fanId == 0) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                log().error(e);
            }
        }
        return false;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json;
        try {
            json = new JSONObject();
            JSUtl.putLong(json, "id", fanId);
            JSUtl.putString(json, "ussPlatform", platform);
            JSUtl.putString(json, "ussNickname", nickName);
            JSUtl.putString(json, "ussFullname", fullName);

            // Written in the same nested layout that fromJSON reads, so the output parses back
            // into the same identity fields.
            JSONObject internalIdentity = JSUtl.putSLOb(json, "identities");
            JSUtl.putString(internalIdentity, "id", identityStrId);
            JSUtl.putString(internalIdentity, "platform", identityPlatform);
            JSUtl.putString(internalIdentity, "name", identityName);

        } catch (Exception e) {
            log().error(e);
            json = new JSONObject();
        }
        return json;
    }

    public long getFanId() {
        return fanId;
    }

    public void setFanId(long fanUserId) {
        this.fanId = fanUserId;
    }

    public String getIdentityStrId() {
        return identityStrId;
    }

    public void setIdentityStrId(String ussIdentity) {
        this.identityStrId = ussIdentity;
    }

    public String getIdentityPlatform() {
        return identityPlatform;
    }

    public void setIdentityPlatform(String ussIdentityType) {
        this.identityPlatform = ussIdentityType;
    }

    public String getIdentityName() {
        return identityName;
    }

    public void setIdentityName(String identityName) {
        this.identityName = identityName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String ussNickname) {
        this.nickName = ussNickname;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String ussFullname) {
        this.fullName = ussFullname;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String ussPlatform) {
        this.platform = ussPlatform;
    }

    public String[] getValues() {
        return null;
    }

    public static enum SocialPlatform {
        ANDROID,
        FB;

        public String getUssPlatformName() {
            // Every constant other than ANDROID maps to "FB", so a constant added later without
            // changing this line would also get "FB".
            return this == ANDROID ? "ANDRD" : "FB";
        }
    }
}

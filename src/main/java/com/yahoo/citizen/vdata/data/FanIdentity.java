/*
 * Holds a fan's numeric id, names and platform, plus one linked identity, and converts them to and
 * from JSON. The identity fields sit under "identities" and are read with getSLOb and written with
 * putSLOb, while the rest live at the top level with "uss" keys.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;

import org.json.JSONObject;

public class FanIdentity extends BaseObject implements JSONSerializable {
  private long fanId = 0;
  private String identityStrId = null;
  private String identityPlatform = null;
  private String identityName = null;
  private String nickName = null;
  private String fullName = null;
  private String platform = null;

  /**
   * Maps each platform to the short name used in the "uss" fields: ANDROID gives "ANDRD", and FB
   * gives "FB".
   */
  public static enum SocialPlatform {
    ANDROID, FB;

    public String getUssPlatformName() {
      return this == ANDROID ? "ANDRD" : "FB";
    }
  }

  @Override
  public boolean fromJSON(JSONObject json) {
    boolean result = false;
    // A null input returns false and leaves every field unchanged.
    if (json != null) {
      try {
        JSONObject identity = JSUtl.getSLOb(json, "identities");
        // When no identity object is found, the three identity fields keep their current values.
        if (identity != null) {
          identityStrId = JSUtl.getString(identity, "id", null);
          identityPlatform = JSUtl.getString(identity, "platform", null);
          identityName = JSUtl.getString(identity, "name", null);
        }

        // The fields are assigned before the id check, so a record with id 0 still overwrites
        // names and platform while returning false.
        fanId = JSUtl.getLong(json, "id", 0L);
        platform = JSUtl.getString(json, "ussPlatform", null);
        nickName = JSUtl.getString(json, "ussNickname", null);
        fullName = JSUtl.getString(json, "ussFullname", null);

        // A fan is valid only with a non-zero id: {"id":0} or a missing "id" yields false.
        if (fanId != 0) {
          result = true;
        }
      } catch (Exception e) {
        log().error(e);
      }
    }

    return result;
  }

  @Override
  public JSONObject toJSON() {
    JSONObject object;
    try {
      object = new JSONObject();
      JSUtl.putLong(object, "id", fanId);
      JSUtl.putString(object, "ussPlatform", platform);
      JSUtl.putString(object, "ussNickname", nickName);
      JSUtl.putString(object, "ussFullname", fullName);

      // The identity fields are written into the object that putSLOb returns, mirroring how
      // fromJSON reads them through getSLOb.
      JSONObject identity = JSUtl.putSLOb(object, "identities");
      JSUtl.putString(identity, "id", identityStrId);
      JSUtl.putString(identity, "platform", identityPlatform);
      JSUtl.putString(identity, "name", identityName);
    } catch (Exception e) {
      // Any failure returns an empty object rather than a partial one.
      log().error(e);
      object = new JSONObject();
    }
    return object;
  }

  public long getFanId() {
    return fanId;
  }

  public void setFanId(long fanId) {
    this.fanId = fanId;
  }

  public String getIdentityStrId() {
    return identityStrId;
  }

  public void setIdentityStrId(String identityStrId) {
    this.identityStrId = identityStrId;
  }

  public String getIdentityPlatform() {
    return identityPlatform;
  }

  public void setIdentityPlatform(String identityPlatform) {
    this.identityPlatform = identityPlatform;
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

  public void setNickName(String nickName) {
    this.nickName = nickName;
  }

  public String getFullName() {
    return fullName;
  }

  public void setFullName(String fullName) {
    this.fullName = fullName;
  }

  public String getPlatform() {
    return platform;
  }

  public void setPlatform(String platform) {
    this.platform = platform;
  }

  public String[] getValues() {
    return null;
  }
}

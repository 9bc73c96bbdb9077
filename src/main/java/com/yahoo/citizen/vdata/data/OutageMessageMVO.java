/*
 * Outage notice with enabled and production flags and message text. Its OutageState enum has two
 * parsers that turn a stored string into a state, falling back to the caller's default when the
 * string is empty or unusable.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;

public class OutageMessageMVO extends BaseObject {
  private boolean outageEnabled;
  private boolean outageProduction;
  private String outageMessage;

  /**
   * The fields are primitive, so these boxed getters never return null; unset flags read as false.
   */
  public Boolean getOutageEnabled() {
    return outageEnabled;
  }

  public Boolean getOutageProduction() {
    return outageProduction;
  }

  public String getOutageMessage() {
    return outageMessage;
  }

  public static enum OutageState {
    NO_OUTAGE, OUTAGE, SERVER_NOT_REACHABLE;

    /**
     * Expects the exact, case-sensitive constant name: "OUTAGE" parses, while "outage" makes
     * valueOf throw, which is logged and leaves the default. When StrUtl.isNotEmpty rejects the
     * string, the default is returned without logging.
     */
    public static OutageState fromString(String string, OutageState defaultValue) {
      OutageState outage = defaultValue;
      try {
        if (StrUtl.isNotEmpty(string)) {
          outage = valueOf(string);
        }
      } catch (Exception e) {
        SLog.e(e);
      }
      return outage;
    }

    /**
     * Boolean.valueOf is true only for "true" in any case. So "TRUE" gives OUTAGE, while "yes" or
     * "1" give NO_OUTAGE, not the default.
     */
    public static OutageState fromBooleanString(String booleanString, OutageState defaultValue) {
      OutageState outage = defaultValue;
      try {
        if (StrUtl.isNotEmpty(booleanString)) {
          if(Boolean.valueOf(booleanString)){
            outage = OUTAGE;
          }
          else{
            outage = NO_OUTAGE;
          }
        }
      } catch (Exception e) {
        SLog.e(e);
      }
      return outage;
    }
  };

  @Override
  public String toString() {
    return "OutageMessageMVO [outageEnabled=" + outageEnabled + ", outageProduction=" + outageProduction
        + ", outageMessage=" + outageMessage + "]";
  }
}

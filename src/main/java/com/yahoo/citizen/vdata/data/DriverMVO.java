/*
 * Holds a driver's name, car number and two ids, mapped from JSON by Gson.
 */
package com.yahoo.citizen.vdata.data;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;

public class DriverMVO extends BaseObject {

    private String driverName;
    private String carNumber;
    
    /**
     * Gson reads this from the key "DriverID"; an absent key leaves 0.
     */
    @SerializedName("DriverID")
    private long   driverId;
    
    /**
     * Read from the key "CSNID" and kept as a string, unlike the numeric driverId.
     */
    @SerializedName("CSNID")
    private String csnid;

    public String getDriverName() {
        return driverName;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public long getDriverId() {
        return driverId;
    }
    
    public String getCsnid() {
        return csnid;
    }

    @Override
    public String toString() {
        return "DriverMVO [driverName=" + driverName + ", carNumber=" + carNumber + ", driverId=" + driverId + ", csnid=" + csnid + "]";
    }
    
    
}

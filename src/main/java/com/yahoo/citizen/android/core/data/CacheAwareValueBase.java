/*
 * Base for cached values that remember when they were made and how long they stay fresh;
 * subclasses only report whether a value is present. Freshness is checked against the creation
 * time, and the static helpers turn null input or exceptions into false.
 */
package com.yahoo.citizen.android.core.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;

import java.util.Date;

public abstract class CacheAwareValueBase extends BaseObject {

    private long createTime;
    private long maxAgeMillis;
    
    public abstract boolean hasValue();

    public CacheAwareValueBase(long maxAgeMillis) {
        // The creation time is taken at construction, so age counts from when the wrapper was
        // built.
        setCreateTime(System.currentTimeMillis());
        setMaxAgeMillis(maxAgeMillis);
    }

    public static boolean hasValue(CacheAwareValueBase cav) {
        boolean rval = false;
        try {
            // Exceptions from a subclass hasValue are logged and reported as no value.
            if (cav != null && 
                cav.hasValue()) {
                rval = true;
            }
        }
        catch (Exception e) {
            SLog.e(e);
        }
        return rval;
    }

    public static boolean isValid(CacheAwareValueBase cav) {
        boolean rval = false;
        try {
            if (cav != null && 
                !cav.isExpired() && 
                hasValue(cav)) {
                rval = true;
            }
        }
        catch (Exception e) {
            SLog.e(e);
        }
        return rval;
    }

    public boolean isExpired() {
        return isExpired(getMaxAgeMillis());
    }
    
    /**
     * For example, created at 1,000 with max age 500 gives a death time of 1,500, expired from
     * that instant on; a max age of 0 is expired at once.
     */
    public boolean isExpired(long maxAge) {
        // clamp so a huge max age (e.g. Long.MAX_VALUE) never overflows into the past
        long deathTime = maxAge > Long.MAX_VALUE - getCreateTime() ? Long.MAX_VALUE : getCreateTime() + maxAge;
        long nowTime = System.currentTimeMillis();
        return nowTime >= deathTime;
    }

    public boolean isOlderThan(Date date) {
        // A null date counts as not older.
        return date != null && getCreateTime() < date.getTime();
    }

    public long getAgeMillis() {
        return System.currentTimeMillis() - getCreateTime();
    }
    
    public long getCreateTime() {
        return createTime;
    }

    protected void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getMaxAgeMillis() {
        return maxAgeMillis;
    }

    protected void setMaxAgeMillis(long maxAgeMillis) {
        this.maxAgeMillis = maxAgeMillis;
    }
    
}

/*
 * Persisted base that adds a creation timestamp stored in the createtime integer column. The
 * no-argument constructor stamps the current time, while the other constructor and the setter take
 * a caller-supplied value.
 */
package com.yahoo.citizen.android.core.data;

import com.yahoo.citizen.android.core.data.persistence.PersistUtil;
import com.yahoo.citizen.android.core.data.persistence.Persisted;
import com.yahoo.citizen.android.core.data.persistence.PersistedField;

public class PersistedWithCreateTime extends Persisted {
    @PersistedField(column = "createtime", type = PersistUtil.SqliteType.INTEGER)
    protected long createTime = 0;

    public PersistedWithCreateTime() {
        // Wall-clock milliseconds since the epoch, not a monotonic clock.
        createTime = System.currentTimeMillis();
    }

    public PersistedWithCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "PersistedWithCreateTime [createTime=" + createTime + "]";
    }

    public void copyFrom(PersistedWithCreateTime in) {
        // Superclass fields are copied first, then createTime.
        super.copyFrom(in);

        this.createTime = in.createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}

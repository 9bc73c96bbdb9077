/*
 * Stamps each persisted entity with its creation time in milliseconds, stored in the "createtime"
 * INTEGER column and set when the object is constructed; copyFrom carries it along with the rest
 * of the persisted state.
 */
package com.zaldedex.sportacular.data.persistent;

import com.yahoo.citizen.android.core.data.persistence.PersistUtil;
import com.yahoo.citizen.android.core.data.persistence.PersistedField;

@SuppressWarnings("serial")
public class SportacularPersistedWithCreateTime extends SportacularPersisted {
	@PersistedField(column="createtime",type=PersistUtil.SqliteType.INTEGER)
    protected long createTime = 0L;

    public SportacularPersistedWithCreateTime() {
    	createTime = System.currentTimeMillis();
    }

    public void copyFrom(SportacularPersistedWithCreateTime ifc){
    	super.copyFrom(ifc);
    	// Overwrites the timestamp from this object's own construction with the source's, so a
    	// copy reports when the original was created.
    	this.createTime = ifc.createTime;
    }

    public long getCreateTime() {return createTime;}
	void setCreateTime(long createTime) {this.createTime = createTime;}
}

/*
 * Narrows SportFactory lookups by sport or by id to ISportUI through casts, which throw
 * ClassCastException for any other config type.
 */
package com.yahoo.citizen.android.ui;

import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.sport.SportFactory;

public abstract class UISportFactory extends SportFactory {

    @Override
    public ISportUI toConfig(Sport sport) {
        return (ISportUI) super.toConfig(sport);
    }
    
    @Override
    public ISportUI toConfig(long id) {
        return (ISportUI) super.toConfig(id);
    }

    public abstract UICompFactory getCompFactory(Sport sport);

}

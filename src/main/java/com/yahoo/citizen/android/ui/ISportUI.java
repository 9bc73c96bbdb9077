/*
 * Abstract sport configuration that also supplies the sport's UI component factory.
 */
package com.yahoo.citizen.android.ui;

import com.yahoo.citizen.common.sport.ISportBase;

public abstract class ISportUI extends ISportBase {

    public abstract UICompFactory getCompFactory();

}

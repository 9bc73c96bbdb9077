/*
 * Runtime configuration that hands the Sportacular application to its base class.
 */
package com.zaldedex.sportacular;

import com.zaldedex.android.core.data.BaseRTConf;

public class RTConf extends BaseRTConf {
    public RTConf(Sportacular application) {
        super(application);
    }
}

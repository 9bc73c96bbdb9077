/*
 * Builds web service URLs from BaseRTConf's data source domain, using one shared instance.
 */
package com.zaldedex.android.core.util;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.data.BaseRTConf;

/**
 * Base WebService URL helper
 */
public class BaseURLHelper extends BaseObject {

    public static BaseURLHelper getInstance(CSApplicationBase app) {
        // Each call replaces the shared app, so every holder of the instance uses the app passed
        // last.
        BaseURLHelper.self.app = app;
        return self;
    }

    private static final BaseURLHelper 		self = new BaseURLHelper();
	
    private CSApplicationBase app = null;

    protected String getStreamingScoresBaseURL(){
    	 return "http://" + BaseRTConf.getInstance(app).getDataSourceDomain();
    }
    
    public String getWebServiceBaseURL(){
    	return getStreamingScoresBaseURL() + "/LiveScoresService.asmx";
    }
    
}

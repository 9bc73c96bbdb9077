package com.yahoo.mobile.client;

import com.zaldedex.android.core.Constants;

/**
 * Placeholder class for application specific constants which can be referenced across the application.
 */
public class ApplicationConstants extends Constants {
    
}

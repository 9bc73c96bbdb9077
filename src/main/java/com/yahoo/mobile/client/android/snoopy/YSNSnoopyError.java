package com.yahoo.mobile.client.android.snoopy;

public class YSNSnoopyError {
    public static YSNSnoopyError SNOOPY_ERR_BC_INVALID_FORMAT = null;
    public static YSNSnoopyError SNOOPY_ERR_BC_MATCH_NOTFOUND = null;
    public static YSNSnoopyError SNOOPY_ERR_BC_NOT_AVAILABLE = null;
    public static YSNSnoopyError SNOOPY_ERR_NETWORK = null;
    public static YSNSnoopyError SNOOPY_ERR_UNKNOWN = null;
    public static YSNSnoopyError SNOOPY_ERR_UNKNOWN_YI13N_ERROR = null;
    public static YSNSnoopyError SNOOPY_ERR_YI13N_NOT_INITIALIZED = null;
    public Object getMsg() {
        return null;
    }
    public Object ordinal() {
        return null;
    }
}

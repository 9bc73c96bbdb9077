/*
 * Each constant carries a readable message for a failure of the analytics library, covering
 * networking, YI13N setup and B cookie handling.
 */
package com.yahoo.mobile.client.android.snoopy;

/**
 * Errors of the analytics library.
 */
public enum YSNSnoopyError {
    SNOOPY_ERR_UNKNOWN("Unknown error"),
    SNOOPY_ERR_NETWORK("Network error"),
    SNOOPY_ERR_YI13N_NOT_INITIALIZED("YI13N not initialized"),
    SNOOPY_ERR_UNKNOWN_YI13N_ERROR("Unknown YI13N error"),
    SNOOPY_ERR_BC_NOT_AVAILABLE("B cookie not available"),
    SNOOPY_ERR_BC_INVALID_FORMAT("B cookie has an invalid format"),
    SNOOPY_ERR_BC_MATCH_NOTFOUND("B cookie match not found");

    private final String msg;

    YSNSnoopyError(String msg) {
        this.msg = msg;
    }

    /**
     * For example, SNOOPY_ERR_NETWORK gives "Network error".
     */
    public String getMsg() {
        return msg;
    }
}

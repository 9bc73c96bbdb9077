package com.yahoo.uda.yi13n;

/**
 * Errors reported to the cookie and device id callbacks of {@link YI13N}.
 */
public enum YI13NError {
    ERR_UNKNOWN,
    ERR_NETWORK,
    ERR_BC_NOT_AVAILABLE,
    ERR_BC_INVALID_FORMAT,
    ERR_YI13N_NOT_INITIALIZED,
    ERR_BC_MATCH_NOTFOUND
}

/*
 * Holds numeric result codes as mutable public statics. Errors lie between 10000 and 10012 and
 * warnings between 20000 and 20011, so a code's range alone tells the two sets apart.
 */
package com.cx.cm.config;

public final class ResultCodes {
    /**
     * the error codes' set
     */
    /** unknown error*/
    public static int errorCodeUnknown = 10000;
    /** timeout error */
    public static int errorCodeTimeout = 10001;
    /** network error */
    public static int errorCodeNetwork = 10002;
    /** server error */
    public static int errorCodeServer = 10010;
    /** parse error */
    public static int errorCodeParse = 10011;
    /** authentication error */
    public static int errorCodeAuth = 10012;

    /**
     * the warning codes' set
     */
    /** basic warning code */
    public static int warningCodeBase = 20000;
    /** reached the limit */
    public static int warningCodeLimit = 20001;
    /** quota is exceeded */
    public static int warningCodeQuota = 20010;
    /** limit is expired */
    public static int warningCodeExpired = 20011;
}

/*
 * Maps an exception to the storage system's error code string, and holds constants for the
 * specific codes that callers compare against.
 */
package com.ibm.cdm.serviceprovider.common.storage.ibmsvc2;

import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2Exception;
import com.syncsort.dp.xsb.commons.XSBException;

public class Error {
    public final static String UNKNOWN = "";

    public static final String CMMVC5753E = "CMMVC5753E";
    public static final String CMMVC5754E = "CMMVC5754E";
    public static final String CMMVC5804E = "CMMVC5804E";
    public static final String CMMVC6035E = "CMMVC6035E";
    public static final String CMMVC6288E = "CMMVC6288E";
    public static final String CMMVC6304E = "CMMVC6304E";
    public final static String CMMVC6305E = "CMMVC6305E";

    public final static String CMMVC6466E = "CMMVC6466E";

    /**
     * Returns UNKNOWN (the empty string) when the exception is null, is not an IBMSVC2Exception,
     * or carries a null code; otherwise it returns the exception's own code. Callers can therefore
     * compare the result with equals against the constants without a null check.
     */
    public static String getErrorCode(XSBException e) {
        String ec = UNKNOWN;
        if (e != null) {
            if (e instanceof IBMSVC2Exception) {
                IBMSVC2Exception ibme = (IBMSVC2Exception)e;
                if (ibme.getErrorCode() != null) {
                    ec = ibme.getErrorCode();
                }
            }
        }
        return ec;
    }
}

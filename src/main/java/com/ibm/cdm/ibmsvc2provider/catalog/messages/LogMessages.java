/*
 * Declares an enum whose only constant is IBMSVC2PROVIDER_UNUSED_MESSAGE.
 */
package com.ibm.cdm.ibmsvc2provider.catalog.messages;

public enum LogMessages {

    IBMSVC2PROVIDER_UNUSED_MESSAGE,

}

/*
 * Empty parameter type with no fields or methods; carries no data.
 */
package com.ibm.cdm.ibmsvc2provider.type;

public class IBMSVC2SystemLimitsChangeParam {
}

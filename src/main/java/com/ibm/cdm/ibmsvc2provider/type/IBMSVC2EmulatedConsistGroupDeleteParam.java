package com.ibm.cdm.ibmsvc2provider.type;

/**
 * Options for deleting an emulated consistency group. It has no fields, so an instance carries no
 * values.
 */
public class IBMSVC2EmulatedConsistGroupDeleteParam {
}

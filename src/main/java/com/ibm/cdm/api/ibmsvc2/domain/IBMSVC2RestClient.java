/*
 * Adds nothing to RestClient; it only gives the device a client type of its own.
 */
package com.ibm.cdm.api.ibmsvc2.domain;

import com.syncsort.dp.xsb.restclient.RestClient;

public class IBMSVC2RestClient extends RestClient {	
}

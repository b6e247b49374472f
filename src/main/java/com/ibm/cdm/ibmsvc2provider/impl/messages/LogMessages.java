/*
 * Enum of application log message keys, holding the single constant IBM2PROVIDER_UNUSED_MESSAGE.
 */
package com.ibm.cdm.ibmsvc2provider.impl.messages;

public enum LogMessages {

	//**************************************************************************
	// Application related log messages.
	//**************************************************************************
	IBM2PROVIDER_UNUSED_MESSAGE
}

/*
 * Keys that EnumMessageSource resolves into localized log text.
 */
package com.ibm.cdm.api.ibmsvc2.messages;

public enum LogMessages {
	IBM2_MSG_UNUSED,
	IBM2_LOGIN_VERIFY,
	IBM2_LOGIN_VERIFY_SUCCESS,
	IBM2_LOGIN_VERIFY_FAIL,
	IBM2_LOGIN_SUCCESSFUL,
	IBM2_LOGOUT,
	IBM2_PRODUCTTYPE_NOT_FOUND,
	IBM2_DECRYPT_FAILED
}

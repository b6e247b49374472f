package com.ibm.cdm.securityscanserverprovider.auth;

import org.springframework.http.HttpHeaders;
import org.springframework.util.MultiValueMap;

/**
 * Implementations return nothing, so they add credentials by changing both given collections in
 * place.
 */
public interface Authentication {
	  /** Apply authentication settings to header and query params. */
	  void applyToParams(MultiValueMap<String, String> queryParams, HttpHeaders headerParams);
}

/*
 * Wraps the paged collection of server resources so its members are written at the top level of
 * the JSON object. The element list is named securityscanservers by
 * SecurityScanServersResourceNameMixin, which the ECMixIn annotation lists together with
 * CollectionResource.
 */
package com.ibm.cdm.api.securityscanserver.resource;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.syncsort.dp.xsb.api.commons.base.CollectionResource;
import com.syncsort.dp.xsb.commons.annotations.ECDefaultVisibility;
import com.syncsort.dp.xsb.commons.annotations.ECMixIn;

	@ECDefaultVisibility
	@ECMixIn(classes = {CollectionResource.class, SecurityScanServersResourceNameMixin.class})
	public class SecurityScanServersResource {
		@JsonUnwrapped
		private CollectionResource<SecurityScanServerResource> securityscanservers;

		public CollectionResource<SecurityScanServerResource> getSecurityscanservers() {
			return securityscanservers;
		}

		public void setSecurityscanservers(
				CollectionResource<SecurityScanServerResource> securityscanservers) {
			this.securityscanservers = securityscanservers;
		}
	}

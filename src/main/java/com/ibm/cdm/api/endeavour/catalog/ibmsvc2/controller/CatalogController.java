/*
 * Maps the REST endpoints of the ibmsvc2 catalog onto BaseCatalogController. Each handler logs the
 * request and passes its path variables and parameters, together with the injected
 * CatalogProviderImpl, to the matching inherited method, which builds the response. Deletion is
 * the one case that calls the provider directly and returns no body. Every handler reads the
 * provider field on each call, so it must be set, by autowiring or setCatalogProvider, before any
 * request arrives. An OPTIONS handler answers for every path with a fixed Allow header.
 */
package com.ibm.cdm.api.endeavour.catalog.ibmsvc2.controller;

import com.ibm.cdm.api.endeavour.catalog.ibmsvc2.domain.CatalogProviderImpl;
import com.syncsort.dp.xsb.api.commons.base.Embed;
import com.syncsort.dp.xsb.api.commons.base.Exclude;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.controller.BaseCatalogController;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.domain.SupportedObject;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.resource.CatalogActionResultsResource;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.resource.CatalogObjectResource;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.resource.CatalogObjectsResource;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.resource.SupportedObjectsResource;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.resource.VersionsResource;
import com.wordnik.swagger.annotations.ApiParam;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

@Controller
public class CatalogController extends BaseCatalogController {
	private static final Logger logger = LoggerFactory.getLogger(CatalogController.class);
	@Autowired
	private CatalogProviderImpl catalogProvider;

	/**
	 * Replaces the autowired provider; because handlers read the field on each request, the new
	 * provider serves every later call.
	 */
	public void setCatalogProvider(final CatalogProviderImpl provider) {
		catalogProvider = provider;
	}

	@RequestMapping(method = RequestMethod.GET, value = "/")
	public HttpEntity<SupportedObjectsResource> listSupportedObjects(
			@RequestParam(required = false) final Map<String, String> requestParams,
			@RequestParam(value = "embed", required = false) final Embed embed) {

		logger.info("GET: list Supported Objects");
		// Passes CATALOG_REFERENCE_ID as the catalog name for the inherited listing.
		return super.listSupportedObjects(requestParams, embed, CatalogConstants.CATALOG_REFERENCE_ID);
	}

	@RequestMapping(method = RequestMethod.GET, value = "/{supportedObjectName}")
	public HttpEntity<CatalogObjectsResource> getCatalogObjects(
			@ApiParam(required = true) @PathVariable final String supportedObjectName,
			@RequestParam(required = false) final Map<String, String> params,
			@RequestParam(value = "embed", required = false) final Embed embed,
			@RequestParam(value = "exclude", required = false) final Exclude exclude,
			@RequestParam(value = "filter", required = false) final String filter,
			@RequestParam(value = "sort", required = false) final String sort,
			@RequestParam(value = "pageStartIndex", required = false) final Integer pageStartIndex,
			@RequestParam(value = "pageSize", required = false) final Integer pageSize) {

		logger.info("GET:Supported Objects");
		logger.info("SupportedObjectName: " + supportedObjectName);
		// Only the params map is forwarded, but the filter, sort and paging values still reach the
		// base method through it, because an unnamed Map @RequestParam collects every query
		// parameter; for example, ?filter=x&pageSize=10 puts both keys in params.
		return super.getSupportedObjects(supportedObjectName, params, embed, exclude, catalogProvider);
	}

	@RequestMapping(method = RequestMethod.POST, value = "/{supportedObjectName}")
	public HttpEntity<CatalogActionResultsResource> actionCatalog(final HttpServletRequest request,
			@RequestParam(required = false, value = "action") final String action,
			@RequestParam(required = false) final Map<String, String> params,
			@PathVariable final String supportedObjectName) {
		logger.info(String.format("POST catalog action (supportedObject = %s, action= %s)", supportedObjectName,
				action));
		// The raw servlet request is first converted by the inherited processHttpServletRequest,
		// and the action name, which may be absent, is forwarded unchanged.
		return super.actionCatalog(processHttpServletRequest(request), action, params, supportedObjectName,
				catalogProvider);
	}

	@RequestMapping(method = RequestMethod.GET, value = "/{supportedObjectName}/{objectId}")
	public HttpEntity<String> getObjectByUuid(@PathVariable final String supportedObjectName,
			@PathVariable final String objectId,
			@RequestHeader(required = false, value = "X-Endeavour-SessionId") final String sessionId,
			@RequestParam(value = "exclude", required = false) final Exclude exclude) {
		logger.info(String.format(CatalogConstants.READ_OBJECT_BY_ID_FORMAT, supportedObjectName, objectId));
		// A new Embed is passed in place of any client value, so this endpoint never takes an
		// embed parameter; the session id comes from the X-Endeavour-SessionId header and may be
		// null.
		return super.getObject(supportedObjectName, objectId, new Embed(), exclude, catalogProvider, sessionId);
	}

	/**
	 * Paths whose second segment starts with pk. land here rather than on the by-id mapping,
	 * because Spring ranks the longer pattern with the literal pk. prefix as more specific; for
	 * /someObject/pk.42, objectPk is 42.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/{supportedObjectName}/pk.{objectPk}")
	public HttpEntity<CatalogObjectResource> getObjectByPk(@PathVariable final String supportedObjectName,
			@PathVariable final String objectPk,
			@RequestParam(required = false, value = "embed") final Embed embed,
			@RequestParam(required = false, value = "exclude") final Exclude exclude) {
		logger.info(String.format(CatalogConstants.READ_OBJECT_BY_PK_FORMAT, supportedObjectName, objectPk));
		return super.getObjectByPk(supportedObjectName, objectPk, catalogProvider, exclude, embed);
	}

	@RequestMapping(method = RequestMethod.GET, value = "/{supportedObjectName}/pk.{objectPk}/versions")
	public HttpEntity<VersionsResource> getObjectVersionByPk(@PathVariable final String supportedObjectName,
			@PathVariable final String objectPk,
			@RequestParam(value = "sessionId",required = false) final String sessionId,
			@RequestParam(required = false, value = "exclude") final Exclude exclude) {
		logger.info(String.format("GET read Versons: Supported object: %s objectPK: %s", supportedObjectName, objectPk));
		// Unlike getObjectByUuid, this endpoint reads the session id from a sessionId query
		// parameter rather than a header, and passes null through when it is absent.
		return super.getObjectVersionsByPk(supportedObjectName, objectPk, catalogProvider, exclude, sessionId);
	}

	@RequestMapping(method = RequestMethod.PUT, value = "/{supportedObjectName}/{objectId}")
	public HttpEntity<CatalogObjectResource> updateObject(@RequestBody final Map<String, Object> params,
			@PathVariable final String supportedObjectName, @PathVariable final String objectId) {
		logger.info("PUT: update object");
		logger.debug("Supported object: " + supportedObjectName + " objectId: " + objectId);
		// The JSON request body is bound to a map of property names to new values and forwarded as
		// is.
		return super.updateObject(supportedObjectName, objectId, params, catalogProvider);
	}

	@RequestMapping(method = RequestMethod.DELETE, value = "/{supportedObjectName}/{objectId}")
	@ResponseStatus(value = HttpStatus.NO_CONTENT)
	public void deleteSupportedCatalog(@PathVariable final String supportedObjectName,
			@PathVariable final String objectId) {
		logger.info("DEL: Object: SupportedObject = " + supportedObjectName + " id = " + objectId);
		// Calls the provider directly rather than the base controller. On success the NO_CONTENT
		// status yields an empty 204 response, while not-found exceptions from the provider
		// propagate to the controller advice.
		final SupportedObject supportedObject = new SupportedObject(supportedObjectName);
		catalogProvider.deleteCatalogObject(supportedObject, objectId);
	}

	/**
	 * Answers OPTIONS requests with the methods GET, HEAD, POST, PUT, DELETE, OPTIONS
	 */
	@RequestMapping(value = { "/**" }, method = RequestMethod.OPTIONS)
	public HttpEntity handleOptionsRequest() {
		final HttpHeaders headers = new HttpHeaders();
		headers.add("Allow", "GET, HEAD, POST, PUT, DELETE, OPTIONS");
		// The same header is returned whatever path matched, with no body and status 200.
		return new ResponseEntity(headers, HttpStatus.OK);
	}
}

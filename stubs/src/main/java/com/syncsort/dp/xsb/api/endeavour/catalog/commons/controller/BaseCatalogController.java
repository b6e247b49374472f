// Stand-in for the host server's framework (not part of this project's code): base of the catalog
// REST controllers (served under /api/endeavour/catalog/<catalog>): lists a catalog's types and
// objects, runs actions (aggregate, distinct, export, stats), reads objects by id or primary key
// with their versions, updates objects. Links are built under the current servlet mapping.
package com.syncsort.dp.xsb.api.endeavour.catalog.commons.controller;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.syncsort.dp.xsb.api.commons.base.CommonPropertyEditor;
import com.syncsort.dp.xsb.api.commons.base.Embed;
import com.syncsort.dp.xsb.api.commons.base.Exclude;
import com.syncsort.dp.xsb.api.commons.exception.XSBResourceNotFound;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.domain.BaseCatalogAssociation;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.domain.CatalogObject;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.domain.SupportedObject;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.domain.SupportedObjectProvider;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.resource.CatalogActionResultsResource;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.resource.CatalogObjectResource;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.resource.CatalogObjectsResource;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.resource.SupportedObjectsResource;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.resource.VersionsResource;
import com.syncsort.dp.xsb.commons.XSBException;
import com.syncsort.dp.xsb.commons.XSBInvalidPropertyException;
import com.syncsort.dp.xsb.commons.XSBNotSupportedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.hateoas.Link;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

public abstract class BaseCatalogController {

    public static final int DEFAULT_PAGE_SIZE = 100;
    private static final String PAGE_SIZE = "pageSize";
    private static final String PAGE_START_INDEX = "pageStartIndex";

    protected static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);

    /** The catalog adapters of the context; listSupportedObjects picks one by reference id. */
    @Autowired(required = false)
    private List<SupportedObjectProvider> supportedObjectProviders = new ArrayList<SupportedObjectProvider>();

    @InitBinder
    public void initCatalogBinder(WebDataBinder binder) {
        binder.registerCustomEditor(Embed.class, new CommonPropertyEditor(Embed.class));
        binder.registerCustomEditor(Exclude.class, new CommonPropertyEditor(Exclude.class));
    }

    /** The URL the catalog is served under, e.g. http://host:8082/api/endeavour/catalog/ibmsvc2. */
    protected String getCatalogUrl() {
        if (RequestContextHolder.getRequestAttributes() == null) {
            return "";
        }
        return ServletUriComponentsBuilder.fromCurrentServletMapping().build().toUriString();
    }

    protected String getTypeUrl(String supportedObjectName) {
        return getCatalogUrl() + "/" + supportedObjectName;
    }

    protected static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private SupportedObjectProvider findProvider(String referenceId) {
        for (SupportedObjectProvider p : supportedObjectProviders) {
            if (referenceId == null || referenceId.equals(p.getName())) {
                return p;
            }
        }
        throw new XSBResourceNotFound("No catalog " + referenceId);
    }

    protected HttpEntity<SupportedObjectsResource> listSupportedObjects(Map<String, String> requestParams,
            Embed embed, String referenceId) {
        SupportedObjectProvider provider = findProvider(referenceId);
        SupportedObjectsResource resource = new SupportedObjectsResource();
        resource.setId(referenceId);
        for (SupportedObject so : provider.listSupportedObjects(referenceId)) {
            resource.getChildren().add(new SupportedObjectsResource.SupportedObjectResource(so.getName(),
                    provider.getMessage(so.getName()), new Link(getTypeUrl(so.getName()), Link.REL_SELF)));
        }
        resource.addLink(new Link(getCatalogUrl(), Link.REL_SELF));
        return new ResponseEntity<SupportedObjectsResource>(resource, HttpStatus.OK);
    }

    private static int intParam(Map<String, String> params, String name, int defaultValue) {
        String v = params == null ? null : params.get(name);
        if (v == null || v.trim().isEmpty()) {
            return defaultValue;
        }
        try {
            return Math.max(0, Integer.parseInt(v.trim()));
        } catch (NumberFormatException e) {
            throw new XSBInvalidPropertyException("Invalid " + name + ": " + v);
        }
    }

    private static Map<String, Object> objectParams(Map<String, String> params) {
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        if (params != null) {
            p.putAll(params);
        }
        return p;
    }

    /** One page of the type's objects (pageStartIndex, pageSize, default 100), with nextPage when more follow. */
    protected HttpEntity<CatalogObjectsResource> getSupportedObjects(String supportedObjectName,
            Map<String, String> params, Embed embed, Exclude exclude, SupportedObjectProvider provider) {
        SupportedObject so = new SupportedObject(supportedObjectName);
        int start = intParam(params, PAGE_START_INDEX, 0);
        int size = intParam(params, PAGE_SIZE, DEFAULT_PAGE_SIZE);
        Map<String, Object> p = objectParams(params);
        Long total = provider.getTotalRecords(so, p);
        List<CatalogObject> objects = provider.listObjects(so, p, size, start);
        CatalogObjectsResource resource = new CatalogObjectsResource();
        for (CatalogObject o : objects) {
            resource.getChildren().add(toResource(so, o, exclude));
        }
        long count = total == null ? objects.size() : total.longValue();
        resource.setTotal(count);
        resource.setPage(size == 0 ? 1 : start / size + 1);
        resource.addLink(new Link(pageUrl(supportedObjectName, params, start, size), Link.REL_SELF));
        if (size > 0 && start + size < count) {
            resource.addLink(new Link(pageUrl(supportedObjectName, params, start + size, size), "nextPage"));
        }
        if (size > 0 && start > 0) {
            resource.addLink(new Link(pageUrl(supportedObjectName, params, Math.max(0, start - size), size), "prevPage"));
        }
        return new ResponseEntity<CatalogObjectsResource>(resource, HttpStatus.OK);
    }

    private String pageUrl(String supportedObjectName, Map<String, String> params, int start, int size) {
        StringBuilder sb = new StringBuilder(getTypeUrl(supportedObjectName)).append('?');
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (PAGE_SIZE.equals(e.getKey()) || PAGE_START_INDEX.equals(e.getKey()) || e.getValue() == null) {
                    continue;
                }
                sb.append(enc(e.getKey())).append('=').append(enc(e.getValue())).append('&');
            }
        }
        return sb.append(PAGE_START_INDEX).append('=').append(start).append('&').append(PAGE_SIZE).append('=')
                .append(size).toString();
    }

    /** Builds the resource of an object: properties (less the excluded ones) and self, pk and versions links. */
    protected CatalogObjectResource toResource(SupportedObject so, CatalogObject object, Exclude exclude) {
        CatalogObjectResource r = new CatalogObjectResource();
        r.setId(object.getId());
        Map<String, Object> props = new LinkedHashMap<String, Object>();
        if (object.getProperties() != null) {
            props.putAll(object.getProperties());
        }
        if (exclude != null) {
            for (String name : exclude.getNames()) {
                props.remove(name);
            }
        }
        r.setProperties(props);
        String typeUrl = getTypeUrl(so.getName());
        r.addLink(new Link(typeUrl + "/" + enc(object.getId()), Link.REL_SELF));
        String pk = object.getPk();
        if (pk != null) {
            r.addLink(new Link(typeUrl + "/pk." + enc(pk), "pk"));
            r.addLink(new Link(typeUrl + "/pk." + enc(pk) + "/versions", "versions"));
        }
        addLinks(so, object, r);
        return r;
    }

    /** Lets a catalog add links of its own to an object's resource; adds none by default. */
    protected void addLinks(SupportedObject so, CatalogObject object, CatalogObjectResource resource) {
    }

    /** The request body as text ("" when there is none). */
    protected String processHttpServletRequest(HttpServletRequest request) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = request.getReader();
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) > 0) {
                sb.append(buf, 0, n);
            }
        } catch (IOException | IllegalStateException e) {
            throw new XSBInvalidPropertyException("Cannot read the request body", e);
        }
        return sb.toString();
    }

    /** action: aggregate, distinct ({"propertyName"}), export ({"path","name","type","filter"}) or stats. */
    protected HttpEntity<CatalogActionResultsResource> actionCatalog(String request, String action,
            Map<String, String> params, String supportedObjectName, SupportedObjectProvider provider) {
        SupportedObject so = new SupportedObject(supportedObjectName);
        Map<String, Object> p = objectParams(params);
        Object results;
        String a = action == null ? "" : action.trim().toLowerCase();
        try {
            if ("aggregate".equals(a)) {
                results = MAPPER.readValue(provider.getAggregation(so, request, p), new TypeReference<List<Object>>() {
                });
            } else if ("distinct".equals(a)) {
                results = provider.getDistinct(so, request, p);
            } else if ("export".equals(a) || "exportdata".equals(a)) {
                provider.exportData(so, request, p);
                results = "exported";
            } else if ("stats".equals(a)) {
                String stats = provider.getStats();
                results = stats == null || stats.isEmpty() ? null : MAPPER.readValue(stats, Object.class);
            } else {
                throw new XSBNotSupportedException("Unsupported catalog action " + action);
            }
        } catch (IOException e) {
            throw new XSBException("Cannot read the action result", e);
        }
        return new ResponseEntity<CatalogActionResultsResource>(new CatalogActionResultsResource(results), HttpStatus.OK);
    }

    protected HttpEntity<String> getObject(String supportedObjectName, String objectId, Embed embed, Exclude exclude,
            SupportedObjectProvider provider, String sessionId) {
        SupportedObject so = new SupportedObject(supportedObjectName);
        CatalogObject object = provider.readObject(so, objectId);
        if (object == null) {
            throw new XSBResourceNotFound("No " + supportedObjectName + " with id " + objectId);
        }
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
        try {
            return new ResponseEntity<String>(MAPPER.writeValueAsString(toResource(so, object, exclude)), headers,
                    HttpStatus.OK);
        } catch (IOException e) {
            throw new XSBException("Cannot write the object", e);
        }
    }

    protected HttpEntity<CatalogObjectResource> getObjectByPk(String supportedObjectName, String objectPk,
            SupportedObjectProvider provider, Exclude exclude, Embed embed) {
        SupportedObject so = new SupportedObject(supportedObjectName);
        CatalogObject object = provider.readObjectPk(so, objectPk);
        if (object == null) {
            throw new XSBResourceNotFound("No " + supportedObjectName + " with key " + objectPk);
        }
        return new ResponseEntity<CatalogObjectResource>(toResource(so, object, exclude), HttpStatus.OK);
    }

    protected HttpEntity<VersionsResource> getObjectVersionsByPk(String supportedObjectName, String objectPk,
            SupportedObjectProvider provider, Exclude exclude, String sessionId) {
        SupportedObject so = new SupportedObject(supportedObjectName);
        List<BaseCatalogAssociation> versions = sessionId == null
                ? provider.readObjectVersionsByPk(so, objectPk)
                : provider.readObjectVersionsByPk(so, objectPk, sessionId);
        VersionsResource resource = new VersionsResource();
        List<CatalogObjectResource> contents = new ArrayList<CatalogObjectResource>();
        if (versions != null) {
            for (BaseCatalogAssociation v : versions) {
                contents.add(toResource(so, v, exclude));
            }
        }
        resource.setContents(contents);
        resource.addLink(new Link(getTypeUrl(supportedObjectName) + "/pk." + enc(objectPk) + "/versions", Link.REL_SELF));
        return new ResponseEntity<VersionsResource>(resource, HttpStatus.OK);
    }

    protected HttpEntity<CatalogObjectResource> updateObject(String supportedObjectName, String objectId,
            Map<String, Object> params, SupportedObjectProvider provider) {
        SupportedObject so = new SupportedObject(supportedObjectName);
        provider.update(so, objectId, params);
        CatalogObject object = provider.readObject(so, objectId);
        if (object == null) {
            throw new XSBResourceNotFound("No " + supportedObjectName + " with id " + objectId);
        }
        return new ResponseEntity<CatalogObjectResource>(toResource(so, object, null), HttpStatus.OK);
    }
}

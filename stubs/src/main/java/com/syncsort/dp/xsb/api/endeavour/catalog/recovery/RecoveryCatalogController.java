// Stand-in for the host server's framework (not part of this project's code): the host's catalog REST
// API for the "recovery" catalog; mount its dispatcher at /api/endeavour/catalog/recovery/*. Besides
// the common catalog routes it answers POST /{type}/query with the filter in the body
// ({"filter":"<JSON filter>"}), and links a volume ("ibm2volume") to its recovery points
// ("recoveryPoint") and a recovery point to its volume snapshots ("ibm2volumesnapshot").
package com.syncsort.dp.xsb.api.endeavour.catalog.recovery;

import com.syncsort.dp.xsb.api.commons.base.Embed;
import com.syncsort.dp.xsb.api.commons.base.Exclude;
import com.syncsort.dp.xsb.api.commons.filter.JsonFilterWithOp;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.controller.BaseCatalogController;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.domain.BaseCatalogAssociation;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.domain.CatalogObject;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.domain.SupportedObject;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.resource.CatalogActionResultsResource;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.resource.CatalogObjectResource;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.resource.CatalogObjectsResource;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.resource.SupportedObjectsResource;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.resource.VersionsResource;
import com.syncsort.dp.xsb.catalog.catalogmanager.FilterCriteria;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.hateoas.Link;
import org.springframework.http.HttpEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class RecoveryCatalogController extends BaseCatalogController {

    public static final String VOLUME = "ibm2volume";
    public static final String RECOVERY_POINT = "recoverypoint";
    public static final String VOLUME_SNAPSHOT = "ibm2volumesnapshot";

    @Autowired
    private RecoveryCatalogProvider catalogProvider;

    public void setCatalogProvider(RecoveryCatalogProvider catalogProvider) {
        this.catalogProvider = catalogProvider;
    }

    @RequestMapping(method = RequestMethod.GET, value = "/")
    public HttpEntity<SupportedObjectsResource> listTypes(@RequestParam(required = false) Map<String, String> params,
            @RequestParam(value = "embed", required = false) Embed embed) {
        return listSupportedObjects(params, embed, RecoveryCatalogProvider.CATALOG_NAME);
    }

    @RequestMapping(method = RequestMethod.GET, value = "/{type}")
    public HttpEntity<CatalogObjectsResource> list(@PathVariable("type") String type,
            @RequestParam(required = false) Map<String, String> params,
            @RequestParam(value = "embed", required = false) Embed embed,
            @RequestParam(value = "exclude", required = false) Exclude exclude) {
        return getSupportedObjects(type, params, embed, exclude, catalogProvider);
    }

    @RequestMapping(method = RequestMethod.POST, value = "/{type}/query")
    public HttpEntity<CatalogObjectsResource> query(@PathVariable("type") String type,
            @RequestParam(required = false) Map<String, String> params,
            @RequestBody(required = false) Map<String, Object> body,
            @RequestParam(value = "exclude", required = false) Exclude exclude) {
        Map<String, String> p = new LinkedHashMap<String, String>();
        if (params != null) {
            p.putAll(params);
        }
        Object filter = body == null ? null : body.get("filter");
        if (filter != null) {
            p.put("filter", filter instanceof String ? (String) filter : write(filter));
        }
        return getSupportedObjects(type, p, null, exclude, catalogProvider);
    }

    @RequestMapping(method = RequestMethod.POST, value = "/{type}")
    public HttpEntity<CatalogActionResultsResource> action(HttpServletRequest request, @PathVariable("type") String type,
            @RequestParam(required = false, value = "action") String action,
            @RequestParam(required = false) Map<String, String> params) {
        return actionCatalog(processHttpServletRequest(request), action, params, type, catalogProvider);
    }

    @RequestMapping(method = RequestMethod.GET, value = "/{type}/pk.{objectPk}")
    public HttpEntity<CatalogObjectResource> byPk(@PathVariable("type") String type, @PathVariable("objectPk") String objectPk,
            @RequestParam(required = false, value = "exclude") Exclude exclude) {
        return getObjectByPk(type, objectPk, catalogProvider, exclude, null);
    }

    @RequestMapping(method = RequestMethod.GET, value = "/{type}/pk.{objectPk}/versions")
    public HttpEntity<VersionsResource> versions(@PathVariable("type") String type, @PathVariable("objectPk") String objectPk,
            @RequestParam(value = "sessionId", required = false) String sessionId,
            @RequestParam(required = false, value = "exclude") Exclude exclude) {
        return getObjectVersionsByPk(type, objectPk, catalogProvider, exclude, sessionId);
    }

    @RequestMapping(method = RequestMethod.GET, value = "/{type}/{objectId}")
    public HttpEntity<String> byId(@PathVariable("type") String type, @PathVariable("objectId") String objectId,
            @RequestHeader(required = false, value = "X-Endeavour-SessionId") String sessionId,
            @RequestParam(value = "exclude", required = false) Exclude exclude) {
        return getObject(type, objectId, new Embed(), exclude, catalogProvider, sessionId);
    }

    private static String write(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (Exception e) {
            return String.valueOf(value);
        }
    }

    private String filterUrl(String type, String property, Set<Object> values) {
        List<Object> list = new ArrayList<Object>(values);
        String filter = JsonFilterWithOp.serialize(new JsonFilterWithOp[] { new JsonFilterWithOp(property, list, "IN") });
        return getTypeUrl(type) + "?filter=" + enc(filter);
    }

    @Override
    protected void addLinks(SupportedObject so, CatalogObject object, CatalogObjectResource resource) {
        Map<String, Object> props = object.getProperties();
        if (props == null) {
            return;
        }
        if (VOLUME.equals(so.getName())) {
            // the recovery points of every version of the volume
            Set<Object> points = new LinkedHashSet<Object>(
                    FilterCriteria.resolve(object.getId(), props, "protectionInfo.recoveryPoint"));
            if (object.getPk() != null) {
                for (BaseCatalogAssociation v : catalogProvider.readObjectVersionsByPk(so, object.getPk())) {
                    points.addAll(FilterCriteria.resolve(v.getId(), v.getProperties(), "protectionInfo.recoveryPoint"));
                }
            }
            if (!points.isEmpty()) {
                resource.addLink(new Link(filterUrl(RECOVERY_POINT, "pk", points), "recoveryPoint"));
            }
        } else if (RECOVERY_POINT.equals(so.getName())) {
            Set<Object> snapshots = new LinkedHashSet<Object>(
                    FilterCriteria.resolve(object.getId(), props, "ibmSvc2VolumeSnapshots.primaryKey"));
            if (!snapshots.isEmpty()) {
                resource.addLink(new Link(filterUrl(VOLUME_SNAPSHOT, "pk", snapshots), VOLUME_SNAPSHOT));
            }
        }
    }
}

// Stand-in for the host server's framework (not part of this project's code): the "recovery" catalog
// provider (a VERSIONS catalog). Object types are registered when first stored; known classes get
// the type names of the host's catalog REST API (IBMSVC2Volume → ibm2volume, IBMSVC2VolumeSnapshot →
// ibm2volumesnapshot, IBMSVC2SystemInfo → ibm2node, RecoveryPoint → recoverypoint), others their
// class simple name in lower case.
package com.syncsort.dp.xsb.catalog.catalogprovider.recoveryvmware;

import com.syncsort.dp.xsb.catalog.catalogprovider.BaseCatalogProvider;
import com.syncsort.dp.xsb.commons.XSBNotFoundException;
import com.syncsort.dp.xsb.persistence.dto.CatalogDTO;
import com.syncsort.dp.xsb.persistence.dto.DTOBase;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RecoveryVmwareCatalogProviderImpl extends BaseCatalogProvider implements RecoveryVmwareCatalogProvider {

    public static final String CATALOG_NAME = "recovery";

    /** Class simple name → type name in the catalog REST API. */
    public static final Map<String, String> TYPE_NAMES;

    static {
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("IBMSVC2Volume", "ibm2volume");
        m.put("IBMSVC2VolumeSnapshot", "ibm2volumesnapshot");
        m.put("IBMSVC2SystemInfo", "ibm2node");
        m.put("RecoveryPoint", "recoverypoint");
        TYPE_NAMES = Collections.unmodifiableMap(m);
    }

    private final Map<String, String> entitiesByName = new HashMap<String, String>();

    @Override
    public void init(Map<String, Object> optionalArgs) {
        initialize(optionalArgs, CATALOG_NAME, CatalogDTO.CatalogType.VERSIONS);
    }

    @Override
    protected Map<String, Object> initIndexes() {
        return new HashMap<String, Object>();
    }

    @Override
    protected void initSupportedTypes() {
        entitiesByName.clear();
        for (Map.Entry<String, String> e : TYPE_NAMES.entrySet()) {
            entitiesByName.put(e.getValue(), e.getKey());
        }
    }

    public static String typeNameOf(String simpleClassName) {
        String name = TYPE_NAMES.get(simpleClassName);
        return name == null ? simpleClassName.toLowerCase() : name;
    }

    @Override
    protected synchronized String entityOf(DTOBase object) {
        String entity = object.getClass().getSimpleName();
        if (!getSupportedObjectsNameMap().containsKey(entity)) {
            String name = typeNameOf(entity);
            addSupportedObject(name, object.getClass());
            entitiesByName.put(name, entity);
        }
        return entity;
    }

    @Override
    protected synchronized String entityOf(String supportedName) {
        String entity = entitiesByName.get(supportedName);
        if (entity == null) {
            throw new XSBNotFoundException("Unknown catalog object type " + supportedName);
        }
        return entity;
    }
}

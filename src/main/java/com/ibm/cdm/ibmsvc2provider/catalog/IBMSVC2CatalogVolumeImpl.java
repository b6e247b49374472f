/*
 * Reads volume records from the catalog through the injected REST client and turns each returned
 * wrapper into an IBMSVC2Volume, setting its primary and parent primary keys from the wrapper's
 * properties. Listing and search build a filter list in getVolumesWrapper. That list requires a
 * positive session id and, for successful-only queries, a recovery point, and repeated primary
 * keys are then dropped. Version lookups fetch the version list of one volume and filter it by
 * site, copy type or session id. getVolumesAssociated resolves association arguments in two
 * passes: per session, caching each session's volume list, and across all versions by volume id.
 */
package com.ibm.cdm.ibmsvc2provider.catalog;

import com.ibm.cdm.ibmsvc2provider.catalog.type.IBMSVC2CatalogAttribute;
import com.ibm.cdm.ibmsvc2provider.catalog.type.IBMSVC2CatalogObjectWrapper;
import com.ibm.cdm.ibmsvc2provider.catalog.type.IBMSVC2CatalogVolumeVersionsWrapper;
import com.ibm.cdm.ibmsvc2provider.catalog.type.IBMSVC2CatalogVolumeWrapper;
import com.ibm.cdm.ibmsvc2provider.catalog.type.IBMSVC2CatalogVolumesWrapper;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeNotFoundException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2AssociatedArgs;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.syncsort.dp.xsb.restclient.filter.FilterWithOp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

public class IBMSVC2CatalogVolumeImpl {
    @Autowired
    private IBMSVC2CatalogRestClient        catalogRestClient;
    @Autowired
    private IBMSVC2CatalogVersionCopyImpl   ibmsvc2CatalogVersionCopyImpl;

    /**
     * Catalog type key used by every volume request in this class; the association path builds its
     * own attribute from each argument's type when resolving the latest version.
     */
    private static final IBMSVC2CatalogAttribute volume_attribute = new IBMSVC2CatalogAttribute("ibm2volume");

    public IBMSVC2Volume[] getVolumes(String sessionId, String nodeId) {
        List<IBMSVC2Volume>        volumeList = new ArrayList<IBMSVC2Volume>();
        // A null nodeId adds no node filter; a null versionId makes getVolumesWrapper require
        // sessionId > 0; successfulOnly true keeps records with a recovery point and drops
        // repeated primary keys.
        IBMSVC2CatalogVolumesWrapper volumesWrapper = getVolumesWrapper(sessionId, nodeId, null, true, null);
        if(volumesWrapper!=null && volumesWrapper.getChildren()!=null) {
            for(IBMSVC2CatalogObjectWrapper<IBMSVC2Volume> volumeWrapper : volumesWrapper.getChildren()) {
                IBMSVC2Volume volume = volumeWrapper.getProperties().getItem();
                // Keys come from the wrapper's properties, not the item, and are set on the item
                // before it is returned; every read path in this class repeats this step.
                volume.setPrimaryKey(volumeWrapper.getProperties().getPk());
                volume.setParentPrimaryKey(volumeWrapper.getProperties().getParentPk());
                volumeList.add(volume);
            }
        }
        // An empty array, never null, is returned when the catalog gives no wrapper or no
        // children.
        return volumeList.toArray(new IBMSVC2Volume[0]);
    }

    public IBMSVC2Volume getVolumeById(String sessionId, String volumeId) {
        IBMSVC2CatalogVolumeWrapper volumeWrapper = catalogRestClient.getObject(sessionId, volume_attribute, volumeId, IBMSVC2CatalogVolumeWrapper.class);
        // A missing wrapper, properties block or item each end in IBMSVC2VolumeNotFoundException
        // rather than a null return.
        if(volumeWrapper!=null && volumeWrapper.getProperties()!=null && volumeWrapper.getProperties().getItem()!=null) {
            IBMSVC2Volume volume = volumeWrapper.getProperties().getItem();
            volume.setPrimaryKey(volumeWrapper.getProperties().getPk());
            volume.setParentPrimaryKey(volumeWrapper.getProperties().getParentPk());
            return volume;
        }
        throw new IBMSVC2VolumeNotFoundException();
    }

    public IBMSVC2Volume[] getVolumeVersions(String sessionId, List<String> providerNodeIds, String copyType, String volumeId) {
        List<IBMSVC2Volume> volumeList = new ArrayList<IBMSVC2Volume>();
        IBMSVC2CatalogVolumeVersionsWrapper volumeVersionsWrapper = getVolumeVersionsWrapper(sessionId, volumeId);
        if(volumeVersionsWrapper!=null && volumeVersionsWrapper.getContents()!=null) {
            for(IBMSVC2CatalogObjectWrapper<IBMSVC2Volume> volumeWrapper : volumeVersionsWrapper.getContents()) {
                IBMSVC2Volume volume = volumeWrapper.getProperties().getItem();
                // A version is kept when the version copy helper places it in one of
                // providerNodeIds, it has protection info with a recovery point, and its
                // sub-policy type matches copyType; the site check is evaluated first, so it runs
                // for every version, including ones later rejected.
                if (ibmsvc2CatalogVersionCopyImpl.isVolumeVersionInSite(sessionId, providerNodeIds, volume) &&
                    volume.getProtectionInfo() != null && volume.getProtectionInfo().getRecoveryPoint() != null &&
                    isCopyTypeMatched(copyType, volume.getProtectionInfo().getSubPolicyType())) {
                    volume.setPrimaryKey(volumeWrapper.getProperties().getPk());
                    volume.setParentPrimaryKey(volumeWrapper.getProperties().getParentPk());
                    volumeList.add(volume);
                }
            }
        }
        return volumeList.toArray(new IBMSVC2Volume[0]);
    }

    /**
     * A null or empty copyType matches anything; otherwise case is ignored, so copyType "ABC"
     * matches sub-policy "abc", while a null subPolicyType never matches a non-empty copyType.
     */
    private boolean isCopyTypeMatched(String copyType, String subPolicyType) {
        if (copyType != null && !copyType.isEmpty()) {
            if (copyType.equalsIgnoreCase(subPolicyType)) {
                return true;
            }
            return false;
        }
        return true;
    }

    public IBMSVC2Volume getVolumeVersion(String sessionId, String volumeId, String versionId) {
        IBMSVC2CatalogVolumeVersionsWrapper volumeVersionsWrapper = getVolumeVersionsWrapper(sessionId, volumeId);
        if(volumeVersionsWrapper!=null && volumeVersionsWrapper.getContents()!=null) {
            for(IBMSVC2CatalogObjectWrapper<IBMSVC2Volume> volumeWrapper : volumeVersionsWrapper.getContents()) {
                // The version is identified by the item's numeric sessionId compared as text, so
                // versionId "42" matches sessionId 42 but "042" or " 42" does not.
                Long volumeVersionId = volumeWrapper.getProperties().getItem().getSessionId();
                if(volumeVersionId!=null && versionId.equalsIgnoreCase(volumeVersionId.toString())) {
                    IBMSVC2Volume volume = volumeWrapper.getProperties().getItem();
                    volume.setPrimaryKey(volumeWrapper.getProperties().getPk());
                    volume.setParentPrimaryKey(volumeWrapper.getProperties().getParentPk());
                    return volume;
                }
            }
            // Throwing here and below makes a version missing from the list and a missing version
            // list look the same to callers.
            throw new IBMSVC2VolumeNotFoundException();
        }
        throw new IBMSVC2VolumeNotFoundException();
    }

    /**
     * Fetches the version list of one volume id as a single wrapper whose contents
     * getVolumeVersions and getVolumeVersion scan.
     */
    private IBMSVC2CatalogVolumeVersionsWrapper getVolumeVersionsWrapper(String sessionId, String volumeId) {
        return catalogRestClient.getObjectVersion(sessionId, volume_attribute, volumeId, IBMSVC2CatalogVolumeVersionsWrapper.class);
    }

    private IBMSVC2CatalogVolumesWrapper getVolumesWrapper(String sessionId, String nodeId, String versionId,
                                                             boolean successfulOnly, List<FilterWithOp> filters) {
        // A fresh list is built so the caller's filters list is not changed when the node, session
        // and recovery-point filters are appended.
        List<FilterWithOp> filterWithOps = new ArrayList<FilterWithOp>();
        if(filters!=null && filters.size()>0) {
            filterWithOps.addAll(filters);
        }
        if(nodeId!=null) {
            filterWithOps.add(new FilterWithOp("providerNodeId", "=", nodeId));
        }
        if(versionId!=null) {
            filterWithOps.add(new FilterWithOp("sessionId", "=", versionId));
        } else {
            // With no versionId, any positive session id is accepted; the bound is passed as the
            // string "0".
            filterWithOps.add(new FilterWithOp("sessionId", ">", "0"));
        }
        if(successfulOnly) {
            // EXISTS filters carry a null value; both the protection info block and its recovery
            // point must be present.
            filterWithOps.add(new FilterWithOp("protectionInfo", "EXISTS", null));
            filterWithOps.add(new FilterWithOp("protectionInfo.recoveryPoint", "EXISTS", null));
        }
        IBMSVC2CatalogVolumesWrapper volumesWrapper = catalogRestClient.getObjectsWithFilter(sessionId, volume_attribute, filterWithOps.toArray(new FilterWithOp[0]), IBMSVC2CatalogVolumesWrapper.class);
        // Deduplication keeps the first wrapper seen for each primary key, in response order, and
        // runs only for successfulOnly queries.
        if(successfulOnly && volumesWrapper!=null && volumesWrapper.getChildren()!=null) {
            Set<String> pkSet = new HashSet<String>();
            List<IBMSVC2CatalogObjectWrapper<IBMSVC2Volume>> uniqueChildren = new ArrayList<IBMSVC2CatalogObjectWrapper<IBMSVC2Volume>>();
            for(IBMSVC2CatalogObjectWrapper<IBMSVC2Volume> volumeWrapper : volumesWrapper.getChildren()) {
                String pk = volumeWrapper.getProperties().getPk();
                if(!pkSet.contains(pk)) {
                    uniqueChildren.add(volumeWrapper);
                    pkSet.add(pk);
                }
            }
            volumesWrapper.setChildren(uniqueChildren);
        }
        return volumesWrapper;
    }

    /*
     * Associations
     */

    public List<IBMSVC2Volume> getVolumesAssociated(String clientSessionId, IBMSVC2AssociatedArgs[] args) {
        List<IBMSVC2Volume> rVolumes = new ArrayList<IBMSVC2Volume>();

        // Volume lists keyed by resolved session id, so several arguments naming the same session
        // cost one catalog query.
        Map<String, List<IBMSVC2Volume>> map = new HashMap<String, List<IBMSVC2Volume>>();
        for (IBMSVC2AssociatedArgs arg : args) {
            // Find objects of same versionId
            if (arg.getSessionId() != null) {
                List<IBMSVC2Volume> aVolumes = null;
                String sessionId = null;
                // Session id "0" means latest: the latest version id for the argument's own type
                // and id is looked up, and the argument is skipped if none comes back.
                if (arg.getSessionId().equals("0")) {
                    String[] ids = catalogRestClient.getLatestVersionIds(clientSessionId, new IBMSVC2CatalogAttribute(arg.getType().toString()), new String[] { arg.getId() });
                    if (ids == null || ids.length == 0) {
                        continue;
                    }
                    // Only the first returned id is used, since a single id was asked for.
                    sessionId = ids[0];
                }
                else {
                    sessionId = arg.getSessionId();
                }
                if (map.containsKey(sessionId)) {
                    aVolumes = map.get(sessionId);
                }
                else {
                    aVolumes = getVolumesBySession(clientSessionId, sessionId);
                    map.put(sessionId, aVolumes);
                }
                // Matched volumes are removed from the cached list, so a later argument with the
                // same session and id finds nothing and no volume is added twice by this pass.
                Iterator<IBMSVC2Volume> iter = aVolumes.iterator();
                while (iter.hasNext()) {
                    IBMSVC2Volume volume = iter.next();
                    if (checkAssoc(volume, arg.getType(), arg.getId())) {
                        rVolumes.add(volume);
                        iter.remove();
                    }
                }
            }
        }

        // Arguments without a session id are gathered into one set, so an id named by several
        // arguments is queried once, in a single call after the session pass.
        Set<String> volumeIds = new HashSet<String>();
        for (IBMSVC2AssociatedArgs arg : args) {
            if (arg.getSessionId() == null) {
                Set<String> aVolumeIds = getVolumeIds(clientSessionId, arg.getType(), arg.getId());
                volumeIds.addAll(aVolumeIds);
            }
        }

        if (volumeIds.size() > 0) {
            List<IBMSVC2Volume> volumesAllVersions = queryVolumesAllVersions(clientSessionId, volumeIds
                    .toArray(new String[0]));
            // Results of the two passes are appended without removing overlap between them.
            rVolumes.addAll(volumesAllVersions);
        }

        return rVolumes;
    }

    /**
     * Applies the same filters as getVolumesWrapper with successfulOnly set and no node, but
     * without primary key deduplication; a null sessionId falls back to sessionId > 0.
     */
    private List<IBMSVC2Volume> getVolumesBySession(String clientSessionId, String sessionId) {
        List<IBMSVC2Volume>        volumeList = new ArrayList<IBMSVC2Volume>();
        List<FilterWithOp>      filterWithOps = new ArrayList<FilterWithOp>();
        if(sessionId!=null) {
            filterWithOps.add(new FilterWithOp("sessionId", "=", sessionId));
        } else {
            filterWithOps.add(new FilterWithOp("sessionId", ">", "0"));
        }
        filterWithOps.add(new FilterWithOp("protectionInfo", "EXISTS", null));
        filterWithOps.add(new FilterWithOp("protectionInfo.recoveryPoint", "EXISTS", null));
        IBMSVC2CatalogVolumesWrapper volumesWrapper = catalogRestClient.getObjectsWithFilter(clientSessionId, volume_attribute, filterWithOps.toArray(new FilterWithOp[0]), IBMSVC2CatalogVolumesWrapper.class);
        if(volumesWrapper!=null && volumesWrapper.getChildren()!=null) {
            for(IBMSVC2CatalogObjectWrapper<IBMSVC2Volume> volumeWrapper : volumesWrapper.getChildren()) {
                IBMSVC2Volume volume = volumeWrapper.getProperties().getItem();
                volume.setPrimaryKey(volumeWrapper.getProperties().getPk());
                volume.setParentPrimaryKey(volumeWrapper.getProperties().getParentPk());
                volumeList.add(volume);

            }
        }
        return volumeList;
    }

    /**
     * Only VOLUME associations can match, by comparing the id with the volume's primary key
     * ignoring case; any other type gives false.
     */
    private boolean checkAssoc(IBMSVC2Volume volume, IBMSVC2AssociatedArgs.Type assocType, String id) {
        switch (assocType) {
        case VOLUME:
            if(id.equalsIgnoreCase(volume.getPrimaryKey())) {
                return true;
            }
            break;
        default:
            break;
        }
        return false;
    }

    /**
     * A VOLUME argument contributes its own id; other types add nothing, giving an empty set.
     */
    private Set<String> getVolumeIds(String clientSessionId, IBMSVC2AssociatedArgs.Type assocType, String id) {
        Set<String> volumeIds = new HashSet<String>();

        switch (assocType) {
            case VOLUME: {
                volumeIds.add(id);
                break;
            }
            default:
                break;
        }

        return volumeIds;
    }

    private List<IBMSVC2Volume> queryVolumesAllVersions(String clientSessionId, String[] volumeIds) {
        List<IBMSVC2Volume>        volumeList = new ArrayList<IBMSVC2Volume>();
        // Records are fetched by id alone; unlike the session path, no session or recovery-point
        // filter is applied here.
        IBMSVC2CatalogVolumesWrapper volumesWrapper = catalogRestClient.getObjectsByIds(clientSessionId, volume_attribute, volumeIds, IBMSVC2CatalogVolumesWrapper.class);
        if(volumesWrapper!=null && volumesWrapper.getChildren()!=null) {
            for(IBMSVC2CatalogObjectWrapper<IBMSVC2Volume> volumeWrapper : volumesWrapper.getChildren()) {
                IBMSVC2Volume volume = volumeWrapper.getProperties().getItem();
                volume.setPrimaryKey(volumeWrapper.getProperties().getPk());
                volume.setParentPrimaryKey(volumeWrapper.getProperties().getParentPk());
                volumeList.add(volume);
            }
        }
        return volumeList;
    }

    public IBMSVC2Volume[] searchVolumes(String sessionId, boolean caseSensitive, Map<String, Object> searchParams) {
        List<IBMSVC2Volume> volumeList = new ArrayList<IBMSVC2Volume>();
        List<FilterWithOp> filters = new ArrayList<FilterWithOp>();
        
        // Each non-null search value becomes a filter on the field named by its key, using the
        // value's toString; null values are skipped rather than matched.
        for (Map.Entry<String, Object> entry : searchParams.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }

            // caseSensitive picks REGEX or REGEXCASEINSENSITIVE for all filters at once; values go
            // in as patterns, so a character such as "." is pattern syntax.
            filters.add(new FilterWithOp(entry.getKey(), (caseSensitive) ? "REGEX" : "REGEXCASEINSENSITIVE", entry
                    .getValue().toString()));
        }

        // Search covers all nodes with session id above zero, keeps successful records only and
        // drops repeated primary keys.
        IBMSVC2CatalogVolumesWrapper volumesWrapper = getVolumesWrapper(sessionId, null, null, true, filters);
        if(volumesWrapper!=null && volumesWrapper.getChildren()!=null) {
            for(IBMSVC2CatalogObjectWrapper<IBMSVC2Volume> volumeWrapper : volumesWrapper.getChildren()) {
                IBMSVC2Volume volume = volumeWrapper.getProperties().getItem();
                volume.setPrimaryKey(volumeWrapper.getProperties().getPk());
                volume.setParentPrimaryKey(volumeWrapper.getProperties().getParentPk());
                volumeList.add(volume);
            }
        }
        return volumeList.toArray(new IBMSVC2Volume[0]);
    }
}

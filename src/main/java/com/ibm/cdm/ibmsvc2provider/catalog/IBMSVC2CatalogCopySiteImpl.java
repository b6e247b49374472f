/*
 * Works out which sites hold copies of a resource's snapshots, using the catalog volume, version
 * copy and site clients that Spring injects. getCopySitesAssociated gathers the volumes behind
 * each associated argument and collects their snapshot ids. It then fetches the version copies of
 * those snapshots and groups the snapshot ids by the site that nodeSiteMap gives for each copy's
 * source node. Finally it scores each site by the share of volumes fully held there and lists the
 * arguments that have at least one such volume on it. getVersionCopySites only collects the sites
 * that any copy of one object lands on. Both return the matching site objects from the site
 * client, in the order the client returns them.
 */
package com.ibm.cdm.ibmsvc2provider.catalog;

import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2AssociatedArgs;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.ibm.cdm.ibmsvc2provider.type.VersionCopy;
import com.ibm.cdm.ibmsvc2provider.type.VersionCopySite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

public class IBMSVC2CatalogCopySiteImpl {

    @Autowired
    private IBMSVC2CatalogRestClient catalogRestClient;

    @Autowired
    private IBMSVC2CatalogVolumeImpl ibmsvc2CatalogVolumeImpl;

    @Autowired
    private IBMSVC2CatalogVersionCopyImpl ibmsvc2CatalogVersionCopyImpl;

    @Autowired
    private IBMSVC2SiteRestClient ibmsvc2SiteRestClient;

    /**
     * Returns one entry per site returned by the site client that holds snapshots of the given
     * arguments' volumes, each set with a percentage and the set of arguments present there; args
     * must be non-null, and nodeSiteMap is keyed by a node id in its String.valueOf form.
     */
    public List<VersionCopySite> getCopySitesAssociated(String clientSessionId,
            IBMSVC2AssociatedArgs[] args, Map<String, String> nodeSiteMap) {
        // No arguments means no volumes and so no sites, so every catalog and site call is
        // skipped.
        if (args.length <= 0) {
            return Collections.emptyList();
        }

        //Get all volumes
        List<IBMSVC2Volume> volumes = new ArrayList<>();
        // Volumes are fetched one argument at a time so that each argument keeps its own volume
        // list for the per-site argument sets built later, while volumes gathers them all,
        // possibly holding the same volume more than once.
        Map<IBMSVC2AssociatedArgs, List<IBMSVC2Volume>> associateCataObj = new HashMap<IBMSVC2AssociatedArgs, List<IBMSVC2Volume>>();
        for (IBMSVC2AssociatedArgs arg : args) {
            List<IBMSVC2Volume> catObjsForAssociateArg = ibmsvc2CatalogVolumeImpl
                    .getVolumesAssociated(clientSessionId,
                            new IBMSVC2AssociatedArgs[] { arg });
            associateCataObj.put(arg, catObjsForAssociateArg);
            volumes.addAll(catObjsForAssociateArg);
        }

        //Get all snapshot ids of these volumes
        List<String> snapshotIds = new ArrayList<>();
        for (IBMSVC2Volume vol : volumes) {
            if (vol.getProtectionInfo() != null) {
                String[] objSnapshotIds = vol.getProtectionInfo()
                        .getSnapshotIds();
                for (String objSnapshotId : objSnapshotIds) {
                    // A list with a contains check keeps first-seen order and drops ids shared by
                    // several volumes; the check is linear, so this step grows with the square of
                    // the id count.
                    if (!snapshotIds.contains(objSnapshotId)) {
                        snapshotIds.add(objSnapshotId);
                    }
                }
            }
        }

        //Collect the unique volume primary keys
        Set<String> uniqueObjs = new HashSet<>();
        // Primary keys give the denominator of the percentage, so a volume reached through two
        // arguments is counted once.
        for (IBMSVC2Volume vol : volumes) {
            uniqueObjs.add(vol.getPrimaryKey());
        }

        //Find the version copies of these snapshots and map each destination site id to its snapshot ids
        List<VersionCopy> copies = ibmsvc2CatalogVersionCopyImpl
                .getVersionCopiesIncludingPartial(clientSessionId,
                        snapshotIds);

        Map<String, Set<String>> siteIdToSnapshotIds = new HashMap<>();
        String destinationSiteId;
        // Each mapping that names both a source and a snapshot id adds that id under the site of
        // the source node; null items, and mappings whose node has no entry in nodeSiteMap, are
        // ignored.
        for (VersionCopy copy : copies) {
            destinationSiteId = null;
            List<Object> copyMappings = copy.getMappings();
            if (copyMappings != null) {
                for (Object copyMapping : copyMappings) {
                    // Mappings are held as Object, so each one must be a CopyInfo or this cast
                    // throws ClassCastException.
                    IBMSVC2CatalogVersionCopyImpl.CopyInfo copyInfo = (IBMSVC2CatalogVersionCopyImpl.CopyInfo) copyMapping;
                    if (copyInfo != null) {
                        IBMSVC2CatalogVersionCopyImpl.IBMSVC2VolumeInfo source = copyInfo
                                .getSource();
                        String snapshotId = copyInfo.getSnapshotVersionUuid();
                        if (source != null && snapshotId != null) {
                            destinationSiteId = nodeSiteMap.get(
                                    String.valueOf(source.getNodeId()));
                            if (destinationSiteId != null) {
                                Set<String> siteSnapshotIds;
                                if (siteIdToSnapshotIds
                                        .containsKey(destinationSiteId)) {
                                    siteSnapshotIds = siteIdToSnapshotIds
                                            .get(destinationSiteId);
                                } else {
                                    siteSnapshotIds = new HashSet<>();
                                }
                                // The set is new only when the site is first seen, and put then
                                // stores it; for a known site, put re-stores the same set.
                                siteSnapshotIds.add(snapshotId);
                                siteIdToSnapshotIds.put(destinationSiteId,
                                        siteSnapshotIds);
                            }
                        }
                    }
                }
            }
        }

        // This array fixes an index order that percentOfObjsInSite and associateResources follow,
        // so entry i in each refers to the same site.
        String[] siteIds = siteIdToSnapshotIds.keySet()
                .toArray(new String[siteIdToSnapshotIds.size()]);

        //For each site, compute the percentage of unique volumes whose snapshots are all on that site
        Integer[] percentOfObjsInSite = new Integer[siteIds.length];
        for (int i = 0; i < siteIds.length; i++) {
            int numberOfObjsInSite = 0;
            Set<String> objsAlreadyCounted = new HashSet<>();
            for (IBMSVC2Volume vol : volumes) {
                if (vol.getProtectionInfo() == null) {
                    continue;
                }
                String[] objSnapshotIds = vol.getProtectionInfo()
                        .getSnapshotIds();
                Set<String> siteSnapIds = siteIdToSnapshotIds.get(siteIds[i]);

                boolean siteHasObj = true;
                // A volume counts for the site only if every one of its snapshot ids is in the
                // site's set, so a volume with an empty id array passes for every site;
                // objsAlreadyCounted stops a volume listed twice in volumes from being counted
                // twice.
                for (String objSnapshotId : objSnapshotIds) {
                    if (!siteSnapIds.contains(objSnapshotId)) {
                        siteHasObj = false;
                        break;
                    }
                }
                if (siteHasObj
                        && !objsAlreadyCounted.contains(vol.getPrimaryKey())) {
                    numberOfObjsInSite++;
                    objsAlreadyCounted.add(vol.getPrimaryKey());
                }
            }
            // The cast applies only to the product, so the division is integer and truncates: 2 of
            // 3 unique volumes gives (int) 200.0 / 3 = 66.
            percentOfObjsInSite[i] = (int) (numberOfObjsInSite * 100.0)
                    / uniqueObjs.size();
        }

        // For site i, this collects each argument that has at least one of its own volumes fully
        // held on that site, using the same all-snapshots test as the percentage.
        ArrayList<Set<IBMSVC2AssociatedArgs>> associateResources = new ArrayList<>(
                siteIds.length);

        for (int i = 0; i < siteIds.length; i++) {
            Set<IBMSVC2AssociatedArgs> associatedArgsInSite = new HashSet<>();
            for (IBMSVC2AssociatedArgs associatedArg : associateCataObj
                    .keySet()) {
                Set<IBMSVC2Volume> catObjsInSite = new HashSet<>();
                for (IBMSVC2Volume volume : associateCataObj
                        .get(associatedArg)) {
                    if (volume.getProtectionInfo() == null) {
                        continue;
                    }
                    String[] objSnapshotIds = volume.getProtectionInfo()
                            .getSnapshotIds();
                    Set<String> siteSnapIds = siteIdToSnapshotIds
                            .get(siteIds[i]);

                    boolean siteHasObj = true;
                    for (String objSnapshotId : objSnapshotIds) {
                        if (!siteSnapIds.contains(objSnapshotId)) {
                            siteHasObj = false;
                            break;
                        }
                    }
                    if (siteHasObj) {
                        catObjsInSite.add(volume);
                    }
                }
                if (!catObjsInSite.isEmpty()) {
                    associatedArgsInSite.add(associatedArg);
                }
            }
            associateResources.add(associatedArgsInSite);
        }

        List<VersionCopySite> sites = ibmsvc2SiteRestClient
                .getSites(clientSessionId);
        List<VersionCopySite> copySites = new ArrayList<>();
        // Sites returned by the client that hold none of these snapshots are dropped; the kept
        // site objects are changed in place, getting the percentage and argument set, before being
        // returned.
        for (VersionCopySite site : sites) {
            String siteId = site.getId();
            for (int i = 0; i < siteIds.length; i++) {
                if (siteIds[i].equals(siteId)) {
                    site.setPercentObjs(percentOfObjsInSite[i]);
                    site.setAssociateArgsInSite(associateResources.get(i));
                    copySites.add(site);
                }
            }
        }

        return copySites;
    }

    /**
     * Lists the sites that hold any version copy of the object id, without percentages or argument
     * sets.
     */
    public List<VersionCopySite> getVersionCopySites(String sessionId,
            String type, String id, Map<String, String> nodeSiteMap) {

        //Get all versioncopies (snapshots)
        List<VersionCopy> copies = ibmsvc2CatalogVersionCopyImpl
                .getVersionCopies(sessionId, id, null);
        Set<String> siteIdsSet = new HashSet<>();
        String destinationSiteId;

        //all the sites the versioncopies are on
        for (VersionCopy copy : copies) {
            destinationSiteId = null;
            List<Object> copyMappings = copy.getMappings();
            if (copyMappings != null) {
                for (Object copyMapping : copyMappings) {
                    IBMSVC2CatalogVersionCopyImpl.CopyInfo copyInfo = (IBMSVC2CatalogVersionCopyImpl.CopyInfo) copyMapping;
                    if (copyInfo != null) {
                        IBMSVC2CatalogVersionCopyImpl.IBMSVC2VolumeInfo source = copyInfo
                                .getSource();
                        // Unlike getCopySitesAssociated, a mapping here needs only a source, not a
                        // snapshot id, to place its site.
                        if (source != null) {
                            destinationSiteId = nodeSiteMap.get(
                                    String.valueOf(source.getNodeId()));
                            if (destinationSiteId != null) {
                                siteIdsSet.add(destinationSiteId);
                            }
                        }
                    }
                }
            }
        }

        //get the VersionCopySite for the sites the versioncopies are on
        List<VersionCopySite> sites = ibmsvc2SiteRestClient
                .getSites(sessionId);
        List<VersionCopySite> copySites = new ArrayList<>();
        // Site ids found through nodeSiteMap that the client does not return are left out.
        for (VersionCopySite site : sites) {
            if (siteIdsSet.contains(site.getId())) {
                copySites.add(site);
            }
        }

        return copySites;
    }
}

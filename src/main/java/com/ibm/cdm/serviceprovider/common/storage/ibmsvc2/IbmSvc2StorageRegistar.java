/*
 * Registers, updates, reads, lists and deletes IBM SVC2 storage records, and turns each stored
 * parameter record into an IbmSvc2Storage object. Create and the normal update path first fill in
 * defaults for site, SSL and port. They then log in to the array through
 * connectVerifyRetrieveMoreInfo before anything is persisted, so an unreachable or duplicate array
 * is rejected before the store is written. getStorage builds every returned object from the stored
 * fields plus the credential looked up by the record id. Delete is refused while association edges
 * show the storage is in use.
 */
package com.ibm.cdm.serviceprovider.common.storage.ibmsvc2;

import com.catalogic.ecx.serviceprovider.common.storage.Storage;
import com.catalogic.ecx.serviceprovider.common.storage.StorageCreateParams;
import com.catalogic.ecx.serviceprovider.common.storage.association.AssociationNameGenerator;
import com.fasterxml.jackson.databind.JsonNode;
import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2ClientParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2IoGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2NodeCanister;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SystemInfo;
import com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.exception.IbmSvc2StorageLoginException;
import com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.util.IbmSvc2StorageUtils;
import com.syncsort.dp.xsb.api.commons.association.AssocLib;
import com.syncsort.dp.xsb.api.commons.association.Edge;
import com.syncsort.dp.xsb.api.commons.exception.XSBProviderCannotBeDeregisteredInUseException;
import com.syncsort.dp.xsb.api.commons.job.AddToCatJob;
import com.syncsort.dp.xsb.commons.ResourceProperties;
import com.syncsort.dp.xsb.commons.SessionIdentifier;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.persistence.dao.SiteDAO;
import com.syncsort.dp.xsb.resourceprovider.misc.Credential;
import com.syncsort.dp.xsb.resourceprovider.misc.IBM2Misc;
import com.syncsort.dp.xsb.service.authentication.AuthService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.client.RestTemplate;

public class IbmSvc2StorageRegistar {


    private static final Logger logger = LoggerFactory.getLogger(IbmSvc2StorageRegistar.class);

    @Autowired
    private IbmSvc2StorageUtils ibmsvc2Utils;

    @Autowired
    private IbmSvc2StorageStore ibmSvc2Store;

    @Autowired
    private IbmSvc2StorageConnect ibmSvc2Connect;

    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    private AuthService authService;

    @Autowired
    private SiteDAO siteDAO;

    @Autowired
    private AssocLib assocLib;

    @Autowired
    private IBM2Misc ibmsvc2Misc;

    @Autowired
    private IBMSVC2Provider ibmsvc2Provider;

    private static final Locale LOCALE = XSBEnv.getLogLocale();
    /**
     * Applied by fillIbmPortNumber whenever the port is 0, which is how the code treats a port
     * that was not supplied.
     */
    public static final int SSH_DEFAULT_PORT = 22;

    /**
     * The site is verified when one is given and defaulted otherwise, and the request's identity
     * URL is stored as the user. Example: a request with port 0 and no SSL flag is saved with port
     * 22 and SSL true.
     */
    public IbmSvc2Storage create(StorageCreateParams ibmCreateParams) {
        // 	if the siteId is specified.
        if (ibmCreateParams.getSiteId() != null) {
            ibmSvc2Store.verifySite(ibmCreateParams.getSiteId());
        } else {
            // Writes the default site back into the caller's params object, so the caller sees it
            // after create returns.
            ibmCreateParams.setSiteId(ibmSvc2Store.getDefaultSiteId());
        }

        //  Initialize Object
        IbmSvc2StorageParams ibm = new IbmSvc2StorageParams();
        ibm.setName(ibmCreateParams.getName());
        ibm.setHostAddress(ibmCreateParams.getHostAddress());
        ibm.setComment(ibmCreateParams.getComment());
        ibm.setUser(ibmCreateParams.getIdentityUrl());
        ibm.setPortNumber(ibmCreateParams.getPortNumber());
        ibm.setSslConnection(ibmCreateParams.getSslConnection());

        // if ibmsvc2 does not specify ssl connection, then it is true by default.
        if (ibm.getSslConnection() == null) {
            ibm.setSslConnection(true);
        }

        ibm.setSiteId(ibmCreateParams.getSiteId());
        // Port defaulting must run before the login below, which connects using these params. That
        // login also sets uniqueId and the properties JSON, so it must finish before the store
        // create.
        fillIbmPortNumber(ibm);
        connectVerifyRetrieveMoreInfo(ibm);
        IbmSvc2StorageParams ibmAdded = ibmSvc2Store.create(ibm);

        if (ibmCreateParams.getAddToCatJob()) {
            // The catalog job runs under a separate native admin session, and the finally block
            // deletes that session even if adding the node or starting the catalog throws.
            // startCatalog is only reached when addToCatJob is also set.
            SessionIdentifier admSessionId = authService.loginAsNativeAdminUser();
            try {
                JsonNode jobJson = AddToCatJob.addNode(ibmAdded, restTemplate, admSessionId.getID(), siteDAO);
                if (ibmCreateParams.getStartCatalog()) {
                    AddToCatJob.startCatalog(restTemplate, jobJson, admSessionId.getID());
                }
            } finally {
                authService.deleteSession(admSessionId);
            }
        }


        return getStorage(ibmAdded);
    }

    public IbmSvc2Storage update(String ibmSvc2Id, StorageCreateParams ibmCreateParams) {
        return update(ibmSvc2Id, ibmCreateParams, false);

    }

    /**
     * With upgradeIdentity true, only the user is replaced and saved, without reconnecting to the
     * array. Otherwise every non-null field, plus a non-zero port, overrides the stored value, and
     * the array is logged into again before saving. A null upgradeIdentity counts as false.
     */
    public IbmSvc2Storage update(String ibmSvc2Id, StorageCreateParams ibmCreateParams, Boolean upgradeIdentity) {

        if (upgradeIdentity != null && upgradeIdentity) {

            IbmSvc2StorageParams ibmTmp = ibmSvc2Store.read(ibmSvc2Id);
            ibmTmp.setId(ibmSvc2Id);

            if (ibmCreateParams.getIdentityUrl() != null) {
                ibmTmp.setUser(ibmCreateParams.getIdentityUrl());
            }

            ibmSvc2Store.update(ibmTmp);
            // Re-reads the record so the returned object reflects what the store actually
            // persisted.
            IbmSvc2StorageParams ibmUpdated = ibmSvc2Store.read(ibmSvc2Id);

            return getStorage(ibmUpdated);
        } else {
            IbmSvc2StorageParams ibmTmp = ibmSvc2Store.read(ibmSvc2Id);
            ibmTmp.setId(ibmSvc2Id);


            if (ibmCreateParams.getName() != null) {
                ibmTmp.setName(ibmCreateParams.getName());
            }

            if (ibmCreateParams.getHostAddress() != null) {
                ibmTmp.setHostAddress(ibmCreateParams.getHostAddress());
            }

            if (ibmCreateParams.getComment() != null) {
                ibmTmp.setComment(ibmCreateParams.getComment());
            }

            if (ibmCreateParams.getIdentityUrl() != null) {
                ibmTmp.setUser(ibmCreateParams.getIdentityUrl());
            }

            // A port of 0 means not supplied, so the stored port is kept.
            if (ibmCreateParams.getPortNumber() != 0) {
                ibmTmp.setPortNumber(ibmCreateParams.getPortNumber());
            }

            if (ibmCreateParams.getSslConnection() != null) {
                ibmTmp.setSslConnection(ibmCreateParams.getSslConnection());
            }

            if (ibmCreateParams.getSiteId() != null) {
                // A new site is verified before it replaces the stored one.
                ibmSvc2Store.verifySite(ibmCreateParams.getSiteId());
                ibmTmp.setSiteId(ibmCreateParams.getSiteId());
            }


            // Only changes anything if the stored port is itself 0.
            fillIbmPortNumber(ibmTmp);

            connectVerifyRetrieveMoreInfo(ibmTmp);

            ibmSvc2Store.update(ibmTmp);
            IbmSvc2StorageParams ibmUpdated = ibmSvc2Store.read(ibmSvc2Id);

            return getStorage(ibmUpdated);

        }
    }


    public IbmSvc2Storage read(String ibmSvc2Id) {
        IbmSvc2StorageParams ibmsvc2 = ibmSvc2Store.read(ibmSvc2Id);
        return getStorage(ibmsvc2);
    }

    /**
     * Deletion is blocked when any USES edge points at either the ibmsvc2 vertex or its generic
     * storage vertex. The record is read first so that its name can go into the in-use exception.
     */
    public void delete(String ibmSvc2Id) {
        IbmSvc2StorageParams ibm = ibmSvc2Store.read(ibmSvc2Id);
        List<Edge> edges = assocLib.getIncomingEdges("ibmsvc2", ibmSvc2Id, "USES");
        List<Edge> commonStorageEdges = assocLib.getIncomingEdges("storage", AssociationNameGenerator.generateName("ibmsvc2", ibmSvc2Id), "USES");

        if (edges.isEmpty() && commonStorageEdges.isEmpty()) {
            ibmSvc2Store.delete(ibmSvc2Id);
            // The vertices are removed after the record is already deleted. Failures here are only
            // logged, so delete still returns normally.
            try {
                assocLib.deleteVertex("ibmsvc2", ibmSvc2Id);
                assocLib.deleteVertex("storage", AssociationNameGenerator.generateName("ibmsvc2", ibmSvc2Id));
            } catch (Exception e) {
                logger.error("There has been some problem in removing vertex for ibmsvc2 (" + ibmSvc2Id + "), reason: ", e);
            }
        } else {
            throw new XSBProviderCannotBeDeregisteredInUseException(new String[]{ibm.getName()});
        }
    }

    private IbmSvc2Storage getStorage(IbmSvc2StorageParams ibmsvc2) {


        // The credential is looked up by record id, and its username and password go into the
        // client params handed to IbmSvc2Storage along with the stored fields.
        Credential cred = ibmsvc2Misc.getCredential(ibmsvc2.getId());
        IBMSVC2ClientParam param = new IBMSVC2ClientParam(ibmsvc2.getHostAddress(), cred.getUsername(), cred.getPassword());
        IbmSvc2Storage storage =
                new IbmSvc2Storage(ibmsvc2Provider, param, ibmsvc2.getId(), ibmsvc2.getName(), ibmsvc2.getSiteId(), ibmsvc2.getHostAddress(), ibmsvc2.getComment(), ibmsvc2.getSslConnection(), ibmsvc2.getPortNumber(), ibmsvc2.getUser(), ibmsvc2.getProperties(), ibmsvc2.getUniqueId());


        return storage;
    }


    /**
     * Same mapping as listAll below, but returned as a list of the generic Storage type.
     */
    public List<Storage> getAllStorage(String siteId) {
        List<IbmSvc2StorageParams> ibmsvc2s = ibmSvc2Store.listAll(siteId);
        List<Storage> storages = new ArrayList<Storage>();
        for (IbmSvc2StorageParams ibmsvc2 : ibmsvc2s) {
            storages.add(getStorage(ibmsvc2));
        }
        return storages;
    }

    public List<IbmSvc2Storage> listAll(String siteId) {
        List<IbmSvc2StorageParams> ibmsvc2s = ibmSvc2Store.listAll(siteId);
        List<IbmSvc2Storage> storages = new ArrayList<IbmSvc2Storage>();
        for (IbmSvc2StorageParams ibmsvc2 : ibmsvc2s) {
            storages.add(getStorage(ibmsvc2));
        }
        return storages;
    }

    /**
     * Logs in, reads system info, node canisters and IO groups, and logs out. It then rejects
     * duplicates by unique id before writing uniqueId and the additional_info property into the
     * params. A null client becomes an IbmSvc2StorageLoginException with the host address as its
     * only parameter.
     */
    private void connectVerifyRetrieveMoreInfo(IbmSvc2StorageParams ibmsvc2) {


        IBMSVC2Client client = ibmSvc2Connect.login(ibmsvc2);
        if (client == null) {

            IbmSvc2StorageLoginException ex = new IbmSvc2StorageLoginException("");
            String[] params = {ibmsvc2.getHostAddress()};
            ex.setParams(params);
            throw ex;
        } else {

            IBMSVC2SystemInfo info = client.getSystemInfo();
            String uniqueId = info.getPrimaryKey();
            IBMSVC2NodeCanister[] nodes = ibmsvc2Utils.getCliIbmsvc2Provider().getNodeCanisters(client);
            IBMSVC2IoGroup[] ioGroups = ibmsvc2Utils.getCliIbmsvc2Provider().getIoGroups(client);
            // Only the counts of node canisters and IO groups are passed on, not the arrays
            // themselves.
            Map<String, String> additionalInfo = ibmSvc2Connect.getAdditionalInfo(info, nodes.length, ioGroups.length);

            ibmSvc2Connect.logout(client, ibmsvc2);

            // The duplicate check runs with the newly read unique id before that id is set on the
            // params.
            ibmSvc2Store.checkForDuplicateNodes(ibmsvc2, uniqueId);

            ibmsvc2.setUniqueId(uniqueId);
            // Existing properties are kept and only additional_info is overwritten. A record with
            // no properties starts from an empty set.
            ResourceProperties resProperties = ibmSvc2Store.getPropertiesAsObject(ibmsvc2);
            if (resProperties == null) {
                resProperties = new ResourceProperties();
            }
            resProperties.setProperty("additional_info", additionalInfo);
            ibmsvc2.setPropertiesJson(resProperties.serializeAsJSON());

        }

    }


    private void fillIbmPortNumber(IbmSvc2StorageParams ibmsvc2) {
        if (ibmsvc2.getPortNumber() == 0) {
            ibmsvc2.setPortNumber(SSH_DEFAULT_PORT);
        }
    }

    /**
     * Uses the store's no-argument listAll instead of filtering by site id.
     */
    public List<Storage> getAllStorages() {

        List<Storage> storages = new ArrayList<>();
        for (IbmSvc2StorageParams ibmsvc2 : ibmSvc2Store.listAll()) {
            storages.add(getStorage(ibmsvc2));
        }
        return storages;

    }

}

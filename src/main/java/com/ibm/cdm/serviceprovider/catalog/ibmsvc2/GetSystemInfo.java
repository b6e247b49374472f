/*
 * Catalogs the single system-info object of an IBMSVC2 session, then writes a summary of it into
 * the session's registration record. catalogProviderObject fetches and persists the system info
 * and then calls updateIBMSVCRegistrationInfo. That method counts the node canisters and IO groups
 * and builds a string map of product and system details. It stores the map under additional_info
 * in the record's JSON properties through the DAO. The dto field is shared state:
 * getPropertiesAsObject loads it and the update writes that same object back, so the read must
 * come first.
 */
package com.ibm.cdm.serviceprovider.catalog.ibmsvc2;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2IoGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2NodeCanister;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SystemInfo;
import com.ibm.cdm.serviceprovider.catalog.ibmsvc2.messages.LogMessages;
import com.syncsort.dp.xsb.commons.ResourceProperties;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.persistence.dao.IBMSVC2DAO;
import com.syncsort.dp.xsb.persistence.dao.XSBRecordDoesNotExistException;
import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;
import com.syncsort.dp.xsb.persistence.dto.IBMSVC2DTO;
import com.syncsort.dp.xsb.serviceprovider.commons.CatalogProviderId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class implements catalog provider IBMSVC2SystemInfo and persists them to the catalog repository.
 */
public class GetSystemInfo implements GetProviderObjects {

    private static final Logger logger = LoggerFactory.getLogger(GetSystemInfo.class);

    /**
     * Name of systeminfo provider object
     */
    private static final String PROVIDER_OBJECT_NAME = "systeminfo";

    /**
     * Keys of the additional_info map built by getAdditionalInfo; three of them always get empty
     * strings.
     */
    private static final String IBM_PRODUCT_FULL_NAME = "ProductFullName";

    private static final String IBM_PRODUCT_TYPE = "ProductType";

    private static final String IBM_PRODUCT_APIVER = "ProductApiVersion";

    private static final String IBM_PRODUCT_BUILD = "ProductBuild";

    private static final String IBM_PRODUCT_OSTYPE = "OSType";

    private static final String IBM_PRODUCT_LINEID = "ProductLineIdentifier";

    private static final String IBM_SYSTEM_FULL_NAME = "SystemFullName";

    private static final String IBM_SYSTEM_CONSOLE_IP = "ConsoleIP";

    private static final String IBM_SYSTEM_CLUSTER_NTP_IP_ADDRESS = "ClusterNtpIPAddress";

    private static final String IBM_SYSTEM_CLUSTER_ISNS_IP_ADDRESS = "ClusterIsnsIPAddress";

    private static final String IBM_SYSTEM_NODE_COUNT = "NodeCount";

    private static final String IBM_SYSTEM_IO_GROUP_COUNT = "IoGroupCount";


    private IBMSVC2Provider ibm2Provider;
    private IBMSVC2Client ibm2Session;
    private IBM2CatalogProviderContext ibm2CatProvider;
    private EnumMessageSource messageSource;
    private CatalogStatusUpdater statusUpdater;
    private IBMSVC2DAO ibmSvc2DAO;
    /**
     * Set as side effects. additionalInfo is replaced on every registration update, and dto only
     * when a node id is present and getPropertiesAsObject reads a record.
     */
    Map<String, String> additionalInfo;
    IBMSVC2DTO dto;

    /**
     * @param ibm2Provider  IBM2Provider instance
     * @param session       IBMS2Session instance
     * @param catProv       IBM2CatalogProviderContext instance
     * @param msg           EnumMessageSource instance
     * @param statusUpdater CatalogStatusUpdater instance
     */
    public GetSystemInfo(IBMSVC2Provider ibm2Provider, IBMSVC2Client session, IBM2CatalogProviderContext catProv,
                         EnumMessageSource msg, CatalogStatusUpdater statusUpdater, IBMSVC2DAO ibmSvc2DAO) {
        this.ibm2Provider = ibm2Provider;
        this.ibm2Session = session;
        this.ibm2CatProvider = catProv;
        this.messageSource = msg;
        this.statusUpdater = statusUpdater;
        this.ibmSvc2DAO = ibmSvc2DAO;
    }

    @Override
    /**
     * implements catalog half of the cataloging process
     */
    public List<CatalogingStats> catalogProviderObject() {
        String status = this.messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.STATUS_IN_PROGRESS);
        statusUpdater.setStatus(PROVIDER_OBJECT_NAME, status);
        statusUpdater.sendStatusUpdate();

        long apistartTime = System.currentTimeMillis();
        IBMSVC2SystemInfo sysInfo = this.ibm2Provider.getSystemInfo(this.ibm2Session);
        long apiTime = System.currentTimeMillis() - apistartTime;
        // System info is one object, so the count is fixed at 1.0 and the fetched object is
        // wrapped in a one-element array for persisting.
        double itemsCount = 1.0;

        long catTimeStart = System.currentTimeMillis();
        this.ibm2CatProvider.persistProviderObjects((CatalogProviderId) this.ibm2Session.getCatProvId(), new DTOProviderBase[]{sysInfo});
        // The registration update runs inside the persist timing, so catTime also includes two
        // more API calls plus a database read and update.
        updateIBMSVCRegistrationInfo(sysInfo);
        long catTime = System.currentTimeMillis() - catTimeStart;

        // Unlike the node canister and port IP catalogers, the log label here is the provider
        // object name and the count is the literal 1.0.
        logger.info(this.messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.CATALOG_STATS, new Object[]{PROVIDER_OBJECT_NAME, ((CatalogProviderId) this.ibm2Session.getCatProvId()).getHostName(), 1.0, apiTime, catTime}));
        List<CatalogingStats> objStats = new ArrayList<CatalogingStats>(2);
        CatalogingStats objStat = new CatalogingStats(PROVIDER_OBJECT_NAME);
        objStat.addApiTime(apiTime);
        objStat.addPersistTime(catTime);
        objStat.addObjectCount(itemsCount);
        objStats.add(objStat);

        status = this.messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.STATUS_COMPLETED_WITH_COUNT, new Object[]{Double.valueOf(itemsCount)});
        statusUpdater.setStatus(PROVIDER_OBJECT_NAME, status);
        statusUpdater.sendStatusUpdate();

        return objStats;
    }

    @Override
    public String getProviderObjectName() {
        return PROVIDER_OBJECT_NAME;
    }


    /**
     * Update the additional info fields in the properties column of the IBMSVC record
     * - these will pulled from the SystemInfo object and other GETs for nodes and IO groups
     *
     * @param sysInfo - SystemInfo object from the Catalog.
     */
    public void updateIBMSVCRegistrationInfo(IBMSVC2SystemInfo sysInfo) {
        // Only the array lengths are used; e.g. 2 canisters and 1 IO group store NodeCount "2" and
        // IoGroupCount "1".
        IBMSVC2NodeCanister[] nodes = this.ibm2Provider.getNodeCanisters(this.ibm2Session);
        IBMSVC2IoGroup[] ioGroups = this.ibm2Provider.getIoGroups(this.ibm2Session);
        this.additionalInfo = getAdditionalInfo(sysInfo, nodes.length, ioGroups.length);

        // The node id is the DAO key of the registration record. A null or empty id skips the
        // database write, although the map is still built and kept in additionalInfo.
        String nodeId = ((CatalogProviderId) this.ibm2Session.getCatProvId()).getNodeId();
        if ((null != nodeId) && (!nodeId.isEmpty())) {
            // This call also sets the dto field, which the null check below relies on. When no
            // record exists, dto is null and nothing is written.
            ResourceProperties resProps = getPropertiesAsObject(nodeId);
            // Only the additional_info property is replaced; other properties deserialized from
            // the stored JSON are kept and serialized back.
            resProps.setProperty("additional_info", additionalInfo);
            if (null != dto) {
                dto.setProperties(resProps.serializeAsJSON());
                this.ibmSvc2DAO.update(dto);
            }
        }

    }

    /**
     * The id must parse as a long; a non-numeric string makes Long.parseLong throw
     * NumberFormatException.
     */
    private IBMSVC2DTO readFromDB(String id) {
        return readFromDB(Long.parseLong(id));
    }

    /**
     * A missing record yields null instead of propagating XSBRecordDoesNotExistException.
     */
    private IBMSVC2DTO readFromDB(Long id) {
        IBMSVC2DTO dto = null;
        try {
            dto = (IBMSVC2DTO) this.ibmSvc2DAO.read(id);
        } catch (XSBRecordDoesNotExistException e) {
            return null;
        }
        return dto;
    }

    /**
     * Returns the stored properties of the record with this id. It returns an empty
     * ResourceProperties when the id is null, the record is missing, or its properties are null or
     * empty. For a non-null id it also replaces the dto field with the record read.
     */
    public ResourceProperties getPropertiesAsObject(String ibmsvc) {
        if (ibmsvc != null) {
            dto = readFromDB(ibmsvc);
            String properties = null;
            if (null != dto) {
                properties = dto.getProperties();
            }
            if (properties != null && properties.length() != 0) {
                return ResourceProperties.deserializeFromJSONString(properties);
            }
        }
        return new ResourceProperties();
    }

    /**
     * Builds a fresh twelve-entry map from the system info and the two counts. Getter results are
     * stored as returned, so a null becomes a null value, which HashMap accepts.
     */
    public Map<String, String> getAdditionalInfo(IBMSVC2SystemInfo info, int nodeCount, int ioGroupCount) {
        Map<String, String> nodeInfo = new HashMap<>();
        nodeInfo.put(IBM_PRODUCT_FULL_NAME, info.getProductName());
        nodeInfo.put(IBM_PRODUCT_OSTYPE, "");
        nodeInfo.put(IBM_PRODUCT_APIVER, info.getCodeLevel());
        nodeInfo.put(IBM_PRODUCT_TYPE, "");
        // The API version entry holds the full code level, while the build entry is only the text
        // inside its "(build ...)" marker.
        nodeInfo.put(IBM_PRODUCT_BUILD, getBuild(info.getCodeLevel()));
        nodeInfo.put(IBM_PRODUCT_LINEID, "");
        nodeInfo.put(IBM_SYSTEM_FULL_NAME, info.getName());
        nodeInfo.put(IBM_SYSTEM_CONSOLE_IP, info.getConsoleIP());
        nodeInfo.put(IBM_SYSTEM_CLUSTER_NTP_IP_ADDRESS, info.getClusterNtpIPAddress());
        nodeInfo.put(IBM_SYSTEM_CLUSTER_ISNS_IP_ADDRESS, info.getClusterIsnsIPAddress());
        nodeInfo.put(IBM_SYSTEM_NODE_COUNT, String.valueOf(nodeCount));
        nodeInfo.put(IBM_SYSTEM_IO_GROUP_COUNT, String.valueOf(ioGroupCount));
        return nodeInfo;
    }

    private String getBuild(String version)
    {
        if (version == null ) return null;
        // The greedy group captures everything after "(build " up to the last closing parenthesis;
        // e.g. "1.0 (build 42.7)" gives "42.7". A string without the marker gives null.
        Pattern p = Pattern.compile("\\(build (.*)\\)");
        Matcher m = p.matcher(version);
        if (m.find())
            return m.group(1);

        return null;
    }

}

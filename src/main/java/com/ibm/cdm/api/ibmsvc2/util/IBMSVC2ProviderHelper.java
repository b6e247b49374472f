package com.ibm.cdm.api.ibmsvc2.util;

import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.api.commons.base.Filters;
import com.syncsort.dp.xsb.restclient.filter.FilterOperator;

import java.util.Map;

/**
 * Provider Related Helper Methods
 */
public class IBMSVC2ProviderHelper {

    /**
     * Builds request parameter(s) from query options
     *
     * @param queryOptions
     * @return request parameter in url format
     */
    public String getCatalogRelatedRequestParams(BaseQueryOptions queryOptions){
        // The result always starts with "?", so null options or no "time" entry give "?" alone.
        String requestParams="?";
        // Only the "time" parameter is passed on
        if (queryOptions != null) {

            Map<String, Object> params = queryOptions.getNonPaginationParams();
            // Map keys are unique, so at most one "time" pair is added and no "&" separator is
            // needed; for example, time=5 gives "?time=5".
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if(entry.getKey().equals("time"))
                    requestParams=requestParams+entry.getKey()+"="+entry.getValue();
            }
        }

        return requestParams;
    }

    /**
     * Get Site Id from query options
     * @param queryOptions
     * @return the site id of an equality filter, or null
     */
    public String getSiteIdFromQueryOptions(BaseQueryOptions queryOptions) {
        // The operator is checked for null here so the equals call below cannot throw.
        if (queryOptions != null && queryOptions.getFilters() != null
                && queryOptions.getFilters().getFilter("siteId") != null
                && queryOptions.getFilters().getFilter("siteId").getOp() != null) {
            Filters filters = queryOptions.getFilters();
            String siteId = filters.getFilter("siteId").getValue();
            String siteIdOp = filters.getFilter("siteId").getOp();
            // If filter param is present with matching value, return the siteId
            if (siteId != null && siteIdOp.equals(FilterOperator.EQUAL.toString())) {
                return siteId;
            }
        }
        return null;
    }


    /**
     * Get Copy Type from query options
     * @param queryOptions
     * @return the copy type of an equality filter, or null
     */
    public String getCopyTypeFromQueryOptions(BaseQueryOptions queryOptions) {
        // As with siteId, a null operator is excluded here so the operator comparison below is
        // safe.
        if (queryOptions != null && queryOptions.getFilters() != null
                && queryOptions.getFilters().getFilter("copyType") != null
                && queryOptions.getFilters().getFilter("copyType").getOp() != null) {
            Filters filters = queryOptions.getFilters();
            String copyType = filters.getFilter("copyType").getValue();
            String copyTypeOp = filters.getFilter("copyType").getOp();
            // If filter param is present with matching value, return the copyType
            if (copyType != null && copyTypeOp.equals(FilterOperator.EQUAL.toString())) {
                return copyType;
            }
        }
        return null;
    }
}

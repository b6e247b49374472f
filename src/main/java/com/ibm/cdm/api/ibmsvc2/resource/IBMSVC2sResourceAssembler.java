/*
 * Builds the collection responses for storage systems in two ways. The registration path lists
 * every registered system and optionally narrows the list by a siteId filter. It then expands each
 * system through IBMSVC2DetailResourceAssembler and returns the collection already serialized to
 * JSON. The catalog path turns an array of provider system infos into IBMSVC2ResourceAssembler
 * resources and returns them inside an IBMSVC2sResource. init must have run before the
 * registration path, since it creates the mapper that path serializes with.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Util;
import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2;
import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2Registration;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2ProviderHelper;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SystemInfo;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.api.commons.base.BaseResourceLinks;
import com.syncsort.dp.xsb.api.commons.base.CollectionResource;
import com.syncsort.dp.xsb.api.commons.base.Filters;
import com.syncsort.dp.xsb.api.commons.util.ResourceUtility;
import com.syncsort.dp.xsb.restclient.filter.FilterOperator;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class IBMSVC2sResourceAssembler {

    @Autowired
    private IBMSVC2DetailResourceAssembler ibmDetailResourceAssembler;
    
    @Autowired
    private IBMSVC2ResourceAssembler ibmResourceAssembler;

    @Autowired
    private AuthorizationLib authorizationLib;
    
    @Autowired
    private IBMSVC2ProviderHelper ibmsvc2ProviderHelper;

    /**
     * Created once in init and shared by every call. It carries the collection mixin, so replacing
     * it with a plain mapper would lose the ibmsvc2s element name.
     */
    private ObjectMapper mapper;

    @PostConstruct
    private void init() {
        mapper = new ObjectMapper();
        mapper.addMixInAnnotations(CollectionResource.class, IBMSVC2sResourceNameMixin.class);
    }

    public String toResource(IBMSVC2Registration ibmRegistar, BaseQueryOptions queryOptions) {
        List<IBMSVC2> ibmsvc2s = ibmRegistar.listAll();

        // Filter as per siteId's operator and value
        if (queryOptions != null && queryOptions.getFilters() != null && queryOptions.getFilters().getFilter("siteId") != null) {
            Filters filters = queryOptions.getFilters();
            String siteId = filters.getFilter("siteId").getValue();
            if (siteId != null && filters.getFilter("siteId").getOp() != null) {
                List<IBMSVC2> ibmsvc2sFiltered = new ArrayList<IBMSVC2>();

                String op = filters.getFilter("siteId").getOp();
                for (IBMSVC2 ibmsvc2 : ibmsvc2s) {
                    if (op.equals(FilterOperator.EQUAL.toString())) {
                        if (ibmsvc2.getSiteId() != null && ibmsvc2.getSiteId().equals(siteId)) {
                            ibmsvc2sFiltered.add(ibmsvc2);
                        }
                    } else if (op.equals(FilterOperator.NOT_EQUAL.toString())) {
                        if (ibmsvc2.getSiteId() == null || (ibmsvc2.getSiteId() != null && !ibmsvc2.getSiteId().equals(siteId))) {
                            ibmsvc2sFiltered.add(ibmsvc2);
                        }
                    }
                }
                ibmsvc2s = ibmsvc2sFiltered;
            }
        }

        CollectionResource<IBMSVC2Resource> resource = buildIBMsResource(ibmsvc2s, queryOptions);

        return IBMSVC2Util.jsonToString(mapper, resource);
    }

    /**
     * Each system becomes a detail resource. The collection's own links are self and create, both
     * pointing at the controller root.
     */
    private CollectionResource<IBMSVC2Resource> buildIBMsResource(List<IBMSVC2> ibmsvc2s, BaseQueryOptions queryOptions) {
        List<IBMSVC2Resource> resources = new ArrayList<IBMSVC2Resource>();

        for (IBMSVC2 ibmsvc2 : ibmsvc2s) {
            resources.add(ibmDetailResourceAssembler.toResource(ibmsvc2));
        }

        BaseResourceLinks links = new BaseResourceLinks();
        Link self = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class).withSelfRel();

        Link create = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class).withRel("create");
        links.setSelf(self);
        links.setCreate(create);

        return ResourceUtility.buildCollectionResource(resources, links, null, queryOptions, IBMSVC2Controller.class);
    }
    
    /**
     * A null array fails on iteration, while an empty one yields an empty collection. The self
     * link carries the same request parameters that each element's catalog links receive.
     */
    public IBMSVC2sResource toResource(IBMSVC2SystemInfo[] ibmsvc2SystemInfos, BaseQueryOptions queryOptions) {        
        IBMSVC2sResource resource = new IBMSVC2sResource();
                       
        List<IBMSVC2Resource> resources = new ArrayList<IBMSVC2Resource>();
        for (IBMSVC2SystemInfo sysInfo : ibmsvc2SystemInfos) {
            resources.add(ibmResourceAssembler.toResource(sysInfo, queryOptions));
        }
        
        String requestParams = ibmsvc2ProviderHelper.getCatalogRelatedRequestParams(queryOptions);
        
        BaseResourceLinks links = new BaseResourceLinks();
        Link self = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class).slash(requestParams).withSelfRel();
		links.setSelf(self);
		
		CollectionResource<IBMSVC2Resource> cres = ResourceUtility.buildCollectionResource
				(resources, links, queryOptions, IBMSVC2Controller.class);
		
		resource.setIbmsvc2s(cres);		
		return resource;
    }
}

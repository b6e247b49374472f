/*
 * Looks up IBMSVC2Provider instances by key from a Spring-injected registry, and rewrites URLs so
 * they keep their own path but take their scheme, host and port from the IBMSVC2Controller link.
 */
package com.ibm.cdm.api.ibmsvc2.util;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.syncsort.dp.xsb.commons.plugin.ServiceInstances;

import java.net.MalformedURLException;
import java.net.URL;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;
import org.springframework.web.util.UriComponentsBuilder;

public class IBMSVC2Utils {

    @Autowired
    ServiceInstances<IBMSVC2Provider> ibmsvc2ProviderInstances;



    public IBMSVC2Provider getCatalogIbmsvc2Provider() {
        return ibmsvc2ProviderInstances.getSvcInstance("CATALOG");
    }

    public IBMSVC2Provider getCliIbmsvc2Provider() {
        return ibmsvc2ProviderInstances.getSvcInstance("CLI");
    }

    public static String replaceIncomingUrl(String href){
        if(href == null){
            return null;
        }
        try {
            URL url = new URL(href);
            ControllerLinkBuilder controllerLinkBuilder= ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);
            UriComponentsBuilder ucb=controllerLinkBuilder.toUriComponentsBuilder();
            ucb.replacePath(url.getPath());
            return ucb.build().toString();
        } catch (MalformedURLException e) {
            // not a valid URL, keep it unchanged
        }
        // Reached only when href cannot be parsed as a URL, so it is returned unchanged.
        return href;
    }

}

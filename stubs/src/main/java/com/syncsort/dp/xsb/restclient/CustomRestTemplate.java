// Stand-in for the host server's framework (not part of this project's code): the RestTemplate for
// calls to the host's REST API; JSON fields the target type does not know are skipped.
package com.syncsort.dp.xsb.restclient;

import com.fasterxml.jackson.databind.DeserializationFeature;

import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class CustomRestTemplate extends RestTemplate {

    public CustomRestTemplate() {
        super();
        for (HttpMessageConverter<?> converter : getMessageConverters()) {
            if (converter instanceof MappingJackson2HttpMessageConverter) {
                ((MappingJackson2HttpMessageConverter) converter).getObjectMapper()
                        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            }
        }
    }
}

// Stand-in for the host server's framework (not part of this project's code): the login session of
// the REST request being served, taken from its session header.
package com.syncsort.dp.xsb.service.commons.security;

import com.syncsort.dp.xsb.restclient.util.HttpUtil;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class SecurityHelper {

    /** The session id of the current request; null outside a request or without the header. */
    public String getSessionId() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (!(attributes instanceof ServletRequestAttributes)) {
            return null;
        }
        HttpServletRequest request = ((ServletRequestAttributes) attributes).getRequest();
        return request.getHeader(HttpUtil.SESSION_HEADER);
    }
}

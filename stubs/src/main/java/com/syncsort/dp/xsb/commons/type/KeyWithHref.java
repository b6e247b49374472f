// Stand-in for the host server's framework (not part of this project's code): a reference to a stored key
// by its REST href, with the user name the key logs in as.
package com.syncsort.dp.xsb.commons.type;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class KeyWithHref extends ObjWithHref {

    private String username;

    public KeyWithHref() {
    }

    public KeyWithHref(String href, String username) {
        super(href);
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

// Stand-in for the host server's framework (not part of this project's code): a reference to another host
// object by its REST href, as in {"href": "http://.../api/identity/user/1001"}.
package com.syncsort.dp.xsb.commons.type;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ObjWithHref {

    private String href;

    public ObjWithHref() {
    }

    public ObjWithHref(String href) {
        this.href = href;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    @Override
    public String toString() {
        return href;
    }
}

/*
 * Parameters for creating a host: a name, the saswwpn, fcwwpn and iscsiname port identifiers, an
 * I/O group, a mask, a type and a force flag. Every field is stored as given, with no check that
 * any port identifier is present, so unset fields are null and force is a nullable Boolean.
 */
package com.ibm.cdm.ibmsvc2provider.type;

public class IBMSVC2HostCreateParam {
    private String name;
    private String saswwpn;
    private String fcwwpn;
    private String iscsiname;
    /**
     * iogrp and mask are kept as strings and passed through unparsed.
     */
    private String iogrp;
    private String mask;
    private Boolean force;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSaswwpn() {
        return saswwpn;
    }

    public void setSaswwpn(String saswwpn) {
        this.saswwpn = saswwpn;
    }

    public String getFcwwpn() {
        return fcwwpn;
    }

    public void setFcwwpn(String fcwwpn) {
        this.fcwwpn = fcwwpn;
    }

    public String getIscsiname() {
        return iscsiname;
    }

    public void setIscsiname(String iscsiname) {
        this.iscsiname = iscsiname;
    }

    public String getIogrp() {
        return iogrp;
    }

    public void setIogrp(String iogrp) {
        this.iogrp = iogrp;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public Boolean getForce() {
        return force;
    }

    public void setForce(Boolean force) {
        this.force = force;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

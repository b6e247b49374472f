/*
 * Option flags for removing a member from a host cluster, held as Boolean wrappers so that null
 * marks an option left unset, distinct from an explicit false. Nothing here stops keepmappings and
 * removemappings both being true.
 */
package com.ibm.cdm.ibmsvc2provider.type;

public class IBMSVC2HostClusterRmMember {
    private Boolean keepmappings;
    private Boolean removemappings;
    private Boolean force;

    public Boolean getKeepmappings() {
        return keepmappings;
    }

    public void setKeepmappings(Boolean keepmappings) {
        this.keepmappings = keepmappings;
    }

    public Boolean getRemovemappings() {
        return removemappings;
    }

    public void setRemovemappings(Boolean removemappings) {
        this.removemappings = removemappings;
    }

    public Boolean getForce() {
        return force;
    }

    public void setForce(Boolean force) {
        this.force = force;
    }
}

/*
 * Option flags for deleting a host cluster. They are stored as Boolean wrappers, so each can be
 * null as well as true or false, letting callers tell an unset option from an explicit false.
 */
package com.ibm.cdm.ibmsvc2provider.type;

public class IBMSVC2HostClusterDeleteParam {
    private Boolean removeallhosts;
    private Boolean force;
    private Boolean keepmapings;
    private Boolean removemappings;

    public Boolean getRemoveallhosts() {
        return removeallhosts;
    }

    public void setRemoveallhosts(Boolean removeallhosts) {
        this.removeallhosts = removeallhosts;
    }

    public Boolean getForce() {
        return force;
    }

    public void setForce(Boolean force) {
        this.force = force;
    }

    /**
     * Accessors derived from this field expose the property as keepmapings, spelled differently
     * from keepmappings in IBMSVC2HostClusterRmMember.
     */
    public Boolean getKeepmapings() {
        return keepmapings;
    }

    public void setKeepmapings(Boolean keepmapings) {
        this.keepmapings = keepmapings;
    }

    public Boolean getRemovemappings() {
        return removemappings;
    }

    public void setRemovemappings(Boolean removemappings) {
        this.removemappings = removemappings;
    }
}

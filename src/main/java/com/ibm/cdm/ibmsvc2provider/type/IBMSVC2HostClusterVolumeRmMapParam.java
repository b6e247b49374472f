/*
 * Holds one list of strings for removing a host-cluster volume mapping, stored by reference
 * without copying.
 */
package com.ibm.cdm.ibmsvc2provider.type;

import java.util.List;

public class IBMSVC2HostClusterVolumeRmMapParam {
    private List<String> makeprivate;

    public List<String> getMakeprivate() {
        return makeprivate;
    }

    public void setMakeprivate(List<String> makeprivate) {
        this.makeprivate = makeprivate;
    }
}

/*
 * Parameters for creating a host cluster: a name, a host to seed from and an ignore-seed-volume
 * option. All three are stored as plain strings with no validation, so unset ones are null.
 */
package com.ibm.cdm.ibmsvc2provider.type;

public class IBMSVC2HostClusterCreateParam {
    private String name;
    private String seedfromhost;
    private String ignoreseedvolume;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeedfromhost() {
        return seedfromhost;
    }

    public void setSeedfromhost(String seedfromhost) {
        this.seedfromhost = seedfromhost;
    }

    public String getIgnoreseedvolume() {
        return ignoreseedvolume;
    }

    public void setIgnoreseedvolume(String ignoreseedvolume) {
        this.ignoreseedvolume = ignoreseedvolume;
    }
}

// Stand-in for the host server's framework (not part of this project's code): a stored SSH key
// (name and encrypted private key; properties as a JSON string hold what decryption needs).
package com.syncsort.dp.xsb.persistence.dto;

public class IdentityKeyDTO extends DTOBase {

    private static final long serialVersionUID = 1L;

    private String name;
    private String privatekey;
    private String properties;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The encrypted private key. */
    public String getPrivatekey() {
        return privatekey;
    }

    public void setPrivatekey(String privatekey) {
        this.privatekey = privatekey;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }
}

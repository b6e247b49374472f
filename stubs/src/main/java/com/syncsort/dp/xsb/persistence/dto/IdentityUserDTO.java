// Stand-in for the host server's framework (not part of this project's code): a stored credential
// (user name and encrypted password; properties as a JSON string hold what decryption needs).
package com.syncsort.dp.xsb.persistence.dto;

public class IdentityUserDTO extends DTOBase {

    private static final long serialVersionUID = 1L;

    private String name;
    private String username;
    private String password;
    private String properties;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /** The encrypted password. */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }
}

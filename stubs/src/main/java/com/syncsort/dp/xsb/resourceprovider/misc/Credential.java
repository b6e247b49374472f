// Stand-in for the host server's framework (not part of this project's code): a user name and password.
package com.syncsort.dp.xsb.resourceprovider.misc;

public class Credential {

    private String username;
    private String password;

    public Credential() {
    }

    public Credential(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

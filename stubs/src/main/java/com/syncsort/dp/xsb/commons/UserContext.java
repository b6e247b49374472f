// Stand-in for the host server's framework (not part of this project's code): the user a job or a
// request runs as.
package com.syncsort.dp.xsb.commons;

import java.io.Serializable;

public class UserContext implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userName;

    public UserContext() {
    }

    public UserContext(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

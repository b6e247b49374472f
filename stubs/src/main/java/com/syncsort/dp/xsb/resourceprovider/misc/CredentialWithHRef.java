// Stand-in for the host server's framework (not part of this project's code): a credential together with
// the href of the stored identity (user or key) it came from, and the key name for key logins.
package com.syncsort.dp.xsb.resourceprovider.misc;

public class CredentialWithHRef extends Credential {

    private String href;
    private String privateKey;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }
}

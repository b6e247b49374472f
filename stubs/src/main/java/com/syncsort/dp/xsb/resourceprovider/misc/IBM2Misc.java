// Stand-in for the host server's framework (not part of this project's code): looks up the login of a
// registered storage system: the system's record names its identity user by href; the user's
// name and decrypted password are returned.
package com.syncsort.dp.xsb.resourceprovider.misc;

import com.syncsort.dp.xsb.commons.ResourceProperties;
import com.syncsort.dp.xsb.commons.XSBException;
import com.syncsort.dp.xsb.commons.security.PasswordUtils;
import com.syncsort.dp.xsb.commons.type.ObjWithHref;
import com.syncsort.dp.xsb.persistence.dao.IBMSVC2DAO;
import com.syncsort.dp.xsb.persistence.dao.IdentityUserDAO;
import com.syncsort.dp.xsb.persistence.dto.IBMSVC2DTO;
import com.syncsort.dp.xsb.persistence.dto.IdentityUserDTO;

import org.springframework.beans.factory.annotation.Autowired;

public class IBM2Misc {

    @Autowired
    private IBMSVC2DAO ibmSvc2DAO;

    @Autowired
    private IdentityUserDAO identityUserDAO;

    public void setIbmSvc2DAO(IBMSVC2DAO ibmSvc2DAO) {
        this.ibmSvc2DAO = ibmSvc2DAO;
    }

    public void setIdentityUserDAO(IdentityUserDAO identityUserDAO) {
        this.identityUserDAO = identityUserDAO;
    }

    /**
     * @param id the system's record id (decimal text)
     * @throws XSBException when the system has no user or the user cannot be read
     */
    public Credential getCredential(String id) {
        IBMSVC2DTO system = ibmSvc2DAO.read(Long.parseLong(id.trim()));
        ObjWithHref user = system.getUser();
        if (user == null || user.getHref() == null) {
            throw new XSBException("No user is registered for storage system " + id);
        }
        IdentityUserDTO identity = identityUserDAO.read(Long.valueOf(userIdOf(user.getHref())));
        if (identity == null) {
            throw new XSBException("User " + user.getHref() + " does not exist");
        }
        ResourceProperties props = ResourceProperties.deserializeFromJSONString(identity.getProperties());
        return new Credential(identity.getUsername(), PasswordUtils.decryptPassword(identity.getPassword(), props));
    }

    /** The last path segment of the href, without a query. */
    private static String userIdOf(String href) {
        String last = href.substring(href.lastIndexOf('/') + 1);
        int query = last.indexOf('?');
        return query >= 0 ? last.substring(0, query) : last;
    }
}

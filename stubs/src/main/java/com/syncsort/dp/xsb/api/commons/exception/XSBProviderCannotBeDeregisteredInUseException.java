// Stand-in for the host server's framework (not part of this project's code): a provider that
// other objects still use cannot be unregistered; the params name the provider.
package com.syncsort.dp.xsb.api.commons.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class XSBProviderCannotBeDeregisteredInUseException extends XSBException {

    private static final long serialVersionUID = 1L;

    public XSBProviderCannotBeDeregisteredInUseException(String[] params) {
        super("The provider {0} cannot be unregistered because it is in use.");
        setParams(params);
    }
}

// Stand-in for the host server's framework (not part of this project's code): names which records
// of a versioned catalog a query selects.
package com.syncsort.dp.xsb.commons;

public class XSBFilterCriteria {

    /** BASEONLY: the newest version of each object; VERSIONONLY: every version; BASEANDVERSION: both. */
    public enum CollectionCriteria {
        BASEONLY, VERSIONONLY, BASEANDVERSION
    }
}

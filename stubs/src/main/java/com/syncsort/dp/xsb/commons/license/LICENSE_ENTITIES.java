// Stand-in for the host server's framework (not part of this project's code): the kinds of objects the
// host counts for licensing (a catalog's listLicenseObjects maps them to counts). This project
// names no constant, so none is declared.
package com.syncsort.dp.xsb.commons.license;

public enum LICENSE_ENTITIES {
}

// Stand-in for the host server's framework (not part of this project's code): the host's association
// service (links between host objects). The project only receives it as a bean and hands it on
// to the catalog provider base class; it calls no member, so none is declared.
package com.syncsort.dp.xsb.association;

public class Association {
}

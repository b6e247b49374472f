// Stand-in for the host server's framework (not part of this project's code): base class of a
// plug-in's ResourceProviderInfo.
package com.syncsort.dp.xsb.service.commons;

public abstract class AbstractResourceProviderInfo implements ResourceProviderInfo {
}

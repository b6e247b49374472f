// Stand-in for the host server's framework (not part of this project's code): MessageFormat
// patterns for audit-log texts ({0} = kind of resource, {1} = its name).
package com.syncsort.dp.xsb.api.commons.servletfilter;

public class OperationMessages {

    public static final String RETRIEVED_ALL = "Retrieved all {0}";
    public static final String RETRIEVED_RESOURCE = "Retrieved {0} {1}";
    public static final String CREATED_RESOURCE = "Created {0} {1}";
    public static final String UPDATED_RESOURCE = "Updated {0} {1}";
    public static final String DELETED_RESOURCE = "Deleted {0} {1}";
}

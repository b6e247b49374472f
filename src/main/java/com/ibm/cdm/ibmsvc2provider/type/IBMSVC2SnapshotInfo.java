package com.ibm.cdm.ibmsvc2provider.type;

/**
 * Describes a snapshot that depends on a volume. It has no fields yet, so an instance carries no
 * values.
 */
public class IBMSVC2SnapshotInfo {
}

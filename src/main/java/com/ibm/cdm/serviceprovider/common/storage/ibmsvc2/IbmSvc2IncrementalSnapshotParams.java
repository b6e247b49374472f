/*
 * Mutable holder for one flag that marks a snapshot as incremental; the flag is false until set.
 */
package com.ibm.cdm.serviceprovider.common.storage.ibmsvc2;

public class IbmSvc2IncrementalSnapshotParams {
		boolean isIncremental;

		public boolean isIncremental() {
			return isIncremental;
		}

		public void setIncremental(boolean isIncremental) {
			this.isIncremental = isIncremental;
		}
}

// Stand-in for the host server's framework (not part of this project's code): an operation that a storage type does not offer.
package com.catalogic.ecx.serviceprovider.common.storage.exception;

public class StorageNotSupportedException extends StorageException {
	private static final long serialVersionUID = 1L;

	public StorageNotSupportedException(String storageType, String objectType, String operation) {
		super("Operation " + objectType + "." + operation + " is not supported for storage type " + storageType);
	}

	/**
	 * Name of the method that called the method calling this one, i.e. the operation that is not
	 * supported when used as {@code new StorageNotSupportedException(type, kind, getCallerMethodName())}.
	 */
	public static String getCallerMethodName() {
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		// [0] getStackTrace, [1] this method, [2] the unsupported operation
		return stack.length > 2 ? stack[2].getMethodName() : "unknown";
	}
}

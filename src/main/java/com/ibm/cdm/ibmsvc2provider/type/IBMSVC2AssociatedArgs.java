/*
 * A mutable value naming one object by type, id and version: callers fill it through the setters
 * and may then use it as a lookup key. equals and hashCode read all three fields, so changing one
 * after the instance is stored in a hash map or set leaves it under the wrong hash.
 */
package com.ibm.cdm.ibmsvc2provider.type;

/**
 * Names an object a query is associated with: its type, its id and, optionally, its version.
 * Equal when type, id and session id are all equal, so it can be used as a map key.
 */
public class IBMSVC2AssociatedArgs {

	/**
	 * The kinds of object a query can name. Each has the name used in REST paths and the name of
	 * its type in the catalog; toString gives the catalog name.
	 */
	public static enum Type {
		VOLUME("volume", "ibm2volume"),
		SITE("site", "site");

		private final String resourceName;
		private final String catalogName;

		private Type(String resourceName, String catalogName) {
			this.resourceName = resourceName;
			this.catalogName = catalogName;
		}

		/**
		 * Matches the REST name, the catalog name or the constant name, ignoring case. Returns null
		 * for null or an unknown name.
		 */
		public static Type getEnum(String value) {
			if (value == null) {
				return null;
			}
			// Constants are tried in declaration order and the first whose REST, catalog or
			// constant name matches wins; for example "IBM2VOLUME" matches VOLUME through its
			// catalog name.
			for (Type type : values()) {
				if (type.resourceName.equalsIgnoreCase(value) || type.catalogName.equalsIgnoreCase(value)
						|| type.name().equalsIgnoreCase(value)) {
					return type;
				}
			}
			return null;
		}

		@Override
		public String toString() {
			return catalogName;
		}
	}

	/**
	 * the object's primary key
	 */
	private String id;
	/**
	 * the version; "0" means the latest, null means every version
	 */
	private String sessionId;
	private Type type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	@Override
	public int hashCode() {
		int result = 1;
		// Same three fields as equals, with null counting as 0, so equal instances always produce
		// equal hashes.
		result = 31 * result + ((id == null) ? 0 : id.hashCode());
		result = 31 * result + ((sessionId == null) ? 0 : sessionId.hashCode());
		result = 31 * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// getClass instead of instanceof, so an instance of a subclass never equals an instance of
		// this class.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		IBMSVC2AssociatedArgs other = (IBMSVC2AssociatedArgs) obj;
		return (id == null ? other.id == null : id.equals(other.id))
				&& (sessionId == null ? other.sessionId == null : sessionId.equals(other.sessionId))
				&& type == other.type;
	}
}

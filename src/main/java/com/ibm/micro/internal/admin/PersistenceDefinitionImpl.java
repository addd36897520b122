/*
 * Stores persistence settings: a type code, minimum and maximum object store size, and a log size.
 * A new instance uses the field defaults, while the protected constructor fills every field from
 * admin properties returned by the broker.
 */
package com.ibm.micro.internal.admin;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.PersistenceDefinition;
import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.InternalAdminException;

public class PersistenceDefinitionImpl implements PersistenceDefinition {

	int persistType = 2;
	long maxObjectStoreSize = 9007199254740991L; 
	long minObjectStoreSize = 3000L; 
	long maxLogSize = 3000L;

	public PersistenceDefinitionImpl() {
	}

	protected PersistenceDefinitionImpl(AdminProperties props) throws AdminException {
		try {
			persistType = props.getIntProperty("Type");
			maxObjectStoreSize = props.getLongProperty("MaxObjectStoreSize");
			// The key is read exactly as spelled here, so the broker must supply a property under
			// that same name.
			minObjectStoreSize = props.getLongProperty("MimObjectStoreSize");
			maxLogSize = props.getLongProperty("LogSize");
		} catch (InternalAdminException e) {
			// A missing or wrongly typed property from any of the four reads fails the whole
			// construction, keeping only the internal exception's message.
			throw new AdminException(e.getMessage());
		}
	}	


	public long getMaxLogSize() {
		return maxLogSize;
	}

	public long getMaxObjectStoreSize() {
		return maxObjectStoreSize;
	}

	public long getMinObjectStoreSize() {
		return minObjectStoreSize;
	}

	public int getPersistenceType() {
		return persistType;
	}

	public void setLogSize(long size) {
		maxLogSize = size;
	}

	public void setMaxObjectStoreSize(long size) {
		maxObjectStoreSize = size;
	}

	public void setMinObjectStoreSize(long size) {
		minObjectStoreSize = size;
	}

	public void setPersistenceType(int type) {
		persistType = type;
	}
}

package org.brileria.wbem.query;

import javax.cim.CIMInstance;

/**
 * The select list of a WQL statement: {@code *} or the names of the properties to keep.
 */
public class SelectList {

	/** The property names, or null for {@code *}. */
	private final String[] mNames;

	SelectList(String[] names) {
		mNames = names;
	}

	/**
	 * Gives the instance as it is for {@code *}, otherwise with only the listed properties
	 * (ignoring case), same path and class origins.
	 */
	public CIMInstance apply(CIMInstance ci) {
		// A copy of the names is passed, so the stored array is never handed out. A null instance
		// is returned as it is.
		return (mNames == null || ci == null) ? ci : ci.filterProperties(true, true, mNames.clone());
	}
}

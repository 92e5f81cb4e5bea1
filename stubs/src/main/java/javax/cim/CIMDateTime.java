/*
 * Replaces the JSR48 WBEM API (javax.cim) for this project: only the members that it calls.
 */
package javax.cim;

import java.io.Serializable;

/**
 * A CIM datetime value.
 */
public abstract class CIMDateTime implements Serializable {

	private static final long serialVersionUID = 1L;
}

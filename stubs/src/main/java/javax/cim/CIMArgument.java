/*
 * Replaces the JSR48 WBEM API (javax.cim) for this project: only the members that it calls.
 */
package javax.cim;

import java.io.Serializable;

/**
 * A method parameter; the project passes only empty arrays of them.
 */
public class CIMArgument<E> implements Serializable {

	private static final long serialVersionUID = 1L;
}

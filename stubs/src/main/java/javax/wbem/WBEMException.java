/*
 * Replaces the JSR48 WBEM API (javax.wbem) for this project: only the members that it calls.
 */
package javax.wbem;

import javax.cim.CIMInstance;

/**
 * A CIM operation failure: its DMTF status code and the CIM_Error instances that describe it.
 */
public class WBEMException extends Exception {

	private static final long serialVersionUID = 1L;

	public static final int CIM_ERR_FAILED = 1;
	public static final int CIM_ERR_INVALID_PARAMETER = 4;
	public static final int CIM_ERR_NOT_SUPPORTED = 7;
	public static final int CIM_ERR_INVALID_QUERY = 15;
	public static final int CIM_ERR_METHOD_NOT_FOUND = 17;

	private final int mID;
	private final CIMInstance[] mErrors;

	public WBEMException(int id) {
		this(id, null, null);
	}

	public WBEMException(int id, String message) {
		this(id, message, null);
	}

	public WBEMException(int id, String message, CIMInstance[] errors) {
		super(message);
		mID = id;
		mErrors = errors;
	}

	public int getID() {
		return mID;
	}

	public CIMInstance[] getCIMErrors() {
		return mErrors;
	}
}

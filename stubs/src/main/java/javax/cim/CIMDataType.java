/*
 * Replaces the JSR48 WBEM API (javax.cim) for this project: only the members that it calls.
 */
package javax.cim;

import java.io.Serializable;

/**
 * The CIM type of a property: a name such as "uint16", "string[]" or "ref:ClassName".
 */
public class CIMDataType implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final CIMDataType STRING_T = new CIMDataType("string", false);
	public static final CIMDataType STRING_ARRAY_T = new CIMDataType("string[]", false);
	public static final CIMDataType BOOLEAN_T = new CIMDataType("boolean", false);
	public static final CIMDataType UINT16_T = new CIMDataType("uint16", false);
	public static final CIMDataType UINT16_ARRAY_T = new CIMDataType("uint16[]", false);
	public static final CIMDataType UINT32_T = new CIMDataType("uint32", false);
	public static final CIMDataType DATETIME_T = new CIMDataType("datetime", false);

	private final String mName;

	private CIMDataType(String name, boolean reference) {
		mName = reference ? "ref:" + name : name;
	}

	/**
	 * A reference to the named class.
	 */
	public CIMDataType(String refClassName) {
		this(refClassName, true);
	}

	@Override
	public String toString() {
		return mName;
	}
}

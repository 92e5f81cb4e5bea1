/*
 * Replaces the JSR48 WBEM API (javax.cim) for this project: only the members that it calls.
 */
package javax.cim;

/**
 * A point in time in the DMTF form yyyymmddhhmmss.mmmmmmsutc, such as 20240131120000.000000+060.
 */
public class CIMDateTimeAbsolute extends CIMDateTime {

	private static final long serialVersionUID = 1L;

	private final String mValue;

	public CIMDateTimeAbsolute(String value) {
		if (value == null || !value.matches("\\d{14}\\.\\d{6}[+-]\\d{3}")) {
			throw new IllegalArgumentException("Not a CIM absolute datetime: " + value);
		}
		mValue = value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CIMDateTimeAbsolute && ((CIMDateTimeAbsolute) o).mValue.equals(mValue);
	}

	@Override
	public int hashCode() {
		return mValue.hashCode();
	}

	@Override
	public String toString() {
		return mValue;
	}
}

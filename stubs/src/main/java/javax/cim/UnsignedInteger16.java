/*
 * Replaces the JSR48 WBEM API (javax.cim) for this project: only the members that it calls.
 */
package javax.cim;

/**
 * A CIM uint16: 0 to 65535, equal by value.
 */
public class UnsignedInteger16 extends Number {

	private static final long serialVersionUID = 1L;

	private final int mValue;

	public UnsignedInteger16(int value) {
		if (value < 0 || value > 0xFFFF) {
			throw new NumberFormatException("uint16 out of range: " + value);
		}
		mValue = value;
	}

	public int intValue() {
		return mValue;
	}

	public long longValue() {
		return mValue;
	}

	public float floatValue() {
		return mValue;
	}

	public double doubleValue() {
		return mValue;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UnsignedInteger16 && ((UnsignedInteger16) o).mValue == mValue;
	}

	@Override
	public int hashCode() {
		return mValue;
	}

	@Override
	public String toString() {
		return Integer.toString(mValue);
	}
}

/*
 * Replaces the JSR48 WBEM API (javax.cim) for this project: only the members that it calls.
 */
package javax.cim;

/**
 * A CIM uint32: 0 to 4294967295, equal by value.
 */
public class UnsignedInteger32 extends Number {

	private static final long serialVersionUID = 1L;

	private final long mValue;

	public UnsignedInteger32(long value) {
		if (value < 0 || value > 0xFFFFFFFFL) {
			throw new NumberFormatException("uint32 out of range: " + value);
		}
		mValue = value;
	}

	public int intValue() {
		return (int) mValue;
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
		return o instanceof UnsignedInteger32 && ((UnsignedInteger32) o).mValue == mValue;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(mValue);
	}

	@Override
	public String toString() {
		return Long.toString(mValue);
	}
}

/*
 * Replaces the JSR48 WBEM API (javax.cim) for this project: only the members that it calls.
 */
package javax.cim;

import java.io.Serializable;

/**
 * A named, typed value of an instance or a key of an object path.
 */
public class CIMProperty<E> implements Serializable {

	/**
	 * No equals here, so properties compare by identity, unlike JSR48.
	 */
	private static final long serialVersionUID = 1L;

	private final String mName;
	private final CIMDataType mDataType;
	private final E mValue;
	private final boolean mKey;
	private final boolean mPropagated;
	private final String mOriginClass;

	public CIMProperty(String name, CIMDataType dataType, E value, boolean isKey, boolean isPropagated,
			String originClass) {
		mName = name;
		mDataType = dataType;
		mValue = value;
		mKey = isKey;
		mPropagated = isPropagated;
		mOriginClass = originClass;
	}

	public String getName() {
		return mName;
	}

	public CIMDataType getDataType() {
		return mDataType;
	}

	public E getValue() {
		return mValue;
	}

	public boolean isKey() {
		return mKey;
	}

	public boolean isPropagated() {
		return mPropagated;
	}

	public String getOriginClass() {
		return mOriginClass;
	}

	@Override
	public String toString() {
		return mName + "=" + (mValue instanceof Object[] ? java.util.Arrays.toString((Object[]) mValue) : mValue);
	}
}

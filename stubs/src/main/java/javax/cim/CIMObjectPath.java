/*
 * Replaces the JSR48 WBEM API (javax.cim) for this project: only the members that it calls.
 */
package javax.cim;

import java.io.Serializable;

/**
 * The name of a CIM class or instance: scheme, host, port, namespace, class name and keys.
 */
public class CIMObjectPath implements Serializable {

	/**
	 * This stub defines no equals or hashCode, so two paths count as equal only when they are the
	 * same object; JSR48's CIMObjectPath compares paths that name the same object as equal.
	 */
	private static final long serialVersionUID = 1L;

	private final String mScheme;
	private final String mHost;
	private final String mPort;
	private final String mNamespace;
	private final String mObjectName;
	private final CIMProperty<?>[] mKeys;

	public CIMObjectPath(String objectName, String namespace) {
		this(null, null, null, namespace, objectName, null);
	}

	public CIMObjectPath(String objectName, String namespace, CIMProperty<?>[] keys) {
		this(null, null, null, namespace, objectName, keys);
	}

	public CIMObjectPath(String host, String namespace, String objectName, CIMProperty<?>[] keys) {
		this(null, host, null, namespace, objectName, keys);
	}

	public CIMObjectPath(String scheme, String host, String port, String namespace, String objectName,
			CIMProperty<?>[] keys) {
		mScheme = scheme;
		mHost = host;
		mPort = port;
		mNamespace = namespace;
		mObjectName = objectName;
		mKeys = (keys == null) ? new CIMProperty<?>[0] : keys.clone();
	}

	public String getScheme() {
		return mScheme;
	}

	public String getHost() {
		return mHost;
	}

	public String getPort() {
		return mPort;
	}

	public String getNamespace() {
		return mNamespace;
	}

	public String getObjectName() {
		return mObjectName;
	}

	/**
	 * A copy of the key array; the key objects themselves are shared.
	 */
	public CIMProperty<?>[] getKeys() {
		return mKeys.clone();
	}

	public CIMProperty<?> getKey(String name) {
		for (CIMProperty<?> key : mKeys) {
			if (key != null && key.getName().equalsIgnoreCase(name)) {
				return key;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (mHost != null && mHost.length() > 0) {
			builder.append("//").append(mHost);
			if (mPort != null && mPort.length() > 0) {
				builder.append(':').append(mPort);
			}
			builder.append('/');
		}
		if (mNamespace != null && mNamespace.length() > 0) {
			builder.append(mNamespace).append(':');
		}
		builder.append(mObjectName);
		for (int i = 0; i < mKeys.length; i++) {
			builder.append(i == 0 ? '.' : ',').append(mKeys[i].getName()).append('=');
			Object value = mKeys[i].getValue();
			builder.append(value instanceof Number || value instanceof Boolean ? String.valueOf(value)
					: "\"" + value + "\"");
		}
		return builder.toString();
	}
}

/*
 * Replaces the JSR48 WBEM API (javax.cim) for this project: only the members that it calls.
 */
package javax.cim;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * An instance of a CIM class: its object path and its properties. Instances are not changed in
 * place; the derive and filter methods give new ones.
 */
public class CIMInstance implements Serializable {

	/**
	 * No equals or hashCode here, so instances compare by identity; JSR48 CIMInstance compares
	 * them by value.
	 */
	private static final long serialVersionUID = 1L;

	private final CIMObjectPath mPath;
	private final CIMProperty<?>[] mProperties;

	public CIMInstance(CIMObjectPath path, CIMProperty<?>[] properties) {
		mPath = path;
		mProperties = (properties == null) ? new CIMProperty<?>[0] : properties.clone();
	}

	public CIMObjectPath getObjectPath() {
		return mPath;
	}

	public String getClassName() {
		return (mPath == null) ? null : mPath.getObjectName();
	}

	public CIMProperty<?>[] getProperties() {
		return mProperties.clone();
	}

	public CIMProperty<?> getProperty(String name) {
		for (CIMProperty<?> property : mProperties) {
			if (property != null && property.getName().equalsIgnoreCase(name)) {
				return property;
			}
		}
		return null;
	}

	public Object getPropertyValue(String name) {
		CIMProperty<?> property = getProperty(name);
		return (property == null) ? null : property.getValue();
	}

	public CIMProperty<?>[] getKeys() {
		ArrayList<CIMProperty<?>> keys = new ArrayList<CIMProperty<?>>();
		for (CIMProperty<?> property : mProperties) {
			if (property != null && property.isKey()) {
				keys.add(property);
			}
		}
		return keys.toArray(new CIMProperty<?>[keys.size()]);
	}

	/**
	 * Each given property replaces the one of the same name, or is added at the end.
	 */
	public CIMInstance deriveInstance(CIMProperty<?>[] properties) {
		ArrayList<CIMProperty<?>> result = new ArrayList<CIMProperty<?>>(Arrays.asList(mProperties));
		for (CIMProperty<?> property : properties) {
			int i = 0;
			while (i < result.size() && !result.get(i).getName().equalsIgnoreCase(property.getName())) {
				i++;
			}
			if (i < result.size()) {
				result.set(i, property);
			} else {
				result.add(property);
			}
		}
		return new CIMInstance(mPath, result.toArray(new CIMProperty<?>[result.size()]));
	}

	public CIMInstance deriveInstance(CIMObjectPath path) {
		return new CIMInstance(path, mProperties);
	}

	/**
	 * Keeps the properties of the list (all of them when it is null); without includeClassOrigin
	 * they lose their origin class. This replacement holds no qualifiers.
	 */
	public CIMInstance filterProperties(boolean includeQualifiers, boolean includeClassOrigin, String[] propertyList) {
		ArrayList<CIMProperty<?>> result = new ArrayList<CIMProperty<?>>();
		for (CIMProperty<?> property : mProperties) {
			if (propertyList != null && !contains(propertyList, property.getName())) {
				continue;
			}
			result.add(includeClassOrigin ? property : withoutOrigin(property));
		}
		return new CIMInstance(mPath, result.toArray(new CIMProperty<?>[result.size()]));
	}

	private static <E> CIMProperty<E> withoutOrigin(CIMProperty<E> p) {
		return new CIMProperty<E>(p.getName(), p.getDataType(), p.getValue(), p.isKey(), p.isPropagated(), null);
	}

	private static boolean contains(String[] names, String name) {
		for (String n : names) {
			if (name.equalsIgnoreCase(n)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return "instance of " + mPath + " " + Arrays.toString(mProperties);
	}
}

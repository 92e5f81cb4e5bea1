/*
 * Keeps the server's instances in a list in memory and stores the whole list with Java
 * serialization in one file. The constructor loads that file, or else builds the default instances
 * without writing them. Create, modify and delete change the list first and then rewrite the file.
 * Each public operation is synchronized on the store. Paths are matched by samePath, which follows
 * reference keys into the paths they hold. The association operations scan every instance for
 * reference-valued properties that point at the source.
 */
package org.brileria.wbem.cimom;

import com.teltavex.wbem.cimom.GenericOperationConstants;
import com.teltavex.wbem.cimom.JServerErrors;
import com.teltavex.wbem.cimom.ServerUtilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger32;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.provider.AssociatorProvider;
import javax.wbem.provider.InstanceProvider;
import javax.wbem.provider.ProviderHandle;

import org.brileria.wbem.CloseableIteratorImpl;
import org.brileria.wbem.query.SelectExp;
import org.brileria.wbem.query.WQLParser;

/**
 * The server's store of instances. It keeps them in one file in its folder, writes the file after
 * every change and reads it at start; without the file it begins with the default interop
 * instances. Paths match on namespace, class and keys, names without regard to case; scheme, host
 * and port are ignored.
 */
class PersistentStore implements InstanceProvider, AssociatorProvider {

	private static final String FILENAME = "jserver.repository";
	/**
	 * The SystemName given to every default instance.
	 */
	private static final String UNKNOWN = "unknown";

	private final File mFile;
	/**
	 * Kept in insertion order, which every enumeration and association result follows.
	 */
	private ArrayList<CIMInstance> mInstances;

	/**
	 * The runtime cast checks only that the file holds an ArrayList. Elements of another type go
	 * unnoticed until they are used.
	 */
	@SuppressWarnings("unchecked")
	PersistentStore(String folder) throws IOException, ClassNotFoundException {
		mFile = new File(folder, FILENAME);
		if (mFile.exists()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(mFile))) {
				mInstances = (ArrayList<CIMInstance>) in.readObject();
			}
		} else {
			// The default instances stay in memory only, and the file is first written on the
			// first change.
			mInstances = defaultInstances();
		}
	}

	public void initialize(ProviderHandle ph) {
	}

	public void close() {
	}

	/**
	 * Seven instances: one computer system, one object manager, two server profiles, the CIM-XML
	 * adapter on port 5988, the CIM-XML-TLS adapter on port 5989, and the debug settings.
	 */
	private static ArrayList<CIMInstance> defaultInstances() {
		String cs = ServerUtilities.getNewSchemaClassName("ComputerSystem");
		String om = ServerUtilities.getNewSchemaClassName("ObjectManager");
		String profile = ServerUtilities.getNewSchemaClassName("SMIServerProfile");
		String oma = ServerUtilities.getNewSchemaClassName("ObjectManagerAdapter");
		// Both adapter instances share this Handle value.
		String handle = "com.teltavex.wbem.server.adapters.CIMXMLClientAdapter";
		return new ArrayList<CIMInstance>(Arrays.asList(
				instance(cs, 2, "CreationClassName", cs, "Name", UNKNOWN),
				instance(om, 4, "SystemCreationClassName", cs, "SystemName", UNKNOWN, "CreationClassName", om,
						"Name", "JWBEMServer"),
				instance(profile, 1, "InstanceID", "TeltaVex:Server", "RegisteredName", "Server",
						"RegisteredVersion", "1.1.0"),
				instance(profile, 1, "InstanceID", "TeltaVex:ProfileRegistration", "RegisteredName",
						"Profile Registration", "RegisteredVersion", "1.0.0"),
				instance(oma, 4, "SystemCreationClassName", cs, "SystemName", UNKNOWN, "CreationClassName", oma,
						"Name", "CIM-XML", "AdapterType", new UnsignedInteger16(2), "EnabledDefault",
						new UnsignedInteger16(2), "PortNumber", new UnsignedInteger32(5988), "Handle", handle),
				instance(oma, 4, "SystemCreationClassName", cs, "SystemName", UNKNOWN, "CreationClassName", oma,
						"Name", "CIM-XML-TLS", "AdapterType", new UnsignedInteger16(2), "EnabledDefault",
						new UnsignedInteger16(3), "PortNumber", new UnsignedInteger32(5989), "Handle", handle),
				instance(ServerUtilities.getNewSchemaClassName("ObjectManagerDebugSettings"), 1, "InstanceID",
						"TeltaVex:DebugSettings", "DebugLevel", new UnsignedInteger16(10000))));
	}

	/**
	 * An interop instance from name and value pairs; the first keyCount pairs are its keys.
	 */
	private static CIMInstance instance(String className, int keyCount, Object... namesAndValues) {
		// Names sit at even positions and values at odd ones. An odd trailing name is dropped by
		// the integer division.
		CIMProperty<?>[] properties = new CIMProperty<?>[namesAndValues.length / 2];
		for (int i = 0; i < properties.length; i++) {
			Object value = namesAndValues[2 * i + 1];
			// Values of UnsignedInteger16 become UINT16, those of UnsignedInteger32 become UINT32,
			// and every other value is typed as a string.
			CIMDataType type = (value instanceof UnsignedInteger16) ? CIMDataType.UINT16_T
					: (value instanceof UnsignedInteger32) ? CIMDataType.UINT32_T : CIMDataType.STRING_T;
			// The first keyCount pairs are flagged as keys. For the computer system, with keyCount
			// 2, these are CreationClassName and Name.
			properties[i] = new CIMProperty<Object>((String) namesAndValues[2 * i], type, value, i < keyCount,
					false, className);
		}
		CIMObjectPath path = new CIMObjectPath(className, ServerUtilities.getInteropNamespace(),
				Arrays.copyOf(properties, keyCount));
		return new CIMInstance(path, properties);
	}

	private void write() throws WBEMException {
		// Replaces the whole file with the full list on every call. An IOException becomes
		// CIM_ERR_FAILED.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(mFile))) {
			out.writeObject(mInstances);
		} catch (IOException e) {
			throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.toString());
		}
	}

	private static boolean sameName(String a, String b) {
		// null counts as the empty string, so sameName(null, "") is true.
		return (a == null ? "" : a).equalsIgnoreCase(b == null ? "" : b);
	}

	private static boolean samePath(CIMObjectPath a, CIMObjectPath b) {
		// Scheme, host and port are never compared, so paths that differ only in those match.
		if (!sameName(a.getNamespace(), b.getNamespace()) || !sameName(a.getObjectName(), b.getObjectName())
				|| a.getKeys().length != b.getKeys().length) {
			return false;
		}
		for (CIMProperty<?> key : a.getKeys()) {
			CIMProperty<?> other = b.getKey(key.getName());
			// Each key of a is looked up by name in b. The equal key counts checked earlier mean
			// that b has no extra keys.
			if (other == null || !sameValue(key.getValue(), other.getValue())) {
				return false;
			}
		}
		return true;
	}

	private static boolean sameValue(Object a, Object b) {
		if (a instanceof CIMObjectPath && b instanceof CIMObjectPath) {
			// Reference keys compare with samePath, so nested paths also match regardless of case
			// or host.
			return samePath((CIMObjectPath) a, (CIMObjectPath) b);
		}
		return (a == null) ? b == null : a.equals(b);
	}

	private int indexOf(CIMObjectPath path) {
		// A linear scan that returns the first match, or -1.
		for (int i = 0; i < mInstances.size(); i++) {
			if (samePath(mInstances.get(i).getObjectPath(), path)) {
				return i;
			}
		}
		return -1;
	}

	private CIMInstance find(CIMObjectPath path, String operation) throws WBEMException {
		int i = indexOf(path);
		if (i < 0) {
			throw JServerErrors.getInstanceNotFoundException(path, path.getObjectName(), operation);
		}
		return mInstances.get(i);
	}

	/**
	 * Matches the exact class only and ignores subclasses, so the deep flag has no effect on the
	 * result.
	 */
	private ArrayList<CIMInstance> instancesOf(CIMObjectPath path) {
		ArrayList<CIMInstance> result = new ArrayList<CIMInstance>();
		for (CIMInstance ci : mInstances) {
			if (sameName(ci.getObjectPath().getNamespace(), path.getNamespace())
					&& sameName(ci.getClassName(), path.getObjectName())) {
				result.add(ci);
			}
		}
		return result;
	}

	public synchronized CloseableIterator<CIMObjectPath> enumerateInstanceNames(CIMObjectPath path) {
		ArrayList<CIMObjectPath> result = new ArrayList<CIMObjectPath>();
		for (CIMInstance ci : instancesOf(path)) {
			result.add(ci.getObjectPath());
		}
		return new CloseableIteratorImpl<CIMObjectPath>(result.iterator());
	}

	public synchronized CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath path, boolean deep,
			boolean includeClassOrigin, String[] propertyList) {
		ArrayList<CIMInstance> result = new ArrayList<CIMInstance>();
		for (CIMInstance ci : instancesOf(path)) {
			// Each result is filtered by propertyList. deep and includeClassOrigin are not used.
			result.add(ci.filterProperties(true, true, propertyList));
		}
		return new CloseableIteratorImpl<CIMInstance>(result.iterator());
	}

	public synchronized CIMInstance getInstance(CIMObjectPath path, boolean localOnly, boolean includeClassOrigin,
			String[] propertyList) throws WBEMException {
		// Fails with not-found when no stored path matches. localOnly and includeClassOrigin are
		// not used.
		return find(path, GenericOperationConstants.GetInstance).filterProperties(true, true, propertyList);
	}

	public synchronized CIMObjectPath createInstance(CIMInstance instance) throws WBEMException {
		CIMObjectPath path = instance.getObjectPath();
		// Duplicates are found with samePath, so a path with the same keys that differs only in
		// class-name case or host is refused.
		if (indexOf(path) >= 0) {
			throw JServerErrors.getInstanceAlreadyExistsException(path, path.getObjectName(),
					GenericOperationConstants.CreateInstance);
		}
		// The new instance goes to the end of the list, and so to the end of enumerations.
		mInstances.add(instance);
		write();
		return path;
	}

	/**
	 * Changes the properties of the list, or all of them when it is null.
	 */
	public synchronized void modifyInstance(CIMInstance instance, String[] propertyList) throws WBEMException {
		CIMInstance stored = find(instance.getObjectPath(), GenericOperationConstants.ModifyInstance);
		// A null list keeps all of the caller's properties, and deriveInstance merges them into
		// the stored instance.
		CIMProperty<?>[] changes = instance.filterProperties(true, true, propertyList).getProperties();
		// Replacing the instance at its own index keeps the list's order.
		mInstances.set(mInstances.indexOf(stored), stored.deriveInstance(changes));
		write();
	}

	public synchronized void deleteInstance(CIMObjectPath path) throws WBEMException {
		// find fails first when the path is absent, so nothing is removed or written in that case.
		mInstances.remove(find(path, GenericOperationConstants.DeleteInstance));
		write();
	}

	/**
	 * WQL over the instances of the FROM class in the path's namespace.
	 */
	public synchronized CloseableIterator<CIMInstance> execQuery(CIMObjectPath path, String query,
			String queryLanguage) throws WBEMException {
		// A null query fails before parsing. queryLanguage is never checked.
		if (query == null) {
			throw new WBEMException(WBEMException.CIM_ERR_INVALID_QUERY);
		}
		ArrayList<CIMInstance> result = new ArrayList<CIMInstance>();
		try {
			// The query text is turned into bytes in the platform's default charset.
			SelectExp select = new WQLParser(new ByteArrayInputStream(query.getBytes())).querySpecification();
			// The instances come from the FROM class in the namespace of the path. The class named
			// in path is not used.
			for (CIMInstance ci : instancesOf(new CIMObjectPath(select.getClassName(), path.getNamespace()))) {
				// A query with no WHERE clause keeps every instance of the class.
				if (select.getWhereClause() == null || select.getWhereClause().apply(ci)) {
					result.add(select.getSelectList().apply(ci));
				}
			}
		} catch (Exception e) {
			// Any parse or evaluation error becomes CIM_ERR_FAILED with the error's message.
			throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.getLocalizedMessage());
		}
		return new CloseableIteratorImpl<CIMInstance>(result.iterator());
	}

	private static boolean isEnd(CIMProperty<?> property, CIMObjectPath object, String role) {
		// A property is the source end when it holds a path equal to object, and its name matches
		// role regardless of case, or role is null.
		return property.getValue() instanceof CIMObjectPath && sameValue(property.getValue(), object)
				&& (role == null || property.getName().equalsIgnoreCase(role));
	}

	/**
	 * The association instances that refer to source in the role given (in any role when it is
	 * null). The association class is that of the first path, unless it names none or the source's
	 * own class, as it does when a provider of that class asks.
	 */
	private ArrayList<CIMInstance> referencing(CIMObjectPath associationName, CIMObjectPath source, String role) {
		String associationClass = (associationName == null) ? null : associationName.getObjectName();
		// For example, a call for Foo with the source also of class Foo matches association
		// instances of any class.
		boolean anyClass = sameName(associationClass, null) || sameName(associationClass, source.getObjectName());
		ArrayList<CIMInstance> result = new ArrayList<CIMInstance>();
		for (CIMInstance ci : mInstances) {
			if (!anyClass && !sameName(ci.getClassName(), associationClass)) {
				continue;
			}
			for (CIMProperty<?> property : ci.getProperties()) {
				if (isEnd(property, source, role)) {
					result.add(ci);
					// The break adds an association once, even when two of its properties point at
					// the source.
					break;
				}
			}
		}
		return result;
	}

	public synchronized CloseableIterator<CIMObjectPath> associatorNames(CIMObjectPath associationName,
			CIMObjectPath objectName, String resultClass, String role, String resultRole) {
		ArrayList<CIMObjectPath> result = new ArrayList<CIMObjectPath>();
		for (CIMInstance association : referencing(associationName, objectName, role)) {
			for (CIMProperty<?> property : association.getProperties()) {
				// The far ends are the reference properties that are not the source end. Take an
				// association with Antecedent=A and Dependent=B: for source A and a null role,
				// Antecedent is skipped and B is returned.
				if (property.getValue() instanceof CIMObjectPath && !isEnd(property, objectName, role)
						&& (resultRole == null || property.getName().equalsIgnoreCase(resultRole))
						&& (resultClass == null
								|| sameName(((CIMObjectPath) property.getValue()).getObjectName(), resultClass))) {
					result.add((CIMObjectPath) property.getValue());
				}
			}
		}
		return new CloseableIteratorImpl<CIMObjectPath>(result.iterator());
	}

	/**
	 * The instances at the other ends that the repository holds.
	 */
	public synchronized CloseableIterator<CIMInstance> associators(CIMObjectPath associationName,
			CIMObjectPath objectName, String resultClass, String role, String resultRole,
			boolean includeClassOrigin, String[] propertyList) {
		ArrayList<CIMInstance> result = new ArrayList<CIMInstance>();
		// Built on associatorNames. A far-end path that the repository does not hold is dropped.
		CloseableIterator<CIMObjectPath> names = associatorNames(associationName, objectName, resultClass, role,
				resultRole);
		while (names.hasNext()) {
			int i = indexOf(names.next());
			if (i >= 0) {
				result.add(mInstances.get(i).filterProperties(true, true, propertyList));
			}
		}
		return new CloseableIteratorImpl<CIMInstance>(result.iterator());
	}

	public synchronized CloseableIterator<CIMInstance> references(CIMObjectPath associationName,
			CIMObjectPath objectName, String role, boolean includeClassOrigin, String[] propertyList) {
		ArrayList<CIMInstance> result = new ArrayList<CIMInstance>();
		// The association instances themselves, each filtered by propertyList.
		for (CIMInstance association : referencing(associationName, objectName, role)) {
			result.add(association.filterProperties(true, true, propertyList));
		}
		return new CloseableIteratorImpl<CIMInstance>(result.iterator());
	}

	public synchronized CloseableIterator<CIMObjectPath> referenceNames(CIMObjectPath associationName,
			CIMObjectPath objectName, String role) {
		ArrayList<CIMObjectPath> result = new ArrayList<CIMObjectPath>();
		// The same association instances as references, returned as paths only.
		for (CIMInstance association : referencing(associationName, objectName, role)) {
			result.add(association.getObjectPath());
		}
		return new CloseableIteratorImpl<CIMObjectPath>(result.iterator());
	}
}

/*
 * Base for providers, holding the ProviderHandle and internal instance provider that initialize
 * captures; initialize must run before any helper that reads the server host and port from the
 * handle. Helpers rebuild object paths and instances so they carry the server's host and port, and
 * either write the server host into the SystemName key (fix variants) or write UNKNOWN (clean
 * variants). The association variants do this to both reference keys of a two-key association, and
 * the iterator variants read the whole source into a list first. execQuery parses a WQL string and
 * filters and projects an iterator of instances. Other helpers list changed properties, default a
 * missing namespace and add InstallDate from a system property.
 */
package com.teltavex.wbem.cimom;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import javax.cim.CIMDataType;
import javax.cim.CIMDateTime;
import javax.cim.CIMDateTimeAbsolute;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.provider.InstanceProvider;
import javax.wbem.provider.ProviderHandle;

import org.brileria.wbem.CloseableIteratorImpl;
import org.brileria.wbem.query.QueryExp;
import org.brileria.wbem.query.SelectExp;
import org.brileria.wbem.query.SelectList;
import org.brileria.wbem.query.WQLParser;

/**
 * <p>
 * WSBaseProvider is the base class for the WBEM Solutions providers. It
 * provides helpers to adjust object paths and instances, to run WQL queries
 * over instances and to compare the properties of two instances.
 * </p>
 */
public abstract class WSBaseProvider {
	/**
	 * Value that cleanSystemName writes into the SystemName key.
	 */
	protected static final String UNKNOWN = "unknown";

	// fields
	protected ProviderHandle mHandle;
	/**
	 * Filled in initialize from the handle's internal instance provider.
	 */
	protected InstanceProvider mInternalProvider;
	/**
	 * Shared by all providers; in this class only checkInstallDate logs through it.
	 */
	protected static Logger mLogger = Logger.getLogger("com.teltavex.wbem.jserver");

	/**
	 * Every helper that reads ServerHost or ServerPort goes through mHandle, so this must be
	 * called before them.
	 */
	public void initialize(ProviderHandle ph) throws WBEMException {
		mHandle = ph;
		mInternalProvider = mHandle.getInternalInstanceProvider();
	}

	public void close() throws WBEMException {
	}

	/**
	 * execQuery calls this before anything else, so an override can refuse a query by throwing a
	 * WBEMException.
	 */
	protected void checkAccess() throws WBEMException {
	}

	/**
	 * Keeps the scheme, namespace, class name and keys but takes host and port from the handle;
	 * reference-valued keys keep their own host and port, unlike in cleanObjectPath.
	 */
	protected CIMObjectPath createObjectPath(CIMObjectPath path) {
		return (path == null) ? null
				: new CIMObjectPath(path.getScheme(), mHandle.getProperty("javax.wbem.provider.ServerHost"),
						mHandle.getProperty("javax.wbem.provider.ServerPort"), path.getNamespace(), path.getObjectName(),
						path.getKeys());
	}

	protected CIMObjectPath cleanObjectPath(CIMObjectPath path) {
		// Nested object paths get the server host and port as well.
		ArrayList<CIMProperty> props = new ArrayList<CIMProperty>();

		// A null path, or one with no keys, leaves the list empty; only a null path then gives a
		// null result.
		if (path != null && path.getKeys() != null) {
			for (CIMProperty cp : path.getKeys()) {
				// Only keys whose value is an object path are rebuilt through createObjectPath,
				// keeping name, type, key flag, propagation and origin class; all other keys are
				// reused as they are.
				if (cp != null && cp.getValue() != null && cp.getValue() instanceof CIMObjectPath) {
					props.add(new CIMProperty(cp.getName(), cp.getDataType(),
							createObjectPath((CIMObjectPath) cp.getValue()), cp.isKey(), cp.isPropagated(),
							cp.getOriginClass()));
				} else {
					props.add(cp);
				}
			}
		}

		return (path == null) ? null
				: new CIMObjectPath(path.getScheme(), mHandle.getProperty("javax.wbem.provider.ServerHost"),
						mHandle.getProperty("javax.wbem.provider.ServerPort"), path.getNamespace(), path.getObjectName(),
						props.toArray(new CIMProperty[props.size()]));
	}

	protected CIMInstance cleanInstance(CIMInstance ci) {
		// Nested object paths get the server host and port as well.

		ArrayList<CIMProperty> props = new ArrayList<CIMProperty>();
		// Returned unchanged when the instance is null or has no properties.
		CIMInstance retVal = ci;
		if (ci != null && ci.getProperties() != null) {
			for (CIMProperty cp : ci.getProperties()) {
				if (cp != null && cp.getValue() != null && cp.getValue() instanceof CIMObjectPath) {
					props.add(new CIMProperty(cp.getName(), cp.getDataType(),
							createObjectPath((CIMObjectPath) cp.getValue()), cp.isKey(), cp.isPropagated(),
							cp.getOriginClass()));
				} else {
					props.add(cp);
				}
			}
			// The instance's own path goes through cleanObjectPath, so its reference keys get the
			// server host and port too.
			retVal = new CIMInstance(cleanObjectPath(ci.getObjectPath()),
					props.toArray(new CIMProperty[props.size()]));
		}

		return retVal;
	}

	/**
	 * Only the instance's path is rebuilt; reference-valued properties keep their old host and
	 * port.
	 */
	protected CIMInstance fixInstanceOP(CIMInstance ci) {
		return (ci == null) ? null : new CIMInstance(createObjectPath(ci.getObjectPath()), ci.getProperties());
	}

	/**
	 * Paths with no SystemName key come back from modifyPropertyValue as they are, host and port
	 * included.
	 */
	protected CIMObjectPath fixSystemName(CIMObjectPath cop) {
		return modifyPropertyValue(cop, CPN_SYSTEMNAME, mHandle.getProperty("javax.wbem.provider.ServerHost"));
	}

	protected CIMInstance fixSystemName(CIMInstance ci) {
		return modifyPropertyValue(ci, CPN_SYSTEMNAME, mHandle.getProperty("javax.wbem.provider.ServerHost"));
	}

	/**
	 * Example: a key SystemName="hostA" becomes SystemName="unknown", and the path also takes the
	 * server host and port.
	 */
	protected CIMObjectPath cleanSystemName(CIMObjectPath cop) {
		return modifyPropertyValue(cop, CPN_SYSTEMNAME, UNKNOWN);
	}

	protected CIMInstance cleanSystemName(CIMInstance ci) {
		return modifyPropertyValue(ci, CPN_SYSTEMNAME, UNKNOWN);
	}

	/**
	 * Acts only when the path has the named key: it copies the key array with a new property
	 * holding val in that slot and builds a path with the server host and port. Otherwise cop is
	 * returned itself.
	 */
	protected CIMObjectPath modifyPropertyValue(CIMObjectPath cop, String property, Object val) {
		CIMObjectPath retVal = cop;
		if (cop != null && cop.getKeys() != null && cop.getKey(property) != null) {
			CIMProperty[] ck = cop.getKeys();
			CIMProperty[] nck = new CIMProperty[ck.length];
			CIMProperty cp = cop.getKey(property);
			for (int i = 0; i < ck.length; i++) {
				// Identity comparison matches the very object getKey returned, so just that one
				// slot is replaced.
				if (ck[i] == cp) {
					// Modification not in place, note.
					nck[i] = new CIMProperty(property, cp.getDataType(), val, true, cp.isPropagated(),
							cp.getOriginClass());
				} else {
					nck[i] = ck[i];
				}
			}

			// The other keys are shared with the old path, not copied.
			retVal = new CIMObjectPath(cop.getScheme(), mHandle.getProperty("javax.wbem.provider.ServerHost"),
					mHandle.getProperty("javax.wbem.provider.ServerPort"), cop.getNamespace(), cop.getObjectName(), nck);
		}

		return retVal;
	}

	/**
	 * Replaces the named property while keeping its type and flags. If the property is a key, the
	 * path's key is changed as well so path and property agree; otherwise only the path's host and
	 * port are refreshed. A missing property leaves the instance unchanged.
	 */
	protected CIMInstance modifyPropertyValue(CIMInstance ci, String property, Object val) {
		CIMInstance retVal = ci;
		if (ci != null && ci.getProperty(property) != null) {
			CIMProperty oldCP = ci.getProperty(property);
			CIMInstance oldCI = ci;
			CIMProperty newCP = new CIMProperty(property, oldCP.getDataType(), val, oldCP.isKey(), oldCP.isPropagated(),
					oldCP.getOriginClass());
			// ci now refers to the derived instance, while oldCI keeps the original for reading
			// the old path below.
			ci = oldCI.deriveInstance(new CIMProperty[] { newCP });

			CIMObjectPath newCOP = null;
			if (oldCP.isKey()) {
				newCOP = modifyPropertyValue(oldCI.getObjectPath(), property, val);
			} else {
				newCOP = createObjectPath(oldCI.getObjectPath());
			}

			// The result carries both the new property value and the new path.
			retVal = ci.deriveInstance(newCOP);
		}

		return retVal;
	}

	/**
	 * Reads the whole source iterator before returning and applies fixSystemName to each instance.
	 * The source is not closed here, and a null source gives null rather than an empty iterator.
	 */
	protected CloseableIterator<CIMInstance> fixSystemNameInstances(CloseableIterator<CIMInstance> inst) {
		CloseableIteratorImpl<CIMInstance> retVal = null;

		if (inst != null) {
			ArrayList<CIMInstance> ops = new ArrayList<CIMInstance>();
			while (inst.hasNext()) {
				ops.add(fixSystemName(inst.next()));
			}

			retVal = new CloseableIteratorImpl<CIMInstance>(ops.iterator());
		}

		return retVal;
	}

	/**
	 * Same as fixSystemNameInstances but for paths; paths without a SystemName key pass through
	 * untouched.
	 */
	protected CloseableIterator<CIMObjectPath> fixSystemNameObjectPaths(CloseableIterator<CIMObjectPath> inst) {
		CloseableIteratorImpl<CIMObjectPath> retVal = null;

		if (inst != null) {
			ArrayList<CIMObjectPath> ops = new ArrayList<CIMObjectPath>();
			while (inst.hasNext()) {
				ops.add(fixSystemName(inst.next()));
			}

			retVal = new CloseableIteratorImpl<CIMObjectPath>(ops.iterator());
		}

		return retVal;
	}

	/**
	 * Reads the whole source iterator and fixes both references of each association instance; a
	 * null source gives null.
	 */
	protected CloseableIterator<CIMInstance> fixAssociationSystemNameInstances(CloseableIterator<CIMInstance> inst) {
		CloseableIteratorImpl<CIMInstance> retVal = null;

		if (inst != null) {
			ArrayList<CIMInstance> ops = new ArrayList<CIMInstance>();
			while (inst.hasNext()) {
				ops.add(fixAssociationSystemName(inst.next()));
			}

			retVal = new CloseableIteratorImpl<CIMInstance>(ops.iterator());
		}

		return retVal;
	}

	/**
	 * Path counterpart of fixAssociationSystemNameInstances, with the same eager read and null
	 * handling.
	 */
	protected CloseableIterator<CIMObjectPath> fixAssociationSystemNameObjectPaths(CloseableIterator<CIMObjectPath> inst) {
		CloseableIteratorImpl<CIMObjectPath> retVal = null;

		if (inst != null) {
			ArrayList<CIMObjectPath> ops = new ArrayList<CIMObjectPath>();
			while (inst.hasNext()) {
				ops.add(fixAssociationSystemName(inst.next()));
			}

			retVal = new CloseableIteratorImpl<CIMObjectPath>(ops.iterator());
		}

		return retVal;
	}

	/**
	 * Acts only on paths with exactly two non-null keys, which are taken as the two references of
	 * an association; both values are cast to CIMObjectPath, so they must hold object paths.
	 */
	protected CIMObjectPath cleanAssociationSystemName(CIMObjectPath cop) {
		CIMObjectPath retVal = cop;
		if (cop != null) {
			CIMProperty[] props = cop.getKeys();
			if (props != null && props.length == 2 && props[0] != null && props[1] != null) {
				CIMObjectPath cop1 = cleanSystemName((CIMObjectPath) props[0].getValue());
				CIMObjectPath cop2 = cleanSystemName((CIMObjectPath) props[1].getValue());

				// If either reference comes back null, the path is returned unchanged.
				if ((cop1 != null) && (cop2 != null)) {
					// A reference with no namespace takes the association's own, e.g. a reference
					// with "" under an association in root/cimv2 is given root/cimv2.
					if (cop1.getNamespace() == null || cop1.getNamespace().length() == 0) {
						cop1 = new CIMObjectPath(cop1.getScheme(), cop1.getHost(), cop1.getPort(), cop.getNamespace(),
								cop1.getObjectName(), cop1.getKeys());
					}
					if (cop2.getNamespace() == null || cop2.getNamespace().length() == 0) {
						cop2 = new CIMObjectPath(cop2.getScheme(), cop2.getHost(), cop2.getPort(), cop.getNamespace(),
								cop2.getObjectName(), cop2.getKeys());
					}

					CIMProperty[] newProps = new CIMProperty[2];
					newProps[0] = new CIMProperty(props[0].getName(), props[0].getDataType(), cop1, props[0].isKey(),
							props[0].isPropagated(), props[0].getOriginClass());
					newProps[1] = new CIMProperty(props[1].getName(), props[1].getDataType(), cop2, props[1].isKey(),
							props[1].isPropagated(), props[1].getOriginClass());

					// The rebuilt association path takes its host from cop, not from the handle.
					retVal = new CIMObjectPath(cop.getHost(), cop.getNamespace(), cop.getObjectName(), newProps);
				}
			}
		}

		return retVal;
	}

	/**
	 * Same two-reference rule as the path version, but the cleaned references are used as they
	 * are, with no null check and no namespace defaulting.
	 */
	protected CIMInstance cleanAssociationSystemName(CIMInstance ci) {
		CIMInstance retVal = ci;
		if (ci != null) {
			CIMProperty[] props = ci.getKeys();
			if (props != null && props.length == 2 && props[0] != null && props[1] != null) {
				CIMObjectPath objectpath = ci.getObjectPath();
				CIMObjectPath cop1 = cleanSystemName((CIMObjectPath) props[0].getValue());
				CIMObjectPath cop2 = cleanSystemName((CIMObjectPath) props[1].getValue());
				CIMProperty[] newProps = new CIMProperty[2];

				newProps[0] = new CIMProperty(props[0].getName(), props[0].getDataType(), cop1, props[0].isKey(),
						props[0].isPropagated(), props[0].getOriginClass());
				newProps[1] = new CIMProperty(props[1].getName(), props[1].getDataType(), cop2, props[1].isKey(),
						props[1].isPropagated(), props[1].getOriginClass());

				// The keys are replaced first, then the path is rebuilt from the same two new keys
				// so path and properties match; an instance without a path keeps only the property
				// change.
				retVal = ci.deriveInstance(newProps);
				if (objectpath != null) {
					retVal = retVal.deriveInstance(new CIMObjectPath(objectpath.getHost(), objectpath.getNamespace(),
							objectpath.getObjectName(), newProps));
				}
			}
		}

		return retVal;
	}

	/**
	 * Writes the server host into SystemName of both references; the association path keeps the
	 * host from cop.
	 */
	protected CIMObjectPath fixAssociationSystemName(CIMObjectPath cop) {
		CIMObjectPath retVal = cop;
		if (cop != null) {
			CIMProperty[] props = cop.getKeys();
			if (props != null && props.length == 2 && props[0] != null && props[1] != null) {
				CIMObjectPath cop1 = fixSystemName((CIMObjectPath) props[0].getValue());
				CIMObjectPath cop2 = fixSystemName((CIMObjectPath) props[1].getValue());
				CIMProperty[] newProps = new CIMProperty[2];

				newProps[0] = new CIMProperty(props[0].getName(), props[0].getDataType(), cop1, props[0].isKey(),
						props[0].isPropagated(), props[0].getOriginClass());
				newProps[1] = new CIMProperty(props[1].getName(), props[1].getDataType(), cop2, props[1].isKey(),
						props[1].isPropagated(), props[1].getOriginClass());

				retVal = new CIMObjectPath(cop.getHost(), cop.getNamespace(), cop.getObjectName(), newProps);
			}
		}

		return retVal;
	}

	/**
	 * Instance form of the same step; the path is rebuilt only when the instance has one.
	 */
	protected CIMInstance fixAssociationSystemName(CIMInstance ci) {
		CIMInstance retVal = ci;
		if (ci != null) {
			CIMProperty[] props = ci.getKeys();
			if (props != null && props.length == 2 && props[0] != null && props[1] != null) {
				CIMObjectPath cop1 = fixSystemName((CIMObjectPath) props[0].getValue());
				CIMObjectPath cop2 = fixSystemName((CIMObjectPath) props[1].getValue());
				CIMProperty[] newProps = new CIMProperty[2];

				newProps[0] = new CIMProperty(props[0].getName(), props[0].getDataType(), cop1, props[0].isKey(),
						props[0].isPropagated(), props[0].getOriginClass());
				newProps[1] = new CIMProperty(props[1].getName(), props[1].getDataType(), cop2, props[1].isKey(),
						props[1].isPropagated(), props[1].getOriginClass());

				retVal = ci.deriveInstance(newProps);
				CIMObjectPath objectpath = ci.getObjectPath();
				if (objectpath != null) {
					retVal = retVal.deriveInstance(new CIMObjectPath(objectpath.getHost(), objectpath.getNamespace(),
							objectpath.getObjectName(), newProps));
				}
			}
		}

		return retVal;
	}

	/**
	 * Synchronized on the provider object, so queries on one provider run one at a time.
	 */
	synchronized protected CloseableIterator<CIMInstance> execQuery(CIMObjectPath cop, String query, String queryLang,
			Iterator<CIMInstance> cimInstItr) throws WBEMException {

		// Runs before the null check, so an access refusal takes precedence over an invalid-query
		// error.
		checkAccess();

		if (query == null) {
			throw new WBEMException(WBEMException.CIM_ERR_INVALID_QUERY);
		}

		// The query text is turned into bytes with the platform default charset before the parser
		// reads it.
		ByteArrayInputStream bais = new ByteArrayInputStream(query.getBytes());
		WQLParser parser = new WQLParser(bais);
		SelectExp select = null;
		QueryExp where = null;
		SelectList list = null;
		ArrayList<CIMInstance> retCol = new ArrayList<CIMInstance>();

		try {
			select = parser.querySpecification();
			where = select.getWhereClause();
			list = select.getSelectList();

			// No instances to filter
			if (cimInstItr == null) {
				// Returns before any filtering, though the query has already been parsed, so a bad
				// query still fails.
				return new CloseableIteratorImpl<CIMInstance>(cimInstItr);
			}

			// Apply where exp to CIM instance
			CIMInstance ci = null;
			// Each instance that satisfies the WHERE clause, or every instance when there is none,
			// is projected by the select list and the projected result is collected.
			while (cimInstItr.hasNext()) {
				ci = cimInstItr.next();

				// Filter instances based on where clause
				if (where != null && !where.apply(ci)) {
					// where clause not satisfied
					continue;
				}

				retCol.add(list.apply(ci));
			}
		} catch (Exception e) {
			// WBEMExceptions pass through unchanged; anything else, parse errors included, becomes
			// CIM_ERR_FAILED with its message.
			if (e instanceof WBEMException) {
				throw (WBEMException) e;
			} else {
				throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.getLocalizedMessage());
			}
		}

		// All results are gathered before returning, so the caller receives a list-backed
		// iterator.
		return new CloseableIteratorImpl<CIMInstance>(retCol.iterator());
	}

	/**
	 * getModelPath - returns a CIMObjectPath with empty values for scheme,
	 * host and port
	 * 
	 * @param cop
	 *            - CIMObjectPath
	 * @return CIMObjectPath
	 */
	public CIMObjectPath getModelPath(CIMObjectPath cop) {
		CIMObjectPath retCOP = null;
		if (cop != null) {
			// Namespace, class name and keys are kept as they are.
			retCOP = new CIMObjectPath("", "", "", cop.getNamespace(), cop.getObjectName(), cop.getKeys());
		}

		return retCOP;
	}

	/**
	 * Names each property of ins1 whose value differs from the property of the same name in ins2.
	 * Properties found in only one of the two are not listed, and a null argument gives null
	 * rather than an empty array.
	 */
	protected String[] getListofChanges(CIMInstance ins1, CIMInstance ins2) {
		// get properties to modify

		// compare ins1 with ins2 and create string array with properties to
		// change

		String[] retVal = null;

		if (ins1 != null && ins2 != null) {
			ArrayList<String> cpVec = new ArrayList<String>();
			for (CIMProperty cp : ins1.getProperties()) {
				CIMProperty newCP = ins2.getProperty(cp.getName());
				// deepEquals compares arrays element by element, so {1,2} against {1,2} is no
				// change, {1,2} against {1,3} is, and null against null is no change.
				if (newCP != null && !Objects.deepEquals(newCP.getValue(), cp.getValue())) {
					cpVec.add(cp.getName());
				}
			}
			retVal = cpVec.toArray(new String[cpVec.size()]);
		}

		return retVal;
	}

	/**
	 * Sets the default namespace if one is not provided in the supplied
	 * CIMObjectPath. If the second CIMObjectPath is provided and has a
	 * namespace set within it then that namespace is used, otherwise an empty
	 * namespace is set.
	 * 
	 * @param controlledSelfClass
	 *            The CIMObjectPath to check the namespace in the called provider
	 * @param controllerClass
	 *            An optional CIMObjectPath containing the default namespace,
	 *            can be null
	 * @return A CIMObjectPath with a set namespace on the path
	 */
	public CIMObjectPath setDefaultNamespace(CIMObjectPath controlledSelfClass, CIMObjectPath controllerClass) {
		if (controlledSelfClass != null && (controlledSelfClass.getNamespace() == null
				|| controlledSelfClass.getNamespace().length() == 0)) {
			// A controller namespace that is empty but not null is still passed on as the empty
			// string.
			if (null != controllerClass && null != controllerClass.getNamespace()) {
				return new CIMObjectPath(controlledSelfClass.getScheme(), controlledSelfClass.getHost(),
						controlledSelfClass.getPort(), controllerClass.getNamespace(),
						controlledSelfClass.getObjectName(), controlledSelfClass.getKeys());
			} else {
				return new CIMObjectPath(controlledSelfClass.getScheme(), controlledSelfClass.getHost(),
						controlledSelfClass.getPort(), "", controlledSelfClass.getObjectName(),
						controlledSelfClass.getKeys());
			}
		}
		return controlledSelfClass;
	}
	
	
	/**
	 * Returns the supplied instance with the InstallDate property added if
	 * not already present (or given its value if present without one) and a value was set via the java 
	 * property name <em>com.teltavex.jserver.installdate</em>.
	 * The property value must be a valid absolute CIM date time.
	 * <strong>Note:</strong> if the InstallDate already has a value it is left as it is.
          * 
          * @param instance The CIMInstance to check if the InstallDate is present or not.
          * @return CIMInstance with InstallDate set, if possible or the same value was was passed.
          */
	public CIMInstance checkInstallDate(CIMInstance instance) {		
		if(null != instance) {
        	// The cast requires InstallDate, when it has a value, to hold a CIMDateTime.
        	CIMDateTime cDateTime = (CIMDateTime) instance.getPropertyValue(CPN_INSTALLDATE);
        	String installDate = System.getProperty("com.teltavex.jserver.installdate");
        	// Nothing changes unless the system property is set and the instance has no
        	// InstallDate value.
        	if(null != installDate) {
        		if(null == cDateTime) {
        			try {
        					// A string that is not a valid absolute CIM date time throws here and
        					// is caught below, which leaves the instance unchanged.
        					CIMDateTime installDateValue = new CIMDateTimeAbsolute(installDate);          		
	                		// The new property is neither key nor propagated, and its origin class
	                		// is the instance's class name.
	                		CIMProperty cimProperty = new CIMProperty(CPN_INSTALLDATE, CIMDataType.DATETIME_T, installDateValue, false, false, instance.getClassName());
	
	                		List<CIMProperty> listOfProperties = Arrays.asList(instance.getProperties());
	                		ArrayList<CIMProperty> modifiedProperties = new ArrayList<CIMProperty>(listOfProperties);
	                		// indexOf finds an InstallDate property that exists without a value,
	                		// which is then replaced in place; -1 means the property is appended.
	                		int present = listOfProperties.indexOf(instance.getProperty(CPN_INSTALLDATE));
	                		if (present < 0)
	                			modifiedProperties.add(cimProperty);
	                		else
	                			modifiedProperties.set(present, cimProperty);
	
	                		CIMProperty[] newProperties = modifiedProperties.toArray(new CIMProperty[modifiedProperties.size()]);
	                		// A new instance with the same path, so callers must use the return
	                		// value.
	                		instance = new CIMInstance(instance.getObjectPath(), newProperties); 
			    		} catch(Throwable t) {
			    			// Any failure is logged as a warning and the instance passed in is
			    			// returned.
			    			mLogger.warning("Received exception trying to set installdate: " + t.getLocalizedMessage());
			    		}
        		}	
			}
		}
		
		return instance;
	}

	/**
	 * Helper method to retrieve the a CIM schema name
	 * 
	 * @return - The CIM Schema Name
	 */
	public static String getSchemaName() {
        // Static so it can be called without a provider instance; the name comes from the system
        // property or its default.
        return ServerUtilities.getSchemaName();
    }
    
    /** 
	 * Returns a classes name prefixed with a the CIM schema name
	 * 
	 * @param className -the class name
	 * @return The fully qualified class name
	 */
	public static String getNewSchemaClassName(String className) {
        // A null name gives null; otherwise the schema name, an underscore and the class name.
        return ServerUtilities.getNewSchemaClassName(className);
    }
    
	
    /**
	 * Returns the name of the interop namespace
	 * 
	 * @return The interop namespace name
	 */
	public static String getInteropNamespace() {
		// Read from the system property on each call, so a change to the property takes effect at
		// once.
		return ServerUtilities.getInteropNamespace();
	}
	
	/**
	 * Property that checkInstallDate reads and fills.
	 */
	private static final String CPN_INSTALLDATE = "InstallDate";	
	/**
	 * Key that the fix and clean SystemName helpers replace.
	 */
	private static final String CPN_SYSTEMNAME = "SystemName";	
}

package com.teltavex.wbem.cimom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.UnsignedInteger16;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.provider.InstanceProvider;
import javax.wbem.provider.Provider;

import org.brileria.wbem.CloseableIteratorImpl;
import org.brileria.wbem.cimom.JServerTrace;

/*
 * Provides access to the object manager debug settings, which control
 * the trace settings in the WBEM Server. Instances cannot be created
 * or deleted.
 */
public class ObjectManagerDebugSettingsProvider extends WSBaseProvider implements Provider, InstanceProvider
{
	private static final String DEBUGLEVEL = "DebugLevel";

	public ObjectManagerDebugSettingsProvider() {
	}

	/**
	 * Creation is refused with CIM_ERR_NOT_SUPPORTED (7), but only after the access check, so
	 * unauthorized callers get the access failure instead.
	 */
	public synchronized CIMObjectPath createInstance(CIMInstance instance) throws WBEMException {
		checkAccess();	// security in WSI
		throw new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED);
	}

	/**
	 * Deletion is refused with code 7, again after the access check.
	 */
	public synchronized void deleteInstance(CIMObjectPath op) throws WBEMException {
		checkAccess();	// security in WSI
		throw new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED);	
	}

	public synchronized CloseableIterator<CIMObjectPath> enumerateInstanceNames(CIMObjectPath op) throws WBEMException {
		checkAccess();	// security in WSI    
		ArrayList<CIMObjectPath> objectNameList = new ArrayList<CIMObjectPath> ();
		Iterator<CIMObjectPath> objectNames = mInternalProvider.enumerateInstanceNames(op);
		while (objectNames.hasNext()) {
			// Each name is rewritten through createObjectPath before it is returned.
			objectNameList.add(createObjectPath(objectNames.next()));
		}
		// The list is fully materialized first, so the returned iterator does not depend on the
		// internal provider's iterator.
		return new CloseableIteratorImpl<CIMObjectPath>(objectNameList.iterator());
	}

	public synchronized CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath op, boolean deep, boolean includeClassOrigin, String[] propertyList) throws WBEMException {
		checkAccess();	// security in WSI     
		ArrayList<CIMInstance> instanceList = new ArrayList<CIMInstance> ();
		Iterator<CIMInstance> instances = mInternalProvider.enumerateInstances(op,
										   deep,
										   includeClassOrigin,
										   propertyList);
		while (instances.hasNext()) {
			instanceList.add(fixInstanceOP(instances.next()));
		}
		return new CloseableIteratorImpl<CIMInstance>(instanceList.iterator());
	}

	public synchronized CloseableIterator<CIMInstance> execQuery(CIMObjectPath op, String query, String queryLanguage) throws WBEMException {
		checkAccess();	// security in WSI
		// Queries run over a full enumeration (localOnly true, no qualifiers, all properties) that
		// is filtered afterwards. The nested enumerateInstances call re-enters this object's
		// monitor, which synchronized allows.
		return execQuery(op, 
				 query, 
				 queryLanguage, 
				 enumerateInstances(op, 
						    true, 
						    false, 
						    null));
	}

	public synchronized CIMInstance getInstance(CIMObjectPath op, boolean localOnly, boolean includeClassOrigin, String[] propertyList) throws WBEMException {
		checkAccess();	// security in WSI
		return fixInstanceOP(mInternalProvider.getInstance(op,
							    localOnly,
							    includeClassOrigin,
							    propertyList));
	}

	public synchronized void modifyInstance(CIMInstance instance, String[] propertyList) throws WBEMException {	
		checkAccess();	// security in WSI
		// Existence is checked through mHandle before any change. A missing target yields
		// CIM_ERR_NOT_FOUND (6) and leaves the internal store untouched.
		CIMInstance base = mHandle.getInstance(instance.getObjectPath(), 
					               true, 
					               false, 
					               null);
		if (base == null) {
			throw new WBEMException(6);
		}
		mInternalProvider.modifyInstance(instance, propertyList);
	
		// get the changed instance
		CIMInstance mod = mInternalProvider.getInstance(instance.getObjectPath(), 
								false,
								false,
								null);
		// get the new trace level
		UnsignedInteger16 debugLevel = (UnsignedInteger16) mod.getPropertyValue(DEBUGLEVEL);
		Level newLevel = null;
		// Values follow java.util.logging intValue levels: 300 FINEST, 400 FINER, 500 FINE, 700
		// CONFIG, 800 INFO, 900 WARNING, 1000 SEVERE. 10000 and any unlisted value, for example
		// 600, turn tracing off, as does a DebugLevel without a value, and 0 maps to ALL.
		switch (null == debugLevel ? 10000 : debugLevel.intValue()) {
                case 300:
                    newLevel = Level.FINEST;
                    break;
                case 400:
                    newLevel = Level.FINER;
                    break;
                case 500:
                    newLevel = Level.FINE;
                    break;
                case 700:
                    newLevel = Level.CONFIG;
                    break;
                case 800:
                    newLevel = Level.INFO;
                    break;
                case 900:
                    newLevel = Level.WARNING;
                    break;
                case 1000:
                    newLevel = Level.SEVERE;
                    break;
                case 10000:
                    newLevel = Level.OFF;
                    break;
		case 0:
                    newLevel = Level.ALL;
                    break;
		default:
                    newLevel = Level.OFF;
                    break;
		}
		//reset the trace level of all loggers to that value
		JServerTrace.initTrace(newLevel);
	}    
}

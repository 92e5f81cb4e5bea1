/*
 * Serves the read-only association that pairs the object manager instance with each conformant
 * server profile instance. Both ends are fetched from the provider handle in the request's
 * namespace. initialize must run first, because every operation builds paths from the three schema
 * class names it resolves. enumerateInstanceNames pairs one object manager path with every profile
 * path, and enumerateInstances, execQuery, references and getInstance turn such two-key paths into
 * instances through createCIMInstance. The association and reference walks branch on whether the
 * given object is of the object manager class or the profile class, and the role must match that
 * side or nothing is returned. Create, modify, delete and filter authorization throw
 * CIM_ERR_NOT_SUPPORTED.
 */
package com.teltavex.wbem.cimom;

import java.util.ArrayList;
import java.util.Iterator;

import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.provider.AssociatorProvider;
import javax.wbem.provider.Authorizable;
import javax.wbem.provider.IndicationProvider;
import javax.wbem.provider.InstanceProvider;
import javax.wbem.provider.ProviderHandle;

import org.brileria.wbem.CloseableIteratorImpl;

/**
 * Read-only provider for the association between the object manager
 * and its conformant standard profiles.
 * Create, Modify and Delete operations are not supported.
 */

public class GenericReadOnlyForObjectManagerProvider extends WSBaseProvider
implements Authorizable, AssociatorProvider, IndicationProvider, InstanceProvider {

	private static final String OBJECTMANAGERCLASSNAME = "ObjectManager";
	private static final String MANAGEDELEMENT = "ManagedElement";
	
	private static final String CONFORMANTSTANDARD = "ConformantStandard";
	
    private static final String STANDARDCLASSNAME = "SMIServerProfile";

    private static final String CLASSNAME = "ObjectManagerConformsToProfile";

    /**
     * Holds the schema-resolved object manager class name and stays null until initialize runs.
     */
    private String mObjectManagerClassName;

    /**
     * Holds the schema-resolved profile and association class names. In this class they are set
     * only by initialize, and they are protected so subclasses can read them.
     */
    protected String mStandardClassName;

    protected String mClassName;

	public GenericReadOnlyForObjectManagerProvider() {
		super();
	}

	@Override
	public void initialize(ProviderHandle ph) throws WBEMException {
		super.initialize(ph);
		mObjectManagerClassName = getNewSchemaClassName(OBJECTMANAGERCLASSNAME);
		mClassName = getNewSchemaClassName(CLASSNAME);
		mStandardClassName = getNewSchemaClassName(STANDARDCLASSNAME);
	}
	
	
	/**
	 * Activating and deactivating a filter needs no work here, so both do nothing, while
	 * authorizeFilter rejects every filter.
	 */
	public synchronized void activateFilter(CIMInstance filter,
			CIMInstance handler, CIMInstance context, String[] sources,
			CIMObjectPath[] policies, String[] languages) 
	throws WBEMException {	
	}
	

	public synchronized void authorizeFilter(CIMInstance filter,
			CIMInstance handler, CIMInstance context, String[] sources,
			CIMObjectPath[] policies, String[] languages) 
	throws WBEMException {
		throw new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED);
	}


	public synchronized void deActivateFilter(CIMInstance filter,
			CIMInstance handler, CIMInstance context, String[] sources,
			CIMObjectPath[] policies, String[] languages) 
	throws WBEMException
	{		
	}


	public synchronized CloseableIterator<CIMObjectPath> associatorNames(CIMObjectPath op, CIMObjectPath assoc, String assocClass, String role, String resultRole)
			throws WBEMException {
		checkAccess();

		ArrayList<CIMObjectPath> o = new ArrayList<CIMObjectPath>();
		Iterator<CIMObjectPath> i;
		String assocname = assoc.getObjectName();
		// The branch depends on the class name of assoc. An object manager source yields every
		// profile path, and a profile source yields every object manager path. Any other class
		// gives an empty iterator, while a role naming the other end returns null.
		if(assocname.equalsIgnoreCase(mObjectManagerClassName)) {
			// consider direction
			if(role != null && !role.equalsIgnoreCase(MANAGEDELEMENT))
				return null;
			// get conformant standard profiles
			CIMObjectPath sop = new CIMObjectPath(mStandardClassName, op.getNamespace());
			for(i = mHandle.enumerateInstanceNames(sop);i.hasNext();)
				o.add(i.next());			
		}
		else if(assocname.equalsIgnoreCase(mStandardClassName)) {
			// consider direction
			if(role != null && !role.equalsIgnoreCase(CONFORMANTSTANDARD))
				return null;

			// get objectmanager object
			CIMObjectPath amop = new CIMObjectPath(mObjectManagerClassName, op.getNamespace());
			for(i = mHandle.enumerateInstanceNames(amop);i.hasNext();)
				o.add(i.next());			
		}
		return new CloseableIteratorImpl<CIMObjectPath>(o.iterator());
	}

	public synchronized CloseableIterator<CIMInstance> associators(CIMObjectPath op,
			CIMObjectPath assoc, String assocClass, String role, String resultRole,
			boolean includeClassOrigin, String[] pl)
			throws WBEMException {
		checkAccess();
		ArrayList<CIMInstance> o = new ArrayList<CIMInstance>();
		String assocname = assoc.getObjectName();
		if(assocname.equalsIgnoreCase(mObjectManagerClassName)) {
			// consider direction
			if(role != null && !role.equalsIgnoreCase(MANAGEDELEMENT))
				return new CloseableIteratorImpl<CIMInstance>(o.iterator());

			// get conformant standard profiles
			CIMObjectPath sop = new CIMObjectPath(mStandardClassName, op.getNamespace());
			// Each fetched instance passes through filterProperties with qualifiers off, so pl and
			// includeClassOrigin decide which properties the caller sees.
			for(Iterator<CIMInstance> j = mHandle.enumerateInstances(sop, true, false, includeClassOrigin, null);j.hasNext();) {
				o.add(j.next().filterProperties(false, includeClassOrigin, pl));
			}			
		}
		else if(assocname.equalsIgnoreCase(mStandardClassName)) {
			// consider direction
			if(role != null && !role.equalsIgnoreCase(CONFORMANTSTANDARD))
				return new CloseableIteratorImpl<CIMInstance>(o.iterator());

			// get objectmanager objects
			CIMObjectPath amop = new CIMObjectPath(mObjectManagerClassName, op.getNamespace());
			for(Iterator<CIMInstance> j = mHandle.enumerateInstances(amop, true, false, includeClassOrigin, null);j.hasNext();) {
				o.add(j.next().filterProperties(false, includeClassOrigin, pl));
			}			
		}
		return new CloseableIteratorImpl<CIMInstance>(o.iterator());
	}

	/**
	 * Builds association paths with both keys.
	 */
	public synchronized CloseableIterator<CIMObjectPath> referenceNames(CIMObjectPath op,
			CIMObjectPath assoc, String role) throws WBEMException {
		checkAccess();

		Iterator<CIMObjectPath> i;
		ArrayList<CIMObjectPath> o = new ArrayList<CIMObjectPath>();

		String assocname = assoc.getObjectName();
		CIMProperty[] p;
		if(assocname.equalsIgnoreCase(mObjectManagerClassName)) {
			if(role != null && !role.equalsIgnoreCase(MANAGEDELEMENT))
				return new CloseableIteratorImpl<CIMObjectPath>(o.iterator());

			// get instance of referenced class(es)
			CloseableIterator<CIMObjectPath> ocponames = associatorNames(new CIMObjectPath(mClassName, assoc.getNamespace()),
							assoc,
							mStandardClassName, role, CONFORMANTSTANDARD);
			while(ocponames.hasNext()) {
				p = new CIMProperty[] {
					new CIMProperty(MANAGEDELEMENT, new CIMDataType(mObjectManagerClassName), createObjectPath(assoc),
							true, false, mClassName),
					new CIMProperty(CONFORMANTSTANDARD, new CIMDataType(mStandardClassName), createObjectPath(ocponames.next()),
							true, false, mClassName)
				};
				o.add(createObjectPath(new CIMObjectPath(mClassName, op.getNamespace(), p)));
			}
		}
		else if(assocname.equalsIgnoreCase(mStandardClassName)) {
			if(role != null && !role.equalsIgnoreCase(CONFORMANTSTANDARD)) 
				return new CloseableIteratorImpl<CIMObjectPath>(o.iterator());

			// get the object manager instance
			i = mHandle.enumerateInstanceNames(new CIMObjectPath(mObjectManagerClassName, op.getNamespace()));
			p = new CIMProperty[] {
				new CIMProperty(MANAGEDELEMENT, new CIMDataType(mObjectManagerClassName), createObjectPath(i.next()),
						true, false, mClassName),
				new CIMProperty(CONFORMANTSTANDARD, new CIMDataType(mStandardClassName), createObjectPath(assoc),
						true, false, mClassName)
			};
			o.add(createObjectPath(new CIMObjectPath(mClassName, op.getNamespace(), p)));			
		}
		return new CloseableIteratorImpl<CIMObjectPath>(o.iterator());
	}

	public synchronized CloseableIterator<CIMInstance> references(CIMObjectPath op, CIMObjectPath assoc, String role,
			boolean includeClassOrigin, String[] pl)
			throws WBEMException {
		checkAccess();
        ArrayList<CIMInstance> o = new ArrayList<CIMInstance>();
        // The instances are built from the two-key paths of referenceNames, so references and
        // referenceNames return the same associations in the same order.
        CloseableIterator<CIMObjectPath> ocop = referenceNames(op,assoc,role);
        if(ocop != null) { 
            while (ocop.hasNext()) {
                o.add(createCIMInstance(ocop.next()).filterProperties(false,includeClassOrigin,pl));
            }
        }
        return new CloseableIteratorImpl<CIMInstance>(o.iterator());
	}


	/**
	 * checkAccess runs before the not-supported error on each write operation.
	 */
	public synchronized CIMObjectPath createInstance(CIMInstance inst)
			throws WBEMException {
		checkAccess();
		throw new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED);
	}


	public synchronized void deleteInstance(CIMObjectPath objectName)
			throws WBEMException {
		checkAccess();
		throw new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED);
	}


	public synchronized CloseableIterator<CIMObjectPath> enumerateInstanceNames(CIMObjectPath ref)
			throws WBEMException {
		checkAccess();
		
		ArrayList<CIMObjectPath> o = new ArrayList<CIMObjectPath>();
		
		// get refs to objectmanager objects
		CIMObjectPath omop = new CIMObjectPath(mObjectManagerClassName, ref.getNamespace());
		// Only the first object manager instance is paired. For example, one object manager and
		// four profiles give four association paths, all sharing the same ManagedElement.
		CIMObjectPath path = mHandle.enumerateInstanceNames(omop).next();
		path = createObjectPath(path);

		CIMObjectPath sop = new CIMObjectPath(mStandardClassName, ref.getNamespace());
		Iterator<CIMObjectPath> i = mHandle.enumerateInstanceNames(sop);
		while(i.hasNext()) 
			o.add(createCIMObjectPath(ref.getNamespace(), path, i.next()));
		
		return new CloseableIteratorImpl<CIMObjectPath>(o.iterator());
	}


	public synchronized CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath ref, boolean includeQualifiers,
			boolean includeClassOrigin, String[] pl) throws WBEMException {
		checkAccess();

        ArrayList<CIMInstance> o = new ArrayList<CIMInstance>();
        // Instances are derived from the enumerated names rather than fetched, so both
        // enumerations always agree in count and order.
        CloseableIterator<CIMObjectPath> iop = enumerateInstanceNames(ref);
        while(iop.hasNext()) 
            o.add(createCIMInstance(iop.next())
            		.filterProperties(includeQualifiers, includeClassOrigin, pl));
		return new CloseableIteratorImpl<CIMInstance>(o.iterator());
	}


	public synchronized CloseableIterator<CIMInstance> execQuery(CIMObjectPath ref, String query, String ql)
			throws WBEMException {
		checkAccess();
		// The full enumeration, with qualifiers requested and no property list, goes to the
		// four-argument execQuery together with the query text and its language.
		return execQuery(ref, query, ql, 
				enumerateInstances(ref, true, false, null));
	}


	public synchronized CIMInstance getInstance(CIMObjectPath data, boolean includeQualifiers,
			boolean includeClassOrigin, String[] pl) throws WBEMException {
		checkAccess();
		// Exactly two keys are required. A path carrying only ManagedElement has one key and is
		// rejected with CIM_ERR_INVALID_PARAMETER. A two-key path that lacks either named key gets
		// past this check but fails in createCIMInstance with IllegalArgumentException.
		if(data == null || data.getKeys() == null || data.getKeys().length != 2)
			throw new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER);
		return createCIMInstance(data)
					.filterProperties(includeQualifiers,includeClassOrigin, pl);
	}


	public synchronized void modifyInstance(CIMInstance inst, String[] pl)
			throws WBEMException {
		checkAccess();
		throw new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED);
	}


    /**
     * Rebuilds the instance purely from the two reference keys of op, without any lookup, so it
     * returns an instance for any path that carries both keys.
     */
    private CIMInstance createCIMInstance(CIMObjectPath op) 
    		throws WBEMException {
		if(null == op)
			throw new IllegalArgumentException("op can not be null");
        CIMProperty propAntecedent = op.getKey(MANAGEDELEMENT);
        if (null == propAntecedent)
            throw new IllegalArgumentException(
                    "propAntecedent can not be null");
        CIMProperty propDependent = op.getKey(CONFORMANTSTANDARD);
        if (null == propDependent)
            throw new IllegalArgumentException("propDependent can not be null");
        // Both key values must be object paths, because any other value type fails the cast.
        CIMObjectPath antecedent = (CIMObjectPath) propAntecedent.getValue();
        CIMObjectPath dependent = (CIMObjectPath) propDependent.getValue();
        CIMProperty[] p = new CIMProperty[] {
        	new CIMProperty(MANAGEDELEMENT,
					new CIMDataType(mObjectManagerClassName),
					antecedent, true, false, mClassName),
			new CIMProperty(CONFORMANTSTANDARD,
					new CIMDataType(mStandardClassName),
					dependent, true, false, mClassName)
		};

		return new CIMInstance(createObjectPath(op), p);
    }

	/**
	 * Builds the association path with amop as ManagedElement and smop as ConformantStandard, each
	 * typed as a reference to its schema class, in namespace ns.
	 */
	private CIMObjectPath createCIMObjectPath(String ns, CIMObjectPath amop, CIMObjectPath smop) {
		CIMProperty[] p = new CIMProperty[] {
				new CIMProperty(MANAGEDELEMENT,
						new CIMDataType(mObjectManagerClassName),
						amop, true, false, mClassName),
				new CIMProperty(CONFORMANTSTANDARD,
						new CIMDataType(mStandardClassName),
						smop, true, false, mClassName)
			};

			return createObjectPath(new CIMObjectPath(mClassName, ns, p)); 
	}


}

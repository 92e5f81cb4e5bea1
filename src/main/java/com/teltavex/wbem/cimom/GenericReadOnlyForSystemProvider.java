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
 * This is a helper base class for read only providers
 * of associations between ComputerSystem and a dependent class.
 * This class defines the implementation of the
 * &quot;Antecedent&quot; and &quot;Dependent&quot;
 * properties for a provider of a class that needs to be
 * dependent of ComputerSystem.
 *
 */
public abstract class GenericReadOnlyForSystemProvider
    extends WSBaseProvider
    implements Authorizable, AssociatorProvider, IndicationProvider, InstanceProvider {

    /**
     * Base name of the scoping system class; initialize maps it to the schema class name held in
     * mComputerSystem, so it is never compared with a source path directly.
     */
    private static final String COMPUTERCLASSNAME = "ComputerSystem";

    /**
     * Key and role names of the association; every path and instance built here carries exactly
     * these two keys, and getInstance rejects paths without exactly two.
     */
    private static final String ANTECEDENT = "Antecedent";
    private static final String DEPENDENT = "Dependent";

    /**
     * The new schema name for ComputerSystem.
     */
    private String mComputerSystem;

    /**
     * The dependent new schema class name.
     */
    protected String mDependentClassName;

    /**
     * The new WS dependent class name.
     */
    protected String mClassName;

    /**
     * Default constructor.
     */
    public GenericReadOnlyForSystemProvider() {
        super();
    }

    @Override
    public void initialize(ProviderHandle handle) throws WBEMException {
        super.initialize(handle);
        // Must run after super.initialize, because the name lookup depends on the base provider
        // being set up; until initialize runs mComputerSystem is null and every role check below
        // would fail.
        mComputerSystem = getNewSchemaClassName(COMPUTERCLASSNAME);
    }

    public synchronized void activateFilter(CIMInstance filter,
                                            CIMInstance handler,
                                            CIMInstance context,
                                            String[] sources,
                                            CIMObjectPath[] policies,
                                            String[] languages) throws WBEMException {
        // Indications are not supported
    }

    /**
     * Unlike activateFilter and deActivateFilter, which silently accept, this refuses every filter
     * with code 7.
     */
    public synchronized void authorizeFilter(CIMInstance filter,
                                             CIMInstance handler,
                                             CIMInstance context,
                                             String[] sources,
                                             CIMObjectPath[] policies,
                                             String[] languages) throws WBEMException {
        // Indications are not supported

        throw new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED);
    }

    public synchronized void deActivateFilter(CIMInstance filter,
                                              CIMInstance handler,
                                              CIMInstance context,
                                              String[] sources,
                                              CIMObjectPath[] policies,
                                              String[] languages) throws WBEMException {
        // Indications are not supported
    }

    /**
     * Enumerate the association endpoints that are associated with the given object path.
     *
     * @param op The object path of the association.
     * @param source The source object path.
     * @param associationClass If not null indicates that the returned
     * object paths must be instance of this class.
     * @param sourceRole If not null indicating that the source object must have this role.
     * @param targetRole If not null the name of the property in the assoication 
     * that represents the target objects.
     * @return The enumerator of association endpoints.
     *
     * @exception WBEMException if something went wrong.
     */
    public synchronized CloseableIterator<CIMObjectPath>
		associatorNames(CIMObjectPath op,
				CIMObjectPath source,
				String associationClass,
				String sourceRole,
				String targetRole) throws WBEMException {
        checkAccess();
        ArrayList<CIMObjectPath> result = new ArrayList<CIMObjectPath>();
        String sourceClass = source.getObjectName();
        // Source class names are compared ignoring case, because CIM class names are case
        // insensitive.
        if (sourceClass.equalsIgnoreCase(mComputerSystem)) {
            // A system can only be the Antecedent; any other role gives null here, not an empty
            // iterator, so callers must test for null.
            if (sourceRole!=null && !sourceRole.equalsIgnoreCase(ANTECEDENT))
                return null;
            // Every dependent instance in the namespace is returned; no key of the source system
            // is compared, so each system is treated as associated with all dependents.
            Iterator<CIMObjectPath> tmp = mHandle.enumerateInstanceNames(new CIMObjectPath(mDependentClassName, op.getNamespace()));
            while (tmp.hasNext()) {
                result.add(tmp.next());
            }

        } else if (sourceClass.equalsIgnoreCase(mDependentClassName)) {
            // A dependent can only be the Dependent end; a mismatched role again returns null.
            if (sourceRole!=null && !sourceRole.equalsIgnoreCase(DEPENDENT)) {
               return null;
            }
            Iterator<CIMObjectPath> tmp = mHandle.enumerateInstanceNames(new CIMObjectPath(mComputerSystem, op.getNamespace()));
            while( tmp.hasNext()) {
                result.add(tmp.next());
            }
        }
        // A source of any other class falls through to an empty iterator, not null.
        return new CloseableIteratorImpl<CIMObjectPath>(result.iterator());
    }

    /**
     * Enumerate the association endpoints that are associated with the given object path.
     * 
     * @param op The object path of the association.
     * @param source The source object path.
     * @param associationClass If not null indicates that the returned
     * object paths must be instance of this class.
     * @param sourceRole If not null indicating that the source object must have this role.
     * @param targetRole If not null the name of the property in the assoication 
     * that represents the target objects.
     * @param includeQualifiers If true the returned CIMInstances must 
     * have qualifiers properties.
     * @param propertyList The property list used to filter the returned instances.
     * @return The enumerator of association endpoints.
     *
     * @exception WBEMException if something went wrong.
     */
    public synchronized CloseableIterator<CIMInstance>
		associators(CIMObjectPath op,
					CIMObjectPath source,
					String associationClass,
					String sourceRole,
					String targetRole,
					boolean includeQualifiers,
					String[] propertyList) throws WBEMException {
        checkAccess();
        ArrayList<CIMInstance> result = new ArrayList<CIMInstance>();
                        
        String sourceClass = source.getObjectName();
        if (sourceClass.equalsIgnoreCase(mComputerSystem)) {
            // Unlike associatorNames, a role mismatch here returns an empty iterator.
            if (sourceRole!=null && !sourceRole.equalsIgnoreCase(ANTECEDENT))
                return new CloseableIteratorImpl<CIMInstance>(result.iterator());
            // Instances are fetched unfiltered and trimmed afterwards with filterProperties, so
            // the property list is applied the same way for both ends.
            Iterator<CIMInstance> tmp = mHandle.enumerateInstances(new CIMObjectPath(mDependentClassName, op.getNamespace()), true, false, includeQualifiers, null);
            while( tmp.hasNext()) {
                result.add(tmp.next().filterProperties(false, includeQualifiers, propertyList));
            }
        } else if (sourceClass.equalsIgnoreCase(mDependentClassName)) {
            if (sourceRole!=null && !sourceRole.equalsIgnoreCase(DEPENDENT))
                return new CloseableIteratorImpl<CIMInstance>(result.iterator());
            Iterator<CIMInstance> tmp = mHandle.enumerateInstances(new CIMObjectPath(mComputerSystem, op.getNamespace()), true, false, includeQualifiers, null);
            while( tmp.hasNext()) {
                result.add(tmp.next().filterProperties(false, includeQualifiers, propertyList));
            }
        }

        return new CloseableIteratorImpl<CIMInstance>(result.iterator());
    }
    
    /**
     * Return the association objects (n-tuple that represents the associations) that represents assoications of the source object.
     * @param op The object path that represent the class where look for the instances of the associations.
     * @param source The object that represents the possible endpoint of the association.
     * @param role If not null filter the returned object paths by the ones that
     * have source as instances of this role.
     * @return The enumerator of the object paths that represents 
     * associations with source as endpoint.
     * @exception WBEMException if something went wrong.
     */
    public synchronized CloseableIterator<CIMObjectPath>
		referenceNames(CIMObjectPath op,
					   CIMObjectPath source,
					   String role)	throws WBEMException {
        checkAccess();
        ArrayList<CIMObjectPath> result = new ArrayList<CIMObjectPath>();
        String sourceClass = source.getObjectName();
        // Case-insensitive class match as in associatorNames; other source classes yield an empty
        // result.
        if (sourceClass.equalsIgnoreCase(mComputerSystem)) {
            if (role!=null && !role.equalsIgnoreCase(ANTECEDENT))
                return new CloseableIteratorImpl<CIMObjectPath>(result.iterator());
            // The role has already been checked above, so the associatorNames call cannot return
            // null here, and the loop may call hasNext without a null check.
            Iterator<CIMObjectPath> e = associatorNames(new CIMObjectPath(mClassName, source.getNamespace()), source, mDependentClassName, role, DEPENDENT);

            // One association path per dependent, each pairing the same source system with that
            // dependent.
            while(e.hasNext()) {
                CIMObjectPath dep = e.next();
                CIMProperty[] keys = {
                    new CIMProperty(ANTECEDENT, new CIMDataType(mComputerSystem), createObjectPath(source), true, false, mClassName),
                    new CIMProperty(DEPENDENT, new CIMDataType(mDependentClassName), createObjectPath(dep), true, false, mClassName)
                };
                result.add( createObjectPath(new CIMObjectPath(mClassName, op.getNamespace(), keys)));
            }
        } else if (sourceClass.equalsIgnoreCase(mDependentClassName)) {
            if (role!=null && !role.equalsIgnoreCase(DEPENDENT))
                return new CloseableIteratorImpl<CIMObjectPath>(result.iterator());
            // Only the first system in the namespace is used as Antecedent, so a dependent always
            // gets exactly one reference; next throws NoSuchElementException if no system instance
            // exists.
            Iterator<CIMObjectPath> e = mHandle.enumerateInstanceNames(new CIMObjectPath(mComputerSystem, op.getNamespace()));
	    CIMProperty[] keys = {
		new CIMProperty(ANTECEDENT, new CIMDataType(mComputerSystem), e.next(), true, false, mClassName),
		new CIMProperty(DEPENDENT, new CIMDataType(mDependentClassName), createObjectPath(source), true, false, mClassName)
	    };
	    result.add(createObjectPath(new CIMObjectPath(mClassName, op.getNamespace(), keys)));
        }
        return new CloseableIteratorImpl<CIMObjectPath>(result.iterator());
    }

    /**
     * Enumerate the instances of the associations that model the source object relationships.
     * @param op The object path that represent the class where look for the instances of the associations.
     * @param source The object that represents the possible endpoint of the association.
     * @param role If not null filter the returned object paths by the ones that
     * have source as instances of this role.
     * @param includeQualifiers If true the returned CIMInstances must 
     * have qualifiers properties.
     * @param propertyList The property list used to filter the returned instances.
     * @return The enumerator of instances that represents 
     * associations with source as endpoint.
     * @exception WBEMException if something went wrong.
     */
    public synchronized CloseableIterator<CIMInstance>
		references(CIMObjectPath op,
				   CIMObjectPath source,
				   String role,
				   boolean includeQualifiers,
				   String[] propertyList) throws WBEMException {
    	checkAccess();
    	ArrayList<CIMInstance> result = new ArrayList<CIMInstance>();
    	Iterator<CIMObjectPath> e = referenceNames(op, source, role);
        // referenceNames never returns null here; the check only guards against
        // overriding versions.
        if (e!=null) {
            while(e.hasNext()) {
                // The instance is rebuilt from the two keys of the path rather than read from the
                // repository, so it holds only Antecedent and Dependent.
                result.add(createCIMInstance(e.next()).filterProperties(false, includeQualifiers, propertyList));
            }
        }
        return new CloseableIteratorImpl<CIMInstance>(result.iterator());
    }

    /**
     * This instance provider doesn't support this operation
     */
    public synchronized CIMObjectPath createInstance(CIMInstance newInstance) throws WBEMException {
        checkAccess();
        throw new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED);
    }

    /**
     * This instance provider doesn't support this operation
     */
    public synchronized void deleteInstance(CIMObjectPath op) throws WBEMException {
        checkAccess();
        throw new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED);
    }

    /**
     * This method returns the Antecedent and Dependent keys for all instances of current association.
     * @param op The object path of the class.
     * @return The enumerator of object paths for the class op.
     * @exception WBEMException if something goes wrong
     */
    public synchronized CloseableIterator<CIMObjectPath> enumerateInstanceNames(CIMObjectPath op)
        throws WBEMException {

        checkAccess();
        ArrayList<CIMObjectPath> result = new ArrayList<CIMObjectPath>();
        CIMObjectPath cs = new CIMObjectPath(mComputerSystem, op.getNamespace());
        Iterator<CIMObjectPath> iter = mHandle.enumerateInstanceNames(cs);
        // Every association pairs the first system with each dependent; with no system instance
        // next throws NoSuchElementException. With one system and three dependents, three paths
        // result, all with the same Antecedent.
        CIMObjectPath csop = iter.next();
        CIMObjectPath depOp = new CIMObjectPath(mDependentClassName, op.getNamespace());
        Iterator<CIMObjectPath> depInstances =  mHandle.enumerateInstanceNames(depOp);

        while (depInstances.hasNext()) {
            CIMObjectPath osop = depInstances.next();
            result.add(createCIMObjectPath(op.getNamespace(), csop, osop));
        }

        return new CloseableIteratorImpl<CIMObjectPath>(result.iterator());
    }

    public synchronized CloseableIterator<CIMInstance>
		enumerateInstances(CIMObjectPath op,
						   boolean isDeep,
						   boolean includeQualifiers,
						   String[] propertyList) throws WBEMException {
        checkAccess();
        ArrayList<CIMInstance> result = new ArrayList<CIMInstance>();
        // Instances are derived from the names, then cut down as getInstance does.
        Iterator<CIMObjectPath> en = enumerateInstanceNames(op);
        while (en.hasNext()) {
            result.add(createCIMInstance(en.next()).filterProperties(isDeep, includeQualifiers, propertyList));
        }
        return new CloseableIteratorImpl<CIMInstance>(result.iterator());
    }

    public synchronized CloseableIterator<CIMInstance>
		execQuery(CIMObjectPath op,
				  String query,
				  String ql) throws WBEMException {
        checkAccess();    	
        // The query runs over all instances, enumerated without qualifiers or a property list.
        Iterator<CIMInstance> it = enumerateInstances(op, true, false, null);
        return execQuery(op, query, ql, it);
    }

    /**
     * Returns the instance for the correspnding key.
     * If the key is null or does not have exactly two keys
     * a WBEMException with code 4 (invalid parameter) will be thrown.
     *
     * @param op The object path that represents the instace key.
     * @param isDeep If the return instance has to enumerate super calsses.
     * @param includeQualifiers If true includes qualifiers.
     * @param propertyList If not null filter all property that are not in this list.
     */
    public synchronized CIMInstance
		getInstance(CIMObjectPath op,
					boolean isDeep,
					boolean includeQualifiers,
					String[] propertyList) throws WBEMException {
        checkAccess();
        // Only the key count is checked; the key names are checked by createCIMInstance, which
        // throws IllegalArgumentException, not WBEMException, when Antecedent or Dependent is
        // absent.
        if (op == null || op.getKeys() == null || op.getKeys().length != 2) {
            throw new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER);
        }

		return createCIMInstance(op).filterProperties(isDeep, includeQualifiers, propertyList);
    }

    /**
     * This instance provider doesn't support this operation
     * @param newInstance The CIMInstance object that holds the new data for this instance.
     * @param propertyList The name of the property you wish to modify.
     * @throws WBEMException if the instance can not be modifyed.
     */
    public synchronized void modifyInstance(CIMInstance newInstance, String[] propertyList) throws WBEMException {
        checkAccess();
        throw new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED);
    }

    /**
     * Create a valid WS standard instance of the current class for the given antecedent and dependent objectpaths.
     * @param op The get instance op.
     * @return The WS standard instance of the current class for the given association object path
     * @throws WBEMException if something went wrong.
     */
    private CIMInstance createCIMInstance(CIMObjectPath op)throws WBEMException{
        if (null == op) {
            throw new IllegalArgumentException("op can not be null");
        }
        CIMProperty propAntecedent = op.getKey(ANTECEDENT);
        if (null == propAntecedent) {
            throw new IllegalArgumentException("propAntecedent can not be null");

        }
        CIMProperty propDependent = op.getKey(DEPENDENT);
        if (null == propDependent) {
            throw new IllegalArgumentException("propDependent can not be null");

        }
        // The key values are cast to CIMObjectPath; a key holding any other type throws
        // ClassCastException.
        CIMObjectPath antecedent = (CIMObjectPath)(propAntecedent.getValue());
        CIMObjectPath dependent = (CIMObjectPath)(propDependent.getValue());

	// Key types are built from the mapped class names, so the instance agrees with paths made by
	// createCIMObjectPath and referenceNames.
	CIMProperty[] properties = {
	    new CIMProperty(ANTECEDENT, new CIMDataType(mComputerSystem), antecedent, true, false, mClassName),
	    new CIMProperty(DEPENDENT, new CIMDataType(mDependentClassName), dependent, true, false, mClassName)
	};
	
	return new CIMInstance(createObjectPath(op), properties);
    }

    private CIMObjectPath
		createCIMObjectPath(String namespace,
							CIMObjectPath csop,
							CIMObjectPath osop) {
	// Both endpoint paths and the result pass through createObjectPath, so paths from
	// enumerateInstanceNames match those from referenceNames for the same pair.
	CIMProperty[] keys = {
	    new CIMProperty(ANTECEDENT, new CIMDataType(mComputerSystem), createObjectPath(csop), true, false, mClassName),
	    new CIMProperty(DEPENDENT, new CIMDataType(mDependentClassName), createObjectPath(osop), true, false, mClassName),
        };
        return createObjectPath(new CIMObjectPath(mClassName, namespace, keys));
    }
    
}

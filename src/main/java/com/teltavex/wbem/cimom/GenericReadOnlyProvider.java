/*
 * Exposes a read-only view of instances and associations served by internal providers. Every read
 * call first runs checkAccess, then forwards to the inherited mInternalProvider for instances or
 * to mInternalAProvider for associations. Each returned path or instance is copied into a list, so
 * the caller gets a fully built iterator. Instance results pass through verifyInstance or
 * verifyObjectPath and then the inherited cleaning helpers, and getInstance first rewrites the
 * requested path through cleanPath. Create, modify and delete fail as not supported, method calls
 * fail as method not found, and filter calls succeed without effect.
 */
package com.teltavex.wbem.cimom;

import java.util.ArrayList;
import java.util.Iterator;

import javax.cim.CIMArgument;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.provider.AssociatorProvider;
import javax.wbem.provider.Authorizable;
import javax.wbem.provider.IndicationProvider;
import javax.wbem.provider.InstanceProvider;
import javax.wbem.provider.MethodProvider;
import javax.wbem.provider.ProviderHandle;

import org.brileria.wbem.CloseableIteratorImpl;

/**
 * The purpose of this class is to be a base for
 * read only instnace providers where there is no
 * need of converter for the schema. It will
 * delegate all calls to a internal schema provider.
 *
 */
public class GenericReadOnlyProvider
    extends WSBaseProvider
    implements Authorizable, AssociatorProvider, IndicationProvider, InstanceProvider, MethodProvider {

    /**
     * Association delegate read from the handle in initialize; it is null until then, so an
     * association call made before initialize fails with a NullPointerException.
     */
    private AssociatorProvider mInternalAProvider;

    public GenericReadOnlyProvider() {
        super();
    }

    @Override
    public void initialize(ProviderHandle handle) throws WBEMException {
        super.initialize(handle);
        // Reads the delegate from the inherited mHandle rather than from the handle argument.
        mInternalAProvider = mHandle.getInternalAssociatorProvider();
    }

    /**
     * No filter state is kept, so activating, authorizing and deactivating a filter all succeed
     * and change nothing.
     */
    public synchronized void activateFilter(CIMInstance filter, CIMInstance handler, CIMInstance context, String[] sources, CIMObjectPath[] policies, String[] languages) throws WBEMException {
        // Indications are not supported
    }

    /**
     * The internal iterator is drained into a list and each path is rebuilt through the inherited
     * createObjectPath, so an empty internal result gives an empty iterator, not null.
     */
    public synchronized CloseableIterator<CIMObjectPath>
		associatorNames(CIMObjectPath op,
						CIMObjectPath source,
						String associationClass,
						String role,
						String resultClass) throws WBEMException {
        checkAccess();
        ArrayList<CIMObjectPath> result = new ArrayList<CIMObjectPath>();
        Iterator<CIMObjectPath> iter =
            mInternalAProvider.associatorNames(op, source, associationClass, role, resultClass);

        while (iter.hasNext()) {
            result.add(createObjectPath(iter.next()));
        }

        return new CloseableIteratorImpl<CIMObjectPath>(result.iterator());
    }

    /**
     * Instances are copied exactly as returned, with no verify or clean step; qualifier and
     * property filtering is left to the internal provider.
     */
    public synchronized CloseableIterator<CIMInstance>
		associators(CIMObjectPath op,
					CIMObjectPath source,
					String associationClass,
					String role,
					String resultClass,
					boolean includeQualifiers,
					String[] propertyList) throws WBEMException {
        checkAccess();
        ArrayList<CIMInstance> result = new ArrayList<CIMInstance>();
        Iterator<CIMInstance> iter =
            mInternalAProvider.associators(op, source, associationClass, role, resultClass, includeQualifiers, propertyList);

        while (iter.hasNext()) {
            result.add(iter.next());
        }

        return new CloseableIteratorImpl<CIMInstance>(result.iterator());
    }
    
    public synchronized void authorizeFilter(CIMInstance filter, CIMInstance handler, CIMInstance context, String[] sources, CIMObjectPath[] policies, String[] languages) throws WBEMException {
    	// Indications are not supported
    }

    public synchronized CIMObjectPath createInstance(CIMInstance newInstance) throws WBEMException { // TODO Verify if we can use this class for this method
        checkAccess();
        throw new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED);
    }

    public synchronized void deActivateFilter(CIMInstance filter, CIMInstance handler, CIMInstance context, String[] sources, CIMObjectPath[] policies, String[] languages) throws WBEMException {
    	// Indications are not supported
    }

    public synchronized void deleteInstance(CIMObjectPath op) throws WBEMException { // TODO Verify if we can use this class for this method
        checkAccess();
        throw new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED);
    }

    /**
     * Each name goes through verifyObjectPath first and its result through cleanObjectPath, so an
     * override of verifyObjectPath sees the raw internal path.
     */
    public synchronized CloseableIterator<CIMObjectPath>
		enumerateInstanceNames(CIMObjectPath op) throws WBEMException {
        checkAccess();
        ArrayList<CIMObjectPath> result = new ArrayList<CIMObjectPath>();
        Iterator<CIMObjectPath> iter = mInternalProvider.enumerateInstanceNames(op);

        while (iter.hasNext()) {
            result.add(cleanObjectPath(verifyObjectPath(iter.next())));
        }

        return new CloseableIteratorImpl<CIMObjectPath>(result.iterator());
    }

    /**
     * The flags and property list are forwarded unchanged; each returned instance is verified,
     * then cleaned, in that order.
     */
    public synchronized CloseableIterator<CIMInstance>
		enumerateInstances(CIMObjectPath op,
						   boolean isDeep,
						   boolean includeQualifiers,
						   String[] propertyList) throws WBEMException {
        checkAccess();
        ArrayList<CIMInstance> result = new ArrayList<CIMInstance>();
        Iterator<CIMInstance> iter = mInternalProvider.enumerateInstances(op, isDeep, includeQualifiers, propertyList);
        while (iter.hasNext()){
            result.add(cleanInstance(verifyInstance(iter.next())));
        }

        return new CloseableIteratorImpl<CIMInstance>(result.iterator());
    }

    public synchronized CloseableIterator<CIMInstance>
		execQuery(CIMObjectPath p,
				  String query,
				  String ql) throws WBEMException {
        	        
        checkAccess();
        // Runs the query over every instance, enumerated deep, without qualifiers and with all
        // properties, and hands that iterator with the query text and language to the inherited
        // four-argument execQuery.
        Iterator<CIMInstance> it = enumerateInstances(p, true, false, null);
        return execQuery(p, query, ql, it);
    }

    /**
     * This implementation delegates to the internal provider.
     * @param op The object path of the instance.
     */
    public synchronized CIMInstance
		getInstance(CIMObjectPath op,
					boolean isDeep,
					boolean includeQualifiers,
					String[] propertyList) throws WBEMException {
        checkAccess();
        // The requested path is adjusted before the lookup, and the returned instance gets the
        // same verify-then-clean treatment as in enumerateInstances.
        CIMObjectPath cleanedObjectPath =
            cleanPath(op);
        return cleanInstance(verifyInstance(mInternalProvider.getInstance(cleanedObjectPath, isDeep, includeQualifiers, propertyList)));
    }

    public Object
		invokeMethod(CIMObjectPath op,
					 String method,
					 CIMArgument<?>[] ins,
					 CIMArgument<?>[] outs) throws WBEMException {
        // Access is checked before reporting that no method exists, so no method of this provider
        // can succeed.
        checkAccess();
        throw new WBEMException(WBEMException.CIM_ERR_METHOD_NOT_FOUND);
    }

    public synchronized void
		modifyInstance(CIMInstance newInstance,
					   String[] propertyList) throws WBEMException { // TODO Verify if we can use this class for this method
        checkAccess();
        throw new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED);
    }

    public synchronized CloseableIterator<CIMObjectPath>
		referenceNames(CIMObjectPath op,
					   CIMObjectPath source,
					   String role) throws WBEMException {
        checkAccess();
        ArrayList<CIMObjectPath> result = new ArrayList<CIMObjectPath>();
        Iterator<CIMObjectPath> iter =
            mInternalAProvider.referenceNames(op, source, role);

        while (iter.hasNext()) {
            // Reference names go through cleanObjectPath only; verifyObjectPath is not applied
            // here, unlike in enumerateInstanceNames.
            result.add(cleanObjectPath(iter.next()));
        }

        return new CloseableIteratorImpl<CIMObjectPath>(result.iterator());
    }

    public synchronized CloseableIterator<CIMInstance>
		references(CIMObjectPath op,
				   CIMObjectPath source,
				   String role,
				   boolean includeQualifiers,
				   String[] propertyList) throws WBEMException {
        checkAccess();
        ArrayList<CIMInstance> result = new ArrayList<CIMInstance>();
        Iterator<CIMInstance> iter =
            mInternalAProvider.references(op, source, role, includeQualifiers, propertyList);

        // Copied unchanged from the internal provider, as in associators.
        while (iter.hasNext()) {
            result.add(iter.next());
        }

        return new CloseableIteratorImpl<CIMInstance>(result.iterator());
    }

    /**
     * Identity hook that returns the instance unchanged; subclasses can override it to check or
     * adjust each instance before cleanInstance runs.
     */
    public CIMInstance verifyInstance(CIMInstance instance) {
        return instance;
    }

    /**
     * Identity hook for instance names, applied before cleanObjectPath in enumerateInstanceNames
     * only.
     */
    public CIMObjectPath verifyObjectPath(CIMObjectPath op) {
        return op;
    }

    /**
     * Identity hook applied to the requested path in getInstance before the internal lookup; by
     * default the path reaches the internal provider as given.
     */
    public CIMObjectPath cleanPath(CIMObjectPath op) {
        return op;
    }
}

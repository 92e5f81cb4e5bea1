/*
 * Serves WindowsDomain instances in the interop namespace: the inherited internal provider stores
 * them, and an in-memory snapshot of all stored instances answers simple enumerations. initialize
 * resolves the class name and namespace and fills the snapshot, so it must run before any other
 * call. createInstance and deleteInstance rebuild the snapshot after changing the store. Every
 * public method except initialize is synchronized, so a rebuild never runs while another call
 * reads the snapshot.
 */
package org.brileria.wbem.cimom;

import com.teltavex.wbem.cimom.WSBaseProvider;

import java.util.ArrayList;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.provider.InstanceProvider;
import javax.wbem.provider.ProviderHandle;

import org.brileria.wbem.CloseableIteratorImpl;

public class WindowsDomainProvider extends WSBaseProvider implements InstanceProvider {

	private static final String CLASSNAME = "WindowsDomain";

	// interop namespace, resolved in initialize
	private String mInteropNamespace;

	// schema-specific name of the WindowsDomain class
	private String mClassname;

	// windowsDomains is an ArrayList of CIMInstances of known WindowsDomains
	private ArrayList<CIMInstance> windowsDomains;
	
	@Override
	public void initialize(ProviderHandle ph) throws WBEMException {
		super.initialize(ph);
		// These must be set before the refresh below, which builds its path from them.
		mClassname = getNewSchemaClassName(CLASSNAME); 
		mInteropNamespace = getInteropNamespace(); 
		windowsDomains = new ArrayList<CIMInstance>();

		refreshWindowsDomainList();
	}
	
	@Override
	public synchronized CIMObjectPath createInstance(CIMInstance instance) throws WBEMException {
		
		checkAccess();

		if(instance == null || instance.getObjectPath() == null) {
			throw new WBEMException( WBEMException.CIM_ERR_INVALID_PARAMETER);
		}

		CIMObjectPath cop = mInternalProvider.createInstance(instance);
		// Runs only if the create succeeded, so cached enumerations then include the new instance.
		refreshWindowsDomainList();
		return cop;
		
	}

	@Override
	public synchronized void deleteInstance(CIMObjectPath cop) throws WBEMException {
		
		checkAccess();

		// Exactly one key is accepted; a path with zero or two keys fails here before the store is
		// touched.
		if(cop == null || cop.getKeys() == null || cop.getKeys().length != 1) {
			throw new WBEMException( WBEMException.CIM_ERR_INVALID_PARAMETER);
		}

		mInternalProvider.deleteInstance(cop);
		refreshWindowsDomainList();
	}

	@Override
	public synchronized CloseableIterator<CIMObjectPath> enumerateInstanceNames(CIMObjectPath cop) throws WBEMException {

		checkAccess();

		return mInternalProvider.enumerateInstanceNames(cop);
	}

	@Override
	public synchronized CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath cop, boolean deep, boolean includeClassOrigin, String []propertyList)
			throws WBEMException {

		checkAccess();

		// Only a shallow request with no class origin and no property list is served from the
		// snapshot. It is copied so a later refresh clearing the list does not disturb a caller
		// still iterating.
		if(!deep && !includeClassOrigin && propertyList == null) {
			return new CloseableIteratorImpl<CIMInstance>(new ArrayList<CIMInstance>(windowsDomains).iterator());
		}
		
		return mInternalProvider.enumerateInstances(cop, deep, includeClassOrigin, propertyList);
	}

	@Override
	public synchronized CloseableIterator<CIMInstance> execQuery(CIMObjectPath cop, String query, String queryLanguage) throws WBEMException {
		checkAccess();
		// Passing deep=true sends the query through the internal provider, not the snapshot.
		return execQuery(cop, query, queryLanguage, enumerateInstances(cop, true, false, null));
	}

	@Override
	public synchronized CIMInstance getInstance(CIMObjectPath cop, boolean localOnly, boolean includeClassOrigin, String[] propertyList) throws WBEMException {

		checkAccess();

		return mInternalProvider.getInstance(cop, localOnly, includeClassOrigin, propertyList);
	}

	@Override
	public synchronized void modifyInstance(CIMInstance instance, String [] propertyList) throws WBEMException {

		checkAccess();

		throw new WBEMException( WBEMException.CIM_ERR_NOT_SUPPORTED);
	}
	
	private void refreshWindowsDomainList() {
		try {
			windowsDomains.clear();
			CloseableIterator<CIMInstance> iter = mInternalProvider.enumerateInstances(new CIMObjectPath(mClassname, mInteropNamespace), false, false, null);
			while(iter.hasNext()){
				windowsDomains.add(iter.next());
			}
		} catch (Exception e) {
			// On any failure the snapshot becomes empty rather than partly filled.
			windowsDomains = new ArrayList<CIMInstance>();
		}
		
	}

}

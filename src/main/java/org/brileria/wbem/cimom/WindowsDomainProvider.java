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
		mClassname = getNewSchemaClassName(CLASSNAME); 
		mInteropNamespace = getInteropNamespace(); 
		windowsDomains = new ArrayList<CIMInstance>();

		refreshWindowsDomainList();
	}
	
	@Override
	public synchronized CIMObjectPath createInstance(CIMInstance cophj) throws WBEMException {
		
		checkAccess();

		if(cophj == null || cophj.getObjectPath() == null) {
			throw new WBEMException( WBEMException.CIM_ERR_INVALID_PARAMETER);
		}

		CIMObjectPath cop = mInternalProvider.createInstance(cophj);
		refreshWindowsDomainList();
		return cop;
		
	}

	@Override
	public synchronized void deleteInstance(CIMObjectPath cop) throws WBEMException {
		
		checkAccess();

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
	public synchronized CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath cop, boolean bo1, boolean bo2, String []sArray)
			throws WBEMException {

		checkAccess();

		if(bo1 == false && bo2 == false && sArray == null) {
			return new CloseableIteratorImpl(new ArrayList<CIMInstance>(windowsDomains).iterator());
		}
		
		return mInternalProvider.enumerateInstances(cop, bo1, bo2, sArray);
	}

	@Override
	public synchronized CloseableIterator<CIMInstance> execQuery(CIMObjectPath cop, String s1, String s2) throws WBEMException {
		checkAccess();
		return execQuery(cop, s1, s2, enumerateInstances(cop, true, false, null));
	}

	@Override
	public synchronized CIMInstance getInstance(CIMObjectPath cop, boolean bo1, boolean bo2, String[] sa) throws WBEMException {

		checkAccess();

		return mInternalProvider.getInstance(cop, bo1, bo2, sa);
	}

	@Override
	public synchronized void modifyInstance(CIMInstance aCiminstance, String [] sArray) throws WBEMException {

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
			windowsDomains = new ArrayList<CIMInstance>();
		}
		
	}

}

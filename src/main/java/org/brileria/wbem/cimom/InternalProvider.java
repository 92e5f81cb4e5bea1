/*
 * Serves the instance and associator provider operations by passing each call, with its arguments
 * unchanged, to the static CIMOMImpl.ps and returning its result. Any WBEMException from the
 * delegate reaches the caller directly. initialize and close do nothing, so an instance needs no
 * setup before use and holds nothing to release.
 */
package org.brileria.wbem.cimom;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.provider.AssociatorProvider;
import javax.wbem.provider.InstanceProvider;
import javax.wbem.provider.ProviderHandle;

class InternalProvider implements AssociatorProvider, InstanceProvider {

	/**
	 * The handle is not stored, because every operation reaches CIMOMImpl.ps statically instead.
	 */
	public void initialize(ProviderHandle ph) throws WBEMException {
	}

	public void close() throws WBEMException {
	}

	public CloseableIterator<CIMObjectPath> enumerateInstanceNames(CIMObjectPath op) throws WBEMException {
		return CIMOMImpl.ps.enumerateInstanceNames(op);
	}

	/**
	 * deep, includeClassOrigin and propertyList are forwarded as given; nothing is filtered or
	 * rewritten here.
	 */
	public CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath op, boolean deep,
			boolean includeClassOrigin, String[] propertyList) throws WBEMException {
		return CIMOMImpl.ps.enumerateInstances(op, deep, includeClassOrigin, propertyList);
	}

	public CIMInstance getInstance(CIMObjectPath op, boolean localOnly, boolean includeClassOrigin,
			String[] propertyList) throws WBEMException {
		return CIMOMImpl.ps.getInstance(op, localOnly, includeClassOrigin, propertyList);
	}

	public CIMObjectPath createInstance(CIMInstance instance) throws WBEMException {
		return CIMOMImpl.ps.createInstance(instance);
	}

	public void modifyInstance(CIMInstance cimInstance, String[] propertyList) throws WBEMException {
		CIMOMImpl.ps.modifyInstance(cimInstance, propertyList);
	}

	public void deleteInstance(CIMObjectPath op) throws WBEMException {
		CIMOMImpl.ps.deleteInstance(op);
	}

	public CloseableIterator<CIMInstance> execQuery(CIMObjectPath op, String query, String queryLanguage) throws WBEMException {
		return CIMOMImpl.ps.execQuery(op, query, queryLanguage);
	}

	/**
	 * op and cop are passed to the delegate in the same order, as in the other associator and
	 * reference methods below.
	 */
	public CloseableIterator<CIMInstance> associators(CIMObjectPath op, CIMObjectPath cop, String resultClass, String role, String resultRole, boolean includeClassOrigin, String[] propertyList) throws WBEMException {
	
		return CIMOMImpl.ps.associators(op, cop, resultClass, role, resultRole, includeClassOrigin, propertyList);
	}

	public CloseableIterator<CIMObjectPath> associatorNames(CIMObjectPath op, CIMObjectPath cop, String resultClass, String role, String resultRole) throws WBEMException {
		return CIMOMImpl.ps.associatorNames(op, cop, resultClass, role, resultRole);
	}

	public CloseableIterator<CIMInstance> references(CIMObjectPath op, CIMObjectPath cop, String role, boolean includeClassOrigin, String[] propertyList) throws WBEMException {
		return CIMOMImpl.ps.references(op, cop, role, includeClassOrigin, propertyList);
	}

	public CloseableIterator<CIMObjectPath> referenceNames(CIMObjectPath op, CIMObjectPath cop, String role) throws WBEMException {
		return CIMOMImpl.ps.referenceNames(op, cop, role);
	}

}

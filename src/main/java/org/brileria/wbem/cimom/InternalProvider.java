package org.brileria.wbem.cimom;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.provider.AssociatorProvider;
import javax.wbem.provider.InstanceProvider;
import javax.wbem.provider.ProviderHandle;

/**
 * Sends every instance and association call to CIMOMImpl.ps without change; initialize and close
 * do nothing.
 */
class InternalProvider implements AssociatorProvider, InstanceProvider {

	public void initialize(ProviderHandle ph) throws WBEMException {
	}

	public void close() throws WBEMException {
	}

	public CloseableIterator<CIMObjectPath> enumerateInstanceNames(CIMObjectPath op) throws WBEMException {
		return CIMOMImpl.ps.enumerateInstanceNames(op);
	}

	public CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath op, boolean cascade,
			boolean localOnly, String[] requiredClasses) throws WBEMException {
		return CIMOMImpl.ps.enumerateInstances(op, cascade, localOnly, requiredClasses);
	}

	public CIMInstance getInstance(CIMObjectPath op, boolean lPath, boolean lClass,
			String[] s) throws WBEMException {
		return CIMOMImpl.ps.getInstance(op, lPath, lClass, s);
	}

	public CIMObjectPath createInstance(CIMInstance instance) throws WBEMException {
		return CIMOMImpl.ps.createInstance(instance);
	}

	public void modifyInstance(CIMInstance cimInstance, String[] s) throws WBEMException {
		CIMOMImpl.ps.modifyInstance(cimInstance, s);
	}

	public void deleteInstance(CIMObjectPath op) throws WBEMException {
		CIMOMImpl.ps.deleteInstance(op);
	}

	public CloseableIterator<CIMInstance> execQuery(CIMObjectPath op, String queryLang, String s) throws WBEMException {
		return CIMOMImpl.ps.execQuery(op, queryLang, s);
	}

	/**
	 * The arguments are passed through in the same order; the result's contents depend on
	 * CIMOMImpl.ps.
	 */
	public CloseableIterator<CIMInstance> associators(CIMObjectPath op, CIMObjectPath cop, String s, String s0, String s1, boolean flag, String[] j) throws WBEMException {
	
		return CIMOMImpl.ps.associators(op, cop, s, s0, s1, flag, j);
	}

	public CloseableIterator<CIMObjectPath> associatorNames(CIMObjectPath op, CIMObjectPath cop, String s, String s0, String s1) throws WBEMException {
		return CIMOMImpl.ps.associatorNames(op, cop, s, s0, s1);
	}

	public CloseableIterator<CIMInstance> references(CIMObjectPath op, CIMObjectPath cop, String s, boolean flag, String[] j) throws WBEMException {
		return CIMOMImpl.ps.references(op, cop, s, flag, j);
	}

	public CloseableIterator<CIMObjectPath> referenceNames(CIMObjectPath op, CIMObjectPath cop, String s) throws WBEMException {
		return CIMOMImpl.ps.referenceNames(op, cop, s);
	}

}

/*
 * Replaces the JSR48 WBEM API (javax.wbem.provider) for this project: only the members that it
 * calls.
 */
package javax.wbem.provider;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;

public interface InstanceProvider extends Provider {

	CloseableIterator<CIMObjectPath> enumerateInstanceNames(CIMObjectPath path) throws WBEMException;

	CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath path, boolean deep, boolean includeClassOrigin,
			String[] propertyList) throws WBEMException;

	CIMInstance getInstance(CIMObjectPath path, boolean localOnly, boolean includeClassOrigin, String[] propertyList)
			throws WBEMException;

	CIMObjectPath createInstance(CIMInstance instance) throws WBEMException;

	void modifyInstance(CIMInstance instance, String[] propertyList) throws WBEMException;

	void deleteInstance(CIMObjectPath path) throws WBEMException;

	CloseableIterator<CIMInstance> execQuery(CIMObjectPath path, String query, String queryLanguage)
			throws WBEMException;
}

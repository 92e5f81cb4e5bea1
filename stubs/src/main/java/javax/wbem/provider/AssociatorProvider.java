/*
 * Replaces the JSR48 WBEM API (javax.wbem.provider) for this project: only the members that it
 * calls.
 */
package javax.wbem.provider;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;

/**
 * Association operations; the first path names the association class, the second the source
 * object.
 */
public interface AssociatorProvider extends Provider {

	CloseableIterator<CIMInstance> associators(CIMObjectPath associationName, CIMObjectPath objectName,
			String resultClass, String role, String resultRole, boolean includeClassOrigin, String[] propertyList)
			throws WBEMException;

	CloseableIterator<CIMObjectPath> associatorNames(CIMObjectPath associationName, CIMObjectPath objectName,
			String resultClass, String role, String resultRole) throws WBEMException;

	CloseableIterator<CIMInstance> references(CIMObjectPath associationName, CIMObjectPath objectName, String role,
			boolean includeClassOrigin, String[] propertyList) throws WBEMException;

	CloseableIterator<CIMObjectPath> referenceNames(CIMObjectPath associationName, CIMObjectPath objectName,
			String role) throws WBEMException;
}

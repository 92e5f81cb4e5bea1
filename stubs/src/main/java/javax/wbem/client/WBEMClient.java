/*
 * Replaces the JSR48 WBEM API (javax.wbem.client) for this project: only the members that it
 * calls. The project implements no client; its callers hand one in.
 */
package javax.wbem.client;

import javax.cim.CIMObjectPath;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;

public interface WBEMClient {

	/**
	 * The names of the subclasses of the path's class; all of them when deep is true.
	 */
	CloseableIterator<CIMObjectPath> enumerateClassNames(CIMObjectPath path, boolean deep) throws WBEMException;
}

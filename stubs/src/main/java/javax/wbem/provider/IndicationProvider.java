/*
 * Replaces the JSR48 WBEM API (javax.wbem.provider) for this project: only the members that it
 * calls.
 */
package javax.wbem.provider;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.WBEMException;

public interface IndicationProvider extends Provider {

	void authorizeFilter(CIMInstance filter, CIMInstance handler, CIMInstance context, String[] sources,
			CIMObjectPath[] policies, String[] languages) throws WBEMException;

	void activateFilter(CIMInstance filter, CIMInstance handler, CIMInstance context, String[] sources,
			CIMObjectPath[] policies, String[] languages) throws WBEMException;

	void deActivateFilter(CIMInstance filter, CIMInstance handler, CIMInstance context, String[] sources,
			CIMObjectPath[] policies, String[] languages) throws WBEMException;
}

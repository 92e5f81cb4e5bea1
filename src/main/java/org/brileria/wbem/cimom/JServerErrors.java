package org.brileria.wbem.cimom;

import com.teltavex.utilities.WSIStandardMessages;
import com.teltavex.wbem.CIM_Error;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.WBEMException;

/**
 * Builds WBEMExceptions holding one CIM_Error instance; the code passed to CIM_Error matches the
 * exception ID (7, 3, 5).
 */
public class JServerErrors {

	private static final String ORG_DMTF = "DMTF";
	
	static WBEMException getWIPG203Exception(CIMObjectPath cop, String namespace,
			String messageClass, String messageId) {
		// A null path becomes an empty string in the message args and in the error instance.
		String[] args = { namespace, messageClass, messageId,
				cop == null ? "" : cop.toString() };

		String s1 = WSIStandardMessages.getMessage("WIPG0203", args);

		CIMInstance cims = CIM_Error.getCIM_ErrorInstance(
				4, null, ORG_DMTF, "WIPG0203",
				s1, args, 2, 0, null, null,
				cop == null ? "" : cop.toString(),
				2, null, 7);
		CIMInstance[] cimErrors = { cims };

		WBEMException wbemx = new WBEMException(7, s1, cimErrors);

		return wbemx;
	}
	
	static WBEMException getWIPG204Exception(CIMObjectPath cop, String messageClass,
			String messageId, String operator) {
		// The message id comes before the message class here, the reverse of WIPG203.
		String[] args = { cop == null ? "" : cop.getNamespace(), messageId,
				messageClass, operator, cop == null ? "" : cop.toString() };

		String s1 = WSIStandardMessages.getMessage("WIPG0204", args);

		CIMInstance cims = CIM_Error.getCIM_ErrorInstance(
				4, null, ORG_DMTF, "WIPG0204",
				s1, args, 2, 0, null, null,
				cop == null ? "" : cop.toString(),
				2, null, 3);
		CIMInstance[] cimErrors = { cims };

		WBEMException wbemx = new WBEMException(3, s1, cimErrors);

		return wbemx;
	}
	
	static WBEMException getWIPG214Exception(CIMObjectPath cop, String propName) {
		String[] args = { cop == null ? "" : cop.toString(), propName };

		String s1 = WSIStandardMessages.getMessage("WIPG0214", args);

		CIMInstance cims = CIM_Error.getCIM_ErrorInstance(
				4, null, ORG_DMTF, "WIPG0214",
				s1, args, 2, 0, null, null,
				cop == null ? "" : cop.toString(),
				2, null, 5);
		CIMInstance[] cimErrors = { cims };

		WBEMException wbemx = new WBEMException(5, s1, cimErrors);

		return wbemx;
	}
	
}

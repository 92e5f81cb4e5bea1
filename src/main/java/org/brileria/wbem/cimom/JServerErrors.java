/*
 * Builds WBEMExceptions for three message IDs, each carrying one CIM_Error instance whose text
 * comes from WSIStandardMessages with the same argument array. A null path becomes an empty string
 * in both the arguments and the error instance. Each method puts one status code into both the
 * error instance and the exception.
 */
package org.brileria.wbem.cimom;

import com.teltavex.utilities.WSIStandardMessages;
import com.teltavex.wbem.CIM_Error;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.WBEMException;

public class JServerErrors {

	private static final String ORG_DMTF = "DMTF";
	
	static WBEMException getWIPG203Exception(CIMObjectPath cop, String namespace,
			String messageClass, String messageId) {
		String[] args = { namespace, messageClass, messageId,
				cop == null ? "" : cop.toString() };

		String message = WSIStandardMessages.getMessage("WIPG0203", args);

		CIMInstance cims = CIM_Error.getCIM_ErrorInstance(
				4, null, ORG_DMTF, "WIPG0203",
				message, args, 2, 0, null, null,
				cop == null ? "" : cop.toString(),
				2, null, WBEMException.CIM_ERR_NOT_SUPPORTED);
		CIMInstance[] cimErrors = { cims };

		return new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED, message, cimErrors);
	}
	
	/**
	 * Unlike getWIPG203Exception, the namespace is taken from the path itself, messageId comes
	 * before messageClass in the arguments, and the status code is 3.
	 */
	static WBEMException getWIPG204Exception(CIMObjectPath cop, String messageClass,
			String messageId, String operator) {
		String[] args = { cop == null ? "" : cop.getNamespace(), messageId,
				messageClass, operator, cop == null ? "" : cop.toString() };

		String message = WSIStandardMessages.getMessage("WIPG0204", args);

		CIMInstance cims = CIM_Error.getCIM_ErrorInstance(
				4, null, ORG_DMTF, "WIPG0204",
				message, args, 2, 0, null, null,
				cop == null ? "" : cop.toString(),
				2, null, 3);
		CIMInstance[] cimErrors = { cims };

		return new WBEMException(3, message, cimErrors);
	}
	
	/**
	 * Status code 5 goes into both the error instance and the exception.
	 */
	static WBEMException getWIPG214Exception(CIMObjectPath cop, String propName) {
		String[] args = { cop == null ? "" : cop.toString(), propName };

		String message = WSIStandardMessages.getMessage("WIPG0214", args);

		CIMInstance cims = CIM_Error.getCIM_ErrorInstance(
				4, null, ORG_DMTF, "WIPG0214",
				message, args, 2, 0, null, null,
				cop == null ? "" : cop.toString(),
				2, null, 5);
		CIMInstance[] cimErrors = { cims };

		return new WBEMException(5, message, cimErrors);
	}
	
}

/*
 * Builds a CIM_Error instance from its fourteen property values in one call. getCIM_ErrorInstance
 * lays the values out in a fixed order and wraps each int in the unsigned CIM type its property
 * needs, through three helpers that each build one property owned by the CIM_Error class. The
 * resulting instance's path names only the class, with no namespace and no keys.
 */
package com.teltavex.wbem;

import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger32;

/**
 * Builds the DMTF CIM_Error instances that a WBEMException carries.
 */
public class CIM_Error {

	/**
	 * Serves as both the class of the instance path and the origin class given to every property.
	 */
	private static final String CLASSNAME = "CIM_Error";

	/**
	 * The arguments are the CIM_Error properties of the same names; the enumerations are uint16,
	 * CIMStatusCode uint32.
	 */
	public static CIMInstance getCIM_ErrorInstance(int errorType, String otherErrorType, String owningEntity,
			String messageID, String message, String[] messageArguments, int perceivedSeverity,
			int probableCause, String probableCauseDescription, String[] recommendedActions,
			String errorSource, int errorSourceFormat, String otherErrorSourceFormat, int cimStatusCode) {
		// The order of this array is the order that getProperties shows on the returned instance.
		CIMProperty<?>[] properties = {
				uint16("ErrorType", errorType),
				string("OtherErrorType", otherErrorType),
				string("OwningEntity", owningEntity),
				string("MessageID", messageID),
				string("Message", message),
				strings("MessageArguments", messageArguments),
				uint16("PerceivedSeverity", perceivedSeverity),
				uint16("ProbableCause", probableCause),
				string("ProbableCauseDescription", probableCauseDescription),
				strings("RecommendedActions", recommendedActions),
				string("ErrorSource", errorSource),
				uint16("ErrorSourceFormat", errorSourceFormat),
				string("OtherErrorSourceFormat", otherErrorSourceFormat),
				new CIMProperty<UnsignedInteger32>("CIMStatusCode", CIMDataType.UINT32_T,
						new UnsignedInteger32(cimStatusCode), false, false, CLASSNAME) };
		// With a null namespace and no keys, every instance built here has the same path.
		return new CIMInstance(new CIMObjectPath(CLASSNAME, null), properties);
	}

	private static CIMProperty<UnsignedInteger16> uint16(String name, int value) {
		// Both flags are false, so no property built here is a key or propagated.
		return new CIMProperty<UnsignedInteger16>(name, CIMDataType.UINT16_T, new UnsignedInteger16(value), false,
				false, CLASSNAME);
	}

	private static CIMProperty<String> string(String name, String value) {
		// A null value still gives a property typed STRING_T.
		return new CIMProperty<String>(name, CIMDataType.STRING_T, value, false, false, CLASSNAME);
	}

	private static CIMProperty<String[]> strings(String name, String[] value) {
		// The array is passed as it stands, and a null one still gives a property typed
		// STRING_ARRAY_T.
		return new CIMProperty<String[]>(name, CIMDataType.STRING_ARRAY_T, value, false, false, CLASSNAME);
	}
}

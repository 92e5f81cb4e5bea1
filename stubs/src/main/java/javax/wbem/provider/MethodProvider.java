/*
 * Replaces the JSR48 WBEM API (javax.wbem.provider) for this project: only the members that it
 * calls.
 */
package javax.wbem.provider;

import javax.cim.CIMArgument;
import javax.cim.CIMObjectPath;
import javax.wbem.WBEMException;

public interface MethodProvider extends Provider {

	Object invokeMethod(CIMObjectPath path, String methodName, CIMArgument<?>[] inArgs, CIMArgument<?>[] outArgs)
			throws WBEMException;
}

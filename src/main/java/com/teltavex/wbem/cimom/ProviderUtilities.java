/*
 * Decides whether a class name equals a given type or names one of its subclasses. It asks the CIM
 * server, through a WBEMClient, for the deep list of subclass names of the type in a namespace.
 * Names are matched without regard to case.
 */
package com.teltavex.wbem.cimom;

import javax.cim.CIMObjectPath;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

public class ProviderUtilities {

	public static boolean isTypeOf(String value, String type, WBEMClient swbemHandle, String ns) {

		// A null type, or a value equal to the type, yields true with no server call.
		boolean returnValue = true;

		if ((type != null) && (!value.equalsIgnoreCase(type))) {
			CloseableIterator<CIMObjectPath> it = null;
			try {

				// Look for value among the subclass names of type
				it = swbemHandle.enumerateClassNames(new CIMObjectPath(type, ns), true);

				// From here the answer stays false unless a returned subclass name matches.
				returnValue = false;

				while (it.hasNext()) {
					CIMObjectPath op = it.next();

					if (value.equalsIgnoreCase(op.getObjectName())) {
						returnValue = true;
						break;
					}
				}

			} catch (WBEMException e) {
				// A server error is reported as no match rather than thrown to the caller.
				returnValue = false;
			} finally {
				// The iterator is closed after a match, after the list runs out or after an error;
				// it is still null if enumerateClassNames itself threw.
				if (it != null) {
					it.close();
				}
			}
		}

		return returnValue;
	}
}

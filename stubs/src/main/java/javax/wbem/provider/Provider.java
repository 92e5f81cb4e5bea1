/*
 * Replaces the JSR48 WBEM API (javax.wbem.provider) for this project: only the members that it
 * calls.
 */
package javax.wbem.provider;

import javax.wbem.WBEMException;

public interface Provider {

	void initialize(ProviderHandle handle) throws WBEMException;

	void close() throws WBEMException;
}

package com.teltavex.wbem.jserver;

import javax.cim.CIMInstance;
import javax.wbem.WBEMException;
import javax.wbem.provider.ProviderHandle;

/**
 * An adapter that serves WBEM clients over a protocol (ObjectManagerAdapter AdapterType 2); it asks
 * the server for their operations.
 */
public interface ClientObjectManagerAdapter {

	/**
	 * CIMOMImpl starts the client adapters last, after the providers and services. At stop it
	 * stops them first.
	 */
	public void initialize(WBEMServer server, ProviderHandle handle) throws WBEMException;

	/**
	 * Starts serving with the settings of its ObjectManagerAdapter instance, such as PortNumber.
	 */
	public void start(CIMInstance instance) throws WBEMException;

	public void stop() throws WBEMException;
}

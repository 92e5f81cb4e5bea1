package com.teltavex.wbem.jserver;

import java.util.logging.Logger;

import javax.wbem.WBEMException;
import javax.wbem.provider.ProviderHandle;

/**
 * A service that the server loads by name at start and closes when it stops.
 */
public interface JServerService {

	/**
	 * Called at server start, before any adapter starts; close follows when the server stops.
	 */
	public void initialize(WBEMServer server, ProviderHandle handle, Logger logger) throws WBEMException;

	public void close();
}

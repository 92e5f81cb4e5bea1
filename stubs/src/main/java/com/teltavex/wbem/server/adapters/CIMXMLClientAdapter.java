/*
 * Stand-in for a client protocol adapter such as CIM-XML (ObjectManagerAdapter AdapterType 2):
 * it keeps the server and the handle and logs its start and stop; it opens no socket.
 */
package com.teltavex.wbem.server.adapters;

import com.teltavex.wbem.jserver.ClientObjectManagerAdapter;
import com.teltavex.wbem.jserver.WBEMServer;

import java.util.logging.Logger;

import javax.cim.CIMInstance;
import javax.wbem.provider.ProviderHandle;

public class CIMXMLClientAdapter implements ClientObjectManagerAdapter {

	private static final Logger mLogger = Logger.getLogger("com.teltavex.wbem.jserver");

	private WBEMServer mServer;
	private ProviderHandle mHandle;

	public CIMXMLClientAdapter() {
	}

	public void initialize(WBEMServer server, ProviderHandle handle) {
		mServer = server;
		mHandle = handle;
	}

	public void start(CIMInstance instance) {
		mLogger.info("Client adapter stand-in started: " + instance.getPropertyValue("Name") + " on port "
				+ instance.getPropertyValue("PortNumber") + " (no socket is opened)");
	}

	public void stop() {
		mLogger.info("Client adapter stand-in stopped.");
	}
}

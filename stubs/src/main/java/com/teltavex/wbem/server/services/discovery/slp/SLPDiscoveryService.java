/*
 * Stand-in for the SLP discovery service that the server loads by name: it keeps what it is
 * handed and logs, and announces nothing on the network.
 */
package com.teltavex.wbem.server.services.discovery.slp;

import com.teltavex.wbem.jserver.JServerService;
import com.teltavex.wbem.jserver.WBEMServer;

import java.util.logging.Logger;

import javax.wbem.provider.ProviderHandle;

public class SLPDiscoveryService implements JServerService {

	private WBEMServer mServer;
	private ProviderHandle mHandle;
	private Logger mLogger;

	public SLPDiscoveryService() {
	}

	public void initialize(WBEMServer server, ProviderHandle handle, Logger logger) {
		mServer = server;
		mHandle = handle;
		mLogger = logger;
		mLogger.info("SLP discovery stand-in initialized; the server is not announced.");
	}

	public void close() {
		mLogger.info("SLP discovery stand-in closed.");
	}
}

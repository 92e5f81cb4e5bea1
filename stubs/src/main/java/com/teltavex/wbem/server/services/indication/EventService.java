/*
 * Stand-in for the indication delivery service that the server loads by name: it keeps what it
 * is handed and logs, and delivers nothing.
 */
package com.teltavex.wbem.server.services.indication;

import com.teltavex.wbem.jserver.JServerEventService;
import com.teltavex.wbem.jserver.WBEMServer;

import java.util.logging.Logger;

import javax.wbem.provider.ProviderHandle;

public class EventService implements JServerEventService {

	private WBEMServer mServer;
	private ProviderHandle mHandle;
	private Logger mLogger;

	public EventService() {
	}

	public void initialize(WBEMServer server, ProviderHandle handle, Logger logger) {
		mServer = server;
		mHandle = handle;
		mLogger = logger;
		mLogger.info("Indication delivery stand-in initialized; no indications are delivered.");
	}

	public void close() {
		mLogger.info("Indication delivery stand-in closed.");
	}
}

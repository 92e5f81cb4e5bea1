package com.teltavex.wbem.jserver;

/**
 * A service that delivers indications; the server keeps these apart from the other services.
 */
public interface JServerEventService extends JServerService {
}

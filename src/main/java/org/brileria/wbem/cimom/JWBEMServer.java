package org.brileria.wbem.cimom;

public class JWBEMServer {

	private static CIMOMImpl mJServer;

	private JWBEMServer() {
	}

	/**
	 * Keeps the new server in a static field so close() can reach it.
	 */
	public static CIMOMImpl StartJWBEMServer(String[] args) throws Exception {
		mJServer = new CIMOMImpl(args);
		return mJServer;
	}
	
	/**
	 * Starts the server, closes it when the JVM shuts down, and runs until it is stopped.
	 */
	public static void main(String[] args) throws Exception {
		StartJWBEMServer(args);
		Runtime.getRuntime().addShutdownHook(new Thread(JWBEMServer::close));
		Thread.currentThread().join();
	}

	public static void close(){
			
		// Throws NullPointerException if StartJWBEMServer was never called.
		mJServer.close();
	}
	
}

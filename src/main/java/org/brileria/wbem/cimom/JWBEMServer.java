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
	
	public static void close(){
			
		// Throws NullPointerException if StartJWBEMServer was never called.
		mJServer.close();
	}
	
}

package com.teltavex.wbem.cimom;

public class ServerUtilities {

    private static final String WSSCHEMA = "TeltaVex";
    private static final String INTEROP = "interop";  

    /*
     * Helper method to retrieve the a CIM schema name
     */
    public static String getSchemaName () {
        // The system property overrides the default schema prefix, and it is read on every call so
        // a change takes effect at once.
        return System.getProperty("com.teltavex.jserver.schemaname", WSSCHEMA);
    }
    
    /**
	 * Returns a classes name prefixed with a the CIM schema name
	 * 
	 * @param className -the class name
	 * @return The fully qualified class name
	 */
	public static String getNewSchemaClassName(String className) {
		// A null class name gives null rather than a bare prefix; e.g. "Foo" becomes
		// "TeltaVex_Foo" with the default schema.
		String fullName = null;
		
		if (null != className) {
			StringBuilder builder = new StringBuilder(getSchemaName());
			builder.append('_');
			builder.append(className);
			
			fullName = builder.toString();
		}
		
		return fullName;
	}
    
    /**
	 *  Returns the name of the interop namespace
	 * 
	 * @return The interop namespace name
	 */
	public static String getInteropNamespace() {
		// The property is read on every call, so the interop namespace follows the current system
		// setting.
		return System.getProperty("com.teltavex.jserver.interopnamespace", INTEROP);
	}
}

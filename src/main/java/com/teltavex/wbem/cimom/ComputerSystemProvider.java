/*
 * Provider for computer system instances whose Name key is forced to the server host reported by
 * the provider handle. initialize resolves the schema class name once, and verifyObjectPath and
 * verifyInstance use it when they build the replacement Name property. cleanPath instead sets the
 * Name key to the literal "unknown". verifyInstance calls verifyObjectPath, so the instance path
 * and its Name property carry the same host value.
 */
package com.teltavex.wbem.cimom;

import java.util.ArrayList;

import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.wbem.WBEMException;
import javax.wbem.provider.Authorizable;
import javax.wbem.provider.InstanceProvider;
import javax.wbem.provider.MethodProvider;
import javax.wbem.provider.ProviderHandle;

public class ComputerSystemProvider extends GenericReadOnlyProvider
		implements Authorizable,InstanceProvider,MethodProvider {
	private static final String CPK_NAME = "Name";
	
	private static final String CC_NAME = "ComputerSystem";

    private String mComputerSystemClass;

    @Override
	public void initialize(ProviderHandle ph) throws WBEMException {
		super.initialize(ph);
		mComputerSystemClass = getNewSchemaClassName(CC_NAME);
	} 

	@Override
	public CIMObjectPath cleanPath(CIMObjectPath op) {
		return modifyPropertyValue(op,CPK_NAME,"unknown");
	}

	// replace the Name key with the server host
	@Override
	public CIMObjectPath verifyObjectPath(CIMObjectPath path) {
   	   ArrayList<CIMProperty> properties = new ArrayList<CIMProperty>();
   	   CIMProperty[] cps = path.getKeys();
   	   for(int i=0;i<cps.length;i++) {
   		   // The key name is matched case-insensitively, so a key spelled "NAME" is replaced too
   		   // and comes back spelled "Name". Every other key is copied unchanged in its original
   		   // position.
   		   if(cps[i].getName().equalsIgnoreCase(CPK_NAME))
   			   properties.add(new CIMProperty(CPK_NAME, CIMDataType.STRING_T,
   					   mHandle.getProperty("javax.wbem.provider.ServerHost"),
   					   true, false, mComputerSystemClass));
   		   else
   			   properties.add(cps[i]);
   	   }
   	   // return a path containing all the key values found
   	   return new CIMObjectPath(path.getScheme(),
			   path.getHost(),
			   path.getPort(),
			   path.getNamespace(),
			   path.getObjectName(),
			   properties.toArray(new CIMProperty[properties.size()]));
    }

	// set the Name property to the server host
	@Override
	public CIMInstance verifyInstance(CIMInstance ci) {
		  // get path from instance
		  CIMObjectPath path = verifyObjectPath(ci.getObjectPath());
		  CIMInstance inst = ci.deriveInstance(path);
	       CIMProperty iProp = new CIMProperty(CPK_NAME, CIMDataType.STRING_T,
	    		   mHandle.getProperty("javax.wbem.provider.ServerHost"),
				   true, false, mComputerSystemClass);
	       // Deriving again puts the server host into the Name property itself, not only into the
	       // key of the path, before the install-date check.
	       inst = inst.deriveInstance(new CIMProperty[]{iProp});
	       return checkInstallDate(inst);
	} 
	
}

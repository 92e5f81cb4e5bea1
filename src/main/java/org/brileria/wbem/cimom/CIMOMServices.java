/*
 * Loads adapter instances once, at construction, and later starts or stops them through the
 * provider handle. The constructor enumerates instances of the schema class built from NAME in the
 * interop namespace. It keeps only those whose EnabledDefault is 2 and files each one by its
 * AdapterType value into one of three lists. startProtocolAdapters and stopProtocolAdapters use
 * getList to pick a list by that same type value, then invoke a no-argument method on each
 * instance in it.
 */
package org.brileria.wbem.cimom;

import com.teltavex.wbem.cimom.ServerUtilities;

import java.util.ArrayList;
import java.util.Iterator;

import javax.cim.CIMArgument;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.UnsignedInteger16;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.provider.ProviderHandle;

final class CIMOMServices {
	
	private static final String NAME = "ObjectManagerAdapter";
    /**
     * Kept for the later invokeMethod calls as well as the enumeration in the constructor.
     */
    private ProviderHandle pch;

    private ArrayList<CIMInstance> cpaList = new ArrayList<CIMInstance>();
    private ArrayList<CIMInstance> ppaList = new ArrayList<CIMInstance>();
    private ArrayList<CIMInstance> ihaList = new ArrayList<CIMInstance>();

    public CIMOMServices(ProviderHandle pch) {
        this.pch = pch;
        CloseableIterator<CIMInstance> iterator = null;
        CIMInstance tempInstance = null;
        try {
                CIMObjectPath objectPath = new CIMObjectPath(ServerUtilities.getNewSchemaClassName(NAME),
                                ServerUtilities.getInteropNamespace());
                // If building the path or enumerating fails, the constructor returns at once and
                // all three lists stay empty, so later start and stop calls act on nothing.
                iterator = this.pch.enumerateInstances(objectPath, true, false, false, null);
        } catch (Exception e) {
        		return;
        }
        UnsignedInteger16 defaultEnabledState, adapterType;
        // An instance is skipped when either property is absent, has a null value or is not an
        // UnsignedInteger16, because the resulting exception reaches a catch block that continues
        // with the next instance.
        while (iterator.hasNext()) {
                tempInstance = iterator.next();
                try {
        				defaultEnabledState = null;
        				adapterType = null;
        				try {
        					defaultEnabledState = (UnsignedInteger16) tempInstance.getProperty("EnabledDefault").getValue();
        				}
        		        catch (Exception e) {
        		        	continue;
        		        }
        		        if (defaultEnabledState.equals(new UnsignedInteger16(2))) {

        		        	try {
        		        		adapterType = (UnsignedInteger16) tempInstance.getProperty("AdapterType").getValue();
        		        	}
        		        	catch (Exception e) {
        		        		continue;
        		        	}
        		        	// AdapterType 4, 2 and 3 go to ihaList, cpaList and ppaList; any other
        		        	// value is dropped.
        		        	if (adapterType.equals(new UnsignedInteger16(4))) {
        		        		ihaList.add(tempInstance);
        		             }
        		       
        		        	if (adapterType.equals(new UnsignedInteger16(2))) {
        		        		cpaList.add(tempInstance);
        		             }
        		        	if (adapterType.equals(new UnsignedInteger16(3))) {
        		        		ppaList.add(tempInstance);
        		             }
        				}
                } catch (Exception e) {
                        continue;
                }
        }
        iterator.close();
    }

    /**
     * Both service calls pass empty in and out argument arrays, so the invoked method gets no
     * inputs and any output it returns is discarded.
     */
    private void startService(CIMInstance tempInstance) throws WBEMException {
        CIMObjectPath tempPath = tempInstance.getObjectPath();
        CIMArgument[] outParams = new CIMArgument[0];
        CIMArgument[] inParams = new CIMArgument[0];
        pch.invokeMethod(tempPath, "StartService", inParams, outParams);
    }
    private void stopService(CIMInstance tempInstance) throws WBEMException {
        CIMObjectPath tempPath = tempInstance.getObjectPath();
        CIMArgument[] outParams = new CIMArgument[0];
        CIMArgument[] inParams = new CIMArgument[0];
        pch.invokeMethod(tempPath, "StopService", inParams, outParams);
    }
    /**
     * Maps the type values used in the constructor back to their lists: 2, 3 and 4 give cpaList,
     * ppaList and ihaList, and any other value gives null.
     */
    private ArrayList<CIMInstance> getList(int aType){
    	switch (aType){
        case 2:
        	return cpaList;
        case 3:
        	return ppaList;
        case 4:
        	return ihaList;
        default:
        	return null;
    	}
    }

    public void startProtocolAdapters(int aType) {
    	ArrayList<CIMInstance> adapterList = getList(aType);
        Iterator<CIMInstance> iter = adapterList.iterator();
    	CIMInstance tempInstance = null;
    	
    	// Runs size() times and advances the iterator once per pass, so each instance is visited
    	// in enumeration order; a WBEMException from one adapter is dropped and the rest are still
    	// started.
    	for(int i = 0; i < adapterList.size(); i++){
    		try {
    			tempInstance = iter.next();
    			//if it throws it just won't start.
    			startService(tempInstance);
    		} catch (WBEMException e) {}
    	}
    }
    
    /**
     * Mirrors startProtocolAdapters with StopService and likewise ignores a WBEMException from any
     * single adapter.
     */
    public void stopProtocolAdapters(int aType) {
    	ArrayList<CIMInstance> adapterList = getList(aType);
    	
        Iterator<CIMInstance> iter = adapterList.iterator();
    	CIMInstance tempInstance = null;
    	
    	for(int i = 0; i < adapterList.size(); i++){
    		try {
    			tempInstance = iter.next();
    			//if it throws it just won't stop.
    			stopService(tempInstance);
    		} catch (WBEMException e) {}
    	}
    }
}

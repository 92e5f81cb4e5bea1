package org.brileria.wbem.cimom;

import com.teltavex.wbem.jserver.JServerEventService;
import com.teltavex.wbem.jserver.JServerService;
import com.teltavex.wbem.jserver.WBEMServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import javax.wbem.provider.ProviderHandle;

import org.brileria.wbem.cimom.util.DynClassLoader;

/**
 * Loads the fixed server services by name and keeps the event services in a separate list.
 */
class JServerServices {
	
	/**
	 * Static, so every new instance replaces the loader that all instances use.
	 */
	private static DynClassLoader dcl;
	
	//Maps the service class name to the service class.
	private HashMap<String, JServerService> mServices;
	private ArrayList<JServerEventService> eventServiceList;
	
	private Logger mLogger = Logger.getLogger("com.teltavex.wbem.jserver");
	
	JServerServices(){
		
		mLogger.info("Starting the J WBEM Server Services Factory.");
		mServices = new HashMap<String, JServerService>();
		eventServiceList = new ArrayList<JServerEventService>();
		
        //Reuse our own loader if it is already a DynClassLoader.
		ClassLoader creloader = this.getClass().getClassLoader();
        if(creloader instanceof DynClassLoader) {
      		dcl = (DynClassLoader)creloader;
       	}else {
      		dcl = new DynClassLoader(this.getClass().getClassLoader());
      	}
	}

	 public void initialize(WBEMServer ws, ProviderHandle ph, Logger l) {
		 //These two services will be loaded, in this sequence.
		 String[] serviceClasses = new String[] {
	                "com.teltavex.wbem.server.services.indication.EventService",
	                "com.teltavex.wbem.server.services.discovery.slp.SLPDiscoveryService"
		 			};
		
		 // A service that fails to load or initialize is logged and skipped; the later ones still
		 // load.
		 for(int i = 0; i < serviceClasses.length; i++) {
			 String className = serviceClasses[i];
			 JServerService jserv = null;
			 
			 try {
				 Class jservClass = dcl.loadClass(className);
				 jserv = (JServerService)jservClass.newInstance();
				 mLogger.info("Loading Service: " + className);
				 jserv.initialize(ws, ph, l);
				 //If the service is a JServerEventService, want to add this separately.
				 if(jserv instanceof JServerEventService) {
					 eventServiceList.add((JServerEventService)jserv);				 
				 }		 
				 // Put in the map only after initialize succeeds, so close() reaches only
				 // initialized services.
				 this.mServices.put(className, jserv);	 			 
			 }catch(Exception c) {
				 mLogger.severe("Service load failed: " + className);
			 }
		 }
		 
	 }
	 
	 /**
	  * An exception from one service's close() stops the loop, so later services are not closed.
	  */
	 public void close() {

		 for(String className : mServices.keySet()) {
			 JServerService jserv = this.mServices.get(className);
			 jserv.close();
		 }
		 
	 }
	 
	 /**
	  * The loader for classes that are added while the server runs.
	  */
	 static DynClassLoader getClassLoader() {
		 return dcl;
	 }

	 protected JServerEventService[] getEventServices() {
		 return this.eventServiceList.toArray(new JServerEventService[eventServiceList.size()]);	 
	 }
}

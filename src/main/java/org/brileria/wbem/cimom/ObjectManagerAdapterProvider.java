/*
 * Manages the lifecycle of object manager adapters that are described by CIM instances kept in an
 * internal repository. Creating, modifying or deleting an instance loads, restarts or stops the
 * Java adapter class it names, and StartService or StopService invocations start or stop client
 * and provider adapters. Each adapter class is loaded through a DynClassLoader built from the
 * instance's classPath property and registered by Name in one of three static synchronized maps,
 * chosen by AdapterType, where other code looks it up through getIHAHandle and getPPAHandle.
 * Instances written by createInstance and updateStatus store SystemName as "unknown", and reads
 * replace "unknown" with the host name captured in initialize. Every start, stop or failure
 * rewrites OperationalStatus, HealthState, EnabledState and Started in the repository.
 */
package org.brileria.wbem.cimom;

import com.teltavex.wbem.cimom.WSBaseProvider;
import com.teltavex.wbem.jserver.ClientObjectManagerAdapter;
import com.teltavex.wbem.jserver.IndicationHandlerObjectManagerAdapter;
import com.teltavex.wbem.jserver.ProviderObjectManagerAdapter;
import com.teltavex.wbem.jserver.WBEMServer;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.cim.CIMArgument;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger32;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.provider.InstanceProvider;
import javax.wbem.provider.MethodProvider;
import javax.wbem.provider.ProviderHandle;

import org.brileria.wbem.CloseableIteratorImpl;
import org.brileria.wbem.cimom.util.DynClassLoader;

/*****************************************************************************
 * Provider used to support management of Object Manager Adapters in the 
 * Interop namespace.
 *
 ****************************************************************************/
public class ObjectManagerAdapterProvider extends WSBaseProvider implements InstanceProvider,MethodProvider{

  /**
   * Base class name passed to getNewSchemaClassName when close enumerates the stored adapter
   * instances.
   */
  private static final String OBJECTMANAGERADAPTER = 
      "ObjectManagerAdapter";
  private static final String ERR_INVALID_OBJECT_PATH = 
      "Invalid objectPath";

  private static final UnsignedInteger16 ENABLEDSTATE_ENABLED = 
      new UnsignedInteger16(2);  /*Enabled*/
  private static final UnsignedInteger16 ENABLEDSTATE_DISABLED = 
      new UnsignedInteger16(3);   /*Disabled*/
  private static final UnsignedInteger16 HEALTHSTATUS_OK = 
      new UnsignedInteger16(5);    /*OK*/
  private static final UnsignedInteger16 HEALTHSTATUS_NRERROR = 
      new UnsignedInteger16(30);   /*Non-Recoverable Error*/

  private static final String CMN_STARTSERVICE = 
      "StartService";
  private static final String CMN_STOPSERVICE = 
      "StopService";

  /**
   * Key property that names an adapter and is the lookup key into cpaMap and ppaMap; ihaMap uses
   * its lowercase form.
   */
  private static final String CPN_NAME = 
      "Name";
  private static final String CPN_SYSTEMNAME = 
      "SystemName";  
  /**
   * AdapterType values used below: 2 is a client adapter, 3 a provider adapter and 4 an indication
   * handler adapter; getType reports 0 when the property cannot be read.
   */
  private static final String CPN_ADAPTER_TYPE = 
      "AdapterType";
  /**
   * Holds the fully qualified name of the adapter class that initializeAdapter loads and
   * instantiates.
   */
  private static final String CPN_HANDLE = 
      "Handle";
  private static final String CPN_OPERATIONAL_STATUS = 
      "OperationalStatus";
  private static final String CPN_STARTED = 
      "Started";
  private static final String CPN_ENABLEDSTATE = 
      "EnabledState";
  private static final String CPN_ENABLEDDEFAULT = 
      "EnabledDefault";
  private static final String CPN_HEALTHSTATE = 
      "HealthState";
  private static final String CPN_PORTNUMBER = 
      "PortNumber";

  /**
   * Optional string array of class path entries handed to DynClassLoader, which falls back on this
   * provider's own class loader as parent.
   */
  private static final String CPN_CLASSPATH =
      "classPath";

  /**
   * Reserved adapter name; initializeAdapter rejects an instance that uses it.
   */
  private static final String INTERNAL = 
      "internal";

  /**
   * Only these properties may be changed by modifyInstance; they are stored in lowercase so that a
   * requested name such as "PortNumber" or "portnumber" matches after it is lowercased too.
   */
  private static final String[] writePropNames =
  {
    CPN_ENABLEDDEFAULT.toLowerCase(),
    CPN_PORTNUMBER.toLowerCase(),
  };

  //member variables
  private WBEMServer cimom;

  //hold a reference to all the running adapters
  private static Map<String, ClientObjectManagerAdapter> cpaMap = 
      Collections.synchronizedMap(new HashMap<String, ClientObjectManagerAdapter>());
  /**
   * Provider adapters keyed by the exact, case-sensitive Name; the maps are static, so every
   * instance of this provider shares them.
   */
  private static Map<String, ProviderObjectManagerAdapter> ppaMap = 
      Collections.synchronizedMap(new HashMap<String, ProviderObjectManagerAdapter>());
  /**
   * Indication handler adapters are stored under two lowercase keys, the instance Name and the
   * adapter's own class name, so getIHAHandle finds one under either key.
   */
  private static Map<String, IndicationHandlerObjectManagerAdapter> ihaMap = 
      Collections.synchronizedMap(new HashMap<String, IndicationHandlerObjectManagerAdapter>());

  /**
   * Set once in initialize; generateInstance and generateObjectPath substitute it for a stored
   * SystemName of "unknown".
   */
  private String mServerName;   //SystemName to use if the provided system name is "unknown".

  /**
   * Initialize the provider.
   * Called once to initialize the provider before any other requests for the
   * instances of this class are called.  
   * @param ph A ProviderHandle instance that defines the attributes of this
   *        provider.
   */
  @Override
  public void initialize(ProviderHandle ph) throws WBEMException
  {
    //call superclass method
    super.initialize(ph);
    // Any failure while reading the host property leaves the placeholder "unknown", so SystemName
    // then reads back unchanged.
    try
    {
      mServerName = mHandle.getProperty("javax.wbem.provider.ServerHost");
    }
    catch (Exception e)
    {
      mServerName = "unknown";
    }
  }

  /**
   * On shutdown, each stored adapter whose EnabledDefault is Disabled (3) but whose Started flag
   * is true gets Started reset to false in the repository; an adapter with EnabledDefault Enabled
   * (2) keeps its Started value.
   */
  @Override
  public void close() throws WBEMException
  {
    super.close();
 
    try 
    {
	CloseableIterator<CIMInstance> oma =
        mHandle.enumerateInstances(new CIMObjectPath(getNewSchemaClassName(OBJECTMANAGERADAPTER), getInteropNamespace()),true,false,false,null);
	while (oma.hasNext())
	{
	   CIMInstance objectManagerAdapterInstance = oma.next();
	   CIMProperty enabledDefaultProp =
	       objectManagerAdapterInstance.getProperty(CPN_ENABLEDDEFAULT);
	   CIMProperty startProp =
               objectManagerAdapterInstance.getProperty(CPN_STARTED);

	   // Instances lacking either property, or with a null value in either, are left untouched.
	   if ((enabledDefaultProp != null ) && (startProp != null)
	      && (enabledDefaultProp.getValue() != null)
              && (startProp.getValue() != null))
            {   
	        if ((enabledDefaultProp.getValue().equals(ENABLEDSTATE_DISABLED))
 	              && (startProp.getValue().equals(Boolean.TRUE)))

	        {
	            // Only Started is replaced; the derived instance keeps every other property, and
	            // the property list passed on limits the repository write to that one property.
	            CIMInstance updatedOMA = objectManagerAdapterInstance.deriveInstance(new CIMProperty[] { new CIMProperty(CPN_STARTED, CIMDataType.BOOLEAN_T, Boolean.valueOf(false), false, false, objectManagerAdapterInstance.getClassName()) } );

                    CIMInstance internalOMA = generateRepositoryInstance(updatedOMA);
                    String [] pl = {CPN_STARTED};
                    mInternalProvider.modifyInstance(internalOMA,pl);
                }
	    }
	}
	// The iterator is closed only when the loop finishes; any Throwable from enumeration or
	// modification is swallowed so that shutdown continues.
	oma.close();
    }
    catch (Throwable t)
    {}
  }

  /**
   * Creates the provider for the given server.
   */
  public ObjectManagerAdapterProvider(WBEMServer s)
  {
    cimom = s;
  }

  //this method is needed by any Provider Adapter defined by the user
  public static IndicationHandlerObjectManagerAdapter getIHAHandle(String name)
  {
	  // Indication handler names are matched without regard to case because ihaMap keys are
	  // lowercased on registration; a null name returns null without a map lookup.
	  mLogger.info("Returning IHA Handle: " + name);
    if (name == null)
    {
      return null;
    }
    return ihaMap.get(name.toLowerCase());
  }

  //this method is needed by any Provider Adapter defined by the user
  public static ProviderObjectManagerAdapter getPPAHandle(String name)
  {
	  // Unlike getIHAHandle, the lookup is case-sensitive: a provider adapter registered as "Foo"
	  // is not found under "foo".
	  mLogger.info("Returning PPA Handle: " + name);
	    if (name == null)
	    {
	      return null;
	    }
	    return ppaMap.get(name);
  }

  //get the adapter type of the instance
  private UnsignedInteger16 getType(CIMInstance inst)
  {
    // Any failure, such as a missing AdapterType property or a value of another type, yields 0,
    // which matches none of the known adapter types.
    UnsignedInteger16 type = null;
    try 
     {
       CIMProperty p = inst.getProperty(CPN_ADAPTER_TYPE);
       type= (UnsignedInteger16)p.getValue();
     } 
     catch(Exception e) 
     {
        return new UnsignedInteger16(0);
     }
     return type;    
  }

  //initialize an adapter
  private CIMInstance initializeAdapter(CIMInstance inst, boolean startAdapterIfEnabled)
    throws WBEMException
  {
    // A missing Name property surfaces as a NullPointerException and is reported as
    // CIM_ERR_INVALID_PARAMETER before any class is loaded.
    String name = null;
    try 
    {
      CIMProperty p = inst.getProperty(CPN_NAME);
      name = (String)p.getValue();
    } 
    catch (NullPointerException e)
    {
      throw new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER, CPN_NAME);
    }
    mLogger.info("Initializing protocol adapter: " + name);

    // For the four well-known protocol names this may return a derived instance whose PortNumber
    // comes from a one-time properties file; other names pass through unchanged.
    inst = checkProperties(inst, name);

    DynClassLoader cl = null;
    ClientObjectManagerAdapter coma = null;
    ProviderObjectManagerAdapter poma = null;
    Class managerClass = null;
    try 
    {
      CIMProperty cpClassPath = null;
      String[] classPaths = null;
      cpClassPath = inst.getProperty(CPN_CLASSPATH);
      if (cpClassPath != null)
      {
        classPaths = (String[])cpClassPath.getValue();
      }
      ClassLoader loader = getClass().getClassLoader();
      cl = new DynClassLoader(classPaths, loader);
       //load the adapter by class name...
      String handleProp = (String)inst.getProperty(CPN_HANDLE).getValue();
      // The class is loaded before the name checks, so a bad Handle fails first; the
      // WBEMExceptions thrown for an empty or reserved name are caught by the catch below and
      // rethrown as CIM_ERR_FAILED after status 7 is recorded.
      managerClass = cl.loadClass(handleProp);
      if (name.trim().length() == 0)
      {
        throw new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER,
                                CPN_NAME);
      }
      else if (name.equals(INTERNAL))
      {
        throw new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER,
                                INTERNAL + " is a reserved name and can not be used!");
      }

      // If EnabledDefault is absent or has the wrong type, the adapter stays treated as disabled
      // and is not started even when startAdapterIfEnabled is true.
      UnsignedInteger16 enabledDefault = ENABLEDSTATE_DISABLED; //the default is not enabled.
      try
      {
        enabledDefault = 
            (UnsignedInteger16)inst.getProperty(CPN_ENABLEDDEFAULT).getValue();
      }
      catch (Exception e)
      {
      }

      //load the adapter type and initialize.  
      if (getType(inst).equals(new UnsignedInteger16(4))) 
      {
        // Indication handler adapters are only instantiated and registered, never initialized or
        // started here.
        IndicationHandlerObjectManagerAdapter iha = 
            (IndicationHandlerObjectManagerAdapter)managerClass.newInstance();
        ihaMap.put(name.toLowerCase(), iha);
        //All IHAs must have a get class name method...
        ihaMap.put(iha.getClassName().toLowerCase(), iha);
      }
      else if (getType(inst).equals(new UnsignedInteger16(2)))
      {
        coma = (ClientObjectManagerAdapter)managerClass.newInstance();
        coma.initialize(cimom, mHandle);
        // A client adapter starts only when the caller asks for it and EnabledDefault equals
        // Enabled (2); with EnabledDefault 3 it is initialized and registered but left stopped.
        if (startAdapterIfEnabled && (ENABLEDSTATE_ENABLED.equals(enabledDefault)))
        {
          coma.start(inst); 
        }
        // The map entry is replaced if the name was already registered, so the previous adapter
        // object is no longer reachable through the map.
        cpaMap.put(name, coma);
      }
      else if (getType(inst).equals(new UnsignedInteger16(3)))
      {
        poma = (ProviderObjectManagerAdapter)managerClass.newInstance();
        poma.initialize(mHandle);
        if (startAdapterIfEnabled && (ENABLEDSTATE_ENABLED.equals(enabledDefault)))
        {
          poma.start(inst);
        }
        ppaMap.put(name, poma);
      }
    }
    catch (Exception e)
    {
      // Records status 7, which sets HealthState to Non-Recoverable Error, before the failure
      // propagates, so the stored instance shows the error even though the call fails.
      updateStatus(7, inst);
      mLogger.log(Level.SEVERE, "Protocol Adapter initialization failed!", e);
      throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.toString());
    }

    // Reached whenever no exception occurred, including when the adapter was not started or the
    // type matched none of the branches.
    updateStatus(2, inst); //2 = Started
    return inst; //the inst will have updated accordingly...
  }

  //update the status values, take in the values to update
  private void updateStatus(int opStatus, CIMInstance inst)
  {
    // Rebuilds the instance so that the four status properties carry values derived from opStatus,
    // then writes it back with a null property list; failures are only logged, so callers never
    // see them.
    try 
    {
      UnsignedInteger16[] operationalStatus = 
        { new UnsignedInteger16(opStatus)};
      UnsignedInteger16 healthState = HEALTHSTATUS_OK;
      boolean started = false;
      UnsignedInteger16 enabledState = ENABLEDSTATE_DISABLED; 
      // Worked cases: 2 gives Started true, EnabledState 2, HealthState 5; 7 gives Started false,
      // EnabledState 3, HealthState 30; any other code, such as 10 for StopService, gives Started
      // false, EnabledState 3, HealthState 5.
      switch(opStatus)
      {
        case 2:  //started case
          started = true;
          enabledState = ENABLEDSTATE_ENABLED;
          break;
        case 7:  //error case
          healthState = HEALTHSTATUS_NRERROR;
          break;
        default:
          break;
      }
      CIMProperty p1 = new CIMProperty(CPN_OPERATIONAL_STATUS, 
                                       CIMDataType.UINT16_ARRAY_T, operationalStatus, false, false, inst.getClassName());
      CIMProperty p2 = new CIMProperty(CPN_HEALTHSTATE, 
                                       CIMDataType.UINT16_T, healthState, false, false, inst.getClassName()); 
      CIMProperty p3 = new CIMProperty(CPN_STARTED, 
                                                         CIMDataType.BOOLEAN_T, Boolean.valueOf(started), false, false, inst.getClassName());
      CIMProperty p4 = new CIMProperty(CPN_ENABLEDSTATE, 
                                       CIMDataType.UINT16_T, enabledState, false, false, inst.getClassName());
      // The four status properties come first in the new property list, followed by every other
      // property of inst except those four names, so each name appears only once.
      CIMProperty[] cps = { p4, p3, p2, p1 };
      String[] propertyList = 
        { 
            CPN_OPERATIONAL_STATUS,
            CPN_HEALTHSTATE,
            CPN_ENABLEDSTATE,
            CPN_STARTED 
        };
      List<CIMProperty> newPropList = new ArrayList<CIMProperty>();
      for (int i = 0; i < cps.length; i++)
      {
        if (inst.getProperty(cps[i].getName()) == null)
        {
          newPropList.add(cps[i]);
        }
        else
        {
          newPropList.add(cps[i]);
        }
      }
      CIMProperty[] ciProps = inst.getProperties();
      for (int i = 0; i < ciProps.length; i++) 
      {
        if (Arrays.asList(propertyList).contains(ciProps[i].getName()))
        {
          continue; //we already handled these...
        }
        else
        {
          newPropList.add(ciProps[i]);
        }
      }
      CIMProperty[] cpArray = newPropList.toArray(new CIMProperty[newPropList.size()]);
      CIMInstance updatedInstance = new CIMInstance(inst.getObjectPath(), cpArray);
      // The rebuilt instance is converted to repository form so that its SystemName key is
      // "unknown" before the repository lookup done by modifyInstance.
      updatedInstance = generateRepositoryInstance(updatedInstance);
      mInternalProvider.modifyInstance(updatedInstance,null);
    }
    catch (Exception e)
    {
      mLogger.log(Level.SEVERE, "Could not update the status values of the Object Manager Adapter instance!", e);
    }
  } 

  //enumerate object paths
  public CloseableIterator<CIMObjectPath> enumerateInstanceNames(CIMObjectPath op) 
      throws WBEMException 
  {
    // Names come from the repository, and generateObjectPaths rewrites each SystemName key for the
    // caller.
    CloseableIterator<CIMObjectPath> cop = 
        mInternalProvider.enumerateInstanceNames(op);
    return generateObjectPaths(cop);
  }

  //enum the instances
  public CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath op, boolean deep, boolean includeClassOrigin, String[] propertyList)
  throws WBEMException
  {
    //this merely collects the initialized adapters and so 
    //these should already be initialized stored in the data store
    try 
    {
        // Only stored instances are returned; no adapter is loaded or queried, and any failure is
        // logged and rethrown to the caller.
        CloseableIterator<CIMInstance> adapterIterator = mInternalProvider.enumerateInstances(op,deep,includeClassOrigin,propertyList);
       return generateInstances(adapterIterator);
    }
    catch (Exception e) 
    {
        mLogger.log(Level.SEVERE, "Recieved error trying to enumerateInstances of objectmanageradapter!", e); 
	throw e;
    }
  }

  //get the instance
  public CIMInstance getInstance(CIMObjectPath op, boolean localOnly, boolean includeClassOrigin, String[] propertyList)
  throws WBEMException 
  { 
    // The repository instance is converted back with generateInstance, so a stored SystemName of
    // "unknown" is shown as the host name.
    return generateInstance(mInternalProvider.getInstance(
       generateObjectPath(op), localOnly, 
       includeClassOrigin, propertyList));
  }

  //create the instance and initialize its adapter
  public synchronized CIMObjectPath createInstance (CIMInstance adapterInstance) 
      throws WBEMException 
  {
    // The instance is stored in repository form first; the adapter is then initialized from the
    // outward form and started only if EnabledDefault is Enabled.
    CIMInstance internalInstance = generateRepositoryInstance(adapterInstance);
    CIMObjectPath conCop = internalInstance.getObjectPath();

    CIMObjectPath coP = mInternalProvider.createInstance(internalInstance);
    try 
    {
      initializeAdapter(generateInstance(internalInstance), true); //start adapter if "enabled"
    }
    catch (WBEMException e)
    {
      // When initialization fails, the stored entry is removed again using the class name and
      // namespace of the repository path and the keys of the repository instance, so no instance
      // is left without an adapter; the original exception is rethrown.
      CIMObjectPath deleteCop =
	       new CIMObjectPath(conCop.getObjectName(), conCop.getNamespace(), internalInstance.getKeys()); 
      mInternalProvider.deleteInstance(deleteCop);
      throw e;
    }
    return generateObjectPath(coP);
  }

  /**
    * Modifies a single Object Manager Adapter instance.  Only the
    * EnabledDefault and PortNumber properties can be changed.
    * @param   adapterInstance  The modified instance.
    * @param   propertyList     The properties to modify, or null to use the
    *                           properties that differ from the stored instance.
    * @exception WBEMException CIM_ERR_FAILED if the object path or name is
    *            invalid, no changes are found or a read-only property would
    *            be changed.
    */
  public synchronized void modifyInstance(
      CIMInstance adapterInstance, String propertyList[])
      throws WBEMException
  {
    mLogger.finest("ObjectManagerAdapter.ModifyInstance called!");
    mLogger.finest(adapterInstance.toString());
    if (propertyList != null)
    {
      for (int i = 0; i < propertyList.length; i++)
      {
        mLogger.finest("propertyList item = " + propertyList[i]);
      }
    }
    else
    {
      mLogger.finest("propertyList = null");
    }
 
    // The incoming instance is converted to its outward form, and its object path is used both to
    // read the old copy and for the Name lookup.
    CIMInstance internalInstance = generateInstance(adapterInstance);
    CIMObjectPath cop = internalInstance.getObjectPath();
    //check to see if the cop is null...
    if ((cop == null) || (cop.getKeys() == null))
    {
      throw new WBEMException(WBEMException.CIM_ERR_FAILED,
          ERR_INVALID_OBJECT_PATH);
    }
    //get the old instance to see what has changed...
    CIMInstance oldInstance = mInternalProvider.getInstance(cop,false,true,null);
    
    //use propertyList if values are also present there...
    String propertyOverrideList[] = propertyList;
    // Without an explicit list, getListofChanges compares the stored and incoming instances; a
    // null result means nothing to change and ends the call with CIM_ERR_FAILED.
    if (propertyOverrideList == null) 
    {
      propertyOverrideList = getListofChanges(oldInstance, internalInstance);
    }
    if (propertyOverrideList == null) 
    {
      throw new WBEMException(WBEMException.CIM_ERR_FAILED,
          "No changes were detected in the instance!");
    }
    //make sure we aren't trying to overwrite any read only properties
    for (int i = 0; i < propertyOverrideList.length; i++)
    {
      // Every listed name must be writable; for example a list of {"PortNumber"} passes, while
      // {"PortNumber", "Handle"} is rejected at "Handle" before anything is written.
      if (Arrays.asList(writePropNames).contains(
              propertyOverrideList[i].toLowerCase()))
      {
        //this property CAN be updated return...
        continue;
      }
      else
      {
        //throw an exception, since we are trying to update a property that can not be updated...
        throw new WBEMException(WBEMException.CIM_ERR_FAILED,
            "The propertyList contains a property name that can not be changed for this instance: "
            + propertyOverrideList[i]);
      }
    }

    //get the name key of the instance
    CIMProperty cpP1 = cop.getKey(CPN_NAME);
    if ((cpP1 == null) || (cpP1.getValue() == null))
    {
      throw new WBEMException(WBEMException.CIM_ERR_FAILED,
          "Invalid 'name' property");
    }
    String name = (String)cpP1.getValue();
    // Both maps are checked with the exact Name; an indication handler adapter is found in neither
    // and falls through to the initializeAdapter branch below.
    ClientObjectManagerAdapter coma = cpaMap.get(name);
    ProviderObjectManagerAdapter poma = ppaMap.get(name);

    // The caller's own property list is passed on here, not the computed override list, so a null
    // list reaches the repository unchanged.
    mInternalProvider.modifyInstance(internalInstance,propertyList);
    // The stored instance is read back so that the adapter is started or re-initialized with the
    // values as they were just written.
    CIMInstance updatedInstance = getInstance(adapterInstance.getObjectPath(),false,false,null);
    if (coma != null) 
    {
      // A running client adapter is restarted with the updated instance whatever its
      // EnabledDefault is; it is not re-created.
      coma.stop();
      coma.start(updatedInstance);
    }
    else 
    {
      if (poma != null)
      {
        poma.stop(); //a provider adapter is initialized anew below
      }
      try 
      {
        // Provider and indication handler adapters are created anew, which replaces their map
        // entries; a failure restores the previous stored instance and rethrows.
        initializeAdapter(updatedInstance, true); //start adapter if "enabled"
      }
      catch (WBEMException e)
      {
        mInternalProvider.modifyInstance(oldInstance,null);
        throw e;
      }
    }
  }

  /**
   * Deletes the specified CIM instance from the Repository, stopping its
   * client adapter if one is running.
   * @param   cop  The CIMObjectPath that identifies the CIM instance to
   *               delete.
   */
  public synchronized void deleteInstance(CIMObjectPath cop) 
    throws WBEMException
  {
    // The Name is read from the stored instance; a missing Name property makes this throw a
    // NullPointerException before anything is deleted.
    CIMInstance instance = getInstance(cop,false,false,null);
    CIMProperty cpP = instance.getProperty(CPN_NAME);
    String name = (String)cpP.getValue();
    ClientObjectManagerAdapter coma = cpaMap.get(name);
    // Only a registered client adapter is stopped, and its map entry is left in place; the
    // repository entry is deleted after the stop.
    if (coma != null)
    {
      coma.stop();
    }
    mInternalProvider.deleteInstance(generateObjectPath(cop));
  }

  /**
    * Executes a query on a CIMOM.
    * @param cop a CIMObjectPath that essentially contains the namespace 
    *          component to direct the query.
    * @param query the query to execute.
    * @param queryLanguage the language of the query.
    * @return a CloseableIterator of CIMInstances that satisfy the
    *          query.
    */
  public CloseableIterator<CIMInstance> execQuery(CIMObjectPath cop, String query, 
      String queryLanguage) throws WBEMException {
    // Query results are read in full from the repository and converted through generateInstances
    // before being returned.
    return generateInstances
        (mInternalProvider.execQuery(generateObjectPath(cop),query,queryLanguage));
  }

  //this is really the key for this adapter.  Note, that I use the name
  //supplied for the adapter to map start/stop requests to the correct
  //Object Manager Adapter class
  public Object invokeMethod(
    CIMObjectPath objectPath, 
    String methodName, 
    CIMArgument<?>[] inputArguments, 
    CIMArgument<?>[] outputArguments
  ) throws WBEMException {

    ClientObjectManagerAdapter coma = null;
    ProviderObjectManagerAdapter poma = null;
    // The Name is read from the stored instance, so adapters are chosen by what the repository
    // holds, not by the keys of the given path.
    CIMInstance inst = getInstance(objectPath,false,true,null);

    String name = null;
    try
    {
      CIMProperty cpP = inst.getProperty(CPN_NAME);
      name = (String)cpP.getValue();
    }
    catch (NullPointerException e)
    {
      // Return code 2 means the instance has no Name property; no adapter is touched.
      return new UnsignedInteger32(2);
    }
    UnsignedInteger16 adapterType = getType(inst);
    UnsignedInteger16 adapterTypeIndicationHandler = new UnsignedInteger16(4);
    UnsignedInteger16 adapterTypeProtocol = new UnsignedInteger16(2);
    UnsignedInteger16 adapterTypeProvider = new UnsignedInteger16(3);

    // Adapters not yet registered are initialized here without being started, so StartService on a
    // fresh instance loads it and then starts it below.
    try
    {
      if (adapterType.equals(adapterTypeProtocol))
      {
        coma = cpaMap.get(name);
        if (coma == null)
        {  
          mLogger.info(name + " COMA not initialized");
          inst = initializeAdapter(inst, false); //don't start it...
    	  coma = cpaMap.get(name);
        }
      }
      else if (adapterType.equals(adapterTypeProvider))
      {
        //initialize the POMA if needed...
        poma = ppaMap.get(name);
  	if (poma == null)
  	{
          mLogger.info(name + " POMA not initialized.");
          initializeAdapter(inst, false); //don't start it...
          poma = ppaMap.get(name);
       }
      }
      else if (adapterType.equals(adapterTypeIndicationHandler))
      {
        //initialize the IHA if needed...
        IndicationHandlerObjectManagerAdapter iha = 
            ihaMap.get(name.toLowerCase());
        if (iha == null)
        {
          mLogger.info(name + " IHOMA not initialized");
          initializeAdapter(inst, false); //don't start it...
          iha = ihaMap.get(name.toLowerCase());
        }
      }
      else
      {
        // An AdapterType outside 2, 3 and 4 throws inside this try, so it is caught below and
        // reported as return code 3 rather than as an exception.
        throw new WBEMException(WBEMException.CIM_ERR_METHOD_NOT_FOUND);
      }
    }
    catch (Exception e)
    {
      // Return code 3 covers any failure to prepare the adapter, including an initialization error
      // or an unknown type.
      return new UnsignedInteger32(3);
    }

    //call the start/stop method...
    if (methodName.equalsIgnoreCase(CMN_STARTSERVICE))
    {
        if (adapterType.equals(adapterTypeProtocol))
      {
        mLogger.info("Start the " + name + " CPA Service!");
        coma.start(inst);
      }
      else if (adapterType.equals(adapterTypeProvider))
      {
        mLogger.info("Start the " + name + " PPA Service!");
        poma.start(inst);
      }
      // Status 2 writes Started true and EnabledState Enabled into the repository.
      updateStatus(2, inst); //2 = Started
    }
    else if (methodName.equalsIgnoreCase(CMN_STOPSERVICE))
    {
      if (adapterType.equals(adapterTypeProtocol))
      {
        mLogger.info("Stop the " + name + " CPA Service!");
        coma.stop();
      }
      else if (adapterType.equals(adapterTypeProvider))
      {
        mLogger.info("Stop the " + name + " PPA Service!");
        poma.stop();
      }
      // Status 10 falls into the default case of updateStatus: Started false, EnabledState
      // Disabled, HealthState OK.
      updateStatus(10, inst); //Stopped
    }
    else
    {
      throw new WBEMException(WBEMException.CIM_ERR_METHOD_NOT_FOUND);
    }
    return new UnsignedInteger32(0); //call succeeded...
  }

  //this method creates a new CloseableIterator of instances based on the one passed in
  private CloseableIterator<CIMInstance> generateInstances(CloseableIterator<CIMInstance> cis)
  {
    // The source iterator is drained into memory, closed, and wrapped again, so the caller gets
    // converted instances and never holds the repository iterator; a null source gives null.
    if (cis == null)
    {
      return null;
    }
    List<CIMInstance> cognosInstances = new ArrayList<CIMInstance>();
    while (cis.hasNext())
    {
      //the objectPath needs to be checked...
      cognosInstances.add(generateInstance(cis.next()));
    }
    cis.close();
    return new CloseableIteratorImpl<CIMInstance>(cognosInstances.iterator());
  }

  //this method creates a new CloseableIterator of object paths based on the one passed in
  private CloseableIterator<CIMObjectPath> generateObjectPaths(CloseableIterator<CIMObjectPath> cis)
  {
    // Same pattern as generateInstances, for object paths: each path goes through
    // generateObjectPath, and the source is closed before the in-memory iterator is returned.
    if (cis == null)
    {
      return null;
    }
    List<CIMObjectPath> cognosObjectPaths = new ArrayList<CIMObjectPath>();
    while (cis.hasNext())
    {
      cognosObjectPaths.add(generateObjectPath(cis.next()));
    }
    cis.close();
    return new CloseableIteratorImpl<CIMObjectPath>(cognosObjectPaths.iterator());
  }

  /**
   * Produces the outward view of a stored instance by replacing SystemName and rebuilding the
   * object path with generateObjectPath; a null instance gives null.
   */
  private CIMInstance generateInstance(CIMInstance ci)
  {
    CIMInstance modInstance = null;
    if (ci != null)
    {
      String name = ci.getClassName();

      boolean isKey = true;
      boolean isProp = true;
      CIMProperty cp = ci.getProperty(CPN_SYSTEMNAME);
      String systemName = "unknown";
      if (cp != null)
      {
        // A stored value of "unknown", in any letter case, is replaced with mServerName, so a
        // stored SystemName of "UNKNOWN" is shown as the host name read in initialize.
        if(((String)cp.getValue()).equalsIgnoreCase("unknown"))
        {
          systemName = mServerName;
        }
        // The key, propagated and origin flags of an existing SystemName are copied; without one,
        // the new property is marked key and propagated with this instance's class name as origin.
        isKey = cp.isKey();
        isProp = cp.isPropagated();
        name = cp.getOriginClass();
      }

      CIMObjectPath tmpCop = generateObjectPath(ci.getObjectPath());
      modInstance = ci.deriveInstance(new CIMProperty[]{new CIMProperty(CPN_SYSTEMNAME, 
          CIMDataType.STRING_T, systemName, isKey, isProp, name)});
      modInstance = modInstance.deriveInstance(tmpCop);
    }
    return modInstance;
  }

  /**
   * Produces the repository form of an instance: SystemName is forced to "unknown", so stored keys
   * do not depend on the host name, and the object path is rebuilt the same way.
   */
  private CIMInstance generateRepositoryInstance(CIMInstance ci)
  {
    CIMInstance modInstance = null;
    if (ci != null)
    {
      String name = ci.getClassName();

      boolean isKey = true;
      boolean isProp = true;
      CIMProperty cp = ci.getProperty(CPN_SYSTEMNAME);
      if (cp != null)
      {
        isKey = cp.isKey();
        isProp = cp.isPropagated();
        name = cp.getOriginClass();
      }

      CIMObjectPath tmpCop = generateRepositoryObjectPath(ci.getObjectPath());
      modInstance = ci.deriveInstance(new CIMProperty[]{new CIMProperty(CPN_SYSTEMNAME, 
          CIMDataType.STRING_T, "unknown", isKey, isProp, name)});
      modInstance = modInstance.deriveInstance(tmpCop);
    }
    return modInstance;
  }

  /**
   * Copies every key of the path in order and replaces only the SystemName key, whose name is
   * matched in any case, keeping its key, propagated and origin flags.
   */
  private CIMObjectPath generateObjectPath(CIMObjectPath cop)
  {
    CIMObjectPath newCop = null; //this will be returned
    List<CIMProperty> cognosProps = null;

    if(cop != null)
    {
      cognosProps = new ArrayList<CIMProperty>();
      CIMProperty[] cp = cop.getKeys();

      for (int i = 0; i < cp.length; i++) 
      {
        if ((cp[i] != null) && (cp[i].getName().equalsIgnoreCase(CPN_SYSTEMNAME)))
        {
          String systemName = "unknown";
          // For example, a SystemName key of "unknown" becomes mServerName, the host name captured
          // in initialize.
          if((cp[i].getValue() != null) && ((String)cp[i].getValue()).equalsIgnoreCase("unknown"))
          {
            systemName = mServerName;
          }
          cognosProps.add(new CIMProperty(CPN_SYSTEMNAME, CIMDataType.STRING_T, 
              systemName, cp[i].isKey(), cp[i].isPropagated(), cp[i].getOriginClass()));
          }
        else
        {
          cognosProps.add(cp[i]);
        }
      }

      newCop = new CIMObjectPath(cop.getObjectName(), cop.getNamespace(),
                                 cognosProps.toArray(new CIMProperty[cognosProps.size()]));
    }

    return newCop;
  }

  /**
   * Mirror of generateObjectPath for storage: whatever the SystemName key holds, for example a
   * host name, is written as "unknown", so paths built from outward instances match the stored
   * keys.
   */
  private CIMObjectPath generateRepositoryObjectPath(CIMObjectPath cop)
  {
    CIMObjectPath newCop = null; //this will be returned
    List<CIMProperty> cognosProps = null;

    if(cop != null)
    {
      cognosProps = new ArrayList<CIMProperty>();
      CIMProperty[] cp = cop.getKeys();

      for (int i = 0; i < cp.length; i++) 
      {
        if ((cp[i] != null) && (cp[i].getName().equalsIgnoreCase(CPN_SYSTEMNAME)))
        {
          cognosProps.add(new CIMProperty(CPN_SYSTEMNAME, CIMDataType.STRING_T, 
              "unknown", cp[i].isKey(), cp[i].isPropagated(), cp[i].getOriginClass()));
          }
        else
        {
          cognosProps.add(cp[i]);
        }
      }

      newCop = new CIMObjectPath(cop.getObjectName(), cop.getNamespace(),
                                 cognosProps.toArray(new CIMProperty[cognosProps.size()]));
    }

    return newCop;
  }

  /**
   * Only the four well-known protocol adapter names map to a properties file and a port key; any
   * other name returns inst unchanged.
   */
  private CIMInstance checkProperties(CIMInstance inst, String name)
  {
    String ocpn = null;
    String port = null;
    String filename = null;
    if (name.equals("CIM-XML"))
    {
      ocpn = CPN_PORTNUMBER;
      port = "HTTPPort";
      filename = "cimxmlcpa.properties";
    }
    else if (name.equals("CIM-XML-TLS"))
    {
      ocpn = CPN_PORTNUMBER;
      port = "HTTPSPort";
      filename = "cimxmlscpa.properties";
    }
    else if (name.equals("WS-Management"))
    {
      ocpn = CPN_PORTNUMBER;
      port = "WSMANPort";
      filename = "wsmancoma.properties";
    }
    else if (name.equals("WS-Management-TLS"))
    {
      ocpn = CPN_PORTNUMBER;
      port = "WSMANSPort";
      filename = "wsmanscoma.properties";
    }
    else
    {
      return inst;
    }
    try
    {
      String cn = inst.getClassName();
      // The file is read from the directory named by this system property; a missing directory,
      // file or key, or a non-numeric value, lands in the empty catch and leaves PortNumber as it
      // was.
      String dir = System.getProperty("com.teltavex.jserver.propdir");
      Properties portPro = new Properties();
      FileInputStream in = new FileInputStream(dir+File.separator+filename);
      portPro.load(in);
      in.close();
      // For example, a file line "HTTPSPort = 5990" for "CIM-XML-TLS" yields PortNumber 5990,
      // since the value is trimmed before parsing, and it is stored as a uint32.
      int portNumber = Integer.parseInt(portPro.getProperty(port).trim());
      inst = inst.deriveInstance(new CIMProperty[]{new CIMProperty(ocpn, 
          CIMDataType.UINT32_T, new UnsignedInteger32(portNumber), 
          false, false, cn)});
      mLogger.info("Retrieved " + port + " value " + portNumber +
                   " from file " + filename);
      // The properties file is deleted once its port has been read, so the override applies a
      // single time; later initializations use the PortNumber now stored in the repository.
      File propFile = new File(dir+File.separator+filename);
      propFile.delete();
      String propList[] = {ocpn};
      // Only PortNumber is written to the repository, in repository form; if this write fails, the
      // caller still gets the derived instance with the new port.
      mInternalProvider.modifyInstance(
          generateRepositoryInstance(inst),propList);
    }
    catch (Exception e)
    {}
    return inst;
  }
}

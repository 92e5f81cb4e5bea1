package org.brileria.wbem.cimom;

import com.teltavex.wbem.cimom.WSBaseProvider;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Iterator;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.provider.InstanceProvider;
import javax.wbem.provider.ProviderHandle;

import org.brileria.wbem.cimom.util.DynClassLoader;

/**
 * 
 * This class implements a supply of Library Paths that the dynamic class loader uses to dynamically add
 * new classes to the WS CIMOM.
 * 
 * The library paths are kept as instances of the class WBEMServerLibraryPath in the interop namespace.
 * Each instance carries a "url" property which is added to the class path of the DynClassLoader,
 * both for the instances already present when the provider is constructed and for newly created ones.
 * 
 * @see org.brileria.wbem.cimom.util.DynClassLoader
 * 
 */
public class WBEMServerLibraryPathProvider  extends WSBaseProvider implements InstanceProvider {

	private static final String URL = "url";

	private static final String CLASSNAME = "WBEMServerLibraryPath";

	 /** To dynamically download the class and resource files from the URL */
    private ClassLoader mClassLoader;		

	@Override
	public void initialize(ProviderHandle ph) throws WBEMException {
		super.initialize(ph);
	}
	
	public WBEMServerLibraryPathProvider(ClassLoader aClassLoader, ProviderHandle ph) {
	
		mClassLoader= aClassLoader;

		try {	
			
			// Registers each library path already stored in the interop namespace. An exception
			// from the enumeration ends the loop silently, keeping the URLs added up to that
			// point.
			Iterator<CIMInstance> list= ph.enumerateInstances(new CIMObjectPath(getNewSchemaClassName(CLASSNAME),getInteropNamespace()), false, false, false, null);
		
			while(list.hasNext()) {
				CIMInstance inst = list.next();
				String value;
					try {
						// A missing url property throws NullPointerException, which skips only
						// that instance.
						value= (String) inst.getProperty(URL).getValue();
						if(updateclasspath(value,true)) {
						}
					} catch(NullPointerException e) {
						// instances without a url property are skipped
					}
			}
		}catch(Exception e) {
		}
	}

	@Override
	public synchronized CIMObjectPath createInstance(CIMInstance instance) throws WBEMException {
		checkAccess();
			
		if(instance == null || instance.getObjectPath() == null) {
			throw new WBEMException( WBEMException.CIM_ERR_INVALID_PARAMETER);
		}

		String value = null;
		CIMObjectPath cop=null;
		try {
			// A missing url property is reported as CIM_ERR_FAILED rather than as an invalid
			// parameter.
			value= (String) instance.getProperty(URL).getValue();
		} catch(NullPointerException e) {
			throw new WBEMException( WBEMException.CIM_ERR_FAILED);
		}	
			
		// The URL is added to the class loader before the instance is stored, so a rejected URL
		// leaves no instance behind. If storing fails, the URL stays on the class path.
		if(updateclasspath(value,true)) {
			cop = mInternalProvider.createInstance(instance);
		}else {
			throw new WBEMException( WBEMException.CIM_ERR_FAILED);
		}
		
		return cop;
		
	}

	@Override
	public synchronized void deleteInstance(CIMObjectPath cop) throws WBEMException {
		checkAccess();
		
		// Only a path with exactly one key is accepted. The URL stays on the class loader's path
		// after the instance is deleted.
		if(cop == null || cop.getKeys() == null || cop.getKeys().length != 1) {
			throw new WBEMException( WBEMException.CIM_ERR_INVALID_PARAMETER);
		}
		
		mInternalProvider.deleteInstance(cop);
	}

	@Override
	public synchronized CloseableIterator<CIMObjectPath> enumerateInstanceNames(CIMObjectPath cop) throws WBEMException {
		
		checkAccess();
		
		return mInternalProvider.enumerateInstanceNames(cop);
	}

	@Override
	public synchronized CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath cop, boolean deep, boolean includeClassOrigin, String []propertyList)
			throws WBEMException {
		checkAccess();
		return mInternalProvider.enumerateInstances(cop, deep, includeClassOrigin, propertyList);
	}

	@Override
	public synchronized CloseableIterator<CIMInstance> execQuery(CIMObjectPath cop, String query, String queryLanguage) throws WBEMException {
		checkAccess();
		// The query is filtered in memory over a full deep enumeration.
		return execQuery(cop, query, queryLanguage, enumerateInstances(cop, true, false, null));
	}

	@Override
	public synchronized CIMInstance getInstance(CIMObjectPath cop, boolean localOnly, boolean includeClassOrigin, String[] propertyList) throws WBEMException {
		
		checkAccess();
		
		return mInternalProvider.getInstance(cop, localOnly, includeClassOrigin, propertyList);
	}

	@Override
	public synchronized void modifyInstance(CIMInstance instance, String [] propertyList) throws WBEMException {
		
		throw new WBEMException( WBEMException.CIM_ERR_NOT_SUPPORTED);
		
	}
	
    /**
     * Returns false when the loader is not a DynClassLoader or when any exception occurs. When
     * adding, returns true once addToClassPath returns.
     */
    private boolean updateclasspath(String url,boolean addorRemove) {
        try {
        	if(mClassLoader instanceof  DynClassLoader) {
        		DynClassLoader aDynClassLoader= (DynClassLoader) mClassLoader;
        		if(addorRemove) {
        		/** Add it to DynClassLoader */
        		aDynClassLoader.addToClassPath(url);
        		}else {
        		/** Remove it from DynClassLoader. It is difficult */
        		Boolean found = false;
        		URL[] urls = aDynClassLoader.getURLs();
        		ArrayList<URL> dynurls = new ArrayList<URL>();
        		
        		for (int i=0;i<urls.length;i++) {
        		    // Matching ignores case and compares against each URL's string form.
        		    if (url.equalsIgnoreCase(urls[i].toString())) {
        		        found = true;
        		    }
        		    else
        		        dynurls.add(urls[i]);
        		}
        		
        		/** the new class loader is not kept, so the current class path stays unchanged */
        		if(found) {
        		DynClassLoader aDynClassLoaderNEW = (DynClassLoader) URLClassLoader.newInstance(urls);
        		return true;
        		} else {
        			return false;
        		}

        		}
        	} else {
        		return false;
        	}
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}

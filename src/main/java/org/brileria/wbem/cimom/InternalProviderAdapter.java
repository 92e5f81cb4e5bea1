/*
 * Registers the providers supplied by internal service providers and hands them out by name.
 * initialize asks each entry of serviceProviderArray for its provider names and initializes each
 * provider with the given handle. It stores each one in a map shared by every instance. The get
 * methods return a stored provider only if it implements the requested interface, and stop closes
 * each stored provider. serviceProviderArray must be assigned before initialize is called.
 */
package org.brileria.wbem.cimom;

import com.teltavex.wbem.jserver.ProviderObjectManagerAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.cim.CIMInstance;
import javax.wbem.WBEMException;
import javax.wbem.provider.AssociatorProvider;
import javax.wbem.provider.IndicationProvider;
import javax.wbem.provider.InstanceProvider;
import javax.wbem.provider.MethodProvider;
import javax.wbem.provider.Provider;
import javax.wbem.provider.ProviderHandle;
import javax.wbem.provider.PullAssociatorProvider;
import javax.wbem.provider.PullInstanceProvider;

public class InternalProviderAdapter implements ProviderObjectManagerAdapter {

	private Logger mLogger = Logger.getLogger("com.teltavex.wbem.jserver");
	/**
	 * The map is static, so providers registered through one adapter are seen, and closed, by
	 * every instance.
	 */
	private static Map<String, Provider> internalProviders = Collections.synchronizedMap(new HashMap<String, Provider>());
	
	InternalProviderAdapter() {
	}

	InternalServiceProvider[] serviceProviderArray;
	
	public void initialize(ProviderHandle ph) {
		for (int i = 0; i < serviceProviderArray.length; i++) {
			InternalServiceProvider isp = serviceProviderArray[i]; 
			String[] pNames = isp.getProviderNames();
			// Names are read from last to first, so if a name repeats within one service, its
			// earliest occurrence is stored last and wins; across services, a later array entry
			// replaces an earlier one with the same name.
			for (int j = pNames.length - 1; j >= 0; j--) {
				String providerName = pNames[j];
				try {
					// If a provider's lookup or initialize throws, the provider is logged and left
					// out of the map, so lookups for its name return null.
					Provider p = isp.getProvider(providerName);
					p.initialize(ph);
					internalProviders.put(providerName, p);
					
				} catch (Exception e) {
					mLogger.log(Level.WARNING, "Unable to add provider: " + providerName, e); //$NON-NLS-1$
				}
			}			
		}
	}

	public void start(CIMInstance instance) {
	}

	/**
	 * Providers stay in the map after close; a WBEMException from one is logged with its class
	 * name, and the loop moves on to the next.
	 */
	public void stop() {
		Iterator<Provider> providers = internalProviders.values().iterator();
		while (providers.hasNext()) {
			Provider p = providers.next();
			try {
				p.close();
			} catch (WBEMException e) {
				mLogger.warning("Received exception trying to call close() on provider: " + p.getClass().getName()); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Returns the registered provider or null; opTypes is unused, and nothing here throws
	 * ClassNotFoundException.
	 */
	public Object loadProvider(String clsName, String[] opTypes)
			throws ClassNotFoundException {
		return internalProviders.get(clsName);
	}

	public AssociatorProvider getAssociatorProvider(String clsName,
			String CompliantVersion, String[] opTypes) {
		// CompliantVersion and opTypes are ignored here and in the getters below; a missing name
		// gives null, which fails the instanceof test, so absent and wrongly typed providers both
		// return null.
		Provider p = internalProviders.get(clsName);
		if (p instanceof AssociatorProvider) {
			return (AssociatorProvider) p;
		} else {
			return null;
		}
	}

	public PullAssociatorProvider getPullAssociatorProvider(String clsName,
			String CompliantVersion, String[] opTypes) {
		Provider p = internalProviders.get(clsName);
		if (p instanceof PullAssociatorProvider) {
			return (PullAssociatorProvider) p;
		} else {
			return null;
		}
	}

	public IndicationProvider getIndicationProvider(String clsName,
			String CompliantVersion, String[] opTypes) {
		Provider p = internalProviders.get(clsName);
		if (p instanceof IndicationProvider) {
			return (IndicationProvider) p;
		} else {
			return null;
		}
	}

	public InstanceProvider getInstanceProvider(String clsName,
			String CompliantVersion, String[] opTypes) {
		Provider p = internalProviders.get(clsName);
		if (p instanceof InstanceProvider) {
			return (InstanceProvider) p;
		} else {
			return null;
		}	
	}

	public PullInstanceProvider getPullInstanceProvider(String clsName,
			String CompliantVersion, String[] opTypes) {
		Provider p = internalProviders.get(clsName);
		if (p instanceof PullInstanceProvider) {
			return (PullInstanceProvider) p;
		} else {
			return null;
		}
	}

	public MethodProvider getMethodProvider(String clsName,
			String CompliantVersion, String[] opTypes) {
		Provider p = internalProviders.get(clsName);
		if (p instanceof MethodProvider) {
			return (MethodProvider) p;
		} else {
			return null;
		}
	}

	public interface InternalServiceProvider {
		
		public String[] getProviderNames();
		public Provider getProvider(String name) throws WBEMException;
		
	}

}

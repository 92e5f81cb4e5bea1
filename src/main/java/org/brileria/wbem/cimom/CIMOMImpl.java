/*
 * Runs the WBEM server and routes its CIM operations. The constructor finds the host name, opens
 * the repository in the static ps, derives the internal provider names, initializes the provider
 * adapter, then the services, then starts adapters by type 3, 4 and 2. close undoes this in the
 * order 2, 3, 4, then services, providers and trace. Each operation first passes providerName,
 * which accepts only interop namespace paths and picks the internal provider registered for the
 * class. Instance and association operations fall back to ps when there is none, while
 * invokeMethod has no fallback.
 */
package org.brileria.wbem.cimom;

import com.teltavex.wbem.cimom.ComputerSystemProvider;
import com.teltavex.wbem.cimom.GenericOperationConstants;
import com.teltavex.wbem.cimom.GenericReadOnlyForObjectManagerProvider;
import com.teltavex.wbem.cimom.ObjectManagerDebugSettingsProvider;
import com.teltavex.wbem.cimom.ObjectManagerForSystemProvider;
import com.teltavex.wbem.cimom.ServerUtilities;
import com.teltavex.wbem.jserver.WBEMServer;

import java.net.InetAddress;
import java.util.logging.Logger;

import javax.cim.CIMArgument;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.provider.AssociatorProvider;
import javax.wbem.provider.InstanceProvider;
import javax.wbem.provider.MethodProvider;
import javax.wbem.provider.Provider;
import javax.wbem.provider.ProviderHandle;

/**
 * The server: it reads the repository, creates the internal providers, loads the services and
 * starts the enabled adapters. Every operation goes to the internal provider of the path's class,
 * or to the repository when no registered internal provider serves that class.
 */
public class CIMOMImpl implements WBEMServer, ProviderHandle {

	/**
	 * Names of the two properties for which getProperty supplies defaults when the system property
	 * is unset.
	 */
	private static final String SERVERHOST = "javax.wbem.provider.ServerHost";
	private static final String SERVERPORT = "javax.wbem.provider.ServerPort";

	/**
	 * The repository; InternalProvider sends every call here.
	 */
	static PersistentStore ps;

	/**
	 * Short class names of the internal providers; createProvider switches on these same short
	 * names.
	 */
	private static final String[] INTERNALCLASSES = { "ObjectManagerAdapter", "WBEMServerLibraryPath",
			"WindowsDomain", "ComputerSystem", "ObjectManagerForSystem", "ObjectManagerConformsToProfile",
			"ObjectManagerDebugSettings" };

	private Logger mLogger = Logger.getLogger("com.teltavex.wbem.jserver");
	/**
	 * Used in error exceptions and as the default ServerHost.
	 */
	private String mHost;
	/**
	 * The full schema class names, kept in the same order as INTERNALCLASSES.
	 */
	private String[] mProviderNames;
	private InternalProviderAdapter mProviders;
	private JServerServices mServices;
	private CIMOMServices mAdapters;

	public CIMOMImpl(String[] args) throws Exception {
		try {
			// If the local host name cannot be resolved, the server still starts, under the name
			// localhost.
			mHost = InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			mHost = "localhost";
		}
		// The folder comes from the system property, defaulting to the working directory. Because
		// ps is static, building a second server replaces the store for every user of ps.
		ps = new PersistentStore(System.getProperty("com.teltavex.jserver.repository", "."));
		mServices = new JServerServices();

		mProviderNames = new String[INTERNALCLASSES.length];
		for (int i = 0; i < INTERNALCLASSES.length; i++) {
			// Each short name gets the schema prefix that getNewSchemaClassName adds, so
			// providerName can compare against full class names.
			mProviderNames[i] = ServerUtilities.getNewSchemaClassName(INTERNALCLASSES[i]);
		}
		mProviders = new InternalProviderAdapter();
		mProviders.serviceProviderArray = new InternalProviderAdapter.InternalServiceProvider[] {
				new InternalProviderAdapter.InternalServiceProvider() {
					public String[] getProviderNames() {
						return mProviderNames;
					}

					public Provider getProvider(String name) throws WBEMException {
						// Cuts off the schema name and the one character after it to recover the
						// short name for createProvider. This only works if getNewSchemaClassName
						// puts exactly one separator between the schema name and the short name.
						return createProvider(name.substring(ServerUtilities.getSchemaName().length() + 1));
					}
				} };
		// The providers are initialized first so that routing through mProviders works before the
		// services and adapters start.
		mProviders.initialize(this);

		mServices.initialize(this, this, mLogger);

		mAdapters = new CIMOMServices(this);
		// Provider adapters (type 3) start first, then indication adapters (4), and client
		// adapters (2) last, once everything their requests can reach is already running.
		mAdapters.startProtocolAdapters(3);
		mAdapters.startProtocolAdapters(4);
		mAdapters.startProtocolAdapters(2);
		mLogger.info("The J WBEM Server is running.");
	}

	/**
	 * Builds a new provider on each call. The default branch serves ObjectManagerDebugSettings and
	 * also any other name.
	 */
	private Provider createProvider(String shortName) {
		switch (shortName) {
		case "ObjectManagerAdapter":
			return new ObjectManagerAdapterProvider(this);
		case "WBEMServerLibraryPath":
			return new WBEMServerLibraryPathProvider(JServerServices.getClassLoader(), this);
		case "WindowsDomain":
			return new WindowsDomainProvider();
		case "ComputerSystem":
			return new ComputerSystemProvider();
		case "ObjectManagerForSystem":
			return new ObjectManagerForSystemProvider();
		case "ObjectManagerConformsToProfile":
			return new GenericReadOnlyForObjectManagerProvider();
		default:
			return new ObjectManagerDebugSettingsProvider();
		}
	}

	/**
	 * Stops the adapters, closes the services and the providers, then the trace.
	 */
	public void close() {
		// Client adapters stop first, so no new requests arrive while the other adapters, the
		// services and the providers shut down.
		mAdapters.stopProtocolAdapters(2);
		mAdapters.stopProtocolAdapters(3);
		mAdapters.stopProtocolAdapters(4);
		mServices.close();
		mProviders.stop();
		mLogger.info("The J WBEM Server is stopped.");
		// The trace closes last, after the stop message has been logged.
		JServerTrace.close();
	}

	/**
	 * The internal provider name for the path's class, or null when no registered provider serves
	 * it (none does, or it is not registered yet, or its initialize failed).
	 */
	private String providerName(CIMObjectPath path, String operation) throws WBEMException {
		// A null path or one outside the interop namespace is rejected here. The null test comes
		// first, so getNamespace and getObjectName are never called on null.
		if (path == null || !ServerUtilities.getInteropNamespace().equalsIgnoreCase(path.getNamespace())) {
			throw JServerErrors.getWIPG204Exception(path, mHost, path == null ? "" : path.getObjectName(), operation);
		}
		for (String name : mProviderNames) {
			try {
				// Class names match regardless of case, and the && means loadProvider runs only
				// for the matching name. A non-null result means the provider is registered and
				// loaded.
				if (name.equalsIgnoreCase(path.getObjectName()) && mProviders.loadProvider(name, null) != null) {
					return name;
				}
			} catch (ClassNotFoundException e) {
				// If the matching class cannot be loaded, the result is null, so that class is
				// served by the repository instead.
				return null;
			}
		}
		return null;
	}

	private InstanceProvider instanceProvider(CIMObjectPath path, String operation) throws WBEMException {
		String name = providerName(path, operation);
		// A null name sends the call to the repository: a class with no internal provider, such as
		// ObjectManager in the interop namespace, is read from ps. If the internal provider is not
		// an InstanceProvider, the get returns null and leads to WIPG203.
		InstanceProvider provider = (name == null) ? ps : mProviders.getInstanceProvider(name, null, null);
		if (provider == null) {
			throw JServerErrors.getWIPG203Exception(path, operation, mHost, name);
		}
		return provider;
	}

	private AssociatorProvider associatorProvider(CIMObjectPath path, String operation) throws WBEMException {
		String name = providerName(path, operation);
		// The same routing as instanceProvider, but for the association interfaces.
		AssociatorProvider provider = (name == null) ? ps : mProviders.getAssociatorProvider(name, null, null);
		if (provider == null) {
			throw JServerErrors.getWIPG203Exception(path, operation, mHost, name);
		}
		return provider;
	}

	/**
	 * A set system property always wins over the defaults. Without one, ServerHost gives mHost,
	 * ServerPort gives "5988", and any other name gives null.
	 */
	public String getProperty(String name) {
		String value = System.getProperty(name);
		if (value == null && SERVERHOST.equals(name)) {
			value = mHost;
		} else if (value == null && SERVERPORT.equals(name)) {
			value = "5988";
		}
		return value;
	}

	/**
	 * Each call returns a new InternalProvider.
	 */
	public InstanceProvider getInternalInstanceProvider() {
		return new InternalProvider();
	}

	public AssociatorProvider getInternalAssociatorProvider() {
		return new InternalProvider();
	}

	public CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath path, boolean deep, boolean localOnly,
			boolean includeClassOrigin, String[] propertyList) throws WBEMException {
		// localOnly is dropped here, and the call goes to the four-argument overload.
		return enumerateInstances(path, deep, includeClassOrigin, propertyList);
	}

	public CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath path, boolean deep,
			boolean includeClassOrigin, String[] propertyList) throws WBEMException {
		// The operation constants only label errors. Routing depends on the path alone.
		return instanceProvider(path, GenericOperationConstants.GetClassInstancesWithPath).enumerateInstances(path,
				deep, includeClassOrigin, propertyList);
	}

	public CloseableIterator<CIMObjectPath> enumerateInstanceNames(CIMObjectPath path) throws WBEMException {
		return instanceProvider(path, GenericOperationConstants.GetClassInstancePaths).enumerateInstanceNames(path);
	}

	public CIMInstance getInstance(CIMObjectPath path, boolean localOnly, boolean includeClassOrigin,
			String[] propertyList) throws WBEMException {
		return instanceProvider(path, GenericOperationConstants.GetInstance).getInstance(path, localOnly,
				includeClassOrigin, propertyList);
	}

	public CIMObjectPath createInstance(CIMInstance instance) throws WBEMException {
		// Routing uses the instance's own path, so a create for an internal class reaches that
		// class's provider.
		return instanceProvider(instance.getObjectPath(), GenericOperationConstants.CreateInstance)
				.createInstance(instance);
	}

	public void modifyInstance(CIMInstance instance, String[] propertyList) throws WBEMException {
		instanceProvider(instance.getObjectPath(), GenericOperationConstants.ModifyInstance).modifyInstance(instance,
				propertyList);
	}

	public void deleteInstance(CIMObjectPath path) throws WBEMException {
		instanceProvider(path, GenericOperationConstants.DeleteInstance).deleteInstance(path);
	}

	public CloseableIterator<CIMInstance> execQuery(CIMObjectPath path, String query, String queryLanguage)
			throws WBEMException {
		return instanceProvider(path, GenericOperationConstants.ExecuteQuery).execQuery(path, query, queryLanguage);
	}

	public CloseableIterator<CIMInstance> associators(CIMObjectPath associationName, CIMObjectPath objectName,
			String resultClass, String role, String resultRole, boolean includeClassOrigin, String[] propertyList)
			throws WBEMException {
		// Routing uses associationName, the association class, and not the source object's class.
		return associatorProvider(associationName, GenericOperationConstants.GetAssociatedInstancesWithPath)
				.associators(associationName, objectName, resultClass, role, resultRole, includeClassOrigin,
						propertyList);
	}

	public CloseableIterator<CIMObjectPath> associatorNames(CIMObjectPath associationName,
			CIMObjectPath objectName, String resultClass, String role, String resultRole) throws WBEMException {
		return associatorProvider(associationName, GenericOperationConstants.GetAssociatedInstancePaths)
				.associatorNames(associationName, objectName, resultClass, role, resultRole);
	}

	public CloseableIterator<CIMInstance> references(CIMObjectPath associationName, CIMObjectPath objectName,
			String role, boolean includeClassOrigin, String[] propertyList) throws WBEMException {
		return associatorProvider(associationName, GenericOperationConstants.GetReferencingInstancesWithPath)
				.references(associationName, objectName, role, includeClassOrigin, propertyList);
	}

	public CloseableIterator<CIMObjectPath> referenceNames(CIMObjectPath associationName,
			CIMObjectPath objectName, String role) throws WBEMException {
		return associatorProvider(associationName, GenericOperationConstants.GetReferencingInstancePaths)
				.referenceNames(associationName, objectName, role);
	}

	public Object invokeMethod(CIMObjectPath path, String methodName, CIMArgument<?>[] inArgs,
			CIMArgument<?>[] outArgs) throws WBEMException {
		// There is no repository fallback here. When no internal MethodProvider serves the class,
		// the call fails with WIPG214, while a path outside the interop namespace has already
		// failed in providerName.
		String name = providerName(path, GenericOperationConstants.InvokeMethod);
		MethodProvider provider = (name == null) ? null : mProviders.getMethodProvider(name, null, null);
		if (provider == null) {
			throw JServerErrors.getWIPG214Exception(path, methodName);
		}
		return provider.invokeMethod(path, methodName, inArgs, outArgs);
	}
}

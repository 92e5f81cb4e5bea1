/*
 * Declares an adapter's lifecycle (initialize, start, stop) and one provider lookup for each
 * provider kind. Each lookup is keyed by class name, compliant version and operation types.
 */
package com.teltavex.wbem.jserver;

import javax.cim.CIMInstance;
import javax.wbem.WBEMException;
import javax.wbem.provider.AssociatorProvider;
import javax.wbem.provider.IndicationProvider;
import javax.wbem.provider.InstanceProvider;
import javax.wbem.provider.MethodProvider;
import javax.wbem.provider.ProviderHandle;
import javax.wbem.provider.PullAssociatorProvider;
import javax.wbem.provider.PullInstanceProvider;

/**
 * An adapter that holds providers (ObjectManagerAdapter AdapterType 3); each lookup answers the
 * provider for a class name, or null.
 */
public interface ProviderObjectManagerAdapter {

	public void initialize(ProviderHandle handle) throws WBEMException;

	public void start(CIMInstance instance) throws WBEMException;

	public void stop() throws WBEMException;

	/**
	 * Returns a plain Object, so a caller that only needs to know whether a class has a provider
	 * tests the result for null. A class that cannot be resolved shows up as
	 * ClassNotFoundException instead.
	 */
	public Object loadProvider(String clsName, String[] opTypes) throws ClassNotFoundException;

	/**
	 * The six get methods take the same arguments and differ only in the provider interface that
	 * they return.
	 */
	public AssociatorProvider getAssociatorProvider(String clsName, String CompliantVersion, String[] opTypes);

	public PullAssociatorProvider getPullAssociatorProvider(String clsName, String CompliantVersion, String[] opTypes);

	public IndicationProvider getIndicationProvider(String clsName, String CompliantVersion, String[] opTypes);

	public InstanceProvider getInstanceProvider(String clsName, String CompliantVersion, String[] opTypes);

	public PullInstanceProvider getPullInstanceProvider(String clsName, String CompliantVersion, String[] opTypes);

	public MethodProvider getMethodProvider(String clsName, String CompliantVersion, String[] opTypes);
}

/*
 * Stand-in for a provider adapter (ObjectManagerAdapter AdapterType 3): it logs its initialize,
 * start and stop, and holds no providers, so its lookups answer null.
 */
package com.teltavex.wbem.server.adapters;

import com.teltavex.wbem.jserver.ProviderObjectManagerAdapter;

import java.util.logging.Logger;

import javax.cim.CIMInstance;
import javax.wbem.provider.AssociatorProvider;
import javax.wbem.provider.IndicationProvider;
import javax.wbem.provider.InstanceProvider;
import javax.wbem.provider.MethodProvider;
import javax.wbem.provider.ProviderHandle;
import javax.wbem.provider.PullAssociatorProvider;
import javax.wbem.provider.PullInstanceProvider;

public class ProviderAdapter implements ProviderObjectManagerAdapter {

	private static final Logger mLogger = Logger.getLogger("com.teltavex.wbem.jserver");

	public ProviderAdapter() {
	}

	public void initialize(ProviderHandle handle) {
		mLogger.info("Provider adapter stand-in initialized.");
	}

	public void start(CIMInstance instance) {
		mLogger.info("Provider adapter stand-in started: " + instance.getPropertyValue("Name"));
	}

	public void stop() {
		mLogger.info("Provider adapter stand-in stopped.");
	}

	public Object loadProvider(String clsName, String[] opTypes) {
		return null;
	}

	public AssociatorProvider getAssociatorProvider(String clsName, String CompliantVersion, String[] opTypes) {
		return null;
	}

	public PullAssociatorProvider getPullAssociatorProvider(String clsName, String CompliantVersion, String[] opTypes) {
		return null;
	}

	public IndicationProvider getIndicationProvider(String clsName, String CompliantVersion, String[] opTypes) {
		return null;
	}

	public InstanceProvider getInstanceProvider(String clsName, String CompliantVersion, String[] opTypes) {
		return null;
	}

	public PullInstanceProvider getPullInstanceProvider(String clsName, String CompliantVersion, String[] opTypes) {
		return null;
	}

	public MethodProvider getMethodProvider(String clsName, String CompliantVersion, String[] opTypes) {
		return null;
	}
}

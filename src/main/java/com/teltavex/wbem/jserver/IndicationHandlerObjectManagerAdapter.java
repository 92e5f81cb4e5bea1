package com.teltavex.wbem.jserver;

/**
 * An adapter that delivers indications (ObjectManagerAdapter AdapterType 4).
 */
public interface IndicationHandlerObjectManagerAdapter {

	/**
	 * The CIM class of the indication handler that this adapter serves.
	 */
	public String getClassName();
}

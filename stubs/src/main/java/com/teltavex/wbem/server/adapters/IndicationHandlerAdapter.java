/*
 * Stand-in for an indication handler adapter (ObjectManagerAdapter AdapterType 4): it names the
 * CIM class of the handler that it stands for and delivers nothing.
 */
package com.teltavex.wbem.server.adapters;

import com.teltavex.wbem.jserver.IndicationHandlerObjectManagerAdapter;

public class IndicationHandlerAdapter implements IndicationHandlerObjectManagerAdapter {

	public IndicationHandlerAdapter() {
	}

	public String getClassName() {
		return "CIM_IndicationHandlerCIMXML";
	}
}

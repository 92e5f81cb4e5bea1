/*
 * Tests ProviderUtilities.isTypeOf with a lambda client that logs each lookup and answers with the
 * subclass paths CIM_Middle and CIM_Leaf from an iterator whose close is logged too. A deep
 * subclass matches ignoring case after one deep lookup and a close; a null type or an equal name
 * matches with no lookup; an unknown class, or a client that throws, gives false.
 */
package com.teltavex.wbem.cimom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.cim.CIMObjectPath;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

import org.brileria.wbem.CloseableIteratorImpl;
import org.junit.Test;

/**
 * The class type check, which asks the caller's client for the subclasses of the type.
 */
public class ProviderUtilitiesTest {

	/**
	 * Lookups and closes in the order they happened, filled by the client and read by the
	 * assertions.
	 */
	private final List<String> asked = new ArrayList<String>();
	/**
	 * Answers every lookup with the same two paths, whatever class is asked.
	 */
	private final WBEMClient client = (path, deep) -> {
		asked.add(path.getNamespace() + ":" + path.getObjectName() + " deep=" + deep);
		return new CloseableIteratorImpl<CIMObjectPath>(Arrays.asList(new CIMObjectPath("CIM_Middle", "root/x"),
				new CIMObjectPath("CIM_Leaf", "root/x")).iterator()) {
			public void close() {
				asked.add("closed");
			}
		};
	};

	@Test
	public void matchesADeepSubclassThatTheClientNames() {
		assertTrue(ProviderUtilities.isTypeOf("cim_leaf", "CIM_Base", client, "root/x"));
		assertEquals(Arrays.asList("root/x:CIM_Base deep=true", "closed"), asked);
	}

	@Test
	public void matchesNullTypeAndSameNameWithoutTheClientButNotUnknownOrFailedLookups() {
		assertTrue(ProviderUtilities.isTypeOf("CIM_Leaf", null, client, "root/x"));
		assertTrue(ProviderUtilities.isTypeOf("CIM_Base", "cim_base", client, "root/x"));
		assertEquals(0, asked.size());
		assertFalse(ProviderUtilities.isTypeOf("CIM_Other", "CIM_Base", client, "root/x"));
		assertFalse(ProviderUtilities.isTypeOf("CIM_Leaf", "CIM_Base", (path, deep) -> {
			throw new WBEMException(WBEMException.CIM_ERR_FAILED);
		}, "root/x"));
	}
}

/*
 * Checks what a server start loads and starts, and what closing it writes back to the repository.
 * It checks the log, the internal providers and the stored adapter states, then checks a restart
 * and a final close.
 */
package org.brileria.wbem.cimom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger16;

import org.junit.Test;

/**
 * The start and the close of the server.
 */
public class ServerStartTest extends ServerTestBase {

	private CIMInstance storedAdapter(String name) throws Exception {
		// Reads from the persistent store directly rather than through the server, so it shows
		// what was written. It throws AssertionError with the name if no adapter matches.
		for (CIMInstance adapter : list(CIMOMImpl.ps.enumerateInstances(path("ObjectManagerAdapter"), true, true,
				null))) {
			if (name.equals(adapter.getPropertyValue("Name"))) {
				return adapter;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void startsProvidersServicesAndEnabledAdaptersAndStoresTheirStopOnClose() throws Exception {
		assertTrue(log.contains("Loading Service: com.teltavex.wbem.server.services.indication.EventService"));
		assertTrue(log.contains(
				"Loading Service: com.teltavex.wbem.server.services.discovery.slp.SLPDiscoveryService"));
		for (String className : new String[] { "ObjectManagerAdapter", "WBEMServerLibraryPath", "WindowsDomain",
				"ComputerSystem", "ObjectManagerForSystem", "ObjectManagerConformsToProfile",
				"ObjectManagerDebugSettings" }) {
			// Each internal provider must load by its schema class name.
			assertTrue(className, new InternalProviderAdapter().loadProvider(path(className).getObjectName(),
					null) != null);
		}
		assertEquals(2, list(server.enumerateInstances(path("ObjectManagerAdapter"), true, false, null)).size());
		assertEquals(Boolean.TRUE, storedAdapter("CIM-XML").getPropertyValue("Started"));
		// The TLS adapter was not started, so it has no Started value.
		assertEquals(null, storedAdapter("CIM-XML-TLS").getPropertyValue("Started"));

		server.createInstance(new CIMInstance(
				new CIMObjectPath(path("WindowsDomain").getObjectName(), "interop",
						new CIMProperty<?>[] { new CIMProperty<String>("Name", CIMDataType.STRING_T, "corp", true,
								false, null) }),
				new CIMProperty<?>[] { new CIMProperty<String>("Name", CIMDataType.STRING_T, "corp", true, false,
						null) }));
		restart();
		// The restart closed the server, which stopped the client adapter.
		assertTrue(log.contains("Client adapter stand-in stopped."));
		// The domain created before the restart is still there, read back from the repository.
		assertEquals(1, list(server.enumerateInstanceNames(path("WindowsDomain"))).size());
		assertEquals(Boolean.TRUE, storedAdapter("CIM-XML").getPropertyValue("Started"));
		JWBEMServer.close();
		// Clearing server keeps @After from closing the server a second time.
		server = null;
		// A new store over the same folder reads what close wrote.
		CIMOMImpl.ps = new PersistentStore(folder.getRoot().getPath());
		assertEquals(Boolean.FALSE, storedAdapter("CIM-XML").getPropertyValue("Started"));
		// OperationalStatus 10 is Stopped in the CIM value map.
		assertEquals(new UnsignedInteger16(10),
				((UnsignedInteger16[]) storedAdapter("CIM-XML").getPropertyValue("OperationalStatus"))[0]);
	}
}

/*
 * Tests the object manager adapter provider through the server: creating, modifying, stopping,
 * starting, querying and deleting adapters; refusing ones whose Handle class cannot be loaded or
 * whose Name is blank or internal; reading the CIM-XML port file on create; and finding started
 * provider and indication handler adapters by name. The repository starts with two adapters, and
 * tests check the count is back to two after failures or a delete. The provider reports the server
 * host as SystemName, while the repository stores "unknown".
 */
package org.brileria.wbem.cimom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teltavex.wbem.server.adapters.IndicationHandlerAdapter;
import com.teltavex.wbem.server.adapters.ProviderAdapter;

import java.io.FileWriter;
import java.util.List;

import javax.cim.CIMArgument;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger32;

import org.junit.Test;

/**
 * The object manager adapters.
 */
public class ObjectManagerAdapterTest extends ServerTestBase {

	/**
	 * Handle class of the adapters the tests create; its start and stop messages are read from the
	 * captured log.
	 */
	private static final String CLIENTADAPTER = "com.teltavex.wbem.server.adapters.CIMXMLClientAdapter";
	/**
	 * Empty input and output arguments for the service methods.
	 */
	private static final CIMArgument<?>[] NOARGS = new CIMArgument<?>[0];

	private static CIMProperty<String> string(String name, String value, boolean isKey) {
		return new CIMProperty<String>(name, CIMDataType.STRING_T, value, isKey, false, null);
	}

	private static CIMProperty<UnsignedInteger16> uint16(String name, int value) {
		return new CIMProperty<UnsignedInteger16>(name, CIMDataType.UINT16_T, new UnsignedInteger16(value), false,
				false, null);
	}

	/**
	 * An adapter instance as a client sends it, with the server host as SystemName.
	 */
	private CIMInstance adapter(String name, int type, int enabledDefault, String handle) {
		// Keys are the system creation class, the system name, the creation class and Name; the
		// other properties are added with deriveInstance.
		String className = path("ObjectManagerAdapter").getObjectName();
		CIMProperty<?>[] keys = { string("SystemCreationClassName", path("ComputerSystem").getObjectName(), true),
				string("SystemName", server.getProperty("javax.wbem.provider.ServerHost"), true),
				string("CreationClassName", className, true), string("Name", name, true) };
		// PortNumber is 7000, the port the start message reports.
		return new CIMInstance(new CIMObjectPath(className, "interop", keys), keys).deriveInstance(
				new CIMProperty<?>[] { uint16("AdapterType", type), uint16("EnabledDefault", enabledDefault),
						new CIMProperty<UnsignedInteger32>("PortNumber", CIMDataType.UINT32_T,
								new UnsignedInteger32(7000), false, false, null),
						string("Handle", handle, false) });
	}

	private CIMInstance get(CIMObjectPath path) throws Exception {
		return server.getInstance(path, false, false, null);
	}

	@Test
	public void createsModifiesStartsStopsAndDeletesAdapters() throws Exception {
		// Created with AdapterType 2 and EnabledDefault 2, the adapter is reported started,
		// enabled and healthy.
		CIMObjectPath created = server.createInstance(adapter("Extra", 2, 2, CLIENTADAPTER));
		CIMInstance extra = get(created);
		assertEquals(server.getProperty("javax.wbem.provider.ServerHost"), extra.getPropertyValue("SystemName"));
		assertEquals(Boolean.TRUE, extra.getPropertyValue("Started"));
		assertEquals(new UnsignedInteger16(2), extra.getPropertyValue("EnabledState"));
		assertEquals(new UnsignedInteger16(5), extra.getPropertyValue("HealthState"));
		assertArrayEquals(new UnsignedInteger16[] { new UnsignedInteger16(2) },
				(Object[]) extra.getPropertyValue("OperationalStatus"));
		assertTrue(log.contains("Client adapter stand-in started: Extra on port 7000 (no socket is opened)"));
		// Read straight from the repository, SystemName is "unknown" for every adapter, not the
		// host the provider reports.
		for (CIMInstance stored : list(CIMOMImpl.ps.enumerateInstances(path("ObjectManagerAdapter"), true, true,
				null))) {
			assertEquals("unknown", stored.getPropertyValue("SystemName"));
		}

		// Only PortNumber is modified; the log then also shows a start on port 7001.
		server.modifyInstance(extra.deriveInstance(new CIMProperty<?>[] { new CIMProperty<UnsignedInteger32>(
				"PortNumber", CIMDataType.UINT32_T, new UnsignedInteger32(7001), false, false, null) }),
				new String[] { "PortNumber" });
		assertEquals(new UnsignedInteger32(7001), get(created).getPropertyValue("PortNumber"));
		assertTrue(log.contains("Client adapter stand-in started: Extra on port 7001 (no socket is opened)"));

		// StopService and StartService flip Started as getInstance reads it back.
		server.invokeMethod(created, "StopService", NOARGS, NOARGS);
		assertEquals(Boolean.FALSE, get(created).getPropertyValue("Started"));
		server.invokeMethod(created, "StartService", NOARGS, NOARGS);
		assertEquals(Boolean.TRUE, get(created).getPropertyValue("Started"));
		List<CIMInstance> found = list(server.execQuery(path("ObjectManagerAdapter"),
				"SELECT * FROM TeltaVex_ObjectManagerAdapter WHERE Name = 'Extra'", "WQL"));
		assertEquals(1, found.size());

		// Cleared so the stop message checked next can only come from this delete.
		log.clear();
		server.deleteInstance(created);
		assertTrue(log.contains("Client adapter stand-in stopped."));
		// Back to the two adapters present at start.
		assertEquals(2, list(server.enumerateInstanceNames(path("ObjectManagerAdapter"))).size());
	}

	@Test
	public void refusesAdaptersThatCannotRunAndLeavesNoneBehind() throws Exception {
		// An unloadable Handle, a blank Name and the Name internal are all refused, and none is
		// left behind.
		assertFails(1, () -> server.createInstance(adapter("Broken", 2, 2, "no.such.Adapter")));
		assertFails(1, () -> server.createInstance(adapter(" ", 2, 2, CLIENTADAPTER)));
		assertFails(1, () -> server.createInstance(adapter("internal", 2, 2, CLIENTADAPTER)));
		assertEquals(2, list(server.enumerateInstanceNames(path("ObjectManagerAdapter"))).size());

		// The first enumerated adapter: changing its Handle is refused, and an unknown method gets
		// a different code.
		CIMObjectPath cimxml = server.enumerateInstanceNames(path("ObjectManagerAdapter")).next();
		CIMInstance instance = get(cimxml);
		assertFails(1, () -> server.modifyInstance(instance.deriveInstance(
				new CIMProperty<?>[] { string("Handle", "other.Adapter", false) }), new String[] { "Handle" }));
		assertFails(17, () -> server.invokeMethod(cimxml, "Restart", NOARGS, NOARGS));

		// A stored adapter whose Handle can no longer be loaded keeps its instance when a modify fails.
		CIMObjectPath gone = server.createInstance(adapter("Gone", 5, 3, CLIENTADAPTER));
		// Gives the stored Gone adapter an unloadable Handle directly in the repository, past the
		// provider.
		for (CIMInstance stored : list(CIMOMImpl.ps.enumerateInstances(path("ObjectManagerAdapter"), true, true,
				null))) {
			if ("Gone".equals(stored.getPropertyValue("Name"))) {
				CIMOMImpl.ps.modifyInstance(stored.deriveInstance(new CIMProperty<?>[] { string("Handle",
						"no.such.Adapter", false) }), new String[] { "Handle" });
			}
		}
		// A modify through the server then fails, and EnabledDefault keeps its stored value 3.
		assertFails(1, () -> server.modifyInstance(get(gone).deriveInstance(new CIMProperty<?>[] { uint16(
				"EnabledDefault", 2) }), new String[] { "EnabledDefault" }));
		assertEquals(new UnsignedInteger16(3), get(gone).getPropertyValue("EnabledDefault"));
	}

	@Test
	public void readsThePortFileOfCimXml() throws Exception {
		// Writes the CIM-XML port file into the test folder before the adapter is recreated.
		try (FileWriter out = new FileWriter(file("cimxmlcpa.properties"))) {
			out.write("HTTPPort=15988\n");
		}
		CIMObjectPath cimxml = server.enumerateInstanceNames(path("ObjectManagerAdapter")).next();
		CIMInstance instance = get(cimxml);
		// Deleting and recreating the first adapter makes create read the file: PortNumber becomes
		// 15988 and the file is removed.
		server.deleteInstance(cimxml);
		server.createInstance(instance);
		assertEquals(new UnsignedInteger32(15988), get(cimxml).getPropertyValue("PortNumber"));
		assertFalse(file("cimxmlcpa.properties").exists());
	}

	@Test
	public void findsTheStartedProviderAndIndicationHandlerAdapters() throws Exception {
		// Each adapter is found by its Name through the static lookups once created with
		// EnabledDefault 2.
		CIMObjectPath provider = server.createInstance(adapter("Provider-Adapter", 3, 2,
				ProviderAdapter.class.getName()));
		server.createInstance(adapter("Event-Handler", 4, 2, IndicationHandlerAdapter.class.getName()));
		assertTrue(ObjectManagerAdapterProvider.getPPAHandle("Provider-Adapter") instanceof ProviderAdapter);
		// Changing the provider adapter's port stops it, as its stop message shows.
		server.modifyInstance(get(provider).deriveInstance(new CIMProperty<?>[] { new CIMProperty<UnsignedInteger32>(
				"PortNumber", CIMDataType.UINT32_T, new UnsignedInteger32(7001), false, false, null) }),
				new String[] { "PortNumber" });
		assertTrue(log.contains("Provider adapter stand-in stopped."));
		assertTrue(ObjectManagerAdapterProvider.getIHAHandle("Event-Handler") instanceof IndicationHandlerAdapter);
		// The name CIM_IndicationHandlerCIMXML, not created here, also resolves to an
		// IndicationHandlerAdapter.
		assertTrue(ObjectManagerAdapterProvider
				.getIHAHandle("CIM_IndicationHandlerCIMXML") instanceof IndicationHandlerAdapter);
	}
}

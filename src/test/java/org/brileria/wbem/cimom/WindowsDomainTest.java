/*
 * Checks that Windows domains, keyed by Name, can be created, read, queried and deleted, but not
 * modified, and that bad paths and null instances are refused.
 */
package org.brileria.wbem.cimom;

import static org.junit.Assert.assertEquals;

import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;

import org.junit.Test;

/**
 * The Windows domains.
 */
public class WindowsDomainTest extends ServerTestBase {

	private static CIMProperty<String> name(String name) {
		return new CIMProperty<String>("Name", CIMDataType.STRING_T, name, true, false, null);
	}

	private static CIMInstance domain(String name) {
		CIMProperty<?>[] keys = { name(name) };
		// Name serves both as the only key of the path and as the instance's only property.
		return new CIMInstance(new CIMObjectPath(path("WindowsDomain").getObjectName(), "interop", keys), keys);
	}

	@Test
	public void createsFindsAndDeletesDomains() throws Exception {
		CIMObjectPath corp = server.createInstance(domain("corp"));
		server.createInstance(domain("lab"));
		assertEquals(2, list(server.enumerateInstances(path("WindowsDomain"), true, false, null)).size());
		assertEquals("corp", server.getInstance(corp, false, false, null).getPropertyValue("Name"));
		assertEquals(1, list(server.execQuery(path("WindowsDomain"),
				"SELECT * FROM TeltaVex_WindowsDomain WHERE Name = 'lab'", "WQL")).size());
		server.deleteInstance(corp);
		assertEquals(1, list(server.enumerateInstanceNames(path("WindowsDomain"))).size());
	}

	@Test
	public void refusesModificationNullInstancesAndPathsWithoutOneKey() throws Exception {
		assertFails(7, () -> server.modifyInstance(domain("corp"), null));
		// Status 4 (CIM_ERR_INVALID_PARAMETER) for a path with a second key.
		assertFails(4, () -> server.deleteInstance(new CIMObjectPath(path("WindowsDomain").getObjectName(), "interop",
				new CIMProperty<?>[] { name("a"), new CIMProperty<String>("Other", CIMDataType.STRING_T, "b", true,
						false, null) })));
		// Calls the provider directly, so the null instance reaches createInstance itself and
		// fails with status 4.
		assertFails(4, () -> new InternalProviderAdapter()
				.getInstanceProvider(path("WindowsDomain").getObjectName(), null, null).createInstance(null));
	}
}

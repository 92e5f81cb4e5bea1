/*
 * Tests the computer system provider through the shared server: one instance whose Name key is the
 * server host, served by get, enumerate and a WQL query, refusing changes and methods. Its
 * InstallDate comes from the repository when stored there, else from a system property that must
 * parse as a CIM datetime. Association calls on it are answered from repository instances that
 * reference it.
 */
package org.brileria.wbem.cimom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.cim.CIMDataType;
import javax.cim.CIMDateTimeAbsolute;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;

import org.junit.After;
import org.junit.Test;

/**
 * The computer system, read-only and named after the server host.
 */
public class ComputerSystemTest extends ServerTestBase {

	/**
	 * System property read for InstallDate; cleared after each test so one test's value does not
	 * reach the next.
	 */
	private static final String DATE = "com.teltavex.jserver.installdate";
	private final CIMObjectPath cls = path("ComputerSystem");

	@After
	public void clearDate() {
		System.clearProperty(DATE);
	}

	/**
	 * Takes the single enumerated path, then fetches it with getInstance to see the provider's
	 * current answer.
	 */
	private CIMInstance system() throws Exception {
		return server.getInstance(list(server.enumerateInstanceNames(cls)).get(0), false, false, null);
	}

	/**
	 * An interop instance whose path keys and properties are the same array.
	 */
	private static CIMInstance instance(String className, CIMProperty<?>... keys) {
		return new CIMInstance(new CIMObjectPath(path(className).getObjectName(), "interop", keys), keys);
	}

	@Test
	public void servesTheSystemNamedAfterTheHost() throws Exception {
		System.setProperty(DATE, "20240131120000.000000+000");
		String host = server.getProperty("javax.wbem.provider.ServerHost");
		CIMInstance ci = system();
		assertEquals(host, ci.getObjectPath().getKey("Name").getValue());
		assertEquals(host, ci.getPropertyValue("Name"));
		assertEquals(new CIMDateTimeAbsolute("20240131120000.000000+000"), ci.getPropertyValue("InstallDate"));
		assertEquals("[" + ci + "]", list(server.enumerateInstances(cls, true, false, null)).toString());
		// The query must return exactly the instance enumeration gives, matched by its Name.
		assertEquals("[" + ci + "]", list(server.execQuery(cls,
				"SELECT * FROM " + cls.getObjectName() + " WHERE Name = '" + host + "'", "WQL")).toString());
	}

	@Test
	public void installDateIsTheStoredOneElseAValidProperty() throws Exception {
		// With no property, and with a value not in CIM datetime form, InstallDate stays null
		// instead of failing the request.
		assertNull(system().getPropertyValue("InstallDate"));
		System.setProperty(DATE, "2024-01-31");
		assertNull(system().getPropertyValue("InstallDate"));
		CIMDateTimeAbsolute stored = new CIMDateTimeAbsolute("20200101000000.000000+060");
		// Stores an InstallDate directly in the repository, past the read-only provider; it then
		// wins over the system property set next.
		CIMOMImpl.ps.modifyInstance(new CIMInstance(list(CIMOMImpl.ps.enumerateInstanceNames(cls)).get(0),
				new CIMProperty<?>[] { new CIMProperty<Object>("InstallDate", null, stored, false, false, null) }), null);
		System.setProperty(DATE, "20240131120000.000000+000");
		CIMInstance ci = system();
		assertEquals(stored, ci.getPropertyValue("InstallDate"));
		assertEquals(3, ci.getProperties().length);
	}

	@Test
	public void refusesChangesMethodsAndNullQueries() throws Exception {
		CIMInstance ci = system();
		// Create, modify and delete share one refusal code, the method call another and a null
		// query a third.
		assertFails(7, () -> server.createInstance(ci));
		assertFails(7, () -> server.modifyInstance(ci, null));
		assertFails(7, () -> server.deleteInstance(ci.getObjectPath()));
		assertFails(17, () -> server.invokeMethod(ci.getObjectPath(), "RequestStateChange", null, null));
		assertFails(15, () -> server.execQuery(cls, null, "WQL"));
	}

	@Test
	public void answersAssociationsFromTheRepository() throws Exception {
		CIMObjectPath cs = system().getObjectPath();
		// A domain and a HostedDomain linking it to the system are created first; the association
		// calls below must find that link.
		CIMObjectPath domain = server.createInstance(instance("WindowsDomain",
				new CIMProperty<String>("Name", CIMDataType.STRING_T, "corp", true, false, null)));
		CIMInstance hosted = instance("HostedDomain",
				new CIMProperty<Object>("Antecedent", new CIMDataType(cls.getObjectName()), cs, true, false, null),
				new CIMProperty<Object>("Dependent", new CIMDataType(domain.getObjectName()), domain, true, false, null));
		server.createInstance(hosted);
		// Role Antecedent with result role Dependent finds the domain; the swapped roles at the
		// end find nothing, so the roles do filter.
		assertEquals("corp", list(server.associatorNames(cls, cs, null, "Antecedent", "Dependent")).get(0)
				.getKey("Name").getValue());
		assertEquals("[instance of " + domain + " [Name=corp]]",
				list(server.associators(cls, cs, null, null, null, false, null)).toString());
		assertEquals(1, list(server.referenceNames(cls, cs, null)).size());
		assertEquals("[" + hosted + "]", list(server.references(cls, cs, "Antecedent", false, null)).toString());
		assertEquals(0, list(server.associatorNames(cls, cs, null, "Dependent", null)).size());
		assertEquals(0, list(server.referenceNames(cls, cs, "Dependent")).size());
	}
}

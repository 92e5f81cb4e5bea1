/*
 * Checks the one-instance association from the ComputerSystem, as Antecedent, to the
 * ObjectManager, as Dependent. The @Before method reads both ends and the single association name
 * before each test. Each test compares the server's answers, as text, with strings built from
 * those paths. The end helper checks one side by role.
 */
package org.brileria.wbem.cimom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Iterator;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;

import org.junit.Before;
import org.junit.Test;

/**
 * The ObjectManagerForSystem association, ComputerSystem (Antecedent) to ObjectManager
 * (Dependent).
 */
public class ObjectManagerForSystemTest extends ServerTestBase {

	private final CIMObjectPath op = path("ObjectManagerForSystem");
	private CIMObjectPath cs, om, name;

	@Before
	public void ends() throws Exception {
		cs = list(server.enumerateInstanceNames(path("ComputerSystem"))).get(0);
		om = list(server.enumerateInstanceNames(path("ObjectManager"))).get(0);
		// Takes the first name only; the tests expect exactly one association.
		name = list(server.enumerateInstanceNames(op)).get(0);
	}

	private static String s(Iterator<?> it) {
		// Unlike the profile association test, hosts are not stripped here, so the server's paths
		// must match as returned.
		return list(it).toString();
	}

	/** From one end: the other end and the association under its role, null or nothing under the other. */
	private void end(CIMObjectPath source, String role, String wrong, CIMObjectPath other) throws Exception {
		assertEquals("[" + other + "]", s(server.associatorNames(op, source, null, role, null)));
		assertEquals("[" + name + "]", s(server.referenceNames(op, source, role)));
		// The wrong role gives null here, while associators and referenceNames give empty lists.
		assertNull(server.associatorNames(op, source, null, wrong, null));
		assertEquals("[][]", s(server.associators(op, source, null, wrong, null, false, null))
				+ s(server.referenceNames(op, source, wrong)));
	}

	@Test
	public void pairsTheSystemWithTheObjectManager() throws Exception {
		// The Antecedent key holds the system's path, compared as text.
		assertEquals(cs.toString(), name.getKey("Antecedent").getValue().toString());
		// The Dependent key holds a nested path whose own Name key is JWBEMServer.
		assertEquals("JWBEMServer", ((CIMObjectPath) name.getKey("Dependent").getValue()).getKey("Name").getValue());
		String all = "[instance of " + name + " [" + name.getKey("Antecedent") + ", " + name.getKey("Dependent") + "]]";
		assertEquals(all, "[" + server.getInstance(name, false, false, null) + "]");
		assertEquals(all, s(server.enumerateInstances(op, true, false, null)));
		assertEquals(all, s(server.execQuery(op, "SELECT * FROM " + op.getObjectName(), "WQL")));
		// With only Dependent in the property list, the Antecedent key is dropped from the
		// instance.
		assertEquals("[instance of " + name + " [" + name.getKey("Dependent") + "]]",
				s(server.enumerateInstances(op, true, false, new String[] { "Dependent" })));
	}

	@Test
	public void answersFromEitherEndByRole() throws Exception {
		// Lowercase "antecedent" still matches, so roles are compared without regard to case.
		end(cs, "antecedent", "Dependent", om);
		end(om, "Dependent", "Antecedent", cs);
		String[] names = { "Name" };
		assertEquals("[instance of " + om + " [Name=JWBEMServer]]",
				s(server.associators(op, cs, null, null, null, false, names)));
		// From the object manager, the system comes back with the same property list applied as in
		// a direct enumeration.
		assertEquals(s(server.enumerateInstances(path("ComputerSystem"), true, false, names)),
				s(server.associators(op, om, null, null, null, true, names)));
		assertEquals("[instance of " + name + " [" + name.getKey("Antecedent") + "]]",
				s(server.references(op, om, null, false, new String[] { "Antecedent" })));
	}

	@Test
	public void refusesChangesFiltersAndPathsWithoutTwoKeys() throws Exception {
		CIMInstance ci = server.getInstance(name, false, false, null);
		// Status 7 (CIM_ERR_NOT_SUPPORTED) for every change and for filter authorization.
		assertFails(7, () -> server.createInstance(ci));
		assertFails(7, () -> server.modifyInstance(ci, null));
		assertFails(7, () -> server.deleteInstance(name));
		assertFails(7, () -> new InternalProviderAdapter().getIndicationProvider(op.getObjectName(), null, null)
				.authorizeFilter(null, null, null, null, null, null));
		// Status 4 (CIM_ERR_INVALID_PARAMETER) for the class path, which has neither key.
		assertFails(4, () -> server.getInstance(op, false, false, null));
	}
}

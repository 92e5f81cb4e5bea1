/*
 * Checks the association that pairs the first ObjectManager with each SMI server profile on a
 * server started for each test by ServerTestBase. The @Before method reads the object manager, the
 * first two profiles and the association names before each test. Each test then compares the
 * server's answers, as text, with strings built from those paths. The end helper checks one side
 * of the pair by role.
 */
package org.brileria.wbem.cimom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Iterator;
import java.util.List;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;

import org.junit.Before;
import org.junit.Test;

/**
 * The ObjectManagerConformsToProfile association, ObjectManager (ManagedElement) to each
 * SMIServerProfile (ConformantStandard).
 */
public class ObjectManagerConformsToProfileTest extends ServerTestBase {

	private final CIMObjectPath op = path("ObjectManagerConformsToProfile");
	private CIMObjectPath om, p0, p1;
	private List<CIMObjectPath> names;

	@Before
	public void ends() throws Exception {
		// Needs one ObjectManager and at least two profiles, or get throws before any test runs;
		// the tests expect the association names in the order p0, p1.
		om = list(server.enumerateInstanceNames(path("ObjectManager"))).get(0);
		List<CIMObjectPath> profiles = list(server.enumerateInstanceNames(path("SMIServerProfile")));
		p0 = profiles.get(0);
		p1 = profiles.get(1);
		names = list(server.enumerateInstanceNames(op));
	}

	/** The list as text without hosts and ports, which only some of the paths carry. */
	private static String s(Iterator<?> it) {
		// The regex drops each "//host:port/" prefix up to the next slash, so "//h:5988/interop:X"
		// becomes "interop:X". Paths then compare equal whether or not the server filled in a
		// host, even where a path is nested in a key value.
		return list(it).toString().replaceAll("//[^/]*/", "");
	}

	private String pair(CIMObjectPath profile) {
		// Expected text of one association path: ManagedElement first, then ConformantStandard,
		// each key holding its end's path in quotes.
		return "interop:" + op.getObjectName() + ".ManagedElement=\"" + om + "\",ConformantStandard=\"" + profile + "\"";
	}

	/** From one end: the other ends and the associations under its role; null or nothing under the other. */
	private void end(CIMObjectPath source, String role, String wrong, String others, String pairs) throws Exception {
		assertEquals(others, s(server.associatorNames(op, source, null, role, null)));
		assertEquals(pairs, s(server.referenceNames(op, source, role)));
		// A role that names the other end gives null from associatorNames but empty iterators from
		// associators and referenceNames, so those two empty lists join to "[][]".
		assertNull(server.associatorNames(op, source, null, wrong, null));
		assertEquals("[][]", s(server.associators(op, source, null, wrong, null, false, null))
				+ s(server.referenceNames(op, source, wrong)));
	}

	@Test
	public void pairsTheObjectManagerWithEachProfile() throws Exception {
		assertEquals("[" + pair(p0) + ", " + pair(p1) + "]", s(names.iterator()));
		CIMObjectPath n = names.get(1);
		CIMInstance ci = server.getInstance(n, false, false, null);
		// The instance has the two keys as its only properties, in key order.
		assertEquals("instance of " + n + " [" + n.getKey("ManagedElement") + ", " + n.getKey("ConformantStandard")
				+ "]", ci.toString());
		String all = "[" + server.getInstance(names.get(0), false, false, null) + ", " + ci + "]";
		assertEquals(all, list(server.enumerateInstances(op, true, false, null)).toString());
		assertEquals(all, list(server.execQuery(op, "SELECT * FROM " + op.getObjectName(), "WQL")).toString());
		assertEquals("instance of " + n + " [" + n.getKey("ConformantStandard") + "]", list(
				server.enumerateInstances(op, true, false, new String[] { "ConformantStandard" })).get(1).toString());
	}

	@Test
	public void answersFromEitherEndByRole() throws Exception {
		// The lowercase role shows that roles are matched without regard to case.
		end(om, "managedelement", "ConformantStandard", "[" + p0 + ", " + p1 + "]",
				"[" + pair(p0) + ", " + pair(p1) + "]");
		end(p1, "ConformantStandard", "ManagedElement", "[" + om + "]", "[" + pair(p1) + "]");
		// This local array hides the names field for the rest of the method.
		String[] names = { "Name", "RegisteredName" };
		assertEquals(s(server.enumerateInstances(path("SMIServerProfile"), true, false, names)),
				s(server.associators(op, om, null, null, null, true, names)));
		// The property list also applies to the object manager, which comes back with only Name.
		assertEquals("[instance of " + om + " [Name=JWBEMServer]]",
				s(server.associators(op, p1, null, null, null, false, names)));
		assertEquals("[instance of " + pair(p1) + " [ConformantStandard=" + p1 + "]]",
				s(server.references(op, p1, null, false, new String[] { "ConformantStandard" })));
	}

	@Test
	public void refusesChangesFiltersAndPathsWithoutTwoKeys() throws Exception {
		CIMInstance ci = server.getInstance(names.get(0), false, false, null);
		// Status 7 is CIM_ERR_NOT_SUPPORTED: the association can be read but not created, changed,
		// deleted or used in a filter.
		assertFails(7, () -> server.createInstance(ci));
		assertFails(7, () -> server.modifyInstance(ci, null));
		assertFails(7, () -> server.deleteInstance(names.get(0)));
		assertFails(7, () -> new InternalProviderAdapter().getIndicationProvider(op.getObjectName(), null, null)
				.authorizeFilter(null, null, null, null, null, null));
		// Status 4 is CIM_ERR_INVALID_PARAMETER, given for the bare class path, which has neither
		// key.
		assertFails(4, () -> server.getInstance(op, false, false, null));
	}
}

/*
 * Runs WQL queries against classes served by providers and classes held in the repository, and
 * checks match counts, the select list and the status codes of bad queries.
 */
package org.brileria.wbem.cimom;

import static org.junit.Assert.assertEquals;

import java.util.List;

import javax.cim.CIMInstance;

import org.junit.Test;

/**
 * WQL queries, through a provider and through the repository.
 */
public class QueryTest extends ServerTestBase {

	private List<CIMInstance> query(String className, String where) throws Exception {
		// The where text is appended as given, so it must begin with a space.
		return list(server.execQuery(path(className), "SELECT * FROM " + path(className).getObjectName() + where,
				"WQL"));
	}

	@Test
	public void filtersAndCutsTheInstancesOfTheClass() throws Exception {
		List<CIMInstance> result = list(server.execQuery(path("ComputerSystem"),
				"select Name from TeltaVex_ComputerSystem where CreationClassName = \"TeltaVex_ComputerSystem\"",
				"WQL"));
		assertEquals(1, result.size());
		// "select Name" keeps one property on each instance.
		assertEquals(1, result.get(0).getProperties().length);
		assertEquals(server.getProperty("javax.wbem.provider.ServerHost"), result.get(0).getPropertyValue("Name"));
	}

	@Test
	public void appliesTheConditionsOfTheWhereClause() throws Exception {
		assertEquals(1, query("SMIServerProfile", " WHERE RegisteredName = 'Server'").size());
		// The version test compares strings, and either condition is enough; two profiles match.
		assertEquals(2, query("SMIServerProfile", " WHERE RegisteredName = 'Server' OR RegisteredVersion < '1.1'")
				.size());
		assertEquals(0, query("SMIServerProfile", " WHERE NOT RegisteredName <> 'Server' AND RegisteredVersion "
				+ "= '1.0.0'").size());
		assertEquals(1, query("ObjectManagerAdapter", " WHERE PortNumber > 5988").size());
		// Parentheses group the OR before the AND; both adapters pass.
		assertEquals(2, query("ObjectManagerAdapter", " WHERE 5988 <= PortNumber AND (EnabledDefault = 2 OR "
				+ "EnabledDefault = 3)").size());
		assertEquals(1, query("ObjectManagerAdapter", " WHERE Started IS NULL").size());
		// A property the class lacks matches nothing rather than raising an error.
		assertEquals(0, query("ObjectManagerAdapter", " WHERE NoSuchProperty = 1").size());
	}

	@Test
	public void refusesMalformedAndNullQueries() throws Exception {
		// Status 1 (CIM_ERR_FAILED) for a select with no list and for a statement other than
		// SELECT.
		assertFails(1, () -> server.execQuery(path("SMIServerProfile"), "SELECT FROM TeltaVex_SMIServerProfile",
				"WQL"));
		assertFails(1, () -> server.execQuery(path("WindowsDomain"), "DELETE FROM TeltaVex_WindowsDomain", "WQL"));
		// A null query gives 15 (CIM_ERR_INVALID_QUERY) both for a repository class and for a
		// provider class.
		assertFails(15, () -> server.execQuery(path("SMIServerProfile"), null, "WQL"));
		assertFails(15, () -> server.execQuery(path("ComputerSystem"), null, "WQL"));
	}
}

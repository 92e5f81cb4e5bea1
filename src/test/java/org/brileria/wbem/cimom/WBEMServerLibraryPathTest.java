/*
 * Checks that library path instances add their url to the server's class loader, both at once and
 * at the next start. Persistence is checked in a child JVM that runs main over the test's
 * repository. It also checks which instances are refused.
 */
package org.brileria.wbem.cimom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;

import org.junit.Test;

/**
 * The library paths of the server's class loader.
 */
public class WBEMServerLibraryPathTest extends ServerTestBase {

	private static CIMInstance libraryPath(String id, String url) {
		CIMProperty<?>[] keys = { new CIMProperty<String>("InstanceID", CIMDataType.STRING_T, id, true, false, null) };
		CIMInstance instance = new CIMInstance(new CIMObjectPath(path("WBEMServerLibraryPath").getObjectName(),
				"interop", keys), keys);
		// With no url, only the InstanceID key is set; otherwise deriveInstance adds a non-key url
		// property.
		return (url == null) ? instance : instance.deriveInstance(new CIMProperty<?>[] {
				new CIMProperty<String>("url", CIMDataType.STRING_T, url, false, false, null) });
	}

	private static boolean onLoader(String url) {
		// Tests for a substring of the listed URLs, so the url need only appear within one entry.
		return Arrays.asList(JServerServices.getClassLoader().getURLs()).toString().contains(url);
	}

	/**
	 * Started in a new JVM over the repository of a test: exits 0 when the url is on the loader.
	 */
	public static void main(String[] args) throws Exception {
		// Reads the repository from the -D option the parent passes and the url from -Durl. It
		// exits 0 if the url is on the loader and 1 if not.
		JWBEMServer.StartJWBEMServer(new String[0]);
		boolean found = onLoader(System.getProperty("url"));
		JWBEMServer.close();
		System.exit(found ? 0 : 1);
	}

	@Test
	public void addsTheUrlToTheLoaderNowAndAtTheNextStart() throws Exception {
		// A file URL of a new folder, so it points at a real directory.
		String url = folder.newFolder("lib").toURI().toURL().toString();
		CIMObjectPath created = server.createInstance(libraryPath("lib", url));
		// Creating the instance puts the url on the loader right away, without a restart.
		assertTrue(onLoader(url));
		assertEquals(url, server.getInstance(created, false, false, null).getPropertyValue("url"));
		assertEquals(1, list(server.enumerateInstances(path("WBEMServerLibraryPath"), true, false, null)).size());
		assertEquals(1, list(server.execQuery(path("WBEMServerLibraryPath"),
				"SELECT * FROM TeltaVex_WBEMServerLibraryPath WHERE url IS NOT NULL", "WQL")).size());

		restart();
		assertTrue(onLoader(url));
		// The provider map is static: only a start in a new JVM shows what the repository hands on.
		assertEquals(0, runInNewJVM(getClass(), "-Dcom.teltavex.jserver.repository=" + folder.getRoot().getPath(),
				"-Durl=" + url));
		// Deleting the instance leaves no library paths in the repository.
		server.deleteInstance(created);
		assertEquals(0, list(server.enumerateInstanceNames(path("WBEMServerLibraryPath"))).size());
	}

	@Test
	public void refusesPathsWithoutAGoodUrlAndModification() throws Exception {
		// Status 1 (CIM_ERR_FAILED) for a missing url and for an unknown scheme, and nothing is
		// stored.
		assertFails(1, () -> server.createInstance(libraryPath("none", null)));
		assertFails(1, () -> server.createInstance(libraryPath("bad", "nosuchscheme:lib")));
		assertEquals(0, list(server.enumerateInstanceNames(path("WBEMServerLibraryPath"))).size());
		CIMInstance local = libraryPath("local", folder.getRoot().getPath());
		server.createInstance(local);
		// A plain file path is accepted and shows on the loader as its file URL, which ends with a
		// slash.
		assertTrue(onLoader(folder.getRoot().toURI().toURL().toString()));
		// Status 7 (CIM_ERR_NOT_SUPPORTED): library paths cannot be modified.
		assertFails(7, () -> server.modifyInstance(local, null));
	}
}

/*
 * Tests the single debug settings instance: DebugLevel starts at 10000, and changing it sets the
 * level of the server trace logger and opens a trace file whose name, size limit and count come
 * from system properties. The tests cover the mapping of DebugLevel values to logging levels,
 * rotated and single files, one copy of each record, a fresh JVM whose logging configuration set
 * the level, and refusal of other instances, create and delete. resetTrace undoes the logger and
 * property changes after each test.
 */
package org.brileria.wbem.cimom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger16;

import org.junit.After;
import org.junit.Test;

/**
 * The debug settings and the trace file that their DebugLevel opens.
 */
public class DebugSettingsTest extends ServerTestBase {

	/**
	 * Prefix of the system properties naming the trace file, its maximum size and the number of
	 * files.
	 */
	private static final String LOG = "com.teltavex.jserver.log.";
	private final Logger trace = Logger.getLogger("com.teltavex.wbem.jserver");

	@After
	public void resetTrace() {
		// Closes the trace, then detaches and closes any FileHandler still on the logger so the
		// next test starts with no file open.
		JServerTrace.close();
		for (Handler handler : trace.getHandlers()) {
			if (handler instanceof FileHandler) {
				trace.removeHandler(handler);
				handler.close();
			}
		}
		// A null level makes the logger take its parent's level again.
		trace.setLevel(null);
		trace.setUseParentHandlers(true);
		// Removes every trace property, including those traceFiles set.
		System.getProperties().keySet().removeIf(name -> name.toString().startsWith(LOG));
	}

	private CIMInstance settings() throws Exception {
		List<CIMInstance> all = list(server.enumerateInstances(path("ObjectManagerDebugSettings"), true, false, null));
		assertEquals(1, all.size());
		return server.getInstance(all.get(0).getObjectPath(), false, false, null);
	}

	private void setLevel(int level) throws Exception {
		// Only DebugLevel is named in the property list, so only it is modified.
		server.modifyInstance(settings().deriveInstance(new CIMProperty<?>[] { new CIMProperty<UnsignedInteger16>(
				"DebugLevel", CIMDataType.UINT16_T, new UnsignedInteger16(level), false, false, null) }),
				new String[] { "DebugLevel" });
	}

	private static void traceFiles(String name, String size, String count) {
		System.setProperty(LOG + "filename", name);
		System.setProperty(LOG + "maxfilesize", size);
		System.setProperty(LOG + "numfiles", count);
	}

	@Test
	public void debugLevelOpensTheTraceFileThatWritesEachRecordOnce() throws Exception {
		assertEquals(new UnsignedInteger16(10000), settings().getPropertyValue("DebugLevel"));
		// 5000000 bytes per file and 3 files give rotated names such as a-0.log, the file read
		// below.
		traceFiles("a.log", "5000000", "3");
		setLevel(800);
		// 800 maps to INFO; the mapping test adds 300 to FINEST, 1000 to SEVERE, 0 to ALL, and 600
		// and 10000 to OFF.
		assertEquals(Level.INFO, trace.getLevel());
		setLevel(900);
		assertEquals(new UnsignedInteger16(900), settings().getPropertyValue("DebugLevel"));
		trace.warning("marker");
		trace.info("hidden");
		String text = new String(Files.readAllBytes(file("a-0.log").toPath()));
		// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts the
		// occurrences; exactly one means the record reached the file once.
		assertEquals(text, 1, text.split("marker", -1).length - 1);
		// At DebugLevel 900 the warning is written but the info record is not.
		assertFalse(text.contains("hidden"));
	}

	/**
	 * Started in a new JVM whose logging configuration sets the trace level: exits 0 when a
	 * DebugLevel change opens the trace file.
	 */
	public static void main(String[] args) throws Exception {
		DebugSettingsTest test = new DebugSettingsTest();
		// Starts a server in this fresh JVM, whose logging configuration set the trace logger's
		// level before any DebugLevel change.
		test.server = JWBEMServer.StartJWBEMServer(new String[0]);
		test.setLevel(900);
		test.trace.warning("marker");
		JWBEMServer.close();
		File trace = new File(System.getProperty("com.teltavex.jserver.logdirectory"), "d-0.log");
		// The exit status is what the parent test checks.
		System.exit(new String(Files.readAllBytes(trace.toPath())).contains("marker") ? 0 : 1);
	}

	@Test
	public void opensTheTraceFileWhenTheLoggingConfigurationSetTheLevel() throws Exception {
		File dir = folder.newFolder("configured");
		File config = new File(dir, "logging.properties");
		Files.write(config.toPath(), "com.teltavex.wbem.jserver.level=INFO\n".getBytes());
		// The child gets its own repository and log directory in a temporary folder, and the file
		// name d.log, which main reads as d-0.log.
		assertEquals(0, runInNewJVM(getClass(), "-Djava.util.logging.config.file=" + config,
				"-Dcom.teltavex.jserver.repository=" + dir, "-Dcom.teltavex.jserver.logdirectory=" + dir,
				"-D" + LOG + "filename=d.log"));
	}

	@Test
	public void mapsLevelsAndNamesRotatedOrSingleFiles() throws Exception {
		// Size 0 gives a single file: b.log exists and no rotated b-0.log.
		traceFiles("b.log", "0", "3");
		int[] values = { 300, 1000, 0, 600, 10000 };
		Level[] levels = { Level.FINEST, Level.SEVERE, Level.ALL, Level.OFF, Level.OFF };
		for (int i = 0; i < values.length; i++) {
			setLevel(values[i]);
			assertEquals(String.valueOf(values[i]), levels[i], trace.getLevel());
		}
		assertTrue(file("b.log").exists());
		assertFalse(file("b-0.log").exists());

		// A 300-byte limit with 2 files: twenty records roll over into c-1.log but never create a
		// third file c-2.log.
		traceFiles("c.log", "300", "2");
		setLevel(500);
		for (int i = 0; i < 20; i++) {
			trace.severe("record " + i);
		}
		assertTrue(file("c-1.log").exists());
		assertFalse(file("c-2.log").exists());
	}

	@Test
	public void refusesMissingInstanceCreateAndDelete() throws Exception {
		CIMInstance settings = settings();
		CIMProperty<?>[] otherKey = { new CIMProperty<String>("InstanceID", CIMDataType.STRING_T, "TeltaVex:Other",
				true, false, null) };
		CIMInstance other = new CIMInstance(new CIMObjectPath(settings.getClassName(), "interop", otherKey),
				new CIMProperty<?>[] { otherKey[0], new CIMProperty<UnsignedInteger16>("DebugLevel",
						CIMDataType.UINT16_T, new UnsignedInteger16(800), false, false, null) });
		// Modifying a settings instance that does not exist fails and leaves the logger level
		// unset.
		assertFails(6, () -> server.modifyInstance(other, new String[] { "DebugLevel" }));
		assertNull(trace.getLevel());
		assertFails(7, () -> server.createInstance(other));
		assertFails(7, () -> server.deleteInstance(settings.getObjectPath()));
		assertEquals(new UnsignedInteger16(10000), settings().getPropertyValue("DebugLevel"));
	}
}

package org.brileria.wbem.cimom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.teltavex.wbem.cimom.ServerUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.cim.CIMObjectPath;
import javax.wbem.WBEMException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the server as the program does, with its repository, port files and trace in a
 * temporary folder, and closes it after each test; it also keeps the server's log messages.
 */
public abstract class ServerTestBase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected CIMOMImpl server;
	protected final List<String> log = new ArrayList<String>();
	/**
	 * Same logger name as the server's, so the handler receives its messages.
	 */
	private final Logger logger = Logger.getLogger("com.teltavex.wbem.jserver");
	private final Handler handler = new Handler() {
		public void publish(LogRecord record) {
			log.add(record.getMessage());
		}

		public void flush() {
		}

		public void close() {
		}
	};

	/**
	 * Runs an operation that must fail with the given CIM status code.
	 */
	protected interface Operation {
		void run() throws Exception;
	}

	@Before
	public void startServer() throws Exception {
		String dir = folder.getRoot().getPath();
		System.setProperty("com.teltavex.jserver.repository", dir);
		System.setProperty("com.teltavex.jserver.propdir", dir);
		System.setProperty("com.teltavex.jserver.logdirectory", dir);
		// Added before start so that the start messages are kept too.
		logger.addHandler(handler);
		start();
	}

	@After
	public void closeServer() {
		// Null when a test has already closed the server itself.
		if (server != null) {
			JWBEMServer.close();
			server = null;
		}
		// The logger is shared across tests, so a handler left on it would keep filling an earlier
		// test's list.
		logger.removeHandler(handler);
	}

	protected void start() throws Exception {
		server = JWBEMServer.StartJWBEMServer(new String[0]);
	}

	/**
	 * Closes the server and starts it again over the same repository.
	 */
	protected void restart() throws Exception {
		JWBEMServer.close();
		start();
	}

	/**
	 * Runs the main of a test class in a new JVM, with these JVM options, and returns its exit code.
	 */
	protected static int runInNewJVM(Class<?> main, String... options) throws Exception {
		List<String> command = new ArrayList<String>();
		// Same java binary and class path as this JVM.
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		command.addAll(Arrays.asList("-cp", System.getProperty("java.class.path")));
		command.addAll(Arrays.asList(options));
		command.add(main.getName());
		// Blocks until the child exits; inheritIO sends its output to this test's output.
		return new ProcessBuilder(command).inheritIO().start().waitFor();
	}

	protected File file(String name) {
		return new File(folder.getRoot(), name);
	}

	/**
	 * The interop path of the class with the schema prefix.
	 */
	protected static CIMObjectPath path(String className) {
		// A path with no keys and no host.
		return new CIMObjectPath(ServerUtilities.getNewSchemaClassName(className),
				ServerUtilities.getInteropNamespace());
	}

	/**
	 * Drains the iterator. A null iterator throws NullPointerException, so null results are
	 * checked with assertNull directly.
	 */
	protected static <E> List<E> list(Iterator<E> iterator) {
		List<E> result = new ArrayList<E>();
		while (iterator.hasNext()) {
			result.add(iterator.next());
		}
		return result;
	}

	/**
	 * Only WBEMException is caught: the AssertionError from fail() and any other exception still
	 * fail the test.
	 */
	protected static void assertFails(int code, Operation operation) throws Exception {
		try {
			operation.run();
			fail("expected CIM error " + code);
		} catch (WBEMException e) {
			assertEquals(code, e.getID());
		}
	}
}

/*
 * Tests the JServerErrors factories and errors the server raises: each WBEMException must carry a
 * status code and exactly one CIM_Error whose CIMStatusCode, MessageID and Message agree with it.
 * The message is the bundle text for the ID, formatted with the error's MessageArguments. One test
 * calls every public static factory by reflection and checks each against a table of expected
 * codes.
 */
package org.brileria.wbem.cimom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teltavex.wbem.cimom.JServerErrors;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

import javax.cim.CIMArgument;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.UnsignedInteger32;
import javax.wbem.WBEMException;

import org.junit.Test;

/**
 * The errors, each a WBEMException with one CIM_Error holding its code and message.
 */
public class ErrorsTest extends ServerTestBase {

	/**
	 * Expected status code per message ID, keyed by its last three digits; thirty entries,
	 * matching the count of distinct IDs asserted below, and the spaces at both ends let " 213="
	 * match only a whole entry.
	 */
	private static final String CODES = " 201=2 203=7 204=3 205=4 206=4 207=4 208=4 213=6 214=5 215=6 216=11 217=11"
			+ " 218=17 219=16 220=12 221=14 222=15 223=15 224=8 225=9 226=10 227=1 228=1 229=7 230=1 231=1 235=26"
			+ " 240=27 242=22 244=25 ";
	/**
	 * Message patterns keyed by message ID, used to rebuild each expected Message.
	 */
	private static final ResourceBundle TEXTS = ResourceBundle.getBundle("com.teltavex.utilities.WSIStandardMessages");

	/**
	 * Returns the WBEMException the operation throws; returning normally fails the test.
	 */
	private static WBEMException caught(Operation operation) throws Exception {
		try {
			operation.run();
		} catch (WBEMException e) {
			return e;
		}
		throw new AssertionError("no WBEMException");
	}

	// Checks the code and the one CIM_Error, and returns its Message.
	private static String check(WBEMException e, int code, String id) {
		assertEquals(id, code, e.getID());
		assertEquals(id, 1, e.getCIMErrors().length);
		CIMInstance error = e.getCIMErrors()[0];
		assertEquals(new UnsignedInteger32(code), error.getPropertyValue("CIMStatusCode"));
		assertEquals(id, error.getPropertyValue("MessageID"));
		String message = (String) error.getPropertyValue("Message");
		// The Message must equal the pattern filled with the stored arguments, so text and
		// arguments cannot disagree.
		assertEquals(MessageFormat.format(TEXTS.getString(id), (Object[]) error.getPropertyValue("MessageArguments")),
				message);
		assertEquals(message, e.getMessage());
		return message;
	}

	@Test
	public void serverRefusesOtherNamespaceUnofferedOperationAndUnservedMethod() throws Exception {
		CIMObjectPath domain = path("WindowsDomain");
		// A namespace other than the class's own gives a not-found error naming the namespace and
		// the class.
		String other = check(caught(() -> server.enumerateInstanceNames(new CIMObjectPath(domain.getObjectName(),
				"root/other"))), 3, "WIPG0204");
		assertTrue(other, other.startsWith("Namespace root/other of " + domain.getObjectName() + " not found"));
		String operation = check(caught(() -> server.associatorNames(domain, null, null, null, null)), 7,
				"WIPG0203");
		assertTrue(operation, operation.startsWith("Operation GetAssociatedInstancePaths is not supported"));
		check(caught(() -> server.invokeMethod(domain, "Reboot", new CIMArgument<?>[0], new CIMArgument<?>[0])), 5,
				"WIPG0214");
	}

	@Test
	public void everyFactoryFillsItsMessageAndCarriesItsCode() throws Exception {
		CIMObjectPath target = path("WindowsDomain");
		Set<String> ids = new HashSet<String>();
		for (Method factory : JServerErrors.class.getDeclaredMethods()) {
			if (!Modifier.isPublic(factory.getModifiers()) || !Modifier.isStatic(factory.getModifiers())) {
				continue;
			}
			Class<?>[] types = factory.getParameterTypes();
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				// One value per parameter type: the test path, 30000 for a long, an Exception for
				// a cause, else "arg" plus the index; a placeholder left unfilled would show as
				// "{" in the message.
				args[i] = types[i] == CIMObjectPath.class ? target : types[i] == long.class ? Long.valueOf(30000)
						: types[i] == Throwable.class ? new Exception("cause") : "arg" + i;
			}
			WBEMException e = (WBEMException) factory.invoke(null, args);
			String id = (String) e.getCIMErrors()[0].getPropertyValue("MessageID");
			// Example: WIPG0204 splits CODES on " 204=" into two parts, the second starting "3 ",
			// so code 3 is expected; an ID not in the table gives one part and fails the length
			// check.
			String[] code = CODES.split(" " + id.substring(5) + "=");
			assertEquals(factory.getName(), 2, code.length);
			assertFalse(id, check(e, Integer.parseInt(code[1].split(" ")[0]), id).contains("{"));
			ids.add(id);
		}
		// A set, so two factories sharing an ID count once.
		assertEquals(30, ids.size());

		// Pins one full message, showing where the path, the class text and the operation name
		// land.
		assertEquals("Cannot find instance interop:TeltaVex_WindowsDomain in namespace interop for class msg"
				+ " while accessing op on CIMOM interop:TeltaVex_WindowsDomain.",
				JServerErrors.getInstanceNotFoundException(target, "msg", "op").getMessage());
	}
}

/*
 * Builds WBEMException objects for the error conditions a CIM object manager reports, each
 * carrying exactly one CIM_Error instance. Each public method picks a fixed message id, gathers
 * its inputs into a string array, formats the text through WSIStandardMessages, and passes the id,
 * text and array to CIM_Error.getCIM_ErrorInstance. It then wraps that instance in a WBEMException
 * whose status code equals the last argument of that call. Every method except
 * getAccessDeniedException writes a SEVERE record to the one shared static logger. The exception
 * is returned rather than thrown, so the caller decides when to throw it. Most methods reject a
 * null path with IllegalArgumentException, while the parameter-related ones substitute an empty
 * string.
 */
package com.teltavex.wbem.cimom;

import com.teltavex.utilities.WSIStandardMessages;
import com.teltavex.wbem.CIM_Error;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.WBEMException;

public class JServerErrors {
	/**
	 * Shared by every method in the class. Its name is fixed here rather than taken from the
	 * package, so all error records go to that one logger and are filtered by its level and
	 * handlers.
	 */
	private static final Logger mLogger = Logger.getLogger("com.teltavex.wbem.jserver");

	// message id     "WIPG0201"
	// message        "Access denied."
	// owning org id  DMTF
	public static WBEMException getAccessDeniedException() {
		// The only method that takes no inputs. The message is looked up with no arguments, the
		// argument slot of the error instance is null and no path text is given. Several of its
		// fixed literals differ from the pattern the other methods repeat, and it does not log, so
		// an access denial leaves no SEVERE record from this class.
		String messageId = "WIPG0201";
		String message = WSIStandardMessages.getMessage(messageId);

		// A one-element array, so the exception carries just this single error instance. Every
		// other method builds the same one-element array.
		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    message,
		                    null,
		                    0,
		                    0,
		                    null,
		                    null,
                            null,
                     0,
                     null,
                     2);
		// The literal status code here must match the last argument of the getCIM_ErrorInstance
		// call above; changing one without the other makes the exception and its embedded error
		// disagree.
		return new WBEMException(2, message, insts);
	}

	// message id     "WIPG0203"
	// message        "Operation {0} is not supported by this CIMOM {1}."
	// owning org id  DMTF
	public static WBEMException getOperationNotSupportedByWBEMServerException(
		javax.cim.CIMObjectPath path, String message, String operation) {
		// A null path is accepted and replaced by an empty string wherever path text is needed.
		// For example, path null, message "svc" and operation "Op" give the argument array {"svc",
		// "Op", ""}.
		String messageId = "WIPG0203";

		String[] messageArguments = new String[3];
		messageArguments[0] = message;
		messageArguments[1] = operation;
		// The same null test is repeated in the error-instance call below. Both places must stay
		// in step so the formatted message and the recorded path text agree.
		messageArguments[2] = path == null ? "" : path.toString();

		// The same array is also stored in the error instance, so its order is recorded there as
		// well as used for formatting. Reordering entries changes both the text and the stored
		// arguments.
		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);

		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
			                    2,
			                    0,
			                    null,
			                    null,
			                    path == null ? "" : path.toString(),
			                    2,
			                    null,
			                    WBEMException.CIM_ERR_NOT_SUPPORTED);
		// CIM_ERR_NOT_SUPPORTED is used both here and as the last argument of the error-instance
		// call, which keeps the two codes matched.
		WBEMException e = new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED, msg, insts);
		// The caller's message becomes the log record's text, and the exception is attached as the
		// thrown object, so the stack trace at creation time is logged even if the caller never
		// throws it.
		mLogger.log(Level.SEVERE, message, e);
		return e;
	}

	/* message id     "WIPG0204"
	* message        "Namespace {0} of {1} not found on this CIMOM {2}."
	* owning org id  DMTF
	 */
	public static WBEMException getNamespaceNotFoundException(
		javax.cim.CIMObjectPath path, String message, String opName) {
		// Builds four arguments, with the namespace taken from the path placed first and the full
		// path text last.
		String messageId = "WIPG0204";

		String[] messageArguments = new String[4];
		// With a null path both the namespace entry and the path entry become empty strings, so
		// the message still formats without a NullPointerException.
		messageArguments[0] = path == null ? "" : path.getNamespace();
		messageArguments[1] = message;
		messageArguments[2] = opName;
		messageArguments[3] = path == null ? "" : path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);

		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
			                    2,
			                    0,
			                    null,
			                    null,
			                    path == null ? "" : path.toString(),
			                    2,
			                    null,
			                    3);
		// Status literal and the last getCIM_ErrorInstance argument are the same value and must be
		// changed together.
		WBEMException e = new WBEMException(3, msg, insts);
		mLogger.log(Level.SEVERE, message, e);
		return e;
	}

	// message id     "WIPG0205"
	// message        "{0} receives a null input parameter {1} while accessing
	// {2} on CIMOM {3}."
	// owning org id  DMTF
	public static WBEMException getMissingInputParameterException(
		javax.cim.CIMObjectPath path,
		String message,
		String opName,
		String parameter) {
		// Missing, duplicate and unknown input parameter errors build identical argument arrays in
		// the order parameter, message, opName, path text. They differ only in message id.
		String messageId = "WIPG0205";

		String[] messageArguments = new String[4];
		messageArguments[0] = parameter;
		messageArguments[1] = message;
		messageArguments[2] = opName;
		// A null path yields an empty path entry rather than an exception, unlike the methods
		// further down that check the path first.
		messageArguments[3] = path == null ? "" : path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);

		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
			                    2,
			                    0,
			                    null,
			                    null,
			                    path == null ? "" : path.toString(),
			                    2,
			                    null,
			                    WBEMException.CIM_ERR_INVALID_PARAMETER);
		// The three parameter-related methods and the invalid-value method all report
		// CIM_ERR_INVALID_PARAMETER, so clients tell them apart only by message id.
		WBEMException e = new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER, msg, insts);
		mLogger.log(Level.SEVERE, message, e);
		return e;
	}

	// message id     "WIPG0206"
	// message        "{0} receives a duplicate input parameter {1} while
	// accessing {2} on CIMOM {3}."
	// owning org id  DMTF
	public static WBEMException getDuplicateInputParameterException(
		javax.cim.CIMObjectPath path,
		String message,
		String opName,
		String parameter) {
		// Same layout and null-path handling as the missing-parameter case; only the id differs.
		String messageId = "WIPG0206";

		String[] messageArguments = new String[4];
		messageArguments[0] = parameter;
		messageArguments[1] = message;
		messageArguments[2] = opName;
		messageArguments[3] = path == null ? "" : path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);

		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
			                    2,
			                    0,
			                    null,
			                    null,
			                    path == null ? "" : path.toString(),
			                    2,
			                    null,
			                    WBEMException.CIM_ERR_INVALID_PARAMETER);
		WBEMException e = new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER, msg, insts);
		mLogger.log(Level.SEVERE, message, e);
		return e;
	}

	// message id     "WIPG0207"
	// message        "{0} receives an unknown input parameter {1} while
	// accessing {2} on CIMOM {3}."
	// owning org id  DMTF
	public static WBEMException getUnknownInputParameterException(
		javax.cim.CIMObjectPath path,
		String message,
		String opName,
		String parameter) {
		// Same layout and null-path handling as the missing-parameter case; only the id differs.
		String messageId = "WIPG0207";

		String[] messageArguments = new String[4];
		messageArguments[0] = parameter;
		messageArguments[1] = message;
		messageArguments[2] = opName;
		messageArguments[3] = path == null ? "" : path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);

		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
			                    2,
			                    0,
			                    null,
			                    null,
			                    path == null ? "" : path.toString(),
			                    2,
			                    null,
			                    WBEMException.CIM_ERR_INVALID_PARAMETER);
		WBEMException e = new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER, msg, insts);
		mLogger.log(Level.SEVERE, message, e);
		return e;
	}

	// message id     "WIPG0208"
	// message        "{0} receives an invalid input parameter value {1} for
	// input parameter {2} while accessing {3} on CIMOM {4}."
	// owning org id  DMTF
	public static WBEMException getInvalidValueForInputParameterException(
		javax.cim.CIMObjectPath path,
		String message,
		String opName,
		String parameter,
		String value) {
		// Five arguments, with the parameter name before its value. For example, parameter
		// "Timeout" and value "-1" with a null path give {"Timeout", "-1", message, opName, ""}.
		String messageId = "WIPG0208";

		String[] messageArguments = new String[5];
		messageArguments[0] = parameter;
		messageArguments[1] = value;
		messageArguments[2] = message;
		messageArguments[3] = opName;
		messageArguments[4] = path == null ? "" : path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);

		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
			                    2,
			                    0,
			                    null,
			                    null,
			                    path == null ? "" : path.toString(),
			                    2,
			                    null,
			                    WBEMException.CIM_ERR_INVALID_PARAMETER);
		WBEMException e = new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER, msg, insts);
		mLogger.log(Level.SEVERE, message, e);
		return e;
	}

	// message id     "WIPG0213"
	// message        "Cannot find instance {0} in namespace {1} for class {2}
	// while accessing {3} on CIMOM {4}."
	// owning org id  DMTF
	public static WBEMException getInstanceNotFoundException(
		javax.cim.CIMObjectPath path,
		String message,
		String opName) {
		// The path is checked before any lookup or logging. A null path raises
		// IllegalArgumentException with the shared text, not a WBEMException, and writes no log
		// record.
		if (null == path) {
			throw new IllegalArgumentException(ERR_TARGET_CAN_NOT_BE_NULL);
		}

		String messageId = "WIPG0213";

		String[] messageArguments = new String[5];
		// The full path text fills both the first and the last entry, so it appears twice in the
		// argument array.
		messageArguments[0] = path.toString();
		messageArguments[1] = path.getNamespace();
		messageArguments[2] = message;
		messageArguments[3] = opName;
		messageArguments[4] = path.toString();

		String msg = WSIStandardMessages.getMessage(messageId,
				messageArguments);
		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
				4, null, ORG_DMTF,
				messageId, msg, messageArguments,
				2, 0, null,
				null, path.toString(),
				2, null,
                6);
		// The status literal matches the last argument passed to getCIM_ErrorInstance above.
		WBEMException e = new WBEMException(6,
				msg, insts);
		mLogger.log(Level.SEVERE, message, e);
		return e;
	}

	// message id "WIPG0214"
	// message    "Cannot find class {0} in namespace {1} while accessing {2}
	// on CIMOM {3}."
	// owning org id "DMTF"
	public static WBEMException getClassNotFoundException(
		javax.cim.CIMObjectPath path,
		String message,
		String opName) {
		// Unlike the instance case, the first entry is only the object name from the path rather
		// than the full path text, followed by the namespace.
		if (null == path) {
			throw new IllegalArgumentException(ERR_TARGET_CAN_NOT_BE_NULL);
		}

		String messageId = "WIPG0214";

		String[] messageArguments = new String[5];
		messageArguments[0] = path.getObjectName();
		messageArguments[1] = path.getNamespace();
		messageArguments[2] = message;
		messageArguments[3] = opName;
		messageArguments[4] = path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);

		CIMInstance[] insts = new CIMInstance[1];
		// The null test inside this call is never reached with a null path, because the check at
		// the top of the method has already thrown.
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
			                    2,
			                    0,
			                    null,
			                    null,
			                    path == null ? "" : path.toString(),
			                    2,
			                    null,
                                5);
		// The status literal matches the last getCIM_ErrorInstance argument.
		WBEMException e = new WBEMException(5, msg, insts);
		mLogger.log(Level.SEVERE, message, e);
		return e;
	}

	// message id "WIPG0215"
	// message    "Cannot find qualifier type {0} in namespace {1} while
	// accessing {2} on CIMOM {3}."
	// owning org id "DMTF"
	public static WBEMException getQualifierTypeNotFoundException(
		javax.cim.CIMObjectPath path,
		String message,
		String opName) {
		// Builds the same layout as the instance-not-found case: full path text first and last,
		// namespace second.
		if (null == path) {
			throw new IllegalArgumentException(ERR_TARGET_CAN_NOT_BE_NULL);
		}

		String messageId = "WIPG0215";

		String[] messageArguments = new String[5];
		messageArguments[0] = path.toString();
		messageArguments[1] = path.getNamespace();
		messageArguments[2] = message;
		messageArguments[3] = opName;
		messageArguments[4] = path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);

		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
			                    2,
			                    0,
			                    null,
			                    null,
			                    path.toString(),
			                    2,
			                    null,
			                    6);
		// This status literal is the same one the instance-not-found method uses, so the message
		// id is what distinguishes the two cases.
		WBEMException e = new WBEMException(6, msg, insts);
		mLogger.log(Level.SEVERE, message, e);
		return e;
	}

	// message id "WIPG0216"
	// message    "Cannot create instance {0} in namespace {1} because it
	// already exists while accessing {2} on CIMOM {3}."
	// owning org id "DMTF"
	public static WBEMException getInstanceAlreadyExistsException(
		javax.cim.CIMObjectPath path,
		String message,
		String opName) {
		// Same argument layout as the instance-not-found case: full path text, namespace, message,
		// opName, path text.
		if (null == path) {
			throw new IllegalArgumentException(ERR_TARGET_CAN_NOT_BE_NULL);
		}

		String messageId = "WIPG0216";

		String[] messageArguments = new String[5];
		messageArguments[0] = path.toString();
		messageArguments[1] = path.getNamespace();
		messageArguments[2] = message;
		messageArguments[3] = opName;
		messageArguments[4] = path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);
		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
			                    2,
			                    0,
			                    null,
			                    null,
			                    path.toString(),
			                    2,
			                    null,
                                11);
		// The status literal matches the last getCIM_ErrorInstance argument, and the class-exists
		// method below uses the same value.
		WBEMException e = new WBEMException(11, msg, insts);
		mLogger.log(Level.SEVERE, message, e);
		return e;
	}


	// message id     "WIPG0217"
	// message        "Cannot create class {0} in namespace {1} because it
	// already exists while accessing {2} on CIMOM {3}."
	// owning org id  DMTF
	public static WBEMException getClassExistsException(
		javax.cim.CIMObjectPath path,
		String message,
		String opName) {
		// Identical layout and status to the instance-already-exists case; only the message id
		// differs.
		if (null == path) {
			throw new IllegalArgumentException(ERR_TARGET_CAN_NOT_BE_NULL);
		}

		String messageId = "WIPG0217";

		String[] messageArguments = new String[5];
		messageArguments[0] = path.toString();
		messageArguments[1] = path.getNamespace();
		messageArguments[2] = message;
		messageArguments[3] = opName;
		messageArguments[4] = path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);

		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
			                    2,
			                    0,
			                    null,
			                    null,
			                    path.toString(),
			                    2,
			                    null,
			                    11);
		WBEMException e = new WBEMException(11, msg, insts);
		mLogger.log(Level.SEVERE, message, e);
		return e;
	}

	// message id     "WIPG0218"
	// message        "{0} does not have the method named {1} on CIMOM {2}."
	// owning org id  DMTF
	public static WBEMException getNoSuchMethodException(
		javax.cim.CIMObjectPath path, String methodName, String message) {
		// The parameter order here is path, methodName, message, unlike most other methods, which
		// take message before opName. The array starts with the object name from the path, then
		// the method name.
		if (null == path) {
			throw new IllegalArgumentException(ERR_TARGET_CAN_NOT_BE_NULL);
		}

		String messageId = "WIPG0218";

		String[] messageArguments = new String[4];
		messageArguments[0] = path.getObjectName();
		messageArguments[1] = methodName;
		messageArguments[2] = message;
		messageArguments[3] = path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);

		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
			                    2,
			                    0,
			                    null,
			                    null,
			                    path.toString(),
			                    2,
			                    null,
			                    WBEMException.CIM_ERR_METHOD_NOT_FOUND);
		// CIM_ERR_METHOD_NOT_FOUND is used for both the exception and the error instance.
		WBEMException e = new WBEMException(WBEMException.CIM_ERR_METHOD_NOT_FOUND, msg, insts);
		mLogger.log(Level.SEVERE, message, e);
		return e;
	}

	// message id     "WIPG0219"
	// message        "Cannot execute method {0} because it is not supported by
	// {1} on CIMOM {2}."
	// owning org id  DMTF
	public static WBEMException getMethodNotSupportedException(
		javax.cim.CIMObjectPath path, String methodName, String message) {
		// Takes the same parameters as the no-such-method case but stores the method name first
		// and the object name second.
		if (null == path) {
			throw new IllegalArgumentException(ERR_TARGET_CAN_NOT_BE_NULL);
		}

		String messageId = "WIPG0219";

		String[] messageArguments = new String[4];
		messageArguments[0] = methodName;
		messageArguments[1] = path.getObjectName();
		messageArguments[2] = message;
		messageArguments[3] = path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);

		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
		                    2,
		                    0,
		                    null,
		                    null,
		                    path.toString(),
		                    2,
		                    null,
		                    16);
		// The status literal matches the last getCIM_ErrorInstance argument.
		WBEMException e = new WBEMException(16, msg, insts);
		mLogger.log(Level.SEVERE, message, e);
		return e;
	}

	// message id     "WIPG0220"
	// message        "Cannot find property {0} or property {1} in {2} on
	// CIMOM {3}."
	// owning org id  "DMTF"
	public static WBEMException getNoSuchPropertyException(
		javax.cim.CIMObjectPath path,
		String fromPropertyText,
		String toPropertyText,
		String message) {
		// Two property texts fill the first two entries, followed by the object name, the message
		// and the full path text.
		if (null == path) {
			throw new IllegalArgumentException(ERR_TARGET_CAN_NOT_BE_NULL);
		}

		String messageId = "WIPG0220";

		String[] messageArguments = new String[5];
		messageArguments[0] = fromPropertyText;
		messageArguments[1] = toPropertyText;
		messageArguments[2] = path.getObjectName();
		messageArguments[3] = message;
		messageArguments[4] = path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);

		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
			                    2,
			                    0,
			                    null,
			                    null,
			                    path.toString(),
			                    2,
			                    null,
			                    12);
		// The status literal matches the last getCIM_ErrorInstance argument.
		WBEMException e = new WBEMException(12, msg, insts);
		mLogger.log(Level.SEVERE, message, e);
		return e;
	}

	// message id     "WIPG0221"
	// message        "The query language {0} specified for {1} is not
	// supported by {2} on CIMOM {3}"
	// owning org id  DMTF
	public static WBEMException getUnknownQueryLanguageException(
		javax.cim.CIMObjectPath path,
		String queryLanguage,
		String message,
		String opName) {
		// No null check here: the path is dereferenced while building the array, so a caller must
		// pass a non-null path. Note that opName precedes message in this array.
		String messageId = "WIPG0221";

		String[] messageArguments = new String[4];
		messageArguments[0] = queryLanguage;
		messageArguments[1] = opName;
		messageArguments[2] = message;
		messageArguments[3] = path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);

		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
			                    2,
			                    0,
			                    null,
			                    null,
			                    path.toString(),
			                    2,
			                    null,
			                    14);
		WBEMException e = new WBEMException(
			14,
			msg,
			insts);
		// The log record text is opName rather than the caller's message, unlike most methods in
		// this class.
		mLogger.log(Level.SEVERE, opName, e);
		return e;
	}

	// message id     "WIPG0222"
	// message        "The query language feature {0} which occurs in the query
	// {1} is not supported by query language {2} for {3} on CIMOM {4}."
	// owning org id  DMTF
	public static WBEMException getQueryLanguageFeatureNotSupportedException(
		javax.cim.CIMObjectPath path,
		String message,
		String queryLanguage,
		String query,
		String opName,
		String featureName) {
		// Six arguments: feature, query, language, message, opName, path text. The path is
		// dereferenced without a check, so it must be non-null.
		String messageId = "WIPG0222";

		String[] messageArguments = new String[6];
		messageArguments[0] = featureName;
		messageArguments[1] = query;
		messageArguments[2] = queryLanguage;
		messageArguments[3] = message;
		messageArguments[4] = opName;
		messageArguments[5] = path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);

		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
			                    2,
			                    0,
			                    null,
			                    null,
			                    path.toString(),
			                    2,
			                    null,
			                    WBEMException.CIM_ERR_INVALID_QUERY);
		WBEMException e = new WBEMException(WBEMException.CIM_ERR_INVALID_QUERY,
			msg,
			insts);
		// As in the unknown-language case, opName is the record text.
		mLogger.log(Level.SEVERE, opName, e);
		return e;
	}

	// WIPG0223
	public static WBEMException getInvalidQueryException(
		javax.cim.CIMObjectPath path,
		String message,
		String queryLanguage,
		String query,
		String opName) {
		// The array order is queryLanguage, message, query, opName, path text.
		if (null == path) {
			throw new IllegalArgumentException(ERR_TARGET_CAN_NOT_BE_NULL);
		}

		String messageId = "WIPG0223";

		String[] messageArguments = new String[5];
		messageArguments[0] = queryLanguage;
		messageArguments[1] = message;
		messageArguments[2] = query;
		messageArguments[3] = opName;
		messageArguments[4] = path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);

		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
			                    2,
			                    0,
			                    null,
			                    null,
			                    path.toString(),
			                    2,
			                    null,
			                    WBEMException.CIM_ERR_INVALID_QUERY);
		WBEMException e = new WBEMException(WBEMException.CIM_ERR_INVALID_QUERY,
			msg,
			insts);
		// Here the query string itself is the log record's text, so the offending query appears
		// directly in the log.
		mLogger.log(Level.SEVERE, query, e);
		return e;
	}

	// message id     "WIPG0224"
	// message        "The class {0} in namespace {1} has SubClasses, so it
	// cannot be deleted during operation {2} processed by CIMOM {3}."
	// owning org id  "DMTF"
	public static WBEMException getClassHasSubClassesException(
		javax.cim.CIMObjectPath path,
		String message,
		String opName) {
		// Object name and namespace from the path come first, then message, opName and the full
		// path text.
		if (null == path) {
			throw new IllegalArgumentException(ERR_TARGET_CAN_NOT_BE_NULL);
		}

		String messageId = "WIPG0224";

		String[] messageArguments = new String[5];
		messageArguments[0] = path.getObjectName();
		messageArguments[1] = path.getNamespace();
		messageArguments[2] = message;
		messageArguments[3] = opName;
		messageArguments[4] = path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);

		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
			                    2,
			                    0,
			                    null, null,
			                    path.toString(),
			                    2,
			                    null,
			                    8);
		// The status literal matches the last getCIM_ErrorInstance argument.
		WBEMException e = new WBEMException(8, msg, insts);
		mLogger.log(Level.SEVERE, message, e);
		return e;
	}
	
	// message id     "WIPG0225" "The class {0} in namespace {1} has
	// Instances, so it cannot be deleted during operation {2} processed by
	// CIMOM {3}."
	public static WBEMException getClassHasInstancesException(
		javax.cim.CIMObjectPath path,
		String message,
		String opName) {
		// Same layout as the subclasses case; only the message id and the status literal differ.
		if (null == path) {
			throw new IllegalArgumentException(ERR_TARGET_CAN_NOT_BE_NULL);
		}

		String messageId = "WIPG0225";

		String[] messageArguments = new String[5];
		messageArguments[0] = path.getObjectName();
		messageArguments[1] = path.getNamespace();
		messageArguments[2] = message;
		messageArguments[3] = opName;
		messageArguments[4] = path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);

		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
			                    2,
			                    0,
			                    null, null,
			                    path.toString(),
			                    2,
			                    null,
			                    9);
		// The status literal matches the last getCIM_ErrorInstance argument.
		WBEMException e = new WBEMException(9, msg, insts);
		mLogger.log(Level.SEVERE, message, e);
		return e;
	}

	// message id     "WIPG0226"
	// message        "Cannot find superClass {0} of class {1} in namespace {2}
	// while accessing {3} on CIMOM {4}."
	// owning org id  "DMTF"
	public static WBEMException getSuperClassNotFoundException(
		javax.cim.CIMObjectPath path,
		String superClassName,
		String message,
		String opName) {
		// Six arguments, with the caller's superclass name first and the object name from the path
		// second, so two different class names appear.
		if (null == path) {
			throw new IllegalArgumentException(ERR_TARGET_CAN_NOT_BE_NULL);
		}

		String messageId = "WIPG0226";

		String[] messageArguments = new String[6];
		messageArguments[0] = superClassName;
		messageArguments[1] = path.getObjectName();
		messageArguments[2] = path.getNamespace();
		messageArguments[3] = message;
		messageArguments[4] = opName;
		messageArguments[5] = path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);

		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
			                    2,
			                    0,
			                    null, null,
			                    path.toString(),
			                    2,
			                    null,
			                    10);
		// The status literal matches the last getCIM_ErrorInstance argument.
		WBEMException e = new WBEMException(10, msg, insts);
		mLogger.log(Level.SEVERE, message, e);
		return e;
	}

	// message id     "WIPG0227"
	// message        "The CIMOM failed with this error: {0} while processing
	// the command {1} for this instance: {2}."
	// owning org id  DMTF
	public static WBEMException getOtherFailureException(
		javax.cim.CIMObjectPath path, Throwable t, String message, String opName) {
		// The original throwable is logged here with its own stack trace, and the helper then logs
		// the new exception too, so each call yields two SEVERE records. The throwable must be
		// non-null because its localized message is read; that message may itself be null and is
		// then stored as the first argument.
		mLogger.log(Level.SEVERE, message, t);
		return createOtherFailureException(
			path,
			t.getLocalizedMessage(),
			message,
			opName);
	}

	/**
	 * Overload for failures known only as text. It shares the helper with the throwable variant,
	 * so both produce the same message id and status.
	 */
	public static WBEMException getOtherFailureException(
		javax.cim.CIMObjectPath path, String errorMessage, String message, String opName) {
		// Logger.log with a single Object passes errorMessage as a record parameter. It appears in
		// formatted output only where message contains a {0} placeholder and the formatter
		// substitutes parameters.
		mLogger.log(Level.SEVERE, message, errorMessage);
		return createOtherFailureException(
			path,
			errorMessage,
			message,
			opName);
	}

	/**
	 * The path check runs inside this helper, after the public overload has already logged. A null
	 * path therefore still leaves the first SEVERE record before IllegalArgumentException is
	 * thrown.
	 */
	private static WBEMException createOtherFailureException(
		javax.cim.CIMObjectPath path,
		String errorMessage,
		String message,
		String opName) {
		if (null == path) {
			throw new IllegalArgumentException(ERR_TARGET_CAN_NOT_BE_NULL);
		}

		String messageId = "WIPG0227";

		String[] messageArguments = new String[4];
		// The failure text goes first, followed by the caller's message, opName and the full path
		// text.
		messageArguments[0] = errorMessage;
		messageArguments[1] = message;
		messageArguments[2] = opName;
		messageArguments[3] = path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);

		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
			                    2,
			                    0,
			                    null, null,
			                    path.toString(),
			                    2,
			                    null,
			                    WBEMException.CIM_ERR_FAILED);
		// Both overloads end with CIM_ERR_FAILED in the exception and in the error instance.
		WBEMException e = new WBEMException(WBEMException.CIM_ERR_FAILED, msg, insts);
		// This second record carries the new exception, separate from the one the public overload
		// wrote.
		mLogger.log(Level.SEVERE, message, e);
		return e;
	}

	// message id     "WIPG0228"
	// message        "Operation {0} is not supported by the provider for
	// {1} on CIMOM {2}."
	// owning org id  DMTF
	public static WBEMException getOperationNotSupportedByProviderException(
		javax.cim.CIMObjectPath path, String message, String opName) {
		// Three arguments: message, opName and the path text.
		if (null == path) {
			throw new IllegalArgumentException(ERR_TARGET_CAN_NOT_BE_NULL);
		}

		String messageId = "WIPG0228";

		String[] messageArguments = new String[3];
		messageArguments[0] = message;
		messageArguments[1] = opName;
		messageArguments[2] = path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);
		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
			                    2,
			                    0,
			                    null, null,
			                    path.toString(),
			                    2,
			                    null,
			                    WBEMException.CIM_ERR_FAILED);
		// CIM_ERR_FAILED is used here, whereas the server-side not-supported case above uses
		// CIM_ERR_NOT_SUPPORTED.
		WBEMException e = new WBEMException(WBEMException.CIM_ERR_FAILED, msg, insts);
		mLogger.log(Level.SEVERE, message, e);
		return e;
	}

	// message id     "WIPG0229"
	// message        "Method invocation operation {0} is not supported on
	// CIMOM {1}."
	// owning org id  DMTF
	public static WBEMException getMethodInvocationNotSupportedByServerException(
		javax.cim.CIMObjectPath path, String message, String opName) {
		// Same three-entry layout as the provider case, but this one requires a non-null path,
		// unlike the server-side not-supported method.
		if (null == path) {
			throw new IllegalArgumentException(ERR_TARGET_CAN_NOT_BE_NULL);
		}

		String messageId = "WIPG0229";

		String[] messageArguments = new String[3];
		messageArguments[0] = message;
		messageArguments[1] = opName;
		messageArguments[2] = path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);
		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
		                    2,
		                    0,
		                    null, 
		                    null,
		                    path.toString(),
		                    2,
		                    null,
		                    WBEMException.CIM_ERR_NOT_SUPPORTED);
		// CIM_ERR_NOT_SUPPORTED is used for both the exception and the error instance.
		WBEMException e = new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED, msg, insts);
		mLogger.log(Level.SEVERE, message, e);
		return e;
	}

	// message id     "WIPG0230"
	// message        "The class {0} in namespace {1} has References, so it
	// cannot be deleted during operation {2} processed by CIMOM {3}."
	// owning org id  "DMTF"
	public static WBEMException getClassHasReferencesException(
		javax.cim.CIMObjectPath path,
		String message,
		String opName) {
		// Same layout as the subclasses and instances cases, but the status is the named
		// CIM_ERR_FAILED constant rather than a literal.
		if (null == path) {
			throw new IllegalArgumentException(ERR_TARGET_CAN_NOT_BE_NULL);
		}

		String messageId = "WIPG0230";

		String[] messageArguments = new String[5];
		messageArguments[0] = path.getObjectName();
		messageArguments[1] = path.getNamespace();
		messageArguments[2] = message;
		messageArguments[3] = opName;
		messageArguments[4] = path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);

		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
			                    2,
			                    0,
			                    null, null,
			                    path.toString(),
			                    2,
			                    null,
			                    WBEMException.CIM_ERR_FAILED);
		WBEMException e = new WBEMException(WBEMException.CIM_ERR_FAILED, msg, insts);
		mLogger.log(Level.SEVERE, message, e);
		return e;
	}

	// message id     "WIPG0231"
	// message        "Class modification in {0} in namespace {1} is
	// incompatible with subclass {2} while processing operation {3} in CIMOM
	// {4}."
	// owning org id  DMTF
	public static WBEMException getClassModificationIncompatibleWithSubclassException(
		javax.cim.CIMObjectPath path,
		String subClassName,
		String message,
		String opName) {
		// Six arguments, with the caller's subclass name placed between the namespace and the
		// message.
		if (null == path) {
			throw new IllegalArgumentException(ERR_TARGET_CAN_NOT_BE_NULL);
		}

		String messageId = "WIPG0231";

		String[] messageArguments = new String[6];
		messageArguments[0] = path.getObjectName();
		messageArguments[1] = path.getNamespace();
		messageArguments[2] = subClassName;
		messageArguments[3] = message;
		messageArguments[4] = opName;
		messageArguments[5] = path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);

		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments, 
			                    2,
			                    0,
			                    null, null,
			                    path.toString(),
			                    2,
			                    null,
			                    WBEMException.CIM_ERR_FAILED);
		// CIM_ERR_FAILED is used for both the exception and the error instance.
		WBEMException e = new WBEMException(WBEMException.CIM_ERR_FAILED, msg, insts);
		mLogger.log(Level.SEVERE, message, e);
		return e;
	}

	// message id     "WIPG0235"
	// message        "Continuation on error operation {0} is not supported by
	// {1}."
	// owning org id  DMTF
	public static WBEMException getContinuationOnErrorNotSupportedException(
		javax.cim.CIMObjectPath path, String message, String opName) {
		// Three entries: message, opName and path text.
		if (null == path) {
			throw new IllegalArgumentException(ERR_TARGET_CAN_NOT_BE_NULL);
		}

		String messageId = "WIPG0235";

		String[] messageArguments = new String[3];
		messageArguments[0] = message;
		messageArguments[1] = opName;
		messageArguments[2] = path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);
		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
			                    2,
			                    0,
			                    null, null,
			                    path.toString(),
			                    2,
			                    null,
			                    26);
		// The status literal matches the last getCIM_ErrorInstance argument.
		WBEMException e = new WBEMException(26, msg, insts);
		mLogger.log(Level.SEVERE, message, e);
		return e;
	}

	// message id     "WIPG0240"
	// message        "The CIMOM has limits on the characteristics of provider
	// {0} used by process {1} and the provider exceeded these limits."
	// owning org id  DMTF
	public static WBEMException getWBEMServerExceedsLimitsException(
		javax.cim.CIMObjectPath path, String providerName, String message) {
		// Only two entries, provider name and path text, so the array is shorter than the
		// message's placeholders suggest. The path is still required to be non-null.
		if (null == path) {
			throw new IllegalArgumentException(ERR_TARGET_CAN_NOT_BE_NULL);
		}

		String messageId = "WIPG0240";

		String[] messageArguments = new String[2];
		messageArguments[0] = providerName;
		messageArguments[1] = path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);
		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
			                    2,
			                    0,
			                    null, null,
			                    path.toString(),
			                    2,
			                    null,
			                    27);
		WBEMException e = new WBEMException(27, msg, insts);
		// The provider name is the log record's text, not the caller's message.
		mLogger.log(Level.SEVERE, providerName, e);
		return e;
	}

	// message id     "WIPG0242"
	// message        "Invalid timeout value {0} while processing operation {1}
	// on CIMOM {2}."
	// owning org id  DMTF
	public static WBEMException getInvalidTimeoutException(
		javax.cim.CIMObjectPath path, long timeout, String message, String opName) {
		// The numeric timeout is turned into text with String.valueOf. For example, -30 becomes
		// "-30" and 0 becomes "0"; the value is not range-checked here.
		if (null == path) {
			throw new IllegalArgumentException(ERR_TARGET_CAN_NOT_BE_NULL);
		}

		String messageId = "WIPG0242";

		String[] messageArguments = new String[4];
		messageArguments[0] = String.valueOf(timeout);
		messageArguments[1] = message;
		messageArguments[2] = opName;
		messageArguments[3] = path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);
		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
			                    2,
			                    0,
			                    null, null,
			                    path.toString(),
			                    2,
			                    null,
			                    22);
		// The status literal matches the last getCIM_ErrorInstance argument.
		WBEMException e = new WBEMException(22, msg, insts);
		mLogger.log(Level.SEVERE, message, e);
		return e;
	}

	// message id     "WIPG0244"
	// message        "The CIMOM does not support CostEstimate and/or FilterQueryCap
	// filtering for class {0} in namespace {1}. The user requested operation is
	// {2} on CIMOM {3}."
	// owning org id  DMTF
	public static WBEMException getFilteringNotSupportedByProviderException(
		javax.cim.CIMObjectPath path, String message, String opName) {
		// Object name and namespace from the path first, then message, opName and the full path
		// text.
		if (null == path) {
			throw new IllegalArgumentException(ERR_TARGET_CAN_NOT_BE_NULL);
		}

		String messageId = "WIPG0244";

		String[] messageArguments = new String[5];
		messageArguments[0] = path.getObjectName();
		messageArguments[1] = path.getNamespace();
		messageArguments[2] = message;
		messageArguments[3] = opName;
		messageArguments[4] = path.toString();

		String msg = WSIStandardMessages.getMessage(messageId, messageArguments);
		CIMInstance[] insts = new CIMInstance[1];
		insts[0] = CIM_Error.getCIM_ErrorInstance(
		                    4,
		                    null,
		                    ORG_DMTF,
		                    messageId,
		                    msg,
		                    messageArguments,
			                    2,
			                    0,
			                    null, null,
			                    path.toString(),
			                    2,
			                    null,
			                    25);
		// The status literal matches the last getCIM_ErrorInstance argument.
		WBEMException e = new WBEMException(25, msg, insts);
		mLogger.log(Level.SEVERE, message, e);
		return e;
	}

	/**
	 * Declared after the methods that use it; as a static final String constant it is inlined, so
	 * the order is legal. Every null-path check throws this same text.
	 */
	private static final String ERR_TARGET_CAN_NOT_BE_NULL = "target can not be null";
	/**
	 * Passed as the third argument to every getCIM_ErrorInstance call in the class.
	 */
	private static final String ORG_DMTF = "DMTF";
}

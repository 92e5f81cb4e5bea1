package com.teltavex.utilities;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The server's standard message texts, by message id, from the WSIStandardMessages resource
 * bundle.
 */
public class WSIStandardMessages {

	/**
	 * The bundle is looked up once, when the class is first used; a missing bundle makes that
	 * first use fail.
	 */
	private static final ResourceBundle MESSAGES =
			ResourceBundle.getBundle("com.teltavex.utilities.WSIStandardMessages");

	public static String getMessage(String id) {
		// An unknown id throws MissingResourceException; it never answers null.
		return MESSAGES.getString(id);
	}

	/**
	 * The text of the id with each {n} filled from args.
	 */
	public static String getMessage(String id, String[] args) {
		return MessageFormat.format(getMessage(id), (Object[]) args);
	}
}

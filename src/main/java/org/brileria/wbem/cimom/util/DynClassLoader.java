package org.brileria.wbem.cimom.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * A class loader whose class path can grow while the server runs.
 */
public class DynClassLoader extends URLClassLoader {

	public DynClassLoader(ClassLoader parent) {
		super(new URL[0], parent);
	}

	/**
	 * Each entry is a URL or a file path; null means none.
	 */
	public DynClassLoader(String[] classPaths, ClassLoader parent) throws MalformedURLException {
		this(parent);
		if (classPaths != null) {
			for (String classPath : classPaths) {
				addToClassPath(classPath);
			}
		}
	}

	/**
	 * Adds a URL, or a file path, to the class path; a malformed one throws.
	 */
	public void addToClassPath(String url) throws MalformedURLException {
		try {
			addURL(new URL(url));
		} catch (MalformedURLException e) {
			// A colon at index 1, or none, is read as a file path, as in "C:\lib" or "lib/x.jar".
			// A colon further in, or null, was meant as a URL, so its error is rethrown.
			if (url == null || url.indexOf(':') > 1) {
				throw e;
			}
			addURL(new File(url).toURI().toURL());
		}
	}
}

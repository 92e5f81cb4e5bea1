/*
 * Replaces the JSR48 WBEM API (javax.wbem) for this project: only the members that it calls.
 */
package javax.wbem;

import java.util.Iterator;

/**
 * An iteration over results that the consumer can end early.
 */
public interface CloseableIterator<E> extends Iterator<E> {

	void close();

	/**
	 * The exception that ended the iteration, or null.
	 */
	WBEMException getWBEMException();
}

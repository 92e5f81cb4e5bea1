package org.brileria.wbem;

import java.util.Collections;
import java.util.Iterator;

import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;

/**
 * Wraps a plain Iterator as a CloseableIterator; a null iterator gives an empty iteration, and
 * close ends the iteration.
 */
public class CloseableIteratorImpl<E> implements CloseableIterator<E> {

	private Iterator<E> mIterator;

	public CloseableIteratorImpl(Iterator<E> iterator) {
		// A null iterator gives an empty iteration, so callers need no null check.
		mIterator = (iterator == null) ? Collections.<E>emptyIterator() : iterator;
	}

	public boolean hasNext() {
		return mIterator.hasNext();
	}

	public E next() {
		return mIterator.next();
	}

	public void close() {
		// After close, hasNext is false. Calling close again is harmless.
		mIterator = Collections.<E>emptyIterator();
	}

	public WBEMException getWBEMException() {
		// Always null: a plain iterator has no WBEM error to report.
		return null;
	}
}

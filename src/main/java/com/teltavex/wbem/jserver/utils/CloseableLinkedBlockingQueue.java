package com.teltavex.wbem.jserver.utils;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import javax.cim.CIMInstance;
import javax.wbem.WBEMException;

/**
 * Queue with close and done flags plus one stored exception; the flags and the exception are
 * volatile, as they are set and read across threads.
 */
public class CloseableLinkedBlockingQueue<E> extends LinkedBlockingQueue<E> {

	private static final long serialVersionUID = -2192733405560638583L;
	private volatile boolean close = false;
	private volatile boolean done = false;
	protected volatile WBEMException mException = null;

	public boolean isClosed() {
		return close;
	}
	
	public void close() {
		close = true;
	}
	
	public boolean isDone() {
		return done;
	}
	
	public void done() {
		done = true;
	}

	public WBEMException getException() {
		return mException;
	}
	/**
	 * A null argument is ignored. A second exception keeps the first one's ID and message and
	 * appends its CIM errors, e.g. 2 old and 1 new error give one exception with 3 errors.
	 */
	public void setException(WBEMException ex) {
		//We MERGE new exceptions and old exceptions.
		if(ex != null) {
			if(mException == null)
				mException = ex;
			else {
				ArrayList<CIMInstance> errors = new ArrayList<CIMInstance>(); 
				CIMInstance[] oldErrors = mException.getCIMErrors();
				if(oldErrors != null)
					for(CIMInstance tempInstance : oldErrors) {
						errors.add(tempInstance);
					}
				
				CIMInstance[] newErrors = ex.getCIMErrors();
				if(newErrors != null)
					for(CIMInstance instance : newErrors) {
						errors.add(instance);
					}
				mException = new WBEMException(mException.getID(),mException.getMessage(), errors.toArray(new CIMInstance[errors.size()]) );
			}
		}
	}
	
}

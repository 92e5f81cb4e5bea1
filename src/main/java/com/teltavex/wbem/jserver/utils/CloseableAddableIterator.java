package com.teltavex.wbem.jserver.utils;

import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;

/**
 * Iterator fed by producer threads through add() and drained by a consumer; done() marks the end
 * of input so hasNext() can return false.
 */
public class CloseableAddableIterator<E> implements CloseableIterator<E> {
	
	public CloseableAddableIterator() {
		super();
	}

	private CloseableLinkedBlockingQueue<E> mQueue = new CloseableLinkedBlockingQueue<E>();
	int count = 0;
	
	/**
	 * Also marks the queue done so a waiting hasNext() stops polling.
	 */
	public void close() {
		mQueue.close();
		mQueue.done();
	}

	public boolean isClosed() {
		return mQueue.isClosed();
	}

	public boolean hasNext() {
		
		// Polls every 100 ms rather than blocking, so a done flag or a stored exception is noticed
		// even when no element ever arrives.
		while(mQueue.isEmpty()) {
            //If we are done, and no exception waits to be thrown.  
            if(mQueue.isDone() && mQueue.getException() == null) {
                break;
            }
     		//If we are not done, we have to sleep till something comes in 
            //if we get an Exception, something must have changed that we need to die.         	
    		//That change could be that we have an exception.
    		//if we have an exception we must throw one too for error handling.
    		//it could be because the iterator is closed, in which case we must stop.
            else {
            	// A stored exception is rethrown only while the queue is empty, so elements added
            	// before the failure are still handed out first.
            	if(mQueue.getException() != null){
            		throw new RuntimeException(mQueue.getException().getMessage());
            	}

            	try {
            		Thread.sleep(100);
            	} catch (InterruptedException ie) {
            		// An interrupt ends the wait only if the queue was closed; otherwise polling
            		// resumes.
            		if(mQueue.isClosed()) {
            			return false;
            		}
            	}
            }
        }
		
		if(!mQueue.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Blocks until an element arrives; calling it after hasNext() returned false waits with no
	 * end.
	 */
	public E next() {
		E tempE;
		try{
			tempE = mQueue.take();
		}
		catch(InterruptedException ie){
			// Closing on interrupt makes later hasNext() calls see the iterator as closed.
			mQueue.close();
			throw new RuntimeException(ie.getMessage());
		}
		return tempE; 
	}

	public void remove() {
	
	}
	
	public void add(E instance) {
		mQueue.add(instance);
	}

	/**
	 * this is called from the executor thread when it finishes up.
	 * this is to avoid suprises if the iterator gets closed.
	 */
	public void done(){
		mQueue.done();
	}
	
	public void setException(WBEMException ex) {
		mQueue.setException(ex);
	}
	
	public WBEMException getWBEMException() {
		return mQueue.getException();
	}

}

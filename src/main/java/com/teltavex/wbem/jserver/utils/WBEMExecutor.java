package com.teltavex.wbem.jserver.utils;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;

import javax.wbem.WBEMException;

/**
 * Runs all callables on the given executor and marks the iterator done once every one has
 * finished.
 */
public class WBEMExecutor implements Runnable {

	private final ExecutorService mExecuter;
	private CloseableAddableIterator mCAIterator;
	private final ArrayList<Callable<Boolean>> mCallableList;
	
	public WBEMExecutor(ExecutorService es, ArrayList<Callable<Boolean>> al, CloseableAddableIterator caI) {
		mExecuter = es;
		mCallableList = al;
		mCAIterator = caI;
	}
	
	
	public void run() {
		CompletionService<Boolean> completionService = new ExecutorCompletionService<Boolean>(mExecuter);
				
		for(Callable<Boolean> tempCall : mCallableList) {
			completionService.submit(tempCall);
		}
		
		try{
			// Takes one completion per submitted callable; the Boolean results are not read, and a
			// failed callable's exception is stored in the iterator while the others are awaited.
			for(int i = 0; i < mCallableList.size(); i++) {
				try {
					completionService.take().get();
				}catch(ExecutionException ee){
					mCAIterator.setException(ee.getCause() instanceof WBEMException ? (WBEMException) ee.getCause()
							: new WBEMException(WBEMException.CIM_ERR_FAILED, ee.getCause().toString()));
				}
			}
		}catch(InterruptedException ie){
			// Restores the interrupt flag; the remaining tasks are not waited for, but done()
			// still runs.
			Thread.currentThread().interrupt();
		}
		//We set the iterator to done, which blocks the fact we might add instance w/ a closed iterator.
		mCAIterator.done();
	}

}

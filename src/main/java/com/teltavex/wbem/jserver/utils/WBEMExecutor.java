package com.teltavex.wbem.jserver.utils;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;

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
			// Takes one completion per submitted callable; the Boolean results are not read.
			for(int i = 0; i < mCallableList.size(); i++) {
				completionService.take().get();
			}
		}catch(InterruptedException ie){
			// Restores the interrupt flag; the remaining tasks are not waited for, but done()
			// still runs.
			Thread.currentThread().interrupt();
		}catch(ExecutionException ee){}
		//We set the iterator to done, which blocks the fact we might add instance w/ a closed iterator.
		mCAIterator.done();
	}

}

/*
 * Tests CloseableAddableIterator as a queue that producer callables fill while one consumer drains
 * it, with WBEMExecutor running the callables on a pool and ending the iteration. The tests cover
 * concurrent producers, a failing producer whose exception is stored and rethrown after the queued
 * results, and direct setException calls whose exceptions merge into the first.
 */
package com.teltavex.wbem.jserver.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.wbem.WBEMException;

import org.junit.Test;

/**
 * Results that callables on several threads add, handed to one consumer.
 */
public class CloseableAddableIteratorTest {

	/**
	 * A CIM_Error instance with no properties, used only as an element of the merged error arrays.
	 */
	private static CIMInstance error() {
		return new CIMInstance(new CIMObjectPath("CIM_Error", null), new CIMProperty<?>[0]);
	}

	/**
	 * The timeout turns a consumer that never sees the end of iteration into a failure instead of
	 * a hang.
	 */
	@Test(timeout = 10000)
	public void consumerGetsWhatEveryCallableAddsUntilTheExecutorIsDone() throws Exception {
		CloseableAddableIterator<String> results = new CloseableAddableIterator<String>();
		ArrayList<Callable<Boolean>> callables = new ArrayList<Callable<Boolean>>();
		for (String name : new String[] { "a", "b", "c" }) {
			callables.add(() -> {
				Thread.sleep(200);
				results.add(name + 1);
				results.add(name + 2);
				return Boolean.TRUE;
			});
		}
		ExecutorService pool = Executors.newFixedThreadPool(3);
		// The executor runs on its own thread while this thread consumes, so all six results are
		// collected only if hasNext waits for pending items and ends once the executor is done.
		new Thread(new WBEMExecutor(pool, callables, results)).start();
		List<String> got = new ArrayList<String>();
		while (results.hasNext()) {
			got.add(results.next());
		}
		pool.shutdown();
		// Sorted because the callables add in whatever order the pool runs them.
		Collections.sort(got);
		assertEquals(Arrays.asList("a1", "a2", "b1", "b2", "c1", "c2"), got);
	}

	@Test(timeout = 10000)
	public void aFailedCallableLetsTheOthersFinishAndItsErrorEndsTheIteration() throws Exception {
		CloseableAddableIterator<String> results = new CloseableAddableIterator<String>();
		ArrayList<Callable<Boolean>> callables = new ArrayList<Callable<Boolean>>();
		callables.add(() -> {
			results.add("first");
			throw new WBEMException(6, "gone");
		});
		callables.add(() -> {
			Thread.sleep(300);
			results.add("late");
			return Boolean.TRUE;
		});
		ExecutorService pool = Executors.newFixedThreadPool(2);
		// Run on this thread, so it returns after both callables finished and the results are read
		// without waiting.
		new WBEMExecutor(pool, callables, results).run();
		pool.shutdown();
		// The exception is readable before iterating, and the late result of the other callable
		// still follows it, so one failure does not stop the rest.
		assertEquals(6, results.getWBEMException().getID());
		assertEquals("first", results.next());
		assertEquals("late", results.next());
		try {
			// With the queue empty, the stored exception comes out of hasNext as a
			// RuntimeException with the same message.
			results.hasNext();
			fail("expected the callable's exception");
		} catch (RuntimeException e) {
			assertEquals("gone", e.getMessage());
		}
	}

	@Test(timeout = 10000)
	public void storedExceptionsMergeAndAreThrownOnceTheQueueIsEmpty() {
		CloseableAddableIterator<String> results = new CloseableAddableIterator<String>();
		CIMInstance[] errors = { error(), error(), error() };
		results.add("before");
		results.setException(new WBEMException(6, "first", new CIMInstance[] { errors[0] }));
		// The null leaves the stored exception in place; the second one keeps the first ID and
		// message and only appends its CIM errors, giving all three.
		results.setException(null);
		results.setException(new WBEMException(1, "second", new CIMInstance[] { errors[1], errors[2] }));
		WBEMException merged = results.getWBEMException();
		assertEquals(6, merged.getID());
		assertEquals("first", merged.getMessage());
		assertArrayEquals(errors, merged.getCIMErrors());

		assertTrue(results.hasNext());
		assertEquals("before", results.next());
		try {
			results.hasNext();
			fail("expected the stored exception");
		} catch (RuntimeException e) {
			assertEquals("first", e.getMessage());
		}
	}
}

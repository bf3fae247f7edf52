/*
 * Uses a pool subclass that makes a new `StringBuilder` per element. The tests check that five
 * takes give five distinct objects and that the capacity grows from 2 to 8. A released object must
 * be the next one handed out. An object the pool did not make must be refused with
 * `ArrayStoreException`.
 */
package com.fennovik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The pool hands each object to one holder at a time, doubles when it runs dry, and takes back
 * only its own objects.
 */
public class DynamicObjectPoolTest {

	private static class Pool extends DynamicObjectPool {
		Pool(int size) {
			super(size, 1);
		}

		/**
		 * Each call gives a new object, so identity checks can tell the elements apart.
		 */
		protected Object createElement() {
			return new StringBuilder();
		}
	}

	@Test
	public void growsWhenEveryObjectIsTaken() {
		Pool pool = new Pool(2);
		Set taken = new HashSet();
		for (int i = 0; i < 5; i++) {
			Object o = pool.getObject();
			assertNotNull(o);
			taken.add(o);
		}
		assertEquals(5, taken.size());
		// Capacity doubles when the pool runs dry: the third take grows it from 2 to 4 and the
		// fifth from 4 to 8.
		assertEquals(8, pool.capacity());
	}

	@Test
	public void releasedObjectsComeBackAndStrangersAreRefused() {
		Pool pool = new Pool(2);
		Object a = pool.getObject();
		Object b = pool.getObject();
		assertNotSame(a, b);
		pool.releaseObject(a);
		assertSame(a, pool.getObject());
		assertEquals(2, pool.capacity());
		try {
			// A `StringBuilder` made outside the pool must be refused even though it has the
			// element type.
			pool.releaseObject(new StringBuilder());
			fail("foreign object released");
		} catch (ArrayStoreException e) {
		}
	}
}

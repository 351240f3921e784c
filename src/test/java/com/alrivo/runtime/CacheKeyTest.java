package com.alrivo.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class CacheKeyTest {

	@Test
	void keysPartitionByTheirValues() {
		CacheKey single = new CacheKey("cust-7");
		assertEquals("cust-7", single.getPartitionKey());
		// String hashes are fixed by the language, so every node computes the same partition.
		assertEquals("cust-7".hashCode(), single.getPartitionId());
		assertEquals(single, new CacheKey(new Object[] { "cust-7" }));

		CacheKey pair = new CacheKey(new Object[] { "a", 1 });
		assertEquals("a", pair.getPartitionKey());
		assertEquals(new CacheKey(new Object[] { "a", 1 }).getPartitionId(), pair.getPartitionId());
		assertNotEquals(pair, new CacheKey(new Object[] { "a", 2 }));
	}

	@Test
	void aKeyPrintsAsItsPlainValue() {
		// JDBCQueryExecutor binds toString() as the lookup parameter.
		assertEquals("42", new CacheKey(42).toString());
		assertEquals("42", new RecordKey(new Object[] { 42 }).toString());
	}
}

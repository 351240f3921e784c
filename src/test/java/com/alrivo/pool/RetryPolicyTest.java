package com.alrivo.pool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class RetryPolicyTest {

	/** Missing settings keep their defaults; an entry that is not name=integer of a known name is refused. */
	@Test
	void partialSpecKeepsDefaultsAndMalformedSpecIsRefused() {
		RetryPolicy policy = RetryPolicy.get(" maxRetries = 5 ");
		assertEquals(5, policy.getMaxRetries());
		assertEquals(RetryPolicy.DEFAULT_RETRY_INTERVAL, policy.getRetryInterval());
		assertEquals(RetryPolicy.DEFAULT_TIME_OUT, RetryPolicy.get(null).getTimeOut());
		assertThrows(IllegalArgumentException.class, () -> RetryPolicy.get("maxRetries"));
		assertThrows(IllegalArgumentException.class, () -> RetryPolicy.get("maxRetries=two"));
		assertThrows(IllegalArgumentException.class, () -> RetryPolicy.get("retries=2"));
	}
}

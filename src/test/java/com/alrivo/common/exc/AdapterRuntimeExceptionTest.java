/*
 * Pins the message each AdapterRuntimeException constructor builds and the accessors it fills. The
 * asserts show a message made of an error-code prefix, or a caller's context text, then ". Cause:
 * " and a cause text. That cause text is the given string, else the cause's message, else the
 * message of the cause's own cause; when none of these exists the suffix is dropped.
 */
package com.alrivo.common.exc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import com.alrivo.common.errors.Error;
import com.taldadex.exception.AdapterExceptionType;

class AdapterRuntimeExceptionTest {

	@Test
	void messageOfEachConstructor() {
		RuntimeException boom = new RuntimeException("boom");
		assertEquals("WA-1000: Generic exception", new AdapterRuntimeException().getMessage());
		assertEquals("WA-1000: Generic exception. Cause: bad", new AdapterRuntimeException("bad").getMessage());
		assertEquals("WA-1000: Generic exception", new AdapterRuntimeException(Error.GENERIC_EXCEPTION, (String) null).getMessage());
		assertEquals("WA-1000: Generic exception. Cause: boom", new AdapterRuntimeException(Error.GENERIC_EXCEPTION, boom).getMessage());

		// When both a string and a throwable are given, the string supplies the message and
		// getExceptionMessage, while getCause still returns the throwable.
		AdapterRuntimeException withBoth = new AdapterRuntimeException(Error.GENERIC_EXCEPTION, "bad", boom);
		assertEquals("WA-1000: Generic exception. Cause: bad", withBoth.getMessage());
		assertSame(boom, withBoth.getCause());
		assertEquals("bad", withBoth.getExceptionMessage());

		// Here "ctx" is the whole prefix with no error code, leaving getType null, while
		// getExceptionType and getActions carry the other two arguments.
		AdapterRuntimeException typed = new AdapterRuntimeException("ctx", boom, AdapterExceptionType.EXTERNAL, new String[] { "Retry" });
		assertEquals("ctx. Cause: boom", typed.getMessage());
		assertNull(typed.getType());
		assertEquals(AdapterExceptionType.EXTERNAL, typed.getExceptionType());
		assertArrayEquals(new String[] { "Retry" }, typed.getActions());

		// A bare message with an exception type still gets the generic error code, so getType is
		// GENERIC_EXCEPTION here, unlike the four-argument form above.
		AdapterRuntimeException plain = new AdapterRuntimeException("m", AdapterExceptionType.EXTERNAL);
		assertEquals("WA-1000: Generic exception. Cause: m", plain.getMessage());
		assertEquals(Error.GENERIC_EXCEPTION, plain.getType());
	}

	@Test
	void causeTextFallsBackToTheCauseOfTheCause() {
		// The outer exception's message is null, so the cause text is taken one level deeper, from
		// "inner".
		Exception silent = new Exception((String) null, new IllegalStateException("inner"));
		assertEquals("ctx. Cause: inner", new AdapterRuntimeException("ctx", silent).getMessage());
		assertEquals("ctx", new AdapterRuntimeException("ctx", new Exception()).getMessage());
	}
}

/*
 * Builds exceptions through AdapterExceptionBuilderFactory and
 * AdapterRuntimeExceptionBuilderFactory. EXTERNAL yields the external class with expected app
 * status HALT, and INTERNAL the internal class with CRASH. The message joins error code and text,
 * message, numbered suggested actions, component name and type, and the cause's message.
 */
package com.taldadex.exception.checked;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import org.junit.jupiter.api.Test;

import com.alrivo.common.errors.Error;
import com.alrivo.errorhandling.TaldadexException;
import com.alrivo.errorhandling.TaldadexRuntimeException;
import com.taldadex.exception.AdapterExceptionType;
import com.taldadex.exception.unchecked.AdapterExternalRuntimeException;
import com.taldadex.exception.unchecked.AdapterInternalRuntimeException;
import com.taldadex.exception.unchecked.AdapterRuntimeExceptionBuilderFactory;

class AdapterExceptionBuilderFactoryTest {

	@Test
	void buildersMakeTheExceptionOfTheirType() {
		TaldadexException external = AdapterExceptionBuilderFactory.newBuilder(AdapterExceptionType.EXTERNAL)
				.setError(Error.GENERIC_EXCEPTION).setMessage("No table").setCause(new RuntimeException("boom"))
				.setSuggestedActions("Create it", "Retry").setComponentName("src").setComponentType("SOURCE").build();
		assertInstanceOf(AdapterExternalException.class, external);
		assertEquals("HALT", external.getExpectedAppStatus());
		// The parts appear in order: error code and text, message, actions numbered from 1,
		// component name, component type, then the cause's message.
		assertEquals("1000: Generic exception. Message: No table. Suggested Actions: 1.Create it. 2.Retry. "
				+ "Component Name: src. Component Type: SOURCE. Cause: boom", external.getMessage());

		TaldadexException internal = AdapterExceptionBuilderFactory.newBuilder(AdapterExceptionType.INTERNAL)
				.setMessage("oops").build();
		assertInstanceOf(AdapterInternalException.class, internal);
		assertEquals("CRASH", internal.getExpectedAppStatus());
		// Without setError the error part is left out, unset component fields print empty but keep
		// their labels, and no cause gives no Cause part.
		assertEquals("Message: oops. Component Name: . Component Type: . ", internal.getMessage());

		TaldadexRuntimeException runtimeInternal = AdapterRuntimeExceptionBuilderFactory
				.newBuilder(AdapterExceptionType.INTERNAL).setError(Error.GENERIC_EXCEPTION).build();
		assertInstanceOf(AdapterInternalRuntimeException.class, runtimeInternal);
		assertEquals("CRASH", runtimeInternal.getExpectedAppStatus());
		assertEquals("1000: Generic exception. Message: . Component Name: . Component Type: . ", runtimeInternal.getMessage());
		assertInstanceOf(AdapterExternalRuntimeException.class,
				AdapterRuntimeExceptionBuilderFactory.newBuilder(AdapterExceptionType.EXTERNAL).build());
	}
}

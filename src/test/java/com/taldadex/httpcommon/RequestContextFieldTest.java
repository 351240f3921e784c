/*
 * Checks that a RequestContextField with quotes in its source name and a time-based UUID comes
 * back unchanged through toString and parseRequestContextField.
 */
package com.taldadex.httpcommon;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.alrivo.uuid.UUID;

class RequestContextFieldTest {

	@Test
	void roundTripsThroughItsJsonText() {
		UUID uuid = UUID.genCurTimeUUID();
		RequestContextField back = RequestContextField.parseRequestContextField(new RequestContextField("src \"1\"", uuid).toString());
		assertEquals("src \"1\"", back.getSourceName());
		assertEquals(uuid, back.getSourceEventUUID());
	}
}

/*
 * Checks that CDDLActions.valueOfIgnoreCase matches constant names in any letter case and throws
 * IllegalArgumentException for an unknown name and for null.
 */
package com.alrivo.source.lib.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class CDDLActionsTest {

	@Test
	void valueOfIgnoreCase() {
		assertEquals(CDDLActions.Halt, CDDLActions.valueOfIgnoreCase("hALT"));
		assertEquals(CDDLActions.Process, CDDLActions.valueOfIgnoreCase("process"));
		assertThrows(IllegalArgumentException.class, () -> CDDLActions.valueOfIgnoreCase("skip"));
		assertThrows(IllegalArgumentException.class, () -> CDDLActions.valueOfIgnoreCase(null));
	}
}

package com.taldadex.IdentifierUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.taldadex.Identifier.MetadataBuilder;

class CaseSensitivityUtilsTest {

	@Test
	void reservedWordsAndSpecialCharactersAreEnclosed() {
		String[][] reserved = { { "MySQL", "order" }, { "SQLServer", "File" }, { "PostgreSQL", "user" }, { "Oracle", "level" } };
		for (String[] r : reserved) {
			assertTrue(CaseSensitivityUtils.shouldEncloseName(r[1], r[0], false, false), r[0]);
		}
		assertTrue(CaseSensitivityUtils.shouldEncloseName("my-tab", "MySQL", false, false));
		assertFalse(CaseSensitivityUtils.shouldEncloseName("orders", "MySQL", false, false));
		assertEquals("Orders", CaseSensitivityUtils.handleIdentifierCaseSensitivity("Orders", "PostgreSQL",
				MetadataBuilder.build("PostgreSQL"), true, false));
		assertEquals("orders", CaseSensitivityUtils.handleIdentifierCaseSensitivity("Orders", "PostgreSQL",
				MetadataBuilder.build("PostgreSQL"), false, false));
	}
}

/*
 * Checks that CaseSensitivityUtils.shouldEncloseName asks for quotes on each listed reserved word
 * per database and on names with special characters, but not on a plain name. It also checks that
 * PostgreSQL keeps a name's case only when the case-sensitive flag is set, and how Oracle's
 * case-insensitive query identifier is quoted.
 */
package com.taldadex.IdentifierUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.taldadex.Identifier.MetadataBuilder;

class CaseSensitivityUtilsTest {

	@Test
	void reservedWordsAndSpecialCharactersAreEnclosed() {
		// Each row holds a database and its space-separated reserved words, and the inner loop
		// puts both into the failure message.
		String[][] reserved = { { "MySQL", "order desc update delete column alter drop and null" },
				{ "SQLServer", "File update delete column alter drop and null" }, { "PostgreSQL", "user column and null left" },
				{ "Oracle", "level update delete column alter drop and null user date" }, { "MariaDB", "order desc update drop" } };
		for (String[] r : reserved) {
			for (String word : r[1].split(" ")) {
				assertTrue(CaseSensitivityUtils.shouldEncloseName(word, r[0], false, false), r[0] + " " + word);
			}
		}
		assertTrue(CaseSensitivityUtils.shouldEncloseName("my-tab", "MySQL", false, false));
		assertFalse(CaseSensitivityUtils.shouldEncloseName("orders", "MySQL", false, false));
		// With the fourth argument true, Orders keeps its case; with false, it folds to
		// PostgreSQL's lower case.
		assertEquals("Orders", CaseSensitivityUtils.handleIdentifierCaseSensitivity("Orders", "PostgreSQL",
				MetadataBuilder.build("PostgreSQL"), true, false));
		assertEquals("orders", CaseSensitivityUtils.handleIdentifierCaseSensitivity("Orders", "PostgreSQL",
				MetadataBuilder.build("PostgreSQL"), false, false));
		// Oracle folds unquoted names to upper case; the case-insensitive query identifier keeps them.
		assertEquals("\"Hr\".\"Emp\"", TableNameUtils.getCaseInsensitiveQueryIdentifier("Hr.Emp", MetadataBuilder.build("Oracle")).getName());
	}
}

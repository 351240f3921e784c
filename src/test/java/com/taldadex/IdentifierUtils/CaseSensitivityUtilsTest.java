package com.taldadex.IdentifierUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.alrivo.utility.ResourceUtil;
import com.taldadex.Identifier.MetadataBuilder;

class CaseSensitivityUtilsTest {

	@BeforeAll
	static void useShippedKeywords() throws Exception {
		System.setProperty("taldadex.node.ValidationResources",
				Path.of(CaseSensitivityUtilsTest.class.getResource("/validationresources").toURI()).toString());
		// ResourceUtil reads the property once, when it is first loaded, maybe by an earlier test.
		ResourceUtil.basePath = System.getProperty("taldadex.node.ValidationResources");
	}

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

package com.taldadex.IdentifierValidation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.alrivo.utility.ResourceUtil;

class IdentifierValidatorFactoryTest {

	@BeforeAll
	static void useShippedRules() throws Exception {
		System.setProperty("taldadex.node.ValidationResources",
				Path.of(IdentifierValidatorFactoryTest.class.getResource("/validationresources").toURI()).toString());
		// ResourceUtil reads the property once, when it is first loaded, maybe by an earlier test.
		ResourceUtil.basePath = System.getProperty("taldadex.node.ValidationResources");
	}

	@Test
	void shippedRulesPassAndFailNames() {
		IdentifierValidator mysql = IdentifierValidatorFactory.getValidator("MariaDB");
		assertNull(mysql.validateStr("orders", "TABLE"));
		assertTrue(mysql.validateStr("a/b", "TABLE").contains("target MySQL database"));
		assertTrue(mysql.validate("a.b", "COLUMN", null));
		IdentifierValidator sqlServer = IdentifierValidatorFactory.getValidator("SQLServer");
		assertNull(sqlServer.validateStr("tmp", "TABLE"));
		assertTrue(sqlServer.validateStr("#tmp", "TABLE").contains("temporary table"));
		IdentifierValidator platform = new IdentifierValidator();
		assertTrue(platform.validate("a b", "TABLE", null));
		assertFalse(platform.validate("a\tb", "TABLE", null));
	}
}

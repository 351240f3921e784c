/*
 * Checks validators from IdentifierValidatorFactory. MariaDB gets the MySQL rules: 64 characters
 * pass and 65 fail, an empty name and '/' fail, and a dot passes in a column name. SQL Server
 * refuses a leading '#' as a temporary table. The plain IdentifierValidator allows a space but not
 * a tab, and then follows a replaced rule list.
 */
package com.taldadex.IdentifierValidation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.taldadex.IdentifierUtils.IdentifierUtilConstants.IdentifierValidatorConfig;

class IdentifierValidatorFactoryTest {

	@Test
	void shippedRulesPassAndFailNames() {
		// validateStr returns null for these valid names and a message text for the failing ones.
		IdentifierValidator mysql = IdentifierValidatorFactory.getValidator("MariaDB");
		assertNull(mysql.validateStr("orders", "TABLE"));
		assertTrue(mysql.validateStr("a/b", "TABLE").contains("target MySQL database"));
		assertTrue(mysql.validate("a.b", "COLUMN", null));
		assertTrue(mysql.validate("t".repeat(64), "TABLE", null));
		assertFalse(mysql.validate("t".repeat(65), "TABLE", null));
		assertFalse(mysql.validate("", "TABLE", null));
		IdentifierValidator sqlServer = IdentifierValidatorFactory.getValidator("SQLServer");
		assertNull(sqlServer.validateStr("tmp", "TABLE"));
		assertTrue(sqlServer.validateStr("#tmp", "TABLE").contains("temporary table"));
		IdentifierValidator platform = new IdentifierValidator();
		assertTrue(platform.validate("a b", "TABLE", null));
		assertFalse(platform.validate("a\tb", "TABLE", null));
		IdentifierValidationInfo startsWith = new IdentifierValidationInfo();
		startsWith.setBlacklistedSequence("_");
		startsWith.setValidationMethods(List.of(IdentifierValidatorConfig.STARTS_WTIH));
		// Replacing validationInfoList installs one rule that rejects names starting with the '_'
		// sequence.
		platform.validationInfoList = List.of(startsWith);
		assertFalse(platform.validate("_a", "TABLE", null));
	}
}

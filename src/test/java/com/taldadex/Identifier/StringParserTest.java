/*
 * Checks StringParser helpers that treat double-quoted text as one unit: splitting on dots,
 * finding a separator, cutting a column list off a table name, enclosing, wildcard detection, and
 * replacing non-alphanumeric characters.
 */
package com.taldadex.Identifier;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StringParserTest {

	@Test
	void parsesAroundQuotes() {
		assertArrayEquals(new String[] { "a", "\"b.c\"", "d" }, StringParser.split("a.\"b.c\".d", '.'));
		// The comma inside the quotes is skipped, so the first unquoted comma is found at index 5.
		assertEquals(5, StringParser.indexOf("\"a,b\",c", ',', '"'));
		assertEquals("\"S(+x\".T", StringParser.extractTable("\"S(+x\".T(+c1,-c2)"));
		assertEquals("\"a.b\"", StringParser.enclose("\"a\".b"));
		assertTrue(StringParser.isWildcard("sch.%"));
		assertFalse(StringParser.isWildcard("sch.a\\%b"));
		assertTrue(StringParser.isWildcard(new NormalIdentifier("\"S\".t%")));
		assertEquals("my_tab_1", StringParser.removeAllNonAlphaNumeric("my tab-1", "_"));
	}
}

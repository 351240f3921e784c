/*
 * Checks parsers from ParserFactory. Oracle upper-cases unquoted parts and PostgreSQL lower-cases
 * them, and both drop the quotes. The MySQL family adds backticks, SQL Server escapes '[' with a
 * backslash for metadata, and a null database keeps case.
 */
package com.taldadex.specialNameHandler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ParserFactoryTest {

	@Test
	void eachDatabaseGetsItsDialect() throws Exception {
		assertEquals("SCH.My.T.EMP", ParserFactory.getParser("Oracle").getActualFQN("sch.\"My.T\".Emp"));
		assertEquals("sch.My.T", ParserFactory.getParser("PostgreSQL").getActualFQN("Sch.\"My.T\""));
		assertEquals("`a`.`b`", ParserFactory.getParser("MySQL").addDelimiters("a.b"));
		// The parser's own delimiter is doubled inside a part; a double quote stays as it is.
		assertEquals("`c``d`.`a\"b`", ParserFactory.getParser("MariaDB").addDelimiters("c`d.a\"b"));
		assertEquals("a\\[b", ParserFactory.getParser("Microsoft SQL Server").getNameForMD("a[b"));
		assertEquals("Sch.My.T", ParserFactory.getParser(null).getActualFQN("Sch.\"My.T\""));
		assertEquals("a.b.c", SpecialNameHandler.getInstance().removeDelimiters("\"a.b\".c"));
	}
}

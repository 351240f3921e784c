package com.taldadex.specialNameHandler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ParserFactoryTest {

	@Test
	void eachDatabaseGetsItsDialect() throws Exception {
		assertEquals("SCH.My.T", ParserFactory.getParser("oracle").getActualFQN("sch.\"My.T\""));
		assertEquals("sch.My.T", ParserFactory.getParser("postgresql").getActualFQN("Sch.\"My.T\""));
		assertEquals("`a`.`b`", ParserFactory.getParser("mysql").addDelimiters("a.b"));
		assertEquals("a\\[b", ParserFactory.getParser("Microsoft SQL Server").getNameForMD("a[b"));
		assertEquals("Sch.My.T", ParserFactory.getParser(null).getActualFQN("Sch.\"My.T\""));
		assertEquals("a.b.c", SpecialNameHandler.getInstance().removeDelimiters("\"a.b\".c"));
	}
}

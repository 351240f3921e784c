/*
 * Checks, for five databases from MetadataBuilder.build, how one name with a quoted part renders
 * as Normal, Query, Meta and DDL identifiers, and how a three-part TableIdentifier splits and
 * quotes. It then checks the single-purpose identifier classes on SQL Server, Oracle and no
 * metadata, and that two different names are unequal.
 */
package com.taldadex.Identifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class MetadataBuilderTest {

	/** Expected Normal, Query, Meta, DDL and joined query TableIdentifier forms per database. */
	@Test
	void buildGivesEachDatabaseItsIdentifierForms() {
		String name = "Sch.\"My Tab\"";
		String meta = "s\\_1.t\\%x";
		// For example, Oracle folds the unquoted Sch to SCH but keeps the quoted My Tab as
		// written, and its Meta form swaps the backslash escape for '/' and upper-cases, giving
		// S/_1.T/%X.
		String[][] cases = {
				{ "MySQL", "Sch.My Tab", "`Sch`.`My Tab`", "s\\_1.t\\%x", "Sch.`My Tab`", "`Cat`.`S.x`.`Tab`" },
				{ "Oracle", "SCH.My Tab", "\"SCH\".\"My Tab\"", "S/_1.T/%X", "Sch.\"My Tab\"", "\"CAT\".\"S.x\".\"TAB\"" },
				{ "PostgreSQL", "sch.My Tab", "\"sch\".\"My Tab\"", "s\\_1.t\\%x", "Sch.\"My Tab\"", "\"cat\".\"S.x\".\"tab\"" },
				{ "SQLServer", "Sch.My Tab", "\"Sch\".\"My Tab\"", "s\\_1.t\\%x", "Sch.\"My Tab\"", "\"Cat\".\"S.x\".\"Tab\"" },
				{ "BigQuery", "Sch.My Tab", "`Sch`.`My Tab`", "s\\_1.t\\%x", "Sch.`My Tab`", "`Cat`.`S.x`.`Tab`" } };
		for (String[] c : cases) {
			IdentifierMetadata md = MetadataBuilder.build(c[0]);
			assertEquals(c[1], new NormalIdentifier(name, md).getName(), c[0]);
			assertEquals(c[2], new QueryIdentifier(name, md).getName(), c[0]);
			assertEquals(c[3], new MetaIdentifier(meta, md).getName(), c[0]);
			assertEquals(c[4], new DDLIdentifier(new Identifier(name), md).getName(), c[0]);
			// The dot inside the quoted middle part does not split, so the name has exactly three
			// parts, and getSecondPart keeps the quotes.
			TableIdentifier table = new TableIdentifier("Cat.\"S.x\".Tab", md);
			assertEquals("Cat", table.getFirstPart().getName());
			assertEquals("\"S.x\"", table.getSecondPart().getName());
			assertEquals("Tab", table.getThirdPart().getName());
			assertEquals(c[5], new QueryIdentifier(table).getName(), c[0]);
		}
		IdentifierMetadata sqlServer = MetadataBuilder.build("SQLServer");
		// SQL Server's Meta form wraps '[' as [[] and leaves the escaped underscore as it stands.
		assertEquals("a[[]b.c\\_d", new MSSQLMetaIdentifier(new Identifier("a[b.c\\_d", sqlServer)).getName());
		IdentifierMetadata oracle = MetadataBuilder.build("Oracle");
		assertEquals("A//B.C", new OracleJDBCSchemaBugIdentifier("a/b.c", oracle).getName());
		assertEquals("O''H/_X.Y_Z", new JdbcLikeQueryIdentifier("O'H\\_x.y_z", oracle).getName());
		assertEquals("O''H_X.Y", new JdbcSingleQuoteIdentifier("O'H\\_x.y", oracle).getName());
		assertEquals("A.\"B_c\"", new QuotedNormalIdentifier("a.\"B\\_c\"", oracle).getName());
		assertEquals("a\\ b\\,c.d", new WAL2JSONIdentifier("\"a b,c\".d").getName());
		assertEquals("a_b_c", new TaldadexTypeIdentifier("a.\"b.c\"").getName());
		assertEquals("\"a.b\".\"c\"", new RawIdentifier("\"a.b\".c").getName());
		// Same hash, different names.
		assertNotEquals(new Identifier("sales.invoice_item_300"), new Identifier("hr.account_event_138"));
	}
}

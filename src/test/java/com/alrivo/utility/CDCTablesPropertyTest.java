/*
 * Checks CDCTablesProperty as a store of column lists per table and ColumnGroupTypes group, and
 * how ColumnInfo parses catalog text.
 */
package com.alrivo.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alrivo.utility.ParserUtility.ColumnGroupTypes;

class CDCTablesPropertyTest {

	/** Column groups per table, and the column facts ColumnInfo reads from catalog text. */
	@Test
	void columnGroupsPerTableAndColumnInfo() {
		CDCTablesProperty tables = new CDCTablesProperty();
		tables.setListOfColumns("HR.EMP", ColumnGroupTypes.INCLUDED_COLUMNS, List.of("ID", "NAME"));
		tables.setListOfColumns("HR.EMP", ColumnGroupTypes.EXCLUDED_COLUMNS, List.of("SALARY"));
		tables.setListOfColumns("HR.DEPT", ColumnGroupTypes.INCLUDED_COLUMNS, List.of("X"));
		// A second set for the same table and group replaces the first, so HR.DEPT ends with only
		// DEPTNO.
		tables.setListOfColumns("HR.DEPT", ColumnGroupTypes.INCLUDED_COLUMNS, List.of("DEPTNO"));

		assertEquals(List.of("ID", "NAME"), tables.getListOfColumns("HR.EMP", ColumnGroupTypes.INCLUDED_COLUMNS));
		// A group or table never set reads as an empty list, not null.
		assertEquals(List.of(), tables.getListOfColumns("HR.DEPT", ColumnGroupTypes.EXCLUDED_COLUMNS));
		assertEquals(List.of(), tables.getListOfColumns("HR.NONE", ColumnGroupTypes.INCLUDED_COLUMNS));
		assertEquals(Map.of("HR.EMP", List.of("ID", "NAME"), "HR.DEPT", List.of("DEPTNO")),
				tables.getTableMap(ColumnGroupTypes.INCLUDED_COLUMNS));
		// getTableMap lists only the tables that have that group set.
		assertEquals(Map.of("HR.EMP", List.of("SALARY")), tables.getTableMap(ColumnGroupTypes.EXCLUDED_COLUMNS));

		ColumnInfo col = new ColumnInfo();
		// "YES" reads as nullable and "Not Nullable" as not; other text leaves isNullable throwing
		// NullPointerException.
		col.setNullable("YES");
		assertTrue(col.isNullable());
		col.setNullable("Not Nullable");
		assertFalse(col.isNullable());
		col.setNullable("maybe");
		assertThrows(NullPointerException.class, col::isNullable);
		col.setCharLength("255");
		assertEquals(255L, col.getCharLength());
		// The text NULL gives a null length instead of a parse failure.
		col.setCharLength("NULL");
		assertNull(col.getCharLength());
		col.setNumPrecision("10");
		assertEquals(10L, col.getNumPrecision());
	}
}

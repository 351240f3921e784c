/*
 * Checks parseTableProperty on a Tables value. Entries split on semicolons outside quotes and keep
 * input order. Each table part keeps its text, with spaces around a comma removed. Named groups
 * such as KeyColumns(...) become arrays under their name, with quoted parts kept whole, and an
 * entry with no groups gets an empty map.
 */
package com.alrivo.source.lib.prop;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PropertyTest {

	@Test
	void tablesSplitIntoTablePartAndNamedValues() {
		Map<String, Map<String, String[]>> tables = new Property(Map.<String, Object>of("Tables",
				"S.T(+c1,-c2) KeyColumns(id, \"a;b\") ColumnMap(x=y); \"s;1\".t ;src , tgt")).parseTableProperty();
		assertEquals(List.of("S.T(+c1,-c2)", "\"s;1\".t", "src,tgt"), List.copyOf(tables.keySet()));
		assertArrayEquals(new String[] { "id", "\"a;b\"" }, tables.get("S.T(+c1,-c2)").get("KeyColumns"));
		assertArrayEquals(new String[] { "x=y" }, tables.get("S.T(+c1,-c2)").get("ColumnMap"));
		assertEquals(0, tables.get("src,tgt").size());
	}
}

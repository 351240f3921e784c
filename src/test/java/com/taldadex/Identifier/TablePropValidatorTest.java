/*
 * Feeds a Tables property string to TablePropValidator.validate. A valid list yields the empty
 * string, while an unquoted table name or ColumnMap value with special characters yields a message
 * naming it.
 */
package com.taldadex.Identifier;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alrivo.source.lib.prop.Property;

class TablePropValidatorTest {

	static String validate(String tables) {
		return TablePropValidator.validate(new Property(Map.<String, Object>of("Tables", tables)));
	}

	@Test
	void cleanPassesAndBadTableOrValueIsNamed() {
		assertEquals("", validate("s.t1 KeyColumns(id,name); \"s\".\"ta#b\"; s.a,s.b ColumnMap(\"x!\"=y); S.T(+c1,-c2)"));
		// Only the bad entry s.ta#b is named, because the earlier s.ok passes.
		assertEquals("Table name s.ta#b contains special characters and must be enclosed in double quotes",
				validate("s.ok; s.ta#b"));
		assertEquals("Value [b!c] in ColumnMap in Tables property contains special characters and must be enclosed in double quotes",
				validate("s.t KeyColumns(id) ColumnMap(a=b!c)"));
	}
}

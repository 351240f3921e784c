package com.alrivo.source.lib.prop;

import com.alrivo.common.constants.Constant;
import com.taldadex.Identifier.StringParser;
import com.taldadex.specialNameHandler.Parser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reader or writer properties by name; parseTableProperty reads the "Tables" property.
 */
public class Property {
	private final Map<String, Object> props;

	public Property(Map<String, Object> props) {
		this.props = props;
	}

	/**
	 * Entries are separated by ';' outside double quotes. Each entry's table part (a name,
	 * "source,target" or S.T(+c1,-c2), quotes kept) is the key; the properties after it, written
	 * Name(v1,v2), map each name to its values. For example, "s.a KeyColumns(id); s.b" gives
	 * {s.a={KeyColumns=[id]}, s.b={}}. Entries keep their order; a missing "Tables" gives an
	 * empty map.
	 */
	public Map<String, Map<String, String[]>> parseTableProperty() {
		Map<String, Map<String, String[]>> tableMap = new LinkedHashMap<>();
		Object tables = props.get(Constant.TABLES_PROPETY);
		if (tables == null) {
			return tableMap;
		}
		for (String entry : StringParser.split(tables.toString(), ';')) {
			if (entry.trim().isEmpty()) {
				continue;
			}
			String[] tableAndProps = Parser.separateTableProperties(entry);
			Map<String, String[]> properties = new LinkedHashMap<>();
			String rest = tableAndProps[1];
			while (!rest.isEmpty()) {
				int open = StringParser.indexOf(rest, '(', '"');
				if (open == -1) {
					// A name without brackets has no values.
					properties.put(rest.trim(), new String[0]);
					break;
				}
				int close = open + 1 + StringParser.indexOf(rest.substring(open + 1), ')', '"');
				if (close == open) {
					close = rest.length();
				}
				String[] values = StringParser.split(rest.substring(open + 1, close), ',');
				for (int i = 0; i < values.length; i++) {
					values[i] = values[i].trim();
				}
				properties.put(rest.substring(0, open).trim(), values);
				rest = close < rest.length() ? rest.substring(close + 1).trim() : "";
			}
			tableMap.put(tableAndProps[0], properties);
		}
		return tableMap;
	}
}

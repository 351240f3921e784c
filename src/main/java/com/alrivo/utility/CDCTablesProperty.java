/*
 * A HashMap from table name to lists of columns keyed by ColumnGroupTypes, with lookups that
 * default to an empty list and a per-group pivot in getTableMap.
 */
package com.alrivo.utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.alrivo.utility.ParserUtility.ColumnGroupTypes;

public class CDCTablesProperty extends
		HashMap<String, Map<ColumnGroupTypes, List<String>>> {
	private static final long serialVersionUID = 1L;

	public List<String> getListOfColumns(String tableName,
			ColumnGroupTypes groupType) {
		// The fallback list is new and not stored, so adding to it changes nothing here.
		if (this.containsKey(tableName)
				&& this.get(tableName).containsKey(groupType))
			return this.get(tableName).get(groupType);
		else
			return new ArrayList<String>();
	}

	void setListOfColumns(String tableName, ColumnGroupTypes groupType,
			List<String> columns) {
		// Replaces any list already held for that group; the inner map is created on a table's
		// first entry.
		if (this.containsKey(tableName))
			this.get(tableName).put(groupType, columns);
		else {
			Map<ColumnGroupTypes, List<String>> value = new HashMap<>();
			value.put(groupType, columns);
			this.put(tableName, value);
		}
	}

	public Map<String, List<String>> getTableMap(ColumnGroupTypes type) {
		Map<String, List<String>> result = new HashMap<>();
		Iterator<Entry<String, Map<ColumnGroupTypes, List<String>>>> iter = this
				.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, Map<ColumnGroupTypes, List<String>>> entry = iter
					.next();
			// Tables lacking the group are left out, and the same list objects are shared with the
			// result rather than copied.
			if (entry.getValue().containsKey(type))
				result.put(entry.getKey(), entry.getValue().get(type));
		}
		return result;
	}

	public Map<String, Map<ColumnGroupTypes, List<String>>> getTableProperties() {
		// Returns this very map, so changes made through it alter the property.
		return this;
	}

}

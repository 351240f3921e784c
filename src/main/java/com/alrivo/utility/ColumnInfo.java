/*
 * Holds the metadata of one table column as a serializable bean; the nullability, character length
 * and precision setters take raw text and normalise it, leaving null where the text gives no
 * value.
 */
package com.alrivo.utility;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ColumnInfo implements Serializable {
	/**
	 * Matched after lowercasing the input, so "YES" or "Nullable" both count as true.
	 */
	private static final List<String> NULL_TRUE_LIST = Arrays.asList("y", "true", "nullable", "yes", "1");
	private static final List<String> NULL_FALSE_LIST = Arrays.asList("n", "false", "not_nullable", "not nullable", "no", "0");
	private static final Logger logger = LogManager.getLogger(ColumnInfo.class);

	private String fqnTableName;
	private String tableSchema;
	private String tableName;
	private long colPosition;
	private String columnName;
	private String columnType;
	private Boolean isNullable;
	private Long charLength = null;
	private Long numPrecision = null;

	public ColumnInfo() {
	}

	public String getFqnTableName() {
		return fqnTableName;
	}

	public void setFqnTableName(String fqnTableName) {
		this.fqnTableName = fqnTableName;
	}

	public String getTableSchema() {
		return tableSchema;
	}

	public void setTableSchema(String tableSchema) {
		this.tableSchema = tableSchema;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public long getColPosition() {
		return colPosition;
	}

	public void setColPosition(long colPosition) {
		this.colPosition = colPosition;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public boolean isNullable() {
		// Unboxes the Boolean field, so it throws NullPointerException if setNullable was never
		// called or stored null.
		return isNullable;
	}

	public void setNullable(String isNullable) {
		// A null argument throws NullPointerException at toLowerCase; text in neither list, such
		// as "maybe", logs a warning and stores null.
		if (NULL_TRUE_LIST.contains(isNullable.toLowerCase()))
			this.isNullable = true;
		else if (NULL_FALSE_LIST.contains(isNullable.toLowerCase()))
			this.isNullable = false;
		else {
			logger.warn("Could not verify column nullability; data in metatable is " + isNullable);
			this.isNullable = null;
		}
	}

	public Long getCharLength() {
		return charLength;
	}

	public void setCharLength(String characterLength) {
		// Null, empty or "null" in any case gives null; otherwise "255" becomes 255, and text such
		// as " 10" or "abc" throws NumberFormatException.
		if (characterLength != null && !characterLength.isEmpty() && !characterLength.equalsIgnoreCase("null"))
			this.charLength = Long.parseLong(characterLength);
		else
			this.charLength = null;
	}

	public Long getNumPrecision() {
		return numPrecision;
	}

	public void setNumPrecision(String numPrecision) {
		// Same rule as setCharLength: "10" yields 10, blank or "null" yields null, and non-numeric
		// text throws NumberFormatException.
		if (numPrecision != null && !numPrecision.isEmpty() && !numPrecision.equalsIgnoreCase("null"))
			this.numPrecision = Long.parseLong(numPrecision);
		else
			this.numPrecision = null;
	}
}

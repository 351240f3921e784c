package com.alrivo.utility;

public class ParserUtility {

	/**
	 * The column groups of a table in the Tables property: in S.T(+c1,-c2) the columns marked
	 * "+" are included, those marked "-" excluded.
	 */
	public enum ColumnGroupTypes {
		INCLUDED_COLUMNS, EXCLUDED_COLUMNS
	}
}

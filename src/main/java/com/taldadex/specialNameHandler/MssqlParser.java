/*
 * Overrides getNameForMD so that, for example, a[1] becomes a\[1]; null is returned unchanged.
 */
package com.taldadex.specialNameHandler;

public class MssqlParser extends Parser {

	@Override
	public String getNameForMD(String tableName) {
		// Just replace [ with \[
		if (tableName == null)
			return tableName;
		return tableName.replace("[", "\\[");
	}
}

/*
 * Case rule for unquoted name parts, read by Identifier's case change and hashing.
 */
package com.taldadex.Identifier;

public enum DatabaseCase {
	IGNORE_CASE, UPPER_CASE,LOWER_CASE;
}

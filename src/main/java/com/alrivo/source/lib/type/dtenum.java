/*
 * Three plain constants with no fields or methods of their own.
 */
package com.alrivo.source.lib.type;

public enum dtenum {
	asZonedDateTime,
	asJODA,
	asString;
}

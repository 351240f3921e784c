package com.alrivo.proc;

/**
 * Enum representing byte order.
 */
public enum Endian {
	/**
	 * Declaration order sets ordinal() and compareTo, with BigEndian first.
	 */
	BigEndian,
	LittleEndian
}

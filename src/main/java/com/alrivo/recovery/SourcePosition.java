package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/** A source position is the position within a single upstream component's event sequence.
 */

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY)
public abstract class SourcePosition implements Serializable, Comparable<SourcePosition> {
	private static final long serialVersionUID = 1657905561025367794L;

	/**
	 * Ordering used to pick the lower of two positions and to decide whether a Stemma's high
	 * position is past its low one.
	 */
	@Override
	public abstract int compareTo(SourcePosition that);

	/** For internal debug purposes, create a string representation which can
	 * be read in a log file and be more useful to a human
	 */
	public String toHumanReadableString() {
		return toString();
	} 

	/** Convert to a string which is compatible with type naming conventions
	 */
	public String toTypeNameCompatibleString() {
		return toString();
	}

}

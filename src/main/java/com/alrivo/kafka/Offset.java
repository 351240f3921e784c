package com.alrivo.kafka;

import java.io.Serializable;

/**
 * A position in a message stream, holding an offset value of type T. Each stream type supplies its
 * own starting offset, ordering, validity rule and display name.
 */
public abstract class Offset<T> implements Serializable {

	/** The offset at which the stream starts. */
	public abstract Offset<T> getBeginOffset();

	/** Orders this offset against another of the same stream type. */
	public abstract int compareTo(Offset o);

	/** Whether this offset names a real position in the stream. */
	public abstract boolean isValid();

	public abstract T getOffset();

	public abstract void setOffset(T offset);

	/** A readable name of this offset, for logs. */
	public abstract String getName();
}

/*
 * Immutable, serializable message that carries a component's checkpoint position (an
 * ImmutableStemma) from a sender ID and server to a target UUID. An optional distribution ID can
 * also be set. Every field is final and public, so readers take the values straight from the
 * fields.
 */
package com.alrivo.recovery;

import com.alrivo.uuid.UUID;

import java.io.Serializable;

public class PositionResponse implements Serializable{

	private static final long serialVersionUID = -6801388395840353959L;
	public final UUID fromID;
	public final UUID fromServer;
	public final UUID toUUID;
	public final String toDistID ;
	public final ImmutableStemma position;
	/**
	 * Private and sets every field to null, so it can only be called through reflection.
	 */
	private PositionResponse()
	{
		fromID = null;
		fromServer = null;
		toUUID = null;
		position = null;
		toDistID = null;
	}

	/**
	 * Use this when no distribution ID applies; toDistID stays null.
	 */
	public PositionResponse(UUID fromID, UUID fromServer, UUID toUUID, ImmutableStemma position)
	{
		this.fromID = fromID;
		this.fromServer = fromServer;
		this.toUUID = toUUID;
		this.toDistID = null;
		this.position = position;
	}

	public PositionResponse(UUID fromID, UUID fromServer, UUID toUUID, String toDistID,ImmutableStemma position)
	{
		this.fromID = fromID;
		this.fromServer = fromServer;
		this.toUUID = toUUID;
		this.toDistID = toDistID;
		this.position = position;
	}

}

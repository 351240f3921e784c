/*
 * Serializable checkpoint that keeps a key, a UUID string and an offset in public mutable fields.
 * toString joins them with colons, so key k, uuid u and offset 5 give "k:u:5".
 */
package com.taldadex.jms;

import java.io.Serializable;

public class JMSAckCheckpoint implements Serializable
{
	private static final long serialVersionUID = -475415866585882686L;
	
	/* The string format is : <KEY>:<UUID>:<CHECKPOINTOFFSET>
	 */
	public String checkpointkey;
	
	public String uuid;
	
	// The checkpoint offset
	public long checkpointoffset;
	
	/**
	 * Leaves both strings null and the offset 0, as needed for frameworks that fill the fields
	 * afterwards.
	 */
	public JMSAckCheckpoint()
	{
		
	}
	
	public JMSAckCheckpoint(String key, String uuid, long checkpointOffset)
	{
		this.checkpointkey = key;
		this.uuid = uuid;
		this.checkpointoffset = checkpointOffset;
	}
	
	public String toString()
	{
		return (this.checkpointkey + ":" + this.uuid + ":" + this.checkpointoffset);
	}

}

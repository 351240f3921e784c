package com.alrivo.runtime;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoSerializable;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.alrivo.uuid.UUID;

import java.io.Serializable;

/**
 * Where a stream event goes on the distributed side: the subscription's id and the link number
 * within it.
 */
public class DistLink implements Serializable, KryoSerializable
{
	private static final long serialVersionUID = -4093384150512498261L;

	public UUID subID;
	public int linkID;

	public DistLink()
	{
	}

	/**
	 * Wire order is a presence flag and the subscription id, then the link number; read mirrors it.
	 */
	@Override
	public void write(Kryo kryo, Output output)
	{
		output.writeBoolean(subID != null);
		if (subID != null)
			subID.write(kryo, output);
		output.writeInt(linkID);
	}

	@Override
	public void read(Kryo kryo, Input input)
	{
		if (input.readBoolean())
		{
			subID = new UUID();
			subID.read(kryo, input);
		}
		else
			subID = null;
		linkID = input.readInt();
	}

	@Override
	public String toString()
	{
		return subID + "-" + linkID;
	}
}

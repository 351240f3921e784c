/*
 * Pairs a source UUID with a long timestamp; the Kryo output is the UUID's own encoding followed
 * by the long, and read consumes them in that same order.
 */
package com.alrivo.runtime.lee;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoSerializable;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.alrivo.uuid.UUID;

import java.io.Serializable;

public class SourceLeeEntry implements Serializable, KryoSerializable {
	
	private static final long serialVersionUID = 7344401010702148859L;
	
	private UUID sourceId;
	private long timeStamp;
	
	public SourceLeeEntry() {
	}
	
	public SourceLeeEntry(UUID uuid, long ts) {
		sourceId = uuid;
		timeStamp = ts;
	}
	
	public UUID getSource() {
		return sourceId;
	}
	
	public long getTimeStamp() {
		return timeStamp;
	}
	
	@Override
	public String toString() {
		return "{ sourceUuid: " + sourceId + ", timeStamp: " + timeStamp + " }";
	}

	/*-------------------------------------------------------------------
 	| Kryo-Serialization Handling
	 -------------------------------------------------------------------*/
	@Override
	public void write(Kryo kryo, Output output) {
		// write needs a non-null sourceId, which the no-argument constructor does not set.
		sourceId.write(kryo, output);
		output.writeLong(timeStamp);
	}
	
	@Override
	public void read(Kryo kryo, Input input) {
		// read builds a fresh nil UUID and lets it read itself, so any earlier sourceId object is
		// left untouched.
		sourceId = UUID.nilUUID();
		sourceId.read(kryo, input);
		timeStamp = input.readLong();
	}
}

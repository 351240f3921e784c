/*
 * Source event holding a raw byte block and a metadata map, serialised with Kryo after the base
 * event fields.
 */
package com.alrivo.proc.events;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.alrivo.anno.EventTypeData;
import com.alrivo.event.SourceEvent;

import java.util.Map;

/**
 * Source event carrying a block of raw data with its metadata.
 */
public class DataBlockEvent extends SourceEvent {
	private static final long serialVersionUID = 4457437844022033025L;

	@EventTypeData
	public byte[] data;
	public Map<String, Object> metadata;
	
	public DataBlockEvent(byte[] data, Map<String, Object> metadata) {
		this.data = data;
		this.metadata = metadata;
	}
	
	public byte[] getData() {
		return data;
	}
	
	public Map<String, Object> getMetadata() {
		return metadata;
	}


	@Override
	public void write(Kryo kryo, Output output) {
		super.write(kryo, output);
		// A presence flag comes before the length and bytes so a null array can be written; read
		// must consume the fields in this exact order.
		output.writeBoolean((data != null));
		if (data != null) {
			output.writeInt(data.length);
			output.writeBytes(data);
		}
		kryo.writeClassAndObject(output, metadata);
	}

	@Override
	public void read(Kryo kryo, Input input) {
		super.read(kryo, input);
		boolean dataNotNull = input.readBoolean();
		// When the flag is false, no array is read and data is not assigned here.
		if (dataNotNull) {
			int dataLength = input.readInt();
			data = new byte[dataLength];
			input.readBytes(data);
		}
		// Metadata is read with its class tag, matching writeClassAndObject in write.
		metadata = (Map<String, Object>) kryo.readClassAndObject(input);
	}
}

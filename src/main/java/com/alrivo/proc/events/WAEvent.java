package com.alrivo.proc.events;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.alrivo.event.SourceEvent;
import com.alrivo.uuid.UUID;

import java.util.Map;

/**
 * Source event for one row: the column values in data, facts about the row (operation, table,
 * column count) in metadata.
 */
public class WAEvent extends SourceEvent {
	private static final long serialVersionUID = -2914542262430571286L;

	public Object[] data;
	public Map<String, Object> metadata;

	public WAEvent(int columnCount, UUID sourceUUID) {
		super(sourceUUID);
		this.data = new Object[columnCount];
		this.payload = new Object[] { data };
	}

	public void setData(int index, Object value) {
		data[index] = value;
	}

	/**
	 * The payload's only element is the data array. data may be replaced after construction, so the
	 * payload is pointed at the current one on each call.
	 */
	@Override
	public Object[] getPayload() {
		payload = new Object[] { data };
		return payload;
	}

	/**
	 * Base fields first, then data and metadata, each with its class; read mirrors it.
	 */
	@Override
	public void write(Kryo kryo, Output output) {
		super.write(kryo, output);
		kryo.writeClassAndObject(output, data);
		kryo.writeClassAndObject(output, metadata);
	}

	@Override
	public void read(Kryo kryo, Input input) {
		super.read(kryo, input);
		data = (Object[]) kryo.readClassAndObject(input);
		metadata = (Map<String, Object>) kryo.readClassAndObject(input);
	}
}

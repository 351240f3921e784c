/*
 * Checks that KryoSerializer write and read carry runtime event types across a byte round trip,
 * and that a KryoSerializationWrapper becomes its event under Java serialization. Ping is a
 * minimal payload for a StreamEvent. V1Event overrides write to produce the older container
 * layout, so reading a missing lee entry can be checked. Every Kryo check goes through
 * kryoRoundTrip.
 */
package com.alrivo.ser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alrivo.event.SourceEvent;
import com.alrivo.proc.events.DataBlockEvent;
import com.alrivo.proc.events.PublishableEvent;
import com.alrivo.proc.events.WAEvent;
import com.alrivo.runtime.DistLink;
import com.alrivo.runtime.LagMarker;
import com.alrivo.runtime.StreamEvent;
import com.alrivo.runtime.containers.ITaskEvent;
import com.alrivo.runtime.lee.SourceLeeEntry;
import com.alrivo.uuid.UUID;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;

class KryoSerializationWrapperTest {

	/**
	 * Used only as the task payload of the StreamEvent inside the PublishableEvent.
	 */
	static class Ping implements ITaskEvent {
		String name = "ping";

		@Override
		public String toString() {
			return name;
		}
	}

	/** Writes the old format: lag marker flag, data, position flag; no lee entry. */
	static class V1Event extends com.alrivo.runtime.containers.WAEvent {
		V1Event(Object data) {
			super(data);
		}

		@Override
		public void write(Kryo kryo, Output output) {
			// Writes each field of the old layout in order; stopping after the position flag
			// leaves no lee-entry bytes for read to find.
			output.writeByte((byte) 0);
			kryo.writeClassAndObject(output, data);
			output.writeBoolean(false);
		}
	}

	/**
	 * Writes to bytes and reads them back, so each assertion sees a new object built from the
	 * bytes.
	 */
	private static Object kryoRoundTrip(Object o) {
		return KryoSerializer.read(KryoSerializer.write(o));
	}

	@Test
	void eventsRoundTripThroughKryo() {
		UUID source = UUID.genCurTimeUUID();
		Map<String, Object> meta = new HashMap<>();
		meta.put("TableName", "T1");

		// DataBlockEvent has no no-arg constructor and a null source.
		DataBlockEvent block = (DataBlockEvent) kryoRoundTrip(new DataBlockEvent(new byte[] { 1, 2, 3 }, meta));
		assertArrayEquals(new byte[] { 1, 2, 3 }, block.data);
		assertEquals(meta, block.metadata);
		assertNull(block.sourceUUID);

		// Built for 2 columns; data is then swapped for a new array and filled through setData.
		WAEvent row = new WAEvent(2, source);
		row.metadata = meta;
		row.data = new Object[2];
		row.setData(0, 7);
		row.setData(1, "x");
		// data replaced after construction: the written payload and the JSON follow it.
		WAEvent rowBack = (WAEvent) kryoRoundTrip(row);
		// The round-tripped event exposes the written data as payload[0].
		assertArrayEquals(new Object[] { 7, "x" }, (Object[]) rowBack.payload[0]);
		assertEquals(source, rowBack.sourceUUID);
		assertEquals(row.timeStamp, rowBack.timeStamp);
		assertEquals(meta, rowBack.metadata);
		// Replacing data after the write shows that getJSONObject reads the current array: the
		// payload prints as [[8,"y"]].
		row.data = new Object[] { 8, "y" };
		assertEquals("[[8,\"y\"]]", row.getJSONObject().optJSONArray("payload").toString());

		DistLink link = new DistLink();
		link.subID = source;
		link.linkID = 3;
		PublishableEvent pub = new PublishableEvent(new StreamEvent(new Ping(), link), 42L, (short) 1, (short) 2);
		assertEquals(pub.toString(), kryoRoundTrip(pub).toString());
		// An event with the same StreamEvent, 42L and the two shorts is equal and hashes alike, so
		// the set keeps one.
		assertEquals(1, new HashSet<>(List.of(pub, new PublishableEvent(pub.getStreamEvent(), 42L, (short) 1, (short) 2))).size());

		assertEquals(new SourceLeeEntry(source, 5L).toString(), kryoRoundTrip(new SourceLeeEntry(source, 5L)).toString());
		// null goes through the serializer and comes back as null.
		assertNull(kryoRoundTrip(null));
	}

	@Test
	void containerEventKeepsItsMarkerEntryAndPayload() {
		SourceEvent event = new SourceEvent(UUID.genCurTimeUUID());
		event.payload = new Object[] { "a", 1 };
		com.alrivo.runtime.containers.WAEvent wrapped = new com.alrivo.runtime.containers.WAEvent(event);
		// The marker and lee entry sit on the container, not the event, so the round trip has to
		// carry both container fields.
		wrapped.setLagMarker(new LagMarker());
		wrapped.setLeeEntry(new SourceLeeEntry(event.sourceUUID, 9L));
		com.alrivo.runtime.containers.WAEvent back = (com.alrivo.runtime.containers.WAEvent) kryoRoundTrip(wrapped);
		// Container events holding SimpleEvents are equal by payload.
		assertEquals(wrapped, back);
		assertEquals(wrapped.hashCode(), back.hashCode());
		assertNotNull(back.getLagMarker());
		assertEquals(wrapped.getLeeEntry().toString(), back.getLeeEntry().toString());
	}

	@Test
	void oldFormatEventReadsWithoutLeeEntry() {
		// The current reader takes the old bytes: data comes back, and the lee entry, which was
		// never written, stays null.
		V1Event back = (V1Event) kryoRoundTrip(new V1Event(new Object[] { "p", 2 }));
		assertArrayEquals(new Object[] { "p", 2 }, (Object[]) back.data);
		assertNull(back.getLeeEntry());
	}

	@Test
	void javaSerializationOfTheWrapperGivesTheEvent() throws Exception {
		SourceEvent event = new SourceEvent(UUID.genCurTimeUUID());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			// The wrapper is written, but readObject below yields a SourceEvent, not the wrapper.
			out.writeObject(new KryoSerializationWrapper(event));
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			SourceEvent back = (SourceEvent) in.readObject();
			assertEquals(event.sourceUUID, back.sourceUUID);
			assertEquals(event.timeStamp, back.timeStamp);
		}
	}
}

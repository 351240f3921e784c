package com.alrivo.runtime.containers;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoSerializable;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alrivo.event.SimpleEvent;
import com.alrivo.recovery.ImmutableStemma;
import com.alrivo.runtime.LagMarker;
import com.alrivo.runtime.lee.SourceLeeEntry;

import java.io.Serializable;
import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WAEvent implements KryoSerializable, Serializable {
	/**
	 * Fixed so Java-serialized events stay readable while fields are unchanged.
	 */
	private static final long serialVersionUID = -6202211360415942342L;
	private static final Logger logger = LogManager.getLogger(WAEvent.class);

	public Object data;
	public LagMarker lagMarker;
	/** Source event's position (immutable) */
	@JsonIgnore
	public ImmutableStemma position = null;

	public SourceLeeEntry leeEntry;

	public WAEvent() {
	}

	public WAEvent(Object data) {
		this.data = data;
	}

	public WAEvent(Object data, ImmutableStemma pos) {
		this(data);
		position = pos;
	}

	/**
	 * Copies data, position and leeEntry. lagMarker is not copied.
	 */
	public void initValues(WAEvent that) {
		this.data = that.data;
		this.position = that.position;
		this.leeEntry = that.leeEntry;
	}

	/**
	 * Returns the string representation of the payload of this event.
	 * 
	 */
	@Override
	public String toString() {
		if (data == null) {
			// Null data prints as an empty string, never "null".
			return new String();
		}
		return data.toString();
	}

	/**
	 * Sets or resets lag marker for this event.
	 * 
	 * @param lagMarker
	 *            new lag marker.
	 */
	public void setLagMarker(LagMarker lagMarker) {
		this.lagMarker = lagMarker;
	}

	/**
	 * Returns <code>this</code> event's lag marker.
	 * 
	 * @return this event's lag marker (can be <code>null</code>).
	 */
	public LagMarker getLagMarker() {
		return lagMarker;
	}
	
	/**
	 * Sets or resets lag enabler entry for this event.
	 */
	public void setLeeEntry(SourceLeeEntry entry) {
		this.leeEntry = entry;
	}

	/**
	 * Returns <code>this</code> event's lag enabler entry.
	 */
	public SourceLeeEntry getLeeEntry() {
		return leeEntry;
	}

	/**
	 * Check if this event has an attached lag enabler entry
	 */
	public boolean hasLeeEntry() {
		return leeEntry != null;
	}

	/**
	 * Wire order: flag byte plus lag marker, flag byte plus lee entry, data with its class, then a
	 * boolean plus position. read_v2 must read in exactly this order.
	 */
	public void write(Kryo kryo, Output output) {
		if (lagMarker != null) {
			output.writeByte((byte) 1);
			kryo.writeClassAndObject(output, lagMarker);
		} else
			output.writeByte((byte) 0);
		if (hasLeeEntry()) {
			output.writeByte((byte) 1);
			leeEntry.write(kryo, output);
		} else
			output.writeByte((byte) 0);
		kryo.writeClassAndObject(output, data);
		
		output.writeBoolean(position != null);
		if(position != null)
		{
			ImmutableStemma.toKryo(kryo, output, position);
		}
	}

	/**
	 * Reads the current format first and falls back to the older format
	 * (without a lag enabler entry) for backward compatibility.
	 */
	public void read(Kryo kryo, Input input) {

		// Remember the start so a failed v2 read can rewind and retry as v1.
		int pos = input.position();
		try {
			read_v2(kryo, input);
		} catch (Exception e2) {
			logger.debug("WAEvent v2 de-serialization error.", e2);
			input.setPosition(pos);
			try {
				read_v1(kryo, input);
			} catch (Exception e1) {
				logger.debug("WAEvent v1 de-serialization error.", e1);
				input.setPosition(pos);
				// When both fail, the input is rewound and the v2 error is thrown, as v2 is the
				// current format.
				throw e2;
			}
		}
	}

	/**
	 * This is for backward compatibility.
	 */
	public void read_v1(Kryo kryo, Input input) {
		// v1 has no lee-entry flag byte, so an event read as v1 has no leeEntry (not even one a failed
		// read_v2 left). When the flag is 0, lagMarker keeps its previous value.
		leeEntry = null;
		byte response = input.readByte();
		if (response == 1)
			lagMarker = (LagMarker) kryo.readClassAndObject(input);

		data = kryo.readClassAndObject(input);
		final boolean positionIsDefined = input.readBoolean();
		position = positionIsDefined ? ImmutableStemma.fromKryo(kryo, input) : null;
	}

	public void read_v2(Kryo kryo, Input input) {
		byte response = input.readByte();
		if (response == 1)
			lagMarker = (LagMarker) kryo.readClassAndObject(input);

		// Unlike lagMarker, leeEntry is cleared when its flag is 0.
		response = input.readByte();
		if (response == 1) {
			leeEntry = new SourceLeeEntry();
			leeEntry.read(kryo, input);
		} else
			leeEntry = null;

		data = kryo.readClassAndObject(input);
		final boolean positionIsDefined = input.readBoolean();
		position = positionIsDefined ? ImmutableStemma.fromKryo(kryo, input) : null;

	}
	
	@Override
	public int hashCode() {

		// A SimpleEvent is hashed by its payload array contents, matching equals, so equal
		// payloads land in the same bucket.
		if (data instanceof SimpleEvent) {
			SimpleEvent e = (SimpleEvent) data;
			return Arrays.hashCode(e.payload);
		} else
			return data == null ? 0 : data.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof WAEvent) {
			WAEvent e = (WAEvent) o;
			// Payloads are compared element by element only when both sides hold a SimpleEvent.
			// Otherwise data.equals decides, and two null data are equal.
			if (data instanceof SimpleEvent && e.data instanceof SimpleEvent) {
				SimpleEvent e1 = (SimpleEvent) data;
				SimpleEvent e2 = (SimpleEvent) e.data;
				return Arrays.equals(e1.payload, e2.payload);
			} else
				return data == null ? e.data == null : data.equals(e.data);
		}
		return false;
	}

}

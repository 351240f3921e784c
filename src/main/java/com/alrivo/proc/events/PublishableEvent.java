/*
 * Pairs a stream event with an auth token, partition id and version id, and serialises them
 * through both Kryo and Java serialisation. Kryo writes a presence flag and the event with its
 * class, then the token as a long and the two ids as shorts; read consumes the same sequence.
 * Equality and hashing cover the same four fields.
 */
package com.alrivo.proc.events;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoSerializable;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.alrivo.runtime.StreamEvent;

import java.io.Serializable;
import java.util.Objects;

/**
 * Wraps a stream event together with its auth token, partition id and version id.
 */
public class PublishableEvent implements KryoSerializable, Serializable {
	private static final long serialVersionUID = -5718860713267311590L;
	private short versionId;
	private short partitionId;
	private long authToken;
	private StreamEvent streamEvent;

	/**
	 * Yields a null event with token, partition id and version id all zero.
	 */
	public PublishableEvent() {
		this(null);
	}

	public PublishableEvent(StreamEvent event) {
		this(event, 0L, (short) 0, (short) 0);
	}

	public PublishableEvent(StreamEvent event, long authToken, short partId, short verId) {
		this.streamEvent = event;
		this.authToken = authToken;
		this.partitionId = partId;
		this.versionId = verId;
	}
	
	public short getVersionId() {
		return versionId;
	}

	public short getPartitionId() {
		return partitionId;
	}
	
	public long getAuthToken() {
		return authToken;
	}
	
	public StreamEvent getStreamEvent() {
		return streamEvent;
	}

	@Override
	public void write(Kryo kryo, Output output) {
		if (streamEvent != null) {
			output.writeBoolean(true);
			kryo.writeClassAndObject(output, streamEvent);
		} else {
			output.writeBoolean(false);
		}
		// The token and ids follow the event in a fixed order: long, then partition short, then
		// version short.
		output.writeLong(this.authToken);
		output.writeShort(this.partitionId);
		output.writeShort(this.versionId);
	}

	@Override
	public void read(Kryo kryo, Input input) {
		boolean hasEvent = input.readBoolean();
		if (hasEvent) {
			streamEvent = (StreamEvent) kryo.readClassAndObject(input);
		} else {
			streamEvent = null;
		}
		this.authToken = input.readLong();
		this.partitionId = input.readShort();
		this.versionId = input.readShort();
	}

	@Override public String toString() {
		StringBuffer buffer = new StringBuffer("PublishableEvent(");
		// Fields print in the order event, partition, version, token, which differs from the
		// serialised order.
		buffer.append((streamEvent == null ? "NullEvent" : streamEvent.toString()) + " , ");
		buffer.append(partitionId + " , ");
		buffer.append(versionId + " , ");
		buffer.append(authToken + ")");
		
		return buffer.toString();
	}
	
	@Override public boolean equals(Object o) {
		if ( !(o instanceof PublishableEvent)) return false;
		PublishableEvent evt = (PublishableEvent) o;
		boolean ret =  false;
		// Two null events count as equal; otherwise the event's own equals decides, and the ids
		// and token must all match too.
		if (this.streamEvent == null) {
			ret = evt.getStreamEvent() == null;
		} else {
			ret = this.streamEvent.equals(evt.getStreamEvent());
		}
		ret &= this.partitionId == evt.getPartitionId();
		ret &= this.versionId == evt.getVersionId();
		ret &= this.authToken == evt.getAuthToken();
		return ret;
	}

	@Override public int hashCode() {
		return Objects.hash(streamEvent, partitionId, versionId, authToken);
	}
}

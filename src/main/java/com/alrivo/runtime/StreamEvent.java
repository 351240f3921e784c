/*
 * Pairs a task event with the DistLink it travels on, and serializes both with Kryo. A presence
 * byte is written before each field so that either may be null.
 */
package com.alrivo.runtime;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoSerializable;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.alrivo.runtime.containers.ITaskEvent;

import java.io.Serializable;

public class StreamEvent implements Serializable, KryoSerializable
{
	private static final long serialVersionUID = -8855223767719326349L;
	
	private ITaskEvent taskEvent;
	private DistLink link;
	
	public StreamEvent()
	{
	}
	
	public StreamEvent(ITaskEvent te, DistLink link)
	{
		this.taskEvent = te;
		this.link = link;
	}

	public ITaskEvent getTaskEvent() {
		return taskEvent;
	}

	public void setTaskEvent(ITaskEvent taskEvent) {
		this.taskEvent = taskEvent;
	}

	public DistLink getLink() {
		return link;
	}
	
	public void setLink(DistLink link) {
		this.link = link;
	}
	
	@Override
	public void read(Kryo kryo, Input input) 
	{
		// A flag of 0 means the value follows; any other flag leaves the field unchanged, so these
		// reads must stay in the order that write uses.
		byte hasTE = input.readByte();
		if (hasTE == 0)
			taskEvent = (ITaskEvent)kryo.readClassAndObject(input);

		byte hasLink = input.readByte();
		if (hasLink == 0)
		{
			// The link is rebuilt through its own read rather than Kryo's class-tagged reading, so
			// no class name for it sits in the stream.
			link = new DistLink();
			link.read(kryo, input);
		}
	}

	@Override
	public void write(Kryo kryo, Output output) 
	{
		// Mirrors read: 0 marks a present value and 1 a null one, task event first, then link.
		if (this.taskEvent != null)
		{
			output.writeByte((byte)0);
			kryo.writeClassAndObject(output, taskEvent);
		}
		else
			output.writeByte((byte)1);
		
		if (this.link != null)
		{
			output.writeByte((byte)0);
			this.link.write(kryo, output);
		}
		else
			output.writeByte((byte)1);
		
	}
	
	@Override
	public String toString() {
		return taskEvent + ":" + link;
	}
}

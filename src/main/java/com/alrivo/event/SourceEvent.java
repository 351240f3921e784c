/*
 * Event carrying the UUID of the source that produced it, added to the parent's JSON form and Kryo
 * binary form. In the binary form a boolean presence flag precedes the UUID, so write and read
 * must keep the same order.
 */
package com.alrivo.event;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.alrivo.anno.SpecialEventAttribute;
import com.alrivo.uuid.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class SourceEvent extends SimpleEvent {

	private static final long serialVersionUID = -1311015713656728401L;
	private static final Logger logger = LogManager.getLogger(SourceEvent.class);

	@SpecialEventAttribute
	public UUID sourceUUID;

	public SourceEvent()
	{
		sourceUUID = null;
	}

	/**
	 * sourceUUID keeps its default of null here.
	 */
	public SourceEvent(long ts)
	{
		super(ts);
	}
	
	public SourceEvent(UUID sourceUUID) {
		super(System.currentTimeMillis());
		this.sourceUUID = sourceUUID;
	}
	
	@Override
	public JSONObject getJSONObject()
	{
	  JSONObject superJSON = super.getJSONObject();
	  try
    {
      // A JSONException is ignored, and the parent's JSON is returned without sourceUUID.
      superJSON.put("sourceUUID", sourceUUID);
    }
    catch (JSONException e)
    {
      
    }
	  return superJSON;
	}
	
	@Override
	public void write(Kryo kryo, Output output) {
		super.write(kryo, output);
		// A null UUID is written as a single false flag, with no UUID bytes after it.
		if (sourceUUID != null) {
			output.writeBoolean(true);
			sourceUUID.write(kryo, output);
		} else {
			output.writeBoolean(false);

		}
	}
	
	@Override
	public void read(Kryo kryo, Input input) {
		super.read(kryo, input);
		boolean hasSouceUuid = input.readBoolean();
		if (hasSouceUuid) {
			// A fresh UUID is created and filled from the stream, replacing any earlier value.
			sourceUUID = new UUID();
			sourceUUID.read(kryo, input);
		} else {
			sourceUUID = null;
		}
	}

}

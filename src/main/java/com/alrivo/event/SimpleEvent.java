package com.alrivo.event;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoSerializable;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.io.Serializable;
import java.util.Arrays;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * Base of the events: a time stamp and a payload array. Subclasses add their fields to the JSON
 * form and to the Kryo form after the ones written here.
 */
public class SimpleEvent implements Serializable, KryoSerializable {

	private static final long serialVersionUID = 5182407634529104512L;

	public long timeStamp;

	public Object[] payload;

	public SimpleEvent()
	{
	}

	public SimpleEvent(long timeStamp)
	{
		this.timeStamp = timeStamp;
	}

	public Object[] getPayload()
	{
		return payload;
	}

	/**
	 * The time stamp and, when there is one, the payload as a JSON array.
	 */
	public JSONObject getJSONObject()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("timeStamp", timeStamp);
			Object[] payload = getPayload();
			if (payload != null)
				json.put("payload", new JSONArray(Arrays.stream(payload).map(SimpleEvent::asList).toList()));
		}
		catch (JSONException e)
		{

		}
		return json;
	}

	private static Object asList(Object o)
	{
		return o instanceof Object[] a ? Arrays.stream(a).map(SimpleEvent::asList).toList() : o;
	}

	/**
	 * Wire order is time stamp, then the payload with its class; read mirrors it.
	 */
	@Override
	public void write(Kryo kryo, Output output) {
		output.writeLong(timeStamp);
		kryo.writeClassAndObject(output, getPayload());
	}

	@Override
	public void read(Kryo kryo, Input input) {
		timeStamp = input.readLong();
		payload = (Object[]) kryo.readClassAndObject(input);
	}
}

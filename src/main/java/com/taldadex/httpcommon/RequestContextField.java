/*
 * Pairs a source name with a source event UUID and converts the pair to and from a JSON object
 * with the keys sourceName and sourceEventUUID. toString writes exactly the JSON that
 * parseRequestContextField reads, so the key names in both methods must stay the same.
 */
package com.taldadex.httpcommon;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.alrivo.uuid.UUID;

public class RequestContextField
{
	private final String sourceName;
	private final UUID sourceEventUUID;
	
	public RequestContextField(String SourceName, UUID SourceEventUUID)
	{
		this.sourceName = SourceName;
		this.sourceEventUUID = SourceEventUUID;
	}
	
	public String getSourceName()
	{
		return this.sourceName;
	}
	
	public UUID getSourceEventUUID()
	{
		return this.sourceEventUUID;
	}
	
	// Parse a string and return a RequestContextField object
	public static RequestContextField parseRequestContextField(String s)
	{
		// Text that is not a JSON object makes getAsJsonObject throw. A missing key makes get
		// return null, so the following getAsString throws NullPointerException.
		JsonObject o = new JsonParser().parse(s).getAsJsonObject();
		
		String sourceName = o.get("sourceName").getAsString();
		String uuidString = o.get("sourceEventUUID").getAsString();
		
		UUID sourceUUID = new UUID(uuidString);
		
		return new RequestContextField(sourceName,sourceUUID);
	}
	
	@Override
	public String toString()
	{
		JsonObject jsonObject = new JsonObject();
		jsonObject.add("sourceName", new JsonPrimitive(this.sourceName));
		jsonObject.add("sourceEventUUID", new JsonPrimitive(this.sourceEventUUID.getUUIDString()));
		
		return jsonObject.toString();
	}
}

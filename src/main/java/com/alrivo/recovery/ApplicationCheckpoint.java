/*
 * Holds an application's recovery state at one timestamp: per-component checkpoints keyed by
 * component UUID, plus two UUID-to-string plans. Instances come from the constructors, from a
 * legacy Position via from(), or from JSON via fromJson(); toJson() writes the same annotated
 * fields back, with UUIDs as strings. Callers query it per component: waitPositionFor builds a
 * WaitPosition from mutable copies of one component's stemmas, and
 * getLowSourcePositionForComponent picks the smallest position any component checkpoint reports.
 * Getters hand out read-only views of the maps.
 */
package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.KeyDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.alrivo.uuid.UUID;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ApplicationCheckpoint implements Serializable {

    @JsonProperty("timestamp")
    protected final long timestamp;
    @JsonProperty("id")
    protected final UUID appUuid;

    /**
     * Keyed by the component's own UUID; from() relies on this when it builds the map.
     */
    @JsonProperty("componentCheckpoints")
    protected final Map<UUID, ComponentCheckpoint> componentCheckpoints = new HashMap<>();
	@JsonProperty("deploymentPlan")    
    protected final Map<UUID, String> deploymentPlan = new HashMap<>();
    @JsonProperty("inclusionPlan")    
    protected final Map<UUID, String> inclusionPlan = new HashMap<>();

    
    //Used by Jackson when deserializing
    private ApplicationCheckpoint() {
		// Final fields must be assigned here; the three maps are already empty from their
		// initializers.
		this.timestamp=-1;
		this.appUuid=null;
	}
    
    public ApplicationCheckpoint(UUID appUuid, long timestamp, Map<UUID, ComponentCheckpoint> componentCheckpoints) {
    	// Passing null plans leaves both plan maps empty rather than null.
    	this(appUuid, timestamp, null, null, componentCheckpoints);
    }
    
    public ApplicationCheckpoint(UUID appUuid, long timestamp, Map<UUID, String> deploymentPlan, Map<UUID, String> inclusionPlan, Map<UUID, ComponentCheckpoint> componentCheckpoints) {

    	this.timestamp=timestamp;
    	this.appUuid=appUuid;
    	// Entries are copied into this object's own maps, so later changes to the caller's maps
    	// don't alter it; a null argument just leaves the map empty.
    	if(deploymentPlan != null) {
        	this.deploymentPlan.putAll(deploymentPlan);
    	}
    	if(inclusionPlan != null) {
        	this.inclusionPlan.putAll(inclusionPlan);
    	}
    	
    	if(componentCheckpoints!=null) {
    		this.componentCheckpoints.putAll(componentCheckpoints);
    	}
    	
    }

    public static ApplicationCheckpoint from(UUID appUuid, long commandTimestamp, Position legacyCheckpoint) {
    	
    	// The command timestamp is used both for every derived component checkpoint and for the
    	// application checkpoint itself.
    	Collection<ComponentCheckpoint> componentCheckpoints = ComponentCheckpoint.from(commandTimestamp, legacyCheckpoint);
    	Map<UUID,ComponentCheckpoint> componentCheckpointMap = new HashMap<UUID, ComponentCheckpoint>();
    	for(ComponentCheckpoint componentCheckpoint : componentCheckpoints) {
    		// If two component checkpoints share a UUID, the later one in iteration order replaces
    		// the earlier.
    		componentCheckpointMap.put(componentCheckpoint.getComponentUuid(), componentCheckpoint);
    	}
    	
    	return new ApplicationCheckpoint(appUuid, commandTimestamp, componentCheckpointMap);
    	
    }

    public long getTimestamp() {
        return timestamp;
    }

    public UUID getAppUuid() {
        return appUuid;
    }
    public Map<UUID, String> getDeploymentPlan() {
        // Read-only view over the live internal map, not a snapshot copy.
        return Collections.unmodifiableMap(deploymentPlan);
    }
    public Map<UUID, String> getInclusionPlan() {
        return Collections.unmodifiableMap(inclusionPlan);
    }


    public WaitPosition waitPositionFor(UUID componentUuid) {
    	Map<String, MutableStemma> checkpointMutableStemmas;
    	// An unknown component gets a WaitPosition with an empty stemma map instead of null.
    	if(componentCheckpoints.containsKey(componentUuid)) {
    		ComponentCheckpoint componentCheckpoint = componentCheckpoints.get(componentUuid);
    		Map<String, ImmutableStemma> checkpointStemmas = componentCheckpoint.getCheckpointStemmas();
    		// Mutable copies are built so the WaitPosition can advance without touching this
    		// checkpoint's stored stemmas.
    		checkpointMutableStemmas = MutableStemma.from(checkpointStemmas);
    	} else {
        	checkpointMutableStemmas = new HashMap<>();
    	}

    	return new WaitPosition(componentUuid, checkpointMutableStemmas);
    	
    }
    
    private Collection<Stemma> findAll(UUID componentUuid) {
    	Collection<Stemma> result = new ArrayList<>();
    	// Searches every component's stemmas, not just the one for componentUuid; order follows
    	// HashMap iteration and is unspecified.
    	for(ComponentCheckpoint componentCheckpoint : componentCheckpoints.values()) {
    		for(ImmutableStemma stemma : componentCheckpoint.getCheckpointStemmas().values()) {
        		result.addAll(stemma.findAll(componentUuid));	
    		}
    	}
    	return result;
    }
    
    public ComponentCheckpoint getComponentCheckpoint(UUID sourceUUID)
    {
    	// Returns null when no checkpoint exists for that UUID.
    	return componentCheckpoints.get(sourceUUID);
    }
    
    public String toJson() throws JsonProcessingException {
    	ObjectMapper jsonMapper = new ObjectMapper();
        SimpleModule module = new SimpleModule();
        module.addSerializer(UUID.class, new JsonSerializerUuid());
        jsonMapper.registerModule(module);
        // Null map keys are written as an empty field name instead of failing serialization.
        jsonMapper.getSerializerProvider().setNullKeySerializer(new StemmaMapKeySerializer());
        return jsonMapper.writerWithDefaultPrettyPrinter().writeValueAsString(this);
    }
    public static class StemmaMapKeySerializer extends JsonSerializer<Object> {
		@Override public void serialize(Object key, JsonGenerator jsonGenerator, SerializerProvider unused) throws IOException, JsonProcessingException {
			if(key == null) {
				// Empty name marks a null key; StemmaMapKeyDeserializer turns it back into null.
				jsonGenerator.writeFieldName("");
			} else {
				jsonGenerator.writeFieldName(key.toString());
			}
		}
    }


    public static class JsonSerializerUuid extends StdSerializer<UUID> {
	    public JsonSerializerUuid() {this(null);}
	    public JsonSerializerUuid(Class<UUID> t) {
	        super(t);
	    }
	    @Override public void serialize(UUID value, JsonGenerator jsonGenerator, SerializerProvider provider) throws IOException, JsonProcessingException {
            // Writes the UUID as a plain JSON string using its toString form.
            jsonGenerator.writeString(value.toString());
	    }
    }

    public static ApplicationCheckpoint fromJson(String json) throws IOException {
    	ObjectMapper jsonMapper = new ObjectMapper();
    	SimpleModule module = new SimpleModule();
    	module.addSerializer(UUID.class, new JsonSerializerUuid());
    	module.addDeserializer(UUID.class, new JsonDeserializerUuid());
    	jsonMapper.registerModule(module);
		// Fields are filled from their @JsonProperty names through the private constructor.
		return jsonMapper.readValue(json, ApplicationCheckpoint.class);
    }


    public static class JsonDeserializerUuid extends StdDeserializer<UUID> {
	    public JsonDeserializerUuid() {this(null);}
	    public JsonDeserializerUuid(Class<?> t) {
	        super(t);
	    }
	    @Override public UUID deserialize(JsonParser jsonParser, DeserializationContext context) throws IOException, JsonProcessingException {
    		// Reads the current token as text and builds the UUID from that string.
    		return new UUID(jsonParser.readValueAs(String.class));
	    }
    }

    public static class StemmaMapKeyDeserializer extends KeyDeserializer {
    	@Override public Object deserializeKey(String key, DeserializationContext deserializationContext) throws IOException, JsonProcessingException {
    		// Reverses StemmaMapKeySerializer: an empty key becomes null, any other key stays as
    		// its string.
    		if(key.isEmpty()) {
    			return null;
    		}
    		return key;
    	}
    }
    
    private class HistoricalSourcePosition

    {
        private final InitialImmutableStemma sourceStemma;
        private final Long timestamp;
    	public HistoricalSourcePosition(InitialImmutableStemma sourceStemma, Long timestamp)
    	{
    		this.sourceStemma = sourceStemma;
    		this.timestamp = timestamp;
    	}
    	
    	@Override
    	public int hashCode() {
            // Hash depends only on the stemma's key; the timestamp plays no part.
            return sourceStemma.key().hashCode();
    	}
    	
    }
    
	public Map<UUID, ComponentCheckpoint> getComponentCheckpoints() {
		return Collections.unmodifiableMap(componentCheckpoints);
	}
	
    public SourcePosition getLowSourcePositionForComponent(UUID sourceUUID)
    {
    	SourcePosition result = null;
    	for(Map.Entry<UUID, ComponentCheckpoint> entry : componentCheckpoints.entrySet())
    	{
    		SourcePosition candidate = entry.getValue().getLowSourcePositionForComponent(sourceUUID);
    		
    		if(candidate==null)
    		{
    			continue;
    		}
    		
    		// Keeps the strict minimum: with candidates at B then A where A < B, A wins; on a tie
    		// the first one seen stays.
    		if(result==null || candidate.compareTo(result) < 0)
    		{
    			result = candidate;
    		}
    	}
    	
    	// Null when no component checkpoint has a position for that source.
    	return result;
    }

    @Override
	public String toString() {
    	
    	StringBuilder stringBuilder = new StringBuilder();
    	// With two components the output reads "ApplicationCheckpoint#2{", each checkpoint on its
    	// own line ending in ";", then a final line "}".
    	stringBuilder.append("ApplicationCheckpoint#"+componentCheckpoints.size()+"{");
    	
    	for(ComponentCheckpoint componentCheckpoint : componentCheckpoints.values()) {
    		stringBuilder.append("\n");
    		stringBuilder.append(componentCheckpoint.toString());
    		stringBuilder.append(";");
    	}
        
    	stringBuilder.append("\n}");
    	return stringBuilder.toString();
	}
    
}
